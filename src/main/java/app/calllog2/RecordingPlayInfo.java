/*
 * Value holder for a recording to play: a required playUrl, plus an optional fileName, baseUrl and
 * preset duration in milliseconds. equals, hashCode and toString all use these four fields.
 */
package app.calllog2;

import app.di2.Utils;
import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingPlayInfo {
    public final String playUrl;
    public final String fileName;
    public final String baseUrl;
    public final Integer presetDurationMs;

    public RecordingPlayInfo(String playUrl, String fileName, String baseUrl,
                             Integer presetDurationMs) {
        // Only playUrl is checked for null; the other three fields may be null.
        Intrinsics.checkNotNullParameter(playUrl, "playUrl");
        this.playUrl = playUrl;
        this.fileName = fileName;
        this.baseUrl = baseUrl;
        this.presetDurationMs = presetDurationMs;
    }

    @Override
    public final String toString() {
        return Utils.concatStrings("RecordingPlayInfo(playUrl=", this.playUrl, ", fileName=", this.fileName, ", baseUrl=").append(this.baseUrl).append(", presetDurationMs=").append(this.presetDurationMs).append(")").toString();
    }

    @Override
    public final int hashCode() {
        int iCombineHash = HashUtils.combineHash(this.playUrl.hashCode() * 31, this.fileName, 31);
        String str = this.baseUrl;
        // Follows the multiply-by-31 pattern over the fields in declaration order; a null baseUrl
        // or duration adds 0.
        return ((iCombineHash + (str == null ? 0 : str.hashCode())) * 31) + (this.presetDurationMs != null ? this.presetDurationMs.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RecordingPlayInfo)) return false;
        RecordingPlayInfo recordingPlayInfo = (RecordingPlayInfo) obj;
        if (!Intrinsics.areEqual(this.playUrl, recordingPlayInfo.playUrl)) return false;
        if (!Intrinsics.areEqual(this.fileName, recordingPlayInfo.fileName)) return false;
        if (!Intrinsics.areEqual(this.baseUrl, recordingPlayInfo.baseUrl)) return false;
        return Intrinsics.areEqual(this.presetDurationMs, recordingPlayInfo.presetDurationMs);
    }
}
