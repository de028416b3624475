/*
 * Wraps one inflated call list item as a set of typed view references. The static bind method
 * searches the given root for each required child in a fixed order and casts each result to its
 * expected type. It stops at the first lookup that returns null and throws with that view's
 * resource name. When every lookup succeeds, it passes the found views to the constructor, which
 * only stores them. Several lookups act purely as presence checks, and their views do not end up
 * in a field.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.quadetec.mobilego.R;

/**
 * All fields are final and assigned once. A binding obtained from bind therefore has every
 * child-view field non-null, while one built through the constructor directly carries whatever the
 * caller passed, nulls included.
 */
public final class CallItemBinding {
    /**
     * Typed as FrameLayout. bind casts its plain View argument to this type only after all
     * children have been found, so a root of another class fails with ClassCastException at the
     * very end, not at the start.
     */
    public final FrameLayout rootView;
    /**
     * Filled from R.id.btn_action_call, not from R.id.btn_call. The latter is looked up by bind
     * too, but it is not stored.
     */
    public final FrameLayout callButton;
    public final FrameLayout followupButton;
    public final FrameLayout menuButton;
    public final FrameLayout messageButton;
    public final FrameLayout whatsappButton;
    /**
     * The four ImageButton fields come from the btn_close_player, btn_expanded_mic, btn_play_pause
     * and btn_play_recording ids, in that order.
     */
    public final ImageButton closePlayerButton;
    public final ImageButton expandedMicButton;
    public final ImageButton playPauseButton;
    public final ImageButton playRecordingButton;
    public final LinearLayout cardForeground;
    /**
     * bind requires a CheckBox under cb_select. A view of another class there makes the cast throw
     * before the null check can report it.
     */
    public final CheckBox selectCheckBox;
    /**
     * Kept as a plain View, so bind accepts any view class under divider_expanded_mic; only its
     * absence fails.
     */
    public final View dividerExpandedMic;
    public final ImageView callTypeIcon;
    public final ImageView expandedAvatar;
    /**
     * Filled from iv_expanded_call_type. Inside bind the local variable is named
     * ivExpandedCallType, so match this field to it by constructor position, not by name.
     */
    public final ImageView expandedCallTypeIcon;
    public final ImageView recordingIndicator;
    /**
     * Comes from iv_swipe_right_icon. The similar iv_swipe_lead_icon lookup in bind is a presence
     * check only and has no field.
     */
    public final ImageView swipeRightIcon;
    /**
     * The collapsed and expanded header layouts must be ConstraintLayout, while the expanded,
     * inline player and quick actions layouts must be LinearLayout; bind's casts enforce these
     * types.
     */
    public final ConstraintLayout collapsedLayout;
    public final LinearLayout expandedLayout;
    public final ConstraintLayout expandedHeaderLayout;
    public final LinearLayout inlinePlayerLayout;
    public final LinearLayout quickActionsLayout;
    /**
     * A FrameLayout found under layout_sim_info. The sibling lookup of layout_right_meta is
     * required by bind but not kept.
     */
    public final FrameLayout simInfoLayout;
    public final SeekBar seekBar;
    public final LinearLayout swipeLeadBackground;
    public final LinearLayout swipePlayBackground;
    /**
     * All TextView fields come from tv_ ids. The one TextView that bind checks but does not keep
     * is tv_initiation_type.
     */
    public final TextView callDurationText;
    public final TextView callTimeText;
    public final TextView contactNameText;
    public final TextView expandedAvatarLetter;
    public final TextView expandedNameText;
    public final TextView expandedPhoneText;
    public final TextView expandedSimSlotText;
    public final TextView expandedStatusText;
    public final TextView expandedTimeText;
    public final TextView phoneNumberText;
    public final TextView simSlotText;
    public final TextView currentTimeText;
    public final TextView totalTimeText;
    /**
     * Last view bind looks up (v_recording_upload_issue) and, like the divider, kept as a plain
     * View with no cast.
     */
    public final View uploadIssueView;

    /**
     * Stores each argument in the field of the same name, with no checks. Parameters are grouped
     * by type rather than by layout order, and many share a type, so a hand-written call must
     * follow this exact order; a swap between two TextViews or two FrameLayouts compiles and
     * mislabels views. bind's final constructor call is the reference for that order.
     */
    public CallItemBinding(FrameLayout rootView, FrameLayout callButton, FrameLayout followupButton, FrameLayout menuButton, FrameLayout messageButton, FrameLayout whatsappButton, ImageButton closePlayerButton, ImageButton expandedMicButton, ImageButton playPauseButton, ImageButton playRecordingButton, LinearLayout cardForeground, CheckBox selectCheckBox, View dividerExpandedMic, ImageView callTypeIcon, ImageView expandedAvatar, ImageView expandedCallTypeIcon, ImageView recordingIndicator, ImageView swipeRightIcon, ConstraintLayout collapsedLayout, LinearLayout expandedLayout, ConstraintLayout expandedHeaderLayout, LinearLayout inlinePlayerLayout, LinearLayout quickActionsLayout, FrameLayout simInfoLayout, SeekBar seekBar, LinearLayout swipeLeadBackground, LinearLayout swipePlayBackground, TextView callDurationText, TextView callTimeText, TextView contactNameText, TextView expandedAvatarLetter, TextView expandedNameText, TextView expandedPhoneText, TextView expandedSimSlotText, TextView expandedStatusText, TextView expandedTimeText, TextView phoneNumberText, TextView simSlotText, TextView currentTimeText, TextView totalTimeText, View uploadIssueView) {
        this.rootView = rootView;
        this.callButton = callButton;
        this.followupButton = followupButton;
        this.menuButton = menuButton;
        this.messageButton = messageButton;
        this.whatsappButton = whatsappButton;
        this.closePlayerButton = closePlayerButton;
        this.expandedMicButton = expandedMicButton;
        this.playPauseButton = playPauseButton;
        this.playRecordingButton = playRecordingButton;
        this.cardForeground = cardForeground;
        this.selectCheckBox = selectCheckBox;
        this.dividerExpandedMic = dividerExpandedMic;
        this.callTypeIcon = callTypeIcon;
        this.expandedAvatar = expandedAvatar;
        this.expandedCallTypeIcon = expandedCallTypeIcon;
        this.recordingIndicator = recordingIndicator;
        this.swipeRightIcon = swipeRightIcon;
        this.collapsedLayout = collapsedLayout;
        this.expandedLayout = expandedLayout;
        this.expandedHeaderLayout = expandedHeaderLayout;
        this.inlinePlayerLayout = inlinePlayerLayout;
        this.quickActionsLayout = quickActionsLayout;
        this.simInfoLayout = simInfoLayout;
        this.seekBar = seekBar;
        this.swipeLeadBackground = swipeLeadBackground;
        this.swipePlayBackground = swipePlayBackground;
        this.callDurationText = callDurationText;
        this.callTimeText = callTimeText;
        this.contactNameText = contactNameText;
        this.expandedAvatarLetter = expandedAvatarLetter;
        this.expandedNameText = expandedNameText;
        this.expandedPhoneText = expandedPhoneText;
        this.expandedSimSlotText = expandedSimSlotText;
        this.expandedStatusText = expandedStatusText;
        this.expandedTimeText = expandedTimeText;
        this.phoneNumberText = phoneNumberText;
        this.simSlotText = simSlotText;
        this.currentTimeText = currentTimeText;
        this.totalTimeText = totalTimeText;
        this.uploadIssueView = uploadIssueView;
    }

    // Looks up every required child view; throws naming the first one that is missing.
    public static CallItemBinding bind(View rootView) {
        // Holds the resource id of the lookup currently in progress. Each step reassigns it before
        // searching. When a lookup returns null and control falls out of the nested ifs, id still
        // names the view that was missing, and the message built after the ifs reports it.
        int id;
        // Lookups run strictly one after another: a later view is searched only once every earlier
        // one was found. The first missing view in this order is the one reported. For example,
        // with btn_action_call present but btn_action_followup absent, id ends as
        // R.id.btn_action_followup and no further views are searched.
        id = R.id.btn_action_call;
        // A null result passes the cast, since casting null never fails in Java, and is then
        // caught by the check below. A non-null view of a different class throws
        // ClassCastException here instead of the missing-view exception.
        FrameLayout callButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (callButton != null) {
            // Setting id before the search, not after, is what keeps the error message accurate. A
            // lookup added without its own id assignment would, when missing, be reported under
            // the previous view's name.
            id = R.id.btn_action_followup;
            FrameLayout followupButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (followupButton != null) {
                // The five btn_action_ lookups fill the five FrameLayout action fields in the same
                // order the constructor lists them.
                id = R.id.btn_action_menu;
                FrameLayout menuButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (menuButton != null) {
                    id = R.id.btn_action_message;
                    FrameLayout messageButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (messageButton != null) {
                        id = R.id.btn_action_whatsapp;
                        FrameLayout whatsappButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (whatsappButton != null) {
                            // btn_call must be present for bind to succeed, but the found view is
                            // not passed to the constructor. Removing this id from the layout
                            // still makes every bind call throw.
                            id = R.id.btn_call;
                            FrameLayout btnCall = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                            if (btnCall != null) {
                                id = R.id.btn_close_player;
                                // From here the cast switches to ImageButton. A layout that
                                // defines btn_close_player with a plain ImageView would fail this
                                // cast rather than being reported as missing.
                                ImageButton closePlayerButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                if (closePlayerButton != null) {
                                    id = R.id.btn_expanded_mic;
                                    ImageButton expandedMicButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                    if (expandedMicButton != null) {
                                        id = R.id.btn_play_pause;
                                        ImageButton playPauseButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                        if (playPauseButton != null) {
                                            id = R.id.btn_play_recording;
                                            ImageButton playRecordingButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                            if (playRecordingButton != null) {
                                                // call_type_container is another presence-only
                                                // requirement: it is cast to FrameLayout and
                                                // null-checked, then never used again.
                                                id = R.id.call_type_container;
                                                FrameLayout callTypeContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (callTypeContainer != null) {
                                                    // cardForeground must be a LinearLayout; it is the
                                                    // only foreground container kept among the item's
                                                    // layouts.
                                                    id = R.id.card_foreground;
                                                    LinearLayout cardForeground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (cardForeground != null) {
                                                        id = R.id.cb_select;
                                                        CheckBox selectCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
                                                        if (selectCheckBox != null) {
                                                            // No cast is applied, so any View subclass under
                                                            // divider_expanded_mic is accepted.
                                                            id = R.id.divider_expanded_mic;
                                                            View dividerExpandedMic = ViewBindings.findChildViewById(rootView, id);
                                                            if (dividerExpandedMic != null) {
                                                                // frame_expanded_avatar is checked and cast to
                                                                // FrameLayout but not stored; only the ImageView
                                                                // found under iv_expanded_avatar reaches the
                                                                // binding.
                                                                id = R.id.frame_expanded_avatar;
                                                                FrameLayout frameExpandedAvatar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (frameExpandedAvatar != null) {
                                                                    id = R.id.iv_call_type;
                                                                    ImageView callTypeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (callTypeIcon != null) {
                                                                        id = R.id.iv_expanded_avatar;
                                                                        ImageView expandedAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (expandedAvatar != null) {
                                                                            // Passed into the expandedCallTypeIcon constructor
                                                                            // slot despite the different local name.
                                                                            id = R.id.iv_expanded_call_type;
                                                                            ImageView ivExpandedCallType = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (ivExpandedCallType != null) {
                                                                                // iv_personal_indicator is required but kept
                                                                                // nowhere; a layout without it fails bind even
                                                                                // though no field depends on it.
                                                                                id = R.id.iv_personal_indicator;
                                                                                ImageView ivPersonalIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (ivPersonalIndicator != null) {
                                                                                    id = R.id.iv_recording_indicator;
                                                                                    ImageView recordingIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (recordingIndicator != null) {
                                                                                        // iv_swipe_lead_icon is required but not stored,
                                                                                        // whereas iv_swipe_right_icon, looked up next,
                                                                                        // becomes swipeRightIcon.
                                                                                        id = R.id.iv_swipe_lead_icon;
                                                                                        ImageView ivSwipeLeadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (ivSwipeLeadIcon != null) {
                                                                                            id = R.id.iv_swipe_right_icon;
                                                                                            ImageView swipeRightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (swipeRightIcon != null) {
                                                                                                // Mixed layout types follow: layout_collapsed and
                                                                                                // layout_expanded_header must be ConstraintLayout,
                                                                                                // the other layout_ ids LinearLayout or FrameLayout,
                                                                                                // as each cast states.
                                                                                                id = R.id.layout_collapsed;
                                                                                                ConstraintLayout collapsedLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (collapsedLayout != null) {
                                                                                                    id = R.id.layout_expanded;
                                                                                                    LinearLayout expandedLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (expandedLayout != null) {
                                                                                                        id = R.id.layout_expanded_header;
                                                                                                        ConstraintLayout expandedHeaderLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (expandedHeaderLayout != null) {
                                                                                                            id = R.id.layout_inline_player;
                                                                                                            LinearLayout inlinePlayerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (inlinePlayerLayout != null) {
                                                                                                                id = R.id.layout_quick_actions;
                                                                                                                LinearLayout quickActionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (quickActionsLayout != null) {
                                                                                                                    // layout_right_meta is the last presence-only layout
                                                                                                                    // check; the cast to LinearLayout still runs, so its
                                                                                                                    // class matters even though the reference is
                                                                                                                    // dropped.
                                                                                                                    id = R.id.layout_right_meta;
                                                                                                                    LinearLayout layoutRightMeta = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (layoutRightMeta != null) {
                                                                                                                        id = R.id.layout_sim_info;
                                                                                                                        FrameLayout simInfoLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (simInfoLayout != null) {
                                                                                                                            // The seekbar id must name a SeekBar; subclasses of
                                                                                                                            // SeekBar also pass the cast.
                                                                                                                            id = R.id.seekbar;
                                                                                                                            SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (seekBar != null) {
                                                                                                                                // The two swipe background layouts are both
                                                                                                                                // LinearLayout and are stored in swipeLeadBackground
                                                                                                                                // and swipePlayBackground respectively.
                                                                                                                                id = R.id.swipe_lead_bg;
                                                                                                                                LinearLayout swipeLeadBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (swipeLeadBackground != null) {
                                                                                                                                    id = R.id.swipe_play_bg;
                                                                                                                                    LinearLayout swipePlayBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (swipePlayBackground != null) {
                                                                                                                                        // From here every lookup is cast to TextView.
                                                                                                                                        // Subclasses of TextView, such as Button or
                                                                                                                                        // CheckBox, pass the cast; other view classes do
                                                                                                                                        // not.
                                                                                                                                        id = R.id.tv_call_duration;
                                                                                                                                        TextView callDurationText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (callDurationText != null) {
                                                                                                                                            id = R.id.tv_call_time;
                                                                                                                                            TextView callTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (callTimeText != null) {
                                                                                                                                                id = R.id.tv_contact_name;
                                                                                                                                                TextView contactNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (contactNameText != null) {
                                                                                                                                                    id = R.id.tv_expanded_avatar_letter;
                                                                                                                                                    TextView expandedAvatarLetter = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (expandedAvatarLetter != null) {
                                                                                                                                                        id = R.id.tv_expanded_name;
                                                                                                                                                        TextView expandedNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (expandedNameText != null) {
                                                                                                                                                            id = R.id.tv_expanded_phone;
                                                                                                                                                            TextView expandedPhoneText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (expandedPhoneText != null) {
                                                                                                                                                                id = R.id.tv_expanded_sim_slot;
                                                                                                                                                                TextView expandedSimSlotText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (expandedSimSlotText != null) {
                                                                                                                                                                    id = R.id.tv_expanded_status;
                                                                                                                                                                    TextView expandedStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (expandedStatusText != null) {
                                                                                                                                                                        id = R.id.tv_expanded_time;
                                                                                                                                                                        TextView expandedTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (expandedTimeText != null) {
                                                                                                                                                                            // tv_initiation_type must exist and be a TextView,
                                                                                                                                                                            // but it is not passed to the constructor, so no
                                                                                                                                                                            // field exposes it.
                                                                                                                                                                            id = R.id.tv_initiation_type;
                                                                                                                                                                            TextView tvInitiationType = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (tvInitiationType != null) {
                                                                                                                                                                                id = R.id.tv_phone_number;
                                                                                                                                                                                TextView phoneNumberText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (phoneNumberText != null) {
                                                                                                                                                                                    id = R.id.tv_sim_slot;
                                                                                                                                                                                    TextView simSlotText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (simSlotText != null) {
                                                                                                                                                                                        // The two inline player time texts are looked up
                                                                                                                                                                                        // last among the TextViews; their order here matches
                                                                                                                                                                                        // currentTimeText then totalTimeText in the
                                                                                                                                                                                        // constructor.
                                                                                                                                                                                        id = R.id.tv_time_current;
                                                                                                                                                                                        TextView currentTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (currentTimeText != null) {
                                                                                                                                                                                            id = R.id.tv_time_total;
                                                                                                                                                                                            TextView totalTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (totalTimeText != null) {
                                                                                                                                                                                                // Final lookup, with no cast. Being last, it is
                                                                                                                                                                                                // searched only when every earlier view was found,
                                                                                                                                                                                                // so a missing earlier view hides whether this one
                                                                                                                                                                                                // exists.
                                                                                                                                                                                                id = R.id.v_recording_upload_issue;
                                                                                                                                                                                                View uploadIssueView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (uploadIssueView != null) {
                                                                                                                                                                                                    // Reached only when every lookup, stored or not,
                                                                                                                                                                                                    // returned non-null. The argument list follows the
                                                                                                                                                                                                    // constructor's parameter order, not the lookup
                                                                                                                                                                                                    // order, and omits the presence-only views. The root
                                                                                                                                                                                                    // cast to FrameLayout happens at this point.
                                                                                                                                                                                                    return new CallItemBinding((FrameLayout) rootView, callButton, followupButton, menuButton, messageButton, whatsappButton, closePlayerButton, expandedMicButton, playPauseButton, playRecordingButton, cardForeground, selectCheckBox, dividerExpandedMic, callTypeIcon, expandedAvatar, ivExpandedCallType, recordingIndicator, swipeRightIcon, collapsedLayout, expandedLayout, expandedHeaderLayout, inlinePlayerLayout, quickActionsLayout, simInfoLayout, seekBar, swipeLeadBackground, swipePlayBackground, callDurationText, callTimeText, contactNameText, expandedAvatarLetter, expandedNameText, expandedPhoneText, expandedSimSlotText, expandedStatusText, expandedTimeText, phoneNumberText, simSlotText, currentTimeText, totalTimeText, uploadIssueView);
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null, since the success path returns from the
        // innermost block. getResourceName turns id into its full resource name string. Because id
        // was set just before the failing search, this is that view's name; for example, it names
        // btn_action_followup when the second lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so bind declares nothing and callers aren't
        // forced to handle it. No partly built binding ever leaves this method.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
