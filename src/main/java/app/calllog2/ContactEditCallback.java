/*
 * Receives results for ContactEditActivity and routes them by variant: a single write-permission
 * answer, a map of read-permission answers, or a picked content Uri. A granted write saves the
 * contact and a granted read starts a ContactLoadTask through BuildersKt.launch. Denials show a long toast,
 * and a denied read also closes the screen.
 */
package app.calllog2;

import android.net.Uri;
import android.widget.Toast;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ContactEditCallback implements ActivityResultCallback {

    // 0: write permission result, 1: read permission results, any other value: picked uri
    public final int variant;
    public final ContactEditActivity activity;

    public ContactEditCallback(ContactEditActivity contactEditActivity, int variant) {
        this.variant = variant;
        this.activity = contactEditActivity;
    }

    @Override // ActivityResultCallback
    public final void onActivityResult(Object obj) {
        int variant = this.variant;
        ContactEditActivity contactEditActivity = this.activity;
        switch (variant) {
            case 0:
                Boolean granted = (Boolean) obj;
                int marker = ContactEditActivity.INIT_MARKER;
                if (granted) {
                    contactEditActivity.saveContact();
                } else {
                    Toast.makeText(contactEditActivity, R.string.contacts_write_permission_required, 1).show();
                }
                break;
            case 1:
                Map results = (Map) obj;
                int marker2 = ContactEditActivity.INIT_MARKER;
                // Only an explicit Boolean.TRUE for READ_CONTACTS counts as granted; a missing key
                // or false both take the toast-and-finish path.
                if (Intrinsics.areEqual(results.get("android.permission.READ_CONTACTS"), Boolean.TRUE)) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(contactEditActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactLoadTask(contactEditActivity, null, 0));
                } else {
                    Toast.makeText(contactEditActivity, R.string.contacts_permission_required, 1).show();
                    contactEditActivity.finish();
                }
                break;
            default:
                Uri uri = (Uri) obj;
                int marker3 = ContactEditActivity.INIT_MARKER;
                // A null Uri leaves pickedUri and the screen unchanged.
                if (uri != null) {
                    try {
                        // Asks to keep access to the Uri across restarts; any failure is caught so
                        // a provider without persistable grants still lets the pick go through.
                        contactEditActivity.getContentResolver().takePersistableUriPermission(uri, 1);
                    } catch (Exception e) {
                    }
                    // pickedUri is assigned before onUriPicked is called with the same Uri.
                    contactEditActivity.pickedUri = uri;
                    contactEditActivity.onUriPicked(uri);
                }
                break;
        }
    }
}
