/*
 * Handles dialog button clicks from the settings screen; the index of the clicked button is
 * ignored and only the mode fixed at construction matters. Mode 0 passes a new SettingsRefreshTask
 * to BuildersKt.launch, and any other mode tries to open the system's default apps settings.
 */
package app.recording.ui;

import android.content.DialogInterface;
import android.content.Intent;


import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;
import com.quadetec.mobilego.util.DefaultDialerHelper;

import java.util.ListIterator;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.collections.CollectionsKt;
import kotlin.collections.builders.ListBuilder;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SettingsActivity activity;

    public SettingsDialogClickListener(SettingsActivity settingsActivity, int i) {
        this.mode = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.mode;
        SettingsActivity settingsActivity = this.activity;
        switch (i2) {
            case 0:
                int i3 = SettingsActivity.DEFAULT_FLAG;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new SettingsRefreshTask(settingsActivity, 2));
                return;
            default:
                int i4 = SettingsActivity.DEFAULT_FLAG;
                ListBuilder intents = (ListBuilder) CollectionsKt.createListBuilder();
                Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
                intent.addFlags(268435456);
                intents.add(intent);
                // Intents are tried in the order CollectionsKt.build returns them, and the default apps
                // intent is added to the list built by CollectionsKt.createListBuilder.
                ListIterator listIterator = CollectionsKt.build(intents).listIterator(0);
                // Launch the first intent that resolves; fall back to the generic settings screen
                while (true) {
                    ListIterator iterator = (ListIterator) listIterator;
                    if (!iterator.hasNext()) {
                        DefaultDialerHelper.INSTANCE.openDefaultAppsSettings(settingsActivity);
                        return;
                    }
                    Intent intent2 = (Intent) iterator.next();
                    try {
                        // A launch that throws, for example when no activity handles the intent,
                        // moves on to the next intent; the first launch that succeeds ends the
                        // loop.
                        settingsActivity.startActivity(intent2);
                        return;
                    } catch (Exception unused) {
                    }
                }
        }
    }
}
