/*
 * Handles the popup menu items for a contact: edit or add, delete a device contact, block or
 * unblock the phone number, and add or remove a favourite. Successful deletes and favourite
 * changes reload contacts in the view model. They then call onUpdated so the caller can refresh,
 * and show a Snackbar on the anchor view. Failures show an error Toast.
 */
package app.calllog2;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ContactResponse;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity;
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;

import app.calls.util.CallHelpers;
import androidx.core.content.ContextCompat;
import app.telephony.CallHelper;
import compat.AppCompatActivityBase;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ContactMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final Function0 onUpdated;
    public final CallViewModel viewModel;
    public final String phone;
    public final ContactResponse contact;
    public final View anchorView;
    public final Context context;

    public ContactMenuClickListener(Context context, ContactResponse contactDto, String phone, CallViewModel callViewModel, Function0 callRouter, View view) {
        this.context = context;
        this.contact = contactDto;
        this.phone = phone;
        this.viewModel = callViewModel;
        this.onUpdated = callRouter;
        this.anchorView = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_edit_contact) {
            // Device contacts with a positive id open ContactEditActivity with id, phone and name
            // extras; any other contact goes through CallHelper.createContactEditIntent.
            long deviceContactId = contact.getId();
            String editName = contact.getName();
            if (contact.isDeviceContact() && deviceContactId > 0) {
                Intent editIntent = new Intent(context, ContactEditActivity.class);
                editIntent.putExtra("contact_id", deviceContactId);
                editIntent.putExtra("phone", phone);
                editIntent.putExtra("name", editName);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an
                // activity is started from a context that is not an activity.
                if (!(context instanceof AppCompatActivityBase)) {
                    editIntent.addFlags(268435456);
                }
                // A failure to start the activity, such as no matching handler, shows a Toast
                // instead of propagating.
                try {
                    context.startActivity(editIntent);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent addIntent = CallHelper.createContactEditIntent(context, phone,
                        editName);
                try {
                    context.startActivity(addIntent);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }
            return true;

        } else if (menuItem.getItemId() == R.id.action_delete_contact) {
            // This becomes true only if the contact is on the device, WRITE_CONTACTS is granted,
            // the id is positive and at least one row is deleted; in every other case the error
            // Toast is shown.
            boolean deleted = false;
            if (contact.isDeviceContact()) {
                final long cId = contact.getId();
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && cId > 0) {
                    try {
                        Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
                        // Appends the contact id to the Contacts content URI to address that
                        // single contact.
                        Uri deleteUri = ContentUris.withAppendedId(contactUri, cId);
                        Intrinsics.checkNotNullExpressionValue(deleteUri, "withAppendedId(...)");
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows > 0) {
                            deleted = true;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            if (deleted) {
                viewModel.invalidateContactsAndReload();
                onUpdated.invoke();
                Snackbar.make(anchorView, R.string.contact_deleted, Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
            }
            return true;

        } else if (menuItem.getItemId() == R.id.action_block_number) {
            // This method shows no feedback for the block request itself.
            viewModel.blockNumber(phone, contact.getName());
            return true;

        } else if (menuItem.getItemId() == R.id.action_unblock_number) {
            viewModel.unblockNumber(phone);
            return true;

        } else if (menuItem.getItemId() == R.id.action_add_favorite) {
            // The Snackbar is shown without checking whether the favourite update took effect.
            CallHelpers.updateFavorite(context, contact, true);
            viewModel.invalidateContactsAndReload();
            onUpdated.invoke();
            Snackbar.make(anchorView, R.string.add_to_favorites, Snackbar.LENGTH_SHORT).show();
            return true;

        } else if (menuItem.getItemId() == R.id.action_remove_favorite) {
            CallHelpers.updateFavorite(context, contact, false);
            viewModel.invalidateContactsAndReload();
            onUpdated.invoke();
            Snackbar.make(anchorView, R.string.remove_from_favorites, Snackbar.LENGTH_SHORT).show();
            return true;
        }

        // Unrecognised item ids return false, leaving the click unhandled.
        return false;
    }
}
