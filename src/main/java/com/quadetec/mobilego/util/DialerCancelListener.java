/*
 * Dialog cancel listener whose onCancel only reads DialerActivity.DEFAULT_STATE into a local and
 * takes no other action.
 */
package com.quadetec.mobilego.util;

import android.content.DialogInterface;

import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;

public final class DialerCancelListener implements DialogInterface.OnCancelListener {
    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface it) {
        int iIDivDontimeretrobuttonPhones = DialerActivity.DEFAULT_STATE;
    }
}
