/*
 * Small helpers shared by the contact and task screens: hide and show a view, star or unstar a
 * device contact as a favourite, open the popup menu of actions for one contact row, and strip a
 * phone number down to its digits. The popup menu's item clicks are handled by
 * ContactMenuClickListener; this class only decides which items the contact gets.
 */
package app.calls.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ContactResponse;
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;

import app.calllog2.ContactMenuClickListener;
import kotlin.jvm.functions.Function0;

public final class CallHelpers {
    private static final String TAG = "CallHelpers";

    private CallHelpers() {
    }

    /** Takes the view out of the layout (GONE). */
    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /** Makes the view visible. */
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps only the digits of a phone number, so "+91 98765-43210" gives "919876543210". A null
     * number gives an empty string.
     */
    public static String normalizePhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(phone.length());
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Stars (favourite) or unstars a device contact. Only device contacts with a positive id are
     * stored in the phone's address book, so any other contact is left unchanged. Returns whether
     * a row was updated; a missing WRITE_CONTACTS permission counts as no update.
     */
    public static boolean updateFavorite(Context context, ContactResponse contact, boolean favorite) {
        if (!contact.isDeviceContact() || contact.getId() <= 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.STARRED, favorite ? 1 : 0);
        try {
            int rows = context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                    ContactsContract.Contacts._ID + " = ?", new String[]{String.valueOf(contact.getId())});
            return rows > 0;
        } catch (Exception e) {
            Log.w(TAG, "updateFavorite failed for contact " + contact.getId(), e);
            return false;
        }
    }

    /** Whether the device contact is starred; false for any other contact or on failure. */
    private static boolean isStarred(Context context, ContactResponse contact) {
        if (!contact.isDeviceContact() || contact.getId() <= 0) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.STARRED},
                ContactsContract.Contacts._ID + " = ?", new String[]{String.valueOf(contact.getId())}, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) == 1;
        } catch (Exception e) {
            Log.w(TAG, "isStarred failed for contact " + contact.getId(), e);
            return false;
        }
    }

    /**
     * Opens the popup menu of a contact row, anchored on the tapped view. Every contact can be
     * edited (or added) and blocked or unblocked; device contacts can also be deleted and starred
     * or unstarred. The server marks a blocked contact with the status "blocked". onUpdated runs
     * after an action that changed the contact list.
     */
    public static void showContactMenu(Fragment fragment, View anchor, ContactResponse contact,
                                       CallViewModel viewModel, Function0 onUpdated) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        String phone = contact.getPhone() != null ? contact.getPhone() : "";
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenuInflater().inflate(R.menu.menu_contact_actions, popup.getMenu());
        Menu menu = popup.getMenu();
        boolean device = contact.isDeviceContact() && contact.getId() > 0;
        boolean blocked = "blocked".equalsIgnoreCase(contact.getStatus());
        boolean starred = isStarred(context, contact);
        menu.findItem(R.id.action_edit_contact).setTitle(device ? R.string.contact_menu_edit : R.string.contact_menu_add);
        menu.findItem(R.id.action_delete_contact).setVisible(device);
        menu.findItem(R.id.action_block_number).setVisible(!blocked && phone.length() > 0);
        menu.findItem(R.id.action_unblock_number).setVisible(blocked && phone.length() > 0);
        menu.findItem(R.id.action_add_favorite).setVisible(device && !starred);
        menu.findItem(R.id.action_remove_favorite).setVisible(device && starred);
        popup.setOnMenuItemClickListener(new ContactMenuClickListener(context, contact, phone, viewModel, onUpdated, anchor));
        popup.show();
    }
}
