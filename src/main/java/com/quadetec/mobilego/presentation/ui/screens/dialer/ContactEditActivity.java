/*
 * Adds a device contact or edits one. Extras: contact_id (a device contact id; positive means
 * edit mode), phone and name (prefill the form). The device's contact accounts, and in edit mode
 * the stored contact, are read once READ_CONTACTS is granted (processContact, then
 * continueContactEdit on a ContactLoadTask); the account list fills the "Save to" dropdown.
 * Saving needs WRITE_CONTACTS: ContactEditClickListener asks for it through permissionLauncher,
 * and saveContact then hands the trimmed phone and name to CoroutineStepKt.saveContactEdit, which
 * runs insertContact on the IO dispatcher and closes the screen on success. A picked photo
 * (imagePickerLauncher, ContactEditCallback) is saved with the contact.
 */
package com.quadetec.mobilego.presentation.ui.screens.dialer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.ContactEditModel;
import com.quadetec.mobilego.util.DeviceContactAccount;

import java.util.ArrayList;
import java.util.List;

import app.binding.ContactEditBinding;
import app.callqueue.ContactActionCoroutine;
import app.calllog2.ContactEditCallback;
import app.calllog2.ContactEditClickListener;
import app.calllog2.ContactEditContinuation;
import app.calllog2.ContactLoadTask;
import app.calllog2.ContactSuggestionClickListener;
import app.dashboard.BackgroundTaskCoroutine;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ContactEditActivity extends AppCompatActivity {
    public static final String EXTRA_CONTACT_ID = "contact_id";
    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_NAME = "name";

    /** Compose stability marker the listeners read before acting; it carries no state. */
    public static int $stable = 8;
    /** Read by the result callbacks before they act; it carries no state. */
    public static int INIT_MARKER = 8;

    public ContactEditBinding binding;

    /** The device contact being edited, from the contact_id extra; -1 for a new contact. */
    public long contactId = -1L;
    /** The raw contact of contactId, known once the stored contact has been read; 0 otherwise. */
    public long rawContactId;
    /** True when the screen was opened with a positive contact_id. */
    public boolean isEditMode;
    /** True once the stored contact was read, so the save updates it in its own account. */
    public boolean useExistingContact;

    /** Accounts a new contact can be saved in, in the dropdown's order. */
    public List accounts = new ArrayList();
    /** The dropdown's labels, one per account. */
    public List dropdownItems = new ArrayList();
    /** The account a new contact is saved in; taken from selectedItemIndex when saving. */
    public int accountIndex;
    /** The dropdown row the user last picked (ContactSuggestionClickListener keeps it in range). */
    public int selectedItemIndex;

    /** The photo to save with the contact: the stored one in edit mode, or the one picked. */
    public Uri photoUri;
    /** The last image the picker returned. */
    public Uri pickedUri;

    /** Asks for WRITE_CONTACTS; a grant saves (ContactEditCallback variant 0). */
    public ActivityResultLauncher permissionLauncher;
    /** Asks for READ_CONTACTS; a grant loads the accounts and contact (variant 1). */
    public ActivityResultLauncher readPermissionLauncher;
    /** Opens a document picker for an image (variant 2). */
    public ActivityResultLauncher imagePickerLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launchers must be registered before the activity is started.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ContactEditCallback(this, 0));
        readPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ContactEditCallback(this, 1));
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ContactEditCallback(this, 2));

        binding = ContactEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        contactId = intent.getLongExtra(EXTRA_CONTACT_ID, -1L);
        isEditMode = contactId > 0;
        String phone = intent.getStringExtra(EXTRA_PHONE);
        String name = intent.getStringExtra(EXTRA_NAME);
        if (phone != null) {
            binding.phoneInput.setText(phone);
        }
        if (name != null && !StringsKt.isBlank(name)) {
            binding.nameInput.setText(name);
        }
        binding.titleText.setText(isEditMode ? "Edit contact" : "New contact");
        // In edit mode the contact keeps its own account, so there is nothing to choose.
        binding.accountLayout.setVisibility(isEditMode ? 8 : 0);

        binding.backButton.setOnClickListener(new ContactEditClickListener(this, 0));
        binding.cancelButton.setOnClickListener(new ContactEditClickListener(this, 1));
        binding.saveButton.setOnClickListener(new ContactEditClickListener(this, 2));
        binding.photoImage.setOnClickListener(new ContactEditClickListener(this, 3));
        binding.changePhotoButton.setOnClickListener(new ContactEditClickListener(this, 4));
        binding.openContactsAppButton.setOnClickListener(new ContactEditClickListener(this, 5));
        binding.accountDropdown.setOnItemClickListener(new ContactSuggestionClickListener(0, this));

        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == 0) {
            processContact(this);
        } else {
            readPermissionLauncher.launch(new String[]{"android.permission.READ_CONTACTS"});
        }
    }

    /** Starts reading the accounts (and, in edit mode, the stored contact) on a ContactLoadTask. */
    public static void processContact(ContactEditActivity activity) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactLoadTask(activity, null, 0));
    }

    /**
     * Suspending body of the load: reads the accounts and the contact on the IO dispatcher
     * (BackgroundTaskCoroutine kind 6, which gives a Pair of the account list and the contact or
     * null) and then shows them. Resumes through ContactEditContinuation.
     */
    public static Object continueContactEdit(ContactEditActivity activity, Continuation continuation) {
        ContactEditContinuation frame;
        if (continuation instanceof ContactEditContinuation && (((ContactEditContinuation) continuation).state & Integer.MIN_VALUE) != 0) {
            frame = (ContactEditContinuation) continuation;
            frame.state -= Integer.MIN_VALUE;
        } else {
            frame = new ContactEditContinuation(activity, (ContinuationImpl) continuation);
        }
        Object result = frame.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (frame.state) {
            case 0:
                ResultKt.throwOnFailure(result);
                frame.activityCopy = activity;
                frame.state = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new BackgroundTaskCoroutine(activity, null, 6), frame);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                activity = frame.activityCopy;
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        Pair loaded = (Pair) result;
        if (!activity.isFinishing()) {
            activity.showLoaded((List) loaded.getFirst(), (ContactEditModel) loaded.getSecond());
        }
        return Unit.INSTANCE;
    }

    /** Fills the dropdown from the accounts and, when the stored contact was read, the form. */
    public final void showLoaded(List loadedAccounts, ContactEditModel contact) {
        accounts = loadedAccounts != null ? loadedAccounts : new ArrayList();
        ArrayList labels = new ArrayList();
        for (Object account : accounts) {
            labels.add(((DeviceContactAccount) account).label);
        }
        dropdownItems = labels;
        selectedItemIndex = 0;
        accountIndex = 0;
        binding.accountDropdown.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, labels));
        if (!labels.isEmpty()) {
            binding.accountDropdown.setText((CharSequence) labels.get(0), false);
        }
        if (!isEditMode) {
            return;
        }
        // An edit of a contact that can no longer be read ends the screen.
        if (contact == null) {
            finishAfterError();
            return;
        }
        useExistingContact = true;
        rawContactId = contact.rawContactId;
        // Extras given by the caller win over the stored values.
        Editable phone = binding.phoneInput.getText();
        if (phone == null || StringsKt.isBlank(phone)) {
            binding.phoneInput.setText(contact.phone);
        }
        Editable name = binding.nameInput.getText();
        if (name == null || StringsKt.isBlank(name)) {
            binding.nameInput.setText(contact.displayName);
        }
        if (photoUri == null && contact.photoUri != null) {
            photoUri = contact.photoUri;
            binding.photoImage.setImageURI(contact.photoUri);
        }
    }

    /** A picked image becomes the photo saved with the contact and is shown at once. */
    public final void onUriPicked(Uri uri) {
        photoUri = uri;
        binding.photoImage.setImageURI(uri);
    }

    /**
     * Checks the form and starts the save: a blank phone is refused; a blank name saves the phone
     * as the name. The save button stays disabled until CoroutineStepKt.saveContactEdit is done.
     */
    public final void saveContact() {
        Editable phoneText = binding.phoneInput.getText();
        String phone = phoneText != null ? StringsKt.trim(phoneText).toString() : "";
        if (StringsKt.isBlank(phone)) {
            binding.phoneInput.setError("Enter a phone number");
            return;
        }
        Editable nameText = binding.nameInput.getText();
        String name = nameText != null ? StringsKt.trim(nameText).toString() : "";
        if (StringsKt.isBlank(name)) {
            name = phone;
        }
        accountIndex = selectedItemIndex;
        binding.saveButton.setEnabled(false);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactLoadTask(this, phone, name, null, 1));
    }

    /**
     * Writes the contact (blocking; run it off the main thread): updates contactId in edit mode,
     * otherwise inserts it in the account at accountIndex, with the photo at photoUri if any.
     * Returns the contact id, or -1 when the write failed.
     */
    public final long insertContact(String phone, String name) {
        Object saved = new ContactActionCoroutine(this, name, phone, null, 2).invokeSuspend(Unit.INSTANCE);
        return ((Long) saved).longValue();
    }

    /** Tells the user the contact could not be opened and closes the screen. */
    public final void finishAfterError() {
        Log.w("ContactEditActivity", "contact " + contactId + " could not be read");
        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        finish();
    }
}
