/*
 * Handles a click by running one of three CallerIdMissedActions handlers, chosen by the mode fixed
 * when the listener is built. The five-argument constructor always sets mode 2, which reaches
 * toggleSpamFromButton with a View target and a CallerIdResult extra. The six-argument constructor
 * takes the mode from its caller and passes OverlayCallback values for callback and extra. The
 * fields are stored loosely typed so one class can serve every variant, and onClick casts them
 * back for the current mode, so the objects passed in must match that mode or the click throws
 * ClassCastException.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.view.View;
import kotlin.jvm.functions.Function0;

public final class MissedCallClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 calls back from the overlay, 1 opens the quick message, and
     * any other value toggles spam.
     */
    public final int mode;
    public final Function0 callback;
    public final Context context;
    /**
     * Holds a MissedCallContext in mode 0, a CallerIdResult in mode 1 and a View in every other
     * mode.
     */
    public final Object target;
    public final boolean flag;
    /**
     * Holds an OverlayCallback in modes 0 and 1 and a CallerIdResult in the default mode.
     */
    public final Object extra;

    public MissedCallClickListener(Function0 primaryFollowUpPacing, Context topSpacingComponent, View deleteRowUpdateLayoutInstanceContextDeleteOpfRowmodTagDiv, CallerIdResult dotNavigationRowView, boolean isDark) {
        this.mode = 2;
        this.callback = primaryFollowUpPacing;
        this.context = topSpacingComponent;
        this.target = deleteRowUpdateLayoutInstanceContextDeleteOpfRowmodTagDiv;
        this.extra = dotNavigationRowView;
        this.flag = isDark;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.mode) {
            case 0:
                OverlayCallback overlayDismissalactionpoint = (OverlayCallback) this.callback;
                CallerIdMissedActions.MissedCallContext listOfDontimePacingDontimeTestConstructDontimesDontimeRange = (CallerIdMissedActions.MissedCallContext) this.target;
                OverlayCallback isPopoverVisibleFalseSet = (OverlayCallback) this.extra;
                CallerIdMissedActions.callBackFromOverlay(overlayDismissalactionpoint, this.context, listOfDontimePacingDontimeTestConstructDontimesDontimeRange, this.flag, isPopoverVisibleFalseSet, it);
                break;
            case 1:
                OverlayCallback animatePositionAsNumberTargetvalue = (OverlayCallback) this.callback;
                CallerIdResult bottomNavbarPart = (CallerIdResult) this.target;
                OverlayCallback jsAingZoneDnsProtectionStartEnd = (OverlayCallback) this.extra;
                CallerIdMissedActions.openQuickMessageFromOverlay(animatePositionAsNumberTargetvalue, this.context, bottomNavbarPart, this.flag, jsAingZoneDnsProtectionStartEnd, it);
                break;
            // Reached from the five-argument constructor, and from the six-argument one for any
            // mode other than 0 or 1.
            default:
                View clippingviewinstanceOldplayipadItpadIpadIpad = (View) this.target;
                CallerIdResult callerIdResult = (CallerIdResult) this.extra;
                boolean z = this.flag;
                CallerIdMissedActions.toggleSpamFromButton(this.callback, this.context, clippingviewinstanceOldplayipadItpadIpadIpad, callerIdResult, z, it);
                break;
        }
    }

    /**
     * The mode is stored exactly as given, and the branches for 0 and 1 cast callback and extra
     * back to OverlayCallback.
     */
    public MissedCallClickListener(OverlayCallback overlayCallbackNavigationReverseClose, Context isNowViewBottomspace, Object missingNewRowSetTagDivRowTagSetDiv, boolean enhancedSingleAccountValue, OverlayCallback overlayCallbackPotentialspacingcomponentClose, int i) {
        this.mode = i;
        this.callback = overlayCallbackNavigationReverseClose;
        this.context = isNowViewBottomspace;
        this.target = missingNewRowSetTagDivRowTagSetDiv;
        this.flag = enhancedSingleAccountValue;
        this.extra = overlayCallbackPotentialspacingcomponentClose;
    }
}
