/*
 * Binds one CallRow, whose primary entry is a CallLogResponse, into a call-list item that has a
 * collapsed card and an expandable detail panel. bind fills the collapsed card and
 * bindContactAvatar fills the expanded panel. Both read shared adapter state: expanded,
 * selectedIds, onSwipeAction, playbackOwner, hasRecording and selectionCallback. Both build the
 * same row key from the call id and its start time, and that key decides which single row is
 * expanded or playing. resetAndBind clears the offsets and alpha a swipe leaves behind before
 * binding, so a recycled holder never starts mid-animation.
 */
package app.calllog2;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.util.CallLogClassifier;
import com.quadetec.mobilego.util.CallRow;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.NumberMaskingUtils;
import com.quadetec.mobilego.util.PhoneUtils;
import com.quadetec.mobilego.util.CallerIdUtils;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import app.binding.CallItemBinding;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.text.StringsKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import kotlin.collections.SetsKt;

public final class CallLogViewHolder extends RecyclerView.ViewHolder {
    public final CallLogAdapter adapter;
    public final CallItemBinding binding;

    public CallLogViewHolder(CallLogAdapter adapter, CallItemBinding binding) {
        super(binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }

    public final void bind(CallRow item) {
        CallLogResponse call = item.primary;
        Context context = this.itemView.getContext();
        CallItemBinding views = this.binding;
        View cardForeground = views.cardForeground;
        TextView callDurationText = views.callDurationText;
        TextView contactNameText = views.contactNameText;
        ImageView callTypeIcon = views.callTypeIcon;
        CheckBox selectCheckBox = views.selectCheckBox;
        TextView phoneNumberText = views.phoneNumberText;
        // A recycled holder may still carry a swipe offset, so the foreground is put back at zero
        // on every bind.
        cardForeground.setTranslationX(0.0f);
        boolean isBlocked = call.isBlocked();
        // Both colours are set explicitly because a reused view would otherwise keep the previous
        // row's blocked background.
        views.rootView.setBackgroundColor(isBlocked ? context.getColor(R.color.error_container) : context.getColor(android.R.color.transparent));
        boolean isMissedOrRejected = CallLogClassifier.isRejectedOrMissed(call);
        // The returned object carries the icon drawable in b and its colour resource in c, and
        // both are unboxed as Number.
        Pair resolveCallIcon = CallLogAdapter.resolveCallIcon(this.adapter, call, isBlocked, isMissedOrRejected);
        int iconRes = ((Number) resolveCallIcon.getFirst()).intValue();
        int iconColor = ((Number) resolveCallIcon.getSecond()).intValue();
        callTypeIcon.setImageResource(iconRes);
        callTypeIcon.setColorFilter(context.getColor(iconColor));
        // Masking keys are stored on every bind, before displayNumber is built from the same
        // phone, display, masked and lead inputs. The lead check treats a null or non-positive
        // lead id as no lead.
        if (NumberMaskingUtils.isClickToCallSource(call.getSource()) || call.getLeadId() != null && call.getLeadId() > 0) {
            NumberMaskingUtils.storeMaskedKey(context, call.getPhoneNumber());
        }
        NumberMaskingUtils.storeMaskedKeyIfChanged(context, call.getPhoneNumber(), call.getNumberMasked(), call.getPhoneDisplay(), call.getLeadId() != null && call.getLeadId() > 0);
        String displayNumber = NumberMaskingUtils.formatDisplayNumber(context, call.getPhoneNumber(), call.getPhoneDisplay(), call.getNumberMasked(), call.getLeadId() != null && call.getLeadId() > 0, call.getSource(), call.getLeadId());
        String rawContactName = call.getContactName();
        // A name that is null or empty after StringsKt.trim counts as no name, so the label falls back
        // to displayNumber.
        String contactName = rawContactName != null ? StringsKt.trim(rawContactName).toString() : null;
        if (contactName == null || contactName.length() == 0) {
            contactName = null;
        }
        String resolveCallerName;
        if (contactName != null) {
            // A saved name that is only the number itself is shown as the formatted number
            String nameDigits = StringsKt.takeLast(Pattern.compile("[^0-9]").matcher(contactName).replaceAll(""), 10);
            Pattern nonDigits = Pattern.compile("[^0-9]");
            String phoneDigits = nonDigits.matcher(call.getPhoneNumber()).replaceAll("");
            resolveCallerName = contactName;
            // Both sides are reduced to digits before StringsKt.takeLast(..., 10). For example, the name
            // "98765-43210" and the number "9876543210" both become "9876543210", so the label
            // shows displayNumber instead.
            if (nameDigits.equals(StringsKt.takeLast(phoneDigits, 10))) {
                resolveCallerName = displayNumber;
            }
        } else {
            resolveCallerName = displayNumber;
        }
        int groupCount = item.groupCount;
        // A grouped row adds its count, so the label "Asha" with groupCount 3 reads "Asha (3)". A
        // single call shows the bare label.
        contactNameText.setText(groupCount > 1 ? resolveCallerName + " (" + groupCount + ")" : resolveCallerName);
        // Blocked calls never get the error colour, even when they are missed or rejected, because
        // their background already marks them.
        contactNameText.setTextColor(context.getColor(isMissedOrRejected && !isBlocked ? R.color.error : R.color.text_primary));
        String rawContactName2 = call.getContactName();
        String trimmedName = rawContactName2 != null ? StringsKt.trim(rawContactName2).toString() : null;
        if (trimmedName == null) {
            trimmedName = "";
        }
        // The second line stays hidden when there is no name, because the label already shows the
        // number. It is also hidden when the phone is empty or the name equals the phone exactly.
        if (trimmedName.length() == 0) {
            phoneNumberText.setVisibility(8);
        } else {
            String rawPhone = StringsKt.trim(call.getPhoneNumber()).toString();
            if (rawPhone.length() == 0 || trimmedName.equals(rawPhone)) {
                phoneNumberText.setVisibility(8);
            } else {
                // The saved name is checked against the device contact name. A case-insensitive
                // match hides the number line, while no device name or a different one shows
                // displayNumber. VISIBLE (0) is set explicitly so a recycled GONE state does not
                // stick.
                String deviceName = PhoneUtils.lookupCallerName(context, rawPhone);
                String trimmedDeviceName = deviceName != null ? StringsKt.trim(deviceName).toString() : null;
                if (trimmedDeviceName == null) {
                    trimmedDeviceName = "";
                }
                if (trimmedDeviceName.length() <= 0 || !trimmedDeviceName.equalsIgnoreCase(trimmedName)) {
                    phoneNumberText.setVisibility(0);
                    phoneNumberText.setText(displayNumber);
                } else {
                    phoneNumberText.setVisibility(8);
                }
            }
        }
        // A start time of zero or less means the time is unknown, and the empty string clears text
        // left by a previous row.
        long startedAtMs = CallerIdUtils.startedAtMillis(call);
        views.callTimeText.setText(startedAtMs > 0 ? CallerIdUtils.formatIstTimestamp(startedAtMs, "h:mm a") : "");
        String stringPlusDuration;
        // Blocked calls show only the blocked label. Otherwise the duration is appended only when
        // it is positive and StringsKt.equals (ignoring case) accepts the status label with "Connected", giving text such
        // as "Connected · " followed by formatDuration(95).
        if (isBlocked) {
            stringPlusDuration = context.getString(R.string.call_blocked_label);
        } else {
            stringPlusDuration = CallLogClassifier.getCallStatusLabel(call);
            int durationSeconds = CallLogClassifier.getCallDurationSeconds(call);
            if (durationSeconds > 0 && StringsKt.equals(stringPlusDuration, "Connected", true)) {
                stringPlusDuration = stringPlusDuration + " \u00b7 " + CallerIdUtils.formatDuration(durationSeconds);
            }
        }
        callDurationText.setText(stringPlusDuration);
        callDurationText.setTextColor(context.getColor(isMissedOrRejected && !isBlocked ? R.color.error : R.color.text_secondary));
        updateRecordingStatus(call);
        bindSimSlot(views.simInfoLayout, views.simSlotText, call);
        // The collapsed card never shows the play button, whatever the recording state.
        views.playRecordingButton.setVisibility(8);
        bindEngageAction();
        // The checkbox appears only while the adapter is in expanded mode, and it is ticked when
        // selectedIds holds this call's id.
        if (this.adapter.expanded) {
            selectCheckBox.setVisibility(0);
            selectCheckBox.setChecked(this.adapter.selectedIds.contains(call.getId()));
        } else {
            selectCheckBox.setVisibility(8);
        }
        // The key joins the id and the start time with an underscore, so id 42 started at 5000
        // gives "42_5000". bindContactAvatar builds the identical key.
        boolean isActivePlayer = Objects.equals(this.adapter.onSwipeAction.invoke(), call.getId() + "_" + CallerIdUtils.startedAtMillis(call));
        String rawName = call.getContactName();
        String dropForEngagement = rawName != null ? StringsKt.trim(rawName).toString() : null;
        String str = dropForEngagement != null && dropForEngagement.length() != 0 ? dropForEngagement : null;
        // The collapsed card hides only when this row is the expanded one and has a non-empty
        // name. Nameless expanded rows keep their collapsed summary, which matches
        // bindContactAvatar.
        views.collapsedLayout.setVisibility((!isActivePlayer || str == null) ? 0 : 8);
    }

    /**
     * Fills the expanded panel for the one row whose key equals the swipe state's expandedKey. The
     * playback owner's playingKey decides whether the inline player is attached.
     */
    public final void bindContactAvatar(CallRow item) {
        CallLogResponse call = item.primary;
        Context context = this.itemView.getContext();
        String id = call.getId() + "_" + CallerIdUtils.startedAtMillis(call);
        boolean isActivePlayer = Objects.equals(this.adapter.onSwipeAction.invoke(), id);
        boolean isDeferredWarmCache = Objects.equals(this.adapter.onCallStatusClick.invoke(), id);
        CallItemBinding views = this.binding;
        View expandedLayout = views.expandedLayout;
        TextView expandedStatusText = views.expandedStatusText;
        ImageView expandedCallTypeIcon = views.expandedCallTypeIcon;
        ImageView expandedAvatar = views.expandedAvatar;
        TextView expandedAvatarLetter = views.expandedAvatarLetter;
        TextView expandedPhoneText = views.expandedPhoneText;
        // The panel shows only for the active row outside expanded (selection) mode. Every other
        // row returns early, leaving the remaining expanded views as they were.
        expandedLayout.setVisibility(isActivePlayer && !this.adapter.expanded ? 0 : 8);
        if (!isActivePlayer || this.adapter.expanded) {
            return;
        }
        String rawContact = call.getContactName();
        String contactName = rawContact != null ? StringsKt.trim(rawContact).toString() : null;
        if (contactName == null || contactName.length() == 0) {
            contactName = null;
        }
        // The same masking steps as bind run here, so the expanded panel formats the number from
        // the same stored state.
        if (NumberMaskingUtils.isClickToCallSource(call.getSource()) || call.getLeadId() != null && call.getLeadId() > 0) {
            NumberMaskingUtils.storeMaskedKey(context, call.getPhoneNumber());
        }
        NumberMaskingUtils.storeMaskedKeyIfChanged(context, call.getPhoneNumber(), call.getNumberMasked(), call.getPhoneDisplay(), call.getLeadId() != null && call.getLeadId() > 0);
        String displayNumber = NumberMaskingUtils.formatDisplayNumber(context, call.getPhoneNumber(), call.getPhoneDisplay(), call.getNumberMasked(), call.getLeadId() != null && call.getLeadId() > 0, call.getSource(), call.getLeadId());
        String displayLabel = contactName != null ? contactName : displayNumber;
        // The name header, avatar and phone line apply only when a contact name exists, and
        // nameless rows just hide the phone text.
        views.expandedHeaderLayout.setVisibility(contactName != null ? 0 : 8);
        if (contactName != null) {
            views.expandedNameText.setText(item.groupCount > 1 ? displayLabel + " (" + item.groupCount + ")" : displayLabel);
            // The phone line is redundant when the name equals the raw phone or the formatted
            // number, ignoring case. Otherwise it shows displayNumber through the mobile_label
            // format string.
            if (contactName.equalsIgnoreCase(call.getPhoneNumber()) || contactName.equalsIgnoreCase(displayNumber)) {
                expandedPhoneText.setVisibility(8);
            } else {
                expandedPhoneText.setVisibility(0);
                expandedPhoneText.setText(context.getString(R.string.mobile_label, displayNumber));
            }
            // The Character from StringsKt.firstOrNull is uppercased, so 'a' becomes "A". A null result leaves
            // an empty letter.
            Character firstChar = StringsKt.firstOrNull(StringsKt.trim(displayLabel).toString());
            String avatarLetter = null;
            if (firstChar != null) {
                avatarLetter = Character.valueOf(Character.toUpperCase(firstChar.charValue())).toString();
            }
            if (avatarLetter == null) {
                avatarLetter = "";
            }
            Context context2 = this.itemView.getContext();
            Uri uri = PhoneUtils.lookupContactPhotoUri(context2, call.getPhoneNumber());
            // The avatar is chosen in order: the contact photo loaded with Glide, then the initial
            // letter, then the default person icon. Each branch sets both views' visibility so
            // recycled state is overwritten.
            if (uri != null) {
                expandedAvatarLetter.setVisibility(8);
                expandedAvatar.setVisibility(0);
                ((RequestBuilder) Glide.with(this.itemView).load(uri).apply(RequestOptions.bitmapTransform(new CircleCrop())).circleCrop())
                        .into(expandedAvatar);
            } else if (avatarLetter.length() > 0) {
                expandedAvatar.setVisibility(8);
                expandedAvatarLetter.setVisibility(0);
                expandedAvatarLetter.setText(avatarLetter);
            } else {
                expandedAvatarLetter.setVisibility(8);
                expandedAvatar.setVisibility(0);
                expandedAvatar.setImageResource(R.drawable.ic_person_24);
            }
        } else {
            expandedPhoneText.setVisibility(8);
        }
        // The collapsed layout is shown only when there is no contact name, which matches the last
        // step of bind.
        views.collapsedLayout.setVisibility(contactName == null ? 0 : 8);
        boolean isMissedOrRejected = CallLogClassifier.isRejectedOrMissed(call);
        Pair resolveCallIcon = CallLogAdapter.resolveCallIcon(this.adapter, call, call.isBlocked(), isMissedOrRejected);
        int iconRes = ((Number) resolveCallIcon.getFirst()).intValue();
        int iconColor = ((Number) resolveCallIcon.getSecond()).intValue();
        expandedCallTypeIcon.setImageResource(iconRes);
        expandedCallTypeIcon.setColorFilter(context.getColor(iconColor));
        expandedStatusText.setText(CallLogClassifier.getCallSummary(call));
        expandedStatusText.setTextColor(context.getColor(isMissedOrRejected && !call.isBlocked() ? R.color.error : R.color.text_secondary));
        long startedAtMs = CallerIdUtils.startedAtMillis(call);
        views.expandedTimeText.setText(startedAtMs > 0 ? CallerIdUtils.formatIstTimestamp(startedAtMs, "h:mm a") : "");
        TextView expandedSimSlotText = views.expandedSimSlotText;
        // The same TextView is passed as both layout and text, so bindSimSlot's hide and show
        // apply to that one view.
        bindSimSlot(expandedSimSlotText, expandedSimSlotText, call);
        // hasRecording gates the divider and the mic button. The inline player also needs this row
        // to be the playing key, and only then is bindInlinePlayer given the call and this
        // binding.
        boolean booleanValue = (Boolean) this.adapter.onPlayRecordingClick.invoke(call);
        View expandedSimSlotLayout = views.dividerExpandedMic;
        expandedSimSlotLayout.setVisibility(booleanValue ? 0 : 8);
        ImageView expandedMicButton = views.expandedMicButton;
        expandedMicButton.setVisibility(booleanValue ? 0 : 8);
        View dividerExpandedPlayer = views.inlinePlayerLayout;
        dividerExpandedPlayer.setVisibility((isDeferredWarmCache && booleanValue) ? 0 : 8);
        if (isDeferredWarmCache && booleanValue) {
            this.adapter.onSwipeRetry.invoke(call, views);
        }
        View expandedWhatsappButton = views.whatsappButton;
        // The WhatsApp button shows only when CallServiceManager.normalizePhoneNumber returns a
        // non-null value for the phone number.
        expandedWhatsappButton.setVisibility(CallServiceManager.normalizePhoneNumber(call.getPhoneNumber()) != null ? 0 : 8);
    }

    /**
     * Sets the recording dot from hasRecording and decides the upload-issue badge. The badge stays
     * GONE (8) unless every check below passes.
     */
    public final void updateRecordingStatus(CallLogResponse call) {
        boolean booleanValue = (Boolean) this.adapter.onPlayRecordingClick.invoke(call);
        CallItemBinding views = this.binding;
        View recordingIndicator = views.recordingIndicator;
        int issueVisibility = 8;
        recordingIndicator.setVisibility(booleanValue ? 0 : 8);
        View uploadIssueView = views.uploadIssueView;
        // Blocked calls never show the upload badge.
        if (!call.isBlocked()) {
            String uploadStatus = call.getRecordingUploadStatus();
            String status;
            if (uploadStatus != null) {
                // Locale.ROOT keeps the lowercase mapping the same on every device locale, so a
                // status like "Pending" always matches "pending".
                status = StringsKt.trim(uploadStatus).toString().toLowerCase(Locale.ROOT);
            } else {
                status = null;
            }
            if (status == null) {
                status = "";
            }
            // Terminal statuses (stored, synced or waived) and calls that
            // PhoneUtils.isRingingPhase reports as ringing skip the badge. For example, "pending"
            // on a non-ringing call shows the badge even when there is no error.
            if (!SetsKt.setOf(new String[]{"stored", "lsq_synced", "waived_unregistered_sim", "waived_too_short"}).contains(status)
                    && !PhoneUtils.isRingingPhase(PhoneUtils.firstPositiveSlot(call.getDuration(), null), PhoneUtils.isWebUrl(call.getRecordingUrl()))) {
                String uploadError = call.getRecordingUploadError();
                // The badge also shows for any upload error that StringsKt.isBlank rejects, whatever the
                // non-terminal status.
                if (uploadError != null && !StringsKt.isBlank(uploadError)
                        || SetsKt.setOf(new String[]{"pending", "uploading", "upload_failed"}).contains(status)) {
                    issueVisibility = 0;
                }
            }
        }
        uploadIssueView.setVisibility(issueVisibility);
    }

    /**
     * Shows the SIM badge only on devices with more than one active SIM and for calls that
     * recorded a slot. Both views are hidden otherwise.
     */
    public final void bindSimSlot(View simInfoLayout, TextView simSlotText, CallLogResponse call) {
        Context context = this.itemView.getContext();
        if (PhoneUtils.getActiveSimCount(context) <= 1) {
            simInfoLayout.setVisibility(8);
            simSlotText.setVisibility(8);
            return;
        }
        if (call.getSimSlot() == null) {
            simInfoLayout.setVisibility(8);
            simSlotText.setVisibility(8);
            return;
        }
        simInfoLayout.setVisibility(0);
        simSlotText.setVisibility(0);
        Integer num = PhoneUtils.getSimDisplayNumber(context, call.getSimSlot());
        // When PhoneUtils has no display number, the zero-based slot is shown one-based, so slot 0
        // displays "1".
        int iIntValue = num != null ? num.intValue() : call.getSimSlot().intValue() + 1;
        simSlotText.setText(String.valueOf(iIntValue));
        // Only the value 1 gets the first SIM background, and every other number uses the second.
        simSlotText.setBackgroundResource(iIntValue == 1 ? R.drawable.bg_sim_slot_1 : R.drawable.bg_sim_slot_2);
    }

    /**
     * Undoes what a swipe animation changes: translation on both the card and the item, alpha on
     * both, foreground visibility, and an open expanded panel. It then runs a full bind.
     */
    public final void resetAndBind(CallRow item) {
        CallItemBinding views = this.binding;
        views.cardForeground.setTranslationX(0.0f);
        this.itemView.setTranslationX(0.0f);
        this.itemView.setAlpha(1.0f);
        View view = views.cardForeground;
        view.setAlpha(1.0f);
        view.setVisibility(0);
        View expandedLayout = views.expandedLayout;
        expandedLayout.setVisibility(8);
        bindEngageAction();
        bind(item);
    }

    /**
     * Hides both swipe backgrounds, then sets the swipe icon and accessibility text from the
     * adapter's selectionCallback when one is set.
     */
    public final void bindEngageAction() {
        Context context = this.itemView.getContext();
        CallLogAdapter callLogAdapter = this.adapter;
        CallMode engageAction = callLogAdapter.selectionCallback;
        CallItemBinding views = this.binding;
        View swipeLeadBackground = views.swipeLeadBackground;
        swipeLeadBackground.setVisibility(8);
        View swipePlayBackground = views.swipePlayBackground;
        swipePlayBackground.setVisibility(8);
        // Ordinal 0 means the analysis action and ordinal 1 the WhatsApp chat. Any other ordinal
        // throws NoWhenBranchMatchedException rather than leaving the icon unset.
        if (engageAction != null) {
            int ordinal = engageAction.ordinal();
            int iconRes;
            if (ordinal == 0) {
                iconRes = R.drawable.ic_bar_chart_24;
            } else if (ordinal == 1) {
                iconRes = R.drawable.ic_whatsapp_24;
            } else {
                throw new NoWhenBranchMatchedException();
            }
            views.swipeRightIcon.setImageResource(iconRes);
            int ordinal1 = engageAction.ordinal();
            String description;
            if (ordinal1 == 0) {
                description = context.getString(R.string.pca_view_analysis);
            } else if (ordinal1 == 1) {
                description = context.getString(R.string.engage_open_chat);
            } else {
                throw new NoWhenBranchMatchedException();
            }
            swipePlayBackground.setContentDescription(description);
        }
        // The lead background's alpha follows selectionMode, at 1 while selecting and 0 otherwise.
        views.swipeLeadBackground.setAlpha(callLogAdapter.selectionMode ? 1.0f : 0.0f);
    }
}
