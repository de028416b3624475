package com.quadetec.mobilego;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the user's answer to the system permission dialog: the permissions the activity asked
 * for last are granted (or refused) and the answer is delivered to the activity, which hands it to
 * its ActivityResultLauncher as the real dialog does.
 */
public final class PermissionPrompt {
    private PermissionPrompt() {
    }

    /** Grants what the activity asked for last and returns the names; null when it asked for none. */
    public static String[] grantLast(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return null;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }
}
