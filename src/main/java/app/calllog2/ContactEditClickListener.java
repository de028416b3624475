/*
 * Handles the buttons of ContactEditActivity, one listener per button chosen by action. Actions 0
 * and 1 close the screen, action 2 saves once WRITE_CONTACTS is granted, and actions 3 and 4 open
 * the image picker. Any other value hands the contact to an external contacts app through intents.
 * That path first tries the editor for an existing contact and otherwise starts an insert-or-edit
 * screen filled from the phone and name fields.
 */
package app.calllog2;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity;

import app.binding.ContactEditBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;

public final class ContactEditClickListener implements View.OnClickListener {
    public final int action;
    public final ContactEditActivity activity;

    public ContactEditClickListener(ContactEditActivity contactEditActivity, int action) {
        this.action = action;
        this.activity = contactEditActivity;
    }

    @Override
    public final void onClick(View view) {
        CharSequence charSequence;
        CharSequence trimmed;
        int action = this.action;
        ContactEditActivity contactEditActivity = this.activity;
        switch (action) {
            case 0: {
                int stable = ContactEditActivity.$stable;
                contactEditActivity.finish();
                return;
            }
            case 1: {
                int stable = ContactEditActivity.$stable;
                contactEditActivity.finish();
                return;
            }
            case 2: {
                int stable = ContactEditActivity.$stable;
                // A zero result from ContextCompat.checkSelfPermission for the permission saves at once; any other result
                // launches the permission request instead of saving.
                if (ContextCompat.checkSelfPermission(contactEditActivity, "android.permission.WRITE_CONTACTS") == 0) {
                    contactEditActivity.saveContact();
                } else {
                    contactEditActivity.permissionLauncher.launch("android.permission.WRITE_CONTACTS");
                }
                return;
            }
            case 3:
                contactEditActivity.imagePickerLauncher.launch(new String[]{"image/*"});
                return;
            case 4:
                contactEditActivity.imagePickerLauncher.launch(new String[]{"image/*"});
                return;
            default:
                // contactId is read once here, while the hasContact check reads the field again;
                // both must be positive for the edit path.
                long contactId = contactEditActivity.contactId;
                ContactEditBinding binding = contactEditActivity.binding;
                String name = null;
                // Both text fields are read before any intent is built; a null binding throws
                // Kotlin's uninitialized-property exception naming binding.
                if (binding != null) {
                    Editable text = ((TextInputEditText) binding.phoneInput).getText();
                    if (text != null) {
                        charSequence = text.toString();
                    } else {
                        charSequence = null;
                    }
                    ContactEditBinding binding2 = contactEditActivity.binding;
                    if (binding2 != null) {
                        Editable text2 = ((TextInputEditText) binding2.nameInput).getText();
                        if (text2 != null) {
                            name = text2.toString();
                        }
                        boolean hasContact = false;
                        if (contactEditActivity.contactId > 0) {
                            hasContact = true;
                        }
                        // An existing contact is opened with an EDIT intent on its content URI,
                        // with finishActivityOnSaveCompleted set to true. If starting it throws, a
                        // toast is shown and control falls through to the insert-or-edit path
                        // instead of returning.
                        if (hasContact && contactId > 0) {
                            Uri withAppendedId = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                            Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(...)");
                            Intent intent = new Intent("android.intent.action.EDIT");
                            intent.setDataAndType(withAppendedId, "vnd.android.cursor.item/contact");
                            intent.putExtra("finishActivityOnSaveCompleted", true);
                            try {
                                contactEditActivity.startActivity(intent);
                                return;
                            } catch (Exception unused) {
                                Toast.makeText(contactEditActivity, R.string.no_contacts_app, 0).show();
                            }
                        }
                        if (charSequence != null) {
                            // The phone text passes through StringsKt.trim and becomes a String; a null
                            // field ends up as an empty string, so the check below needs no null
                            // case.
                            trimmed = StringsKt.trim(charSequence);
                        } else {
                            trimmed = null;
                        }
                        String phone = trimmed != null ? trimmed.toString() : null;
                        if (phone == null) {
                            phone = "";
                        }
                        // Nothing happens when StringsKt.isBlank reports true for the phone.
                        if (!StringsKt.isBlank(phone)) {
                            Intent intent2 = new Intent("android.intent.action.INSERT_OR_EDIT");
                            intent2.setType("vnd.android.cursor.item/contact");
                            intent2.putExtra("phone", phone);
                            // The name extra falls back to the phone text when the name is null or
                            // StringsKt.isBlank is true for it; for example, a null name with phone text
                            // 123 sends 123 as both phone and name.
                            if (!(name == null || StringsKt.isBlank(name))) {
                                phone = name;
                            }
                            intent2.putExtra("name", phone);
                            // A missing handler or any other exception from startActivity shows
                            // the no-contacts-app toast.
                            try {
                                contactEditActivity.startActivity(intent2);
                                return;
                            } catch (Exception unused2) {
                                Toast.makeText(contactEditActivity, R.string.no_contacts_app, 0).show();
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
