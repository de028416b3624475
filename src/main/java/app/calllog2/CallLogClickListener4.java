/*
 * Handles two kinds of click on the recent-calls screen, chosen by the variant given at
 * construction: the call-log permission prompt and the inline recording player's play/pause
 * control. Both paths act only on the RecentCallsFragment passed in, so one class serves several
 * views by being built with different variant values.
 */
package app.calllog2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.calllog2.inlineplayer.InlinePlayer;
import com.quadetec.mobilego.util.CallPermissions;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

public final class CallLogClickListener4 implements View.OnClickListener {

    // 0: call log permission button, any other value: inline player control
    public final int variant;
    public final RecentCallsFragment fragment;

    public CallLogClickListener4(RecentCallsFragment recentCallsFragment, int variant) {
        this.variant = variant;
        this.fragment = recentCallsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int variant = this.variant;
        switch (variant) {
            case 0:
                RecentCallsFragment recentCallsFragment = this.fragment;
                // When call-log access is already held, only showEmptyStateIfNeeded runs, so the
                // list's empty state is refreshed instead of asking again.
                if (!CallPermissions.hasCallLogPermission(recentCallsFragment.requireContext())) {
                    if (!ArraysKt.contains(CallPermissions.missingPermissions(recentCallsFragment.requireContext()), "android.permission.READ_CALL_LOG")) {
                        // permission was denied permanently, so send the user to the app settings
                        Context contextRequireContext = recentCallsFragment.requireContext();
                        Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
                        // Builds an app-details settings intent whose Uri names this app's own
                        // package, so the user lands on this app's settings page.
                        Intent addFlags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", contextRequireContext.getPackageName(), null)).addFlags(268435456);
                        Intrinsics.checkNotNullExpressionValue(addFlags, "addFlags(...)");
                        contextRequireContext.startActivity(addFlags);
                    } else {
                        // Otherwise the whole CALL_PERMISSIONS set is passed to contactLauncher,
                        // not just READ_CALL_LOG.
                        recentCallsFragment.contactLauncher.launch(CallPermissions.CALL_PERMISSIONS);
                    }
                } else {
                    recentCallsFragment.showEmptyStateIfNeeded();
                }
                break;
            default:
                RecentCallsFragment recentCallsFragment2 = this.fragment;
                // If inlinePlayer is still null this branch ends in a throw, so a click before the
                // player is set on the fragment fails instead of being ignored.
                InlinePlayer inlinePlayer = recentCallsFragment2.inlinePlayer;
                if (inlinePlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("inlinePlayer");
                    throw null;
                }
                inlinePlayer.togglePlayback();
                break;
        }
    }
}
