/*
 * Common base of the screens that register their activity-result launchers as field initialisers
 * (IncomingCallActivity, EngageChatActivity, ContactsLauncherActivity). registerForResult is
 * registerForActivityResult under the name those screens call.
 */
package compat;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

public abstract class AppCompatActivityBase extends AppCompatActivity {

    public AppCompatActivityBase() {
        super();
    }

    /** Registers a launcher for contract whose results go to callback. */
    public final <I, O> ActivityResultLauncher<I> registerForResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return registerForActivityResult(contract, callback);
    }
}
