/*
 * Common base of the app's plain AppCompat screens (the decompiled code names AppCompatActivity
 * under this name). Callers test `instanceof AppCompatActivityBase` to tell an activity context
 * from any other, and register activity results through registerForResult.
 */
package compat;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

public class AppCompatActivityBase extends AppCompatActivity {

    /** Registers an activity-result contract on this screen; must run before the screen starts. */
    public final <I, O> ActivityResultLauncher<I> registerForResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return registerForActivityResult(contract, callback);
    }
}
