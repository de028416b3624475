/*
 * Coroutine body shared by three screens and picked by variant. Variant 0 checks a phone number on
 * OutboundRequestActivity and either schedules the next dial step or shows an error. Variant 1
 * fills in the name and avatar on ContactCallHistoryActivity. Variant 2 saves a contact from
 * ContactEditActivity and returns its id. invoke builds a fresh copy through create and runs
 * invokeSuspend on it with Unit, so each launch works on its own instance; text and extra carry
 * the per-variant arguments.
 */
package app.callqueue;

import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity;
import com.quadetec.mobilego.util.ContactEditModel;
import com.quadetec.mobilego.util.DeviceContactAccount;
import com.quadetec.mobilego.util.PhoneUtils;

import app.binding.ActivityContactBinding;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;

public final class ContactActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int variant;
    public final AppCompatActivity activity;
    /**
     * text is the number to check (0), the contact name (1) or the first string given to
     * saveContact (2); extra is the error message (0), the photo URI (1) or the second string
     * given to saveContact (2).
     */
    public final String text;
    public final Comparable extra;

    public ContactActionCoroutine(AppCompatActivity activity, String text, Comparable extra, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.activity = activity;
        this.text = text;
        this.extra = extra;
    }

    /**
     * Copies this instance with the new continuation, keeping activity, text, extra and variant;
     * the casts require activity and extra to match the variant, or a ClassCastException follows.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                OutboundRequestActivity outboundRequestActivity = (OutboundRequestActivity) this.activity;
                String message = (String) this.extra;
                return new ContactActionCoroutine(outboundRequestActivity, this.text, message, continuation, 0);
            case 1:
                ContactCallHistoryActivity contactCallHistoryActivity = (ContactCallHistoryActivity) this.activity;
                Uri photoUri = (Uri) this.extra;
                return new ContactActionCoroutine(contactCallHistoryActivity, this.text, photoUri, continuation, 1);
            default:
                ContactEditActivity contactEditActivity = (ContactEditActivity) this.activity;
                String phone = (String) this.extra;
                return new ContactActionCoroutine(contactEditActivity, this.text, phone, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte[] noPhoto = null;
        switch (this.variant) {
            case 0: {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // A coroutine resumed with a failure rethrows here, before any screen state is
                // touched.
                ResultKt.throwOnFailure(obj);
                OutboundRequestActivity outboundRequestActivity = (OutboundRequestActivity) this.activity;
                int token = OutboundRequestActivity.REQUEST_TOKEN;
                // A valid number sets dialPending and posts OutboundStepRunnable variant 0 after
                // 400 ms; an invalid one shows extra as a long toast and resets the screen state.
                if (outboundRequestActivity.isValidPhone(this.text)) {
                    outboundRequestActivity.dialPending = true;
                    outboundRequestActivity.handler.postDelayed(new OutboundStepRunnable(outboundRequestActivity, 0), 400L);
                } else {
                    Toast.makeText(outboundRequestActivity, (String) this.extra, 1).show();
                    outboundRequestActivity.resetState();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Unit unit = Unit.INSTANCE;
                Uri photoUri = (Uri) this.extra;
                String name = this.text;
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                ContactCallHistoryActivity historyActivity = (ContactCallHistoryActivity) this.activity;
                // Nothing is updated once the activity is finishing, so views of a closing screen
                // are left alone.
                if (!historyActivity.isFinishing()) {
                    // A null or blank name leaves contactName and the initial as they were.
                    if (name != null && !StringsKt.isBlank(name)) {
                        ActivityContactBinding binding = historyActivity.binding;
                        ((TextView) binding.contactNameView).setText(name);
                        // The initial is the upper-cased first character of the trimmed name, e.g.
                        // "  alice" gives "A".
                        Character firstChar = StringsKt.firstOrNull(StringsKt.trim(name).toString());
                        String initial;
                        if (firstChar != null) {
                            initial = String.valueOf(Character.toUpperCase(firstChar.charValue()));
                        } else {
                            initial = null;
                        }
                        if (initial == null) {
                            initial = "";
                        }
                        // Without a photo the avatar shows the name's first letter
                        if (photoUri == null && initial.length() > 0) {
                            ((TextView) historyActivity.binding.avatarLetter).setText(initial);
                        }
                    }
                    // With a photo the initial is hidden (GONE) and avatarImage made visible,
                    // whether or not the name was usable.
                    if (photoUri != null) {
                        ((TextView) historyActivity.binding.avatarLetter).setVisibility(8);
                        ((ImageView) historyActivity.binding.avatarImage).setVisibility(0);
                        // The Glide request built for photoUri is given avatarImage as its target.
                        RequestBuilder request = (RequestBuilder) Glide.with(historyActivity)
                                .load(photoUri).apply(RequestOptions.bitmapTransform(new CircleCrop())).circleCrop();
                        request.into((ImageView) historyActivity.binding.avatarImage);
                    }
                }
                return unit;
            }
            // Returns the saved id as a Long, or -1 when anything in the save path throws.
            default: {
                ContactEditActivity editActivity = (ContactEditActivity) this.activity;
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                long savedId;
                try {
                    Uri photoUri = editActivity.photoUri;
                    // Photo bytes are read only when the editor holds a photo URI; otherwise null
                    // goes to saveContact.
                    byte[] photoBytes = photoUri != null ? PhoneUtils.loadContactPhoto(editActivity, photoUri) : noPhoto;
                    DeviceContactAccount account;
                    // An existing contact keeps the account of its stored record; if that record
                    // can't be read, the choice falls back to a lookup over the accounts list.
                    if (editActivity.useExistingContact) {
                        ContactEditModel existing = PhoneUtils.readContactById(editActivity, editActivity.contactId);
                        account = existing != null ? existing.account : (DeviceContactAccount) CollectionsKt.first(editActivity.accounts);
                    } else {
                        List accounts = editActivity.accounts;
                        int accountIndex = editActivity.accountIndex;
                        // A new contact uses the account at accountIndex when it lies in
                        // 0..size-1, e.g. index 2 with three accounts; index -1 or 3 falls back
                        // the same way as above.
                        account = (DeviceContactAccount) (accountIndex >= 0 && accountIndex < accounts.size()
                                ? accounts.get(accountIndex)
                                : (DeviceContactAccount) CollectionsKt.first(editActivity.accounts));
                    }
                    savedId = PhoneUtils.saveContact(editActivity, editActivity.contactId, editActivity.rawContactId, this.text, (String) this.extra, account, photoBytes);
                } catch (Exception e) {
                    // Any exception is logged and turned into -1, so the caller gets a value
                    // instead of a crash.
                    Log.w("ContactEditActivity", "saveContact failed", e);
                    savedId = -1L;
                }
                return Long.valueOf(savedId);
            }
        }
    }

    /**
     * All three branches do the same thing: make a fresh instance through create and run it at
     * once with Unit as the resumed value.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return ((ContactActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ContactActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ContactActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }
}
