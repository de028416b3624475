/*
 * Trampoline screen that starts DialerActivity with open_tab set to "contacts" as a new task with
 * CLEAR_TOP, then finishes at once so it never shows its own window.
 */
package com.quadetec.mobilego.presentation.ui.screens.dialer;

import android.content.Intent;
import android.os.Bundle;

import compat.AppCompatActivityBase;

/**
 * Opens the Dialer directly on its Contacts tab.
 */
public final class ContactsLauncherActivity extends AppCompatActivityBase {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, DialerActivity.class);
        intent.putExtra("open_tab", "contacts");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
