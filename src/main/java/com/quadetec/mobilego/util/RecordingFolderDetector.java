/*
 * Guesses which manufacturer's recorder wrote a recording folder from the folder path alone: a
 * brand alias in the path (for example "/storage/emulated/0/MIUI/sound_recorder/call_rec" holds
 * "miui", a Xiaomi folder) picks that brand's recording profile. Paths that name no known brand give
 * null, and so does a null or blank path.
 */
package com.quadetec.mobilego.util;

import java.util.Locale;
import java.util.Map;

public final class RecordingFolderDetector {

    private RecordingFolderDetector() {
    }

    public static ManufacturerInfo detectDevice(String folderPath) {
        if (folderPath == null || folderPath.trim().isEmpty()) {
            return null;
        }
        String path = folderPath.toLowerCase(Locale.ROOT);
        if (path.contains("miui")) {
            return BrandRecordingProfiles.findProfile("xiaomi");
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) BrandRecordingProfiles.brandAliases).entrySet()) {
            String alias = (String) entry.getKey();
            if (path.contains(alias)) {
                ManufacturerInfo profile = BrandRecordingProfiles.findProfile((String) entry.getValue());
                if (profile != null) {
                    return profile;
                }
            }
        }
        return null;
    }
}
