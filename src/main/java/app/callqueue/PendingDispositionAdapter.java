/*
 * Builds the rows of the pending-dispositions list. onCreateViewHolder inflates
 * item_pending_disposition and wraps its card and three text views in a LogFlushTask binding.
 * onBindViewHolder turns one PendingDispositionInfo into a title, subtitle and meta line and binds
 * the card's click to that item. Because this is a ListAdapter, rows come from getItem over the
 * list last submitted, and DIFF_CALLBACK decides which rows rebind.
 */
package app.callqueue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo;

import androidx.viewbinding.ViewBindings;
import kotlin.text.CharsKt;
import app.zalranor.RecordingDiffCallback;
import app.common.AppLogger;
import com.quadetec.mobilego.databinding.ItemPendingDispositionBinding;
import app.ui.handlers.DispatchClickListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PendingDispositionAdapter extends ListAdapter {

    /**
     * One static callback instance is shared by every adapter; ListAdapter uses it to compare a
     * newly submitted list with the current one.
     */
    public static final RecordingDiffCallback DIFF_CALLBACK = new RecordingDiffCallback(3);

    public final PendingDispositionsHandler clickHandler;

    public PendingDispositionAdapter(PendingDispositionsHandler clickHandler) {
        super(DIFF_CALLBACK);
        this.clickHandler = clickHandler;
    }

    @Override
    public PendingDispositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = AppLogger.inflate(parent, "parent", R.layout.item_pending_disposition, parent, false);

        // i always holds the ID being looked up, so when a lookup returns null the exception names
        // the first missing view. For example, with tvMeta found but tvSubtitle absent, the
        // message gives tvSubtitle's resource name.
        int i = R.id.tvMeta;

        TextView meta = (TextView) ViewBindings.findChildViewById(v, R.id.tvMeta);

        if (meta != null) {
            i = R.id.tvSubtitle;

            TextView subtitle = (TextView) ViewBindings.findChildViewById(v, R.id.tvSubtitle);

            if (subtitle != null) {
                i = R.id.tvTitle;

                TextView title = (TextView) ViewBindings.findChildViewById(v, R.id.tvTitle);

                if (title != null)
                    return new PendingDispositionViewHolder(this, new ItemPendingDispositionBinding((MaterialCardView) v, meta, subtitle, title));

            }

        }

        String missingId = v.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PendingDispositionViewHolder h = (PendingDispositionViewHolder) holder;
        Intrinsics.checkNotNullParameter(h, "holder");

        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");

        PendingDispositionInfo item_ = (PendingDispositionInfo) item;

        ItemPendingDispositionBinding binding = h.binding;

        // The phone is phoneNumber, else phoneDisplay, each taken only when non-null and t0
        // returns false for it, otherwise null. The same two-step fallback picks the name from
        // callerName, then leadName.
        String callerNameRaw = item_.getPhoneNumber();

        String normalizedPhone;

        if (callerNameRaw != null && !StringsKt.isBlank(callerNameRaw)) {
            normalizedPhone = callerNameRaw;
        } else {
            String phoneDisplay = item_.getPhoneDisplay();
            if (phoneDisplay != null && !StringsKt.isBlank(phoneDisplay)) {
                normalizedPhone = phoneDisplay;
            } else {
                normalizedPhone = null;
            }
        }

        callerNameRaw = item_.getCallerName();

        String resolvedName;

        if (callerNameRaw != null && !StringsKt.isBlank(callerNameRaw)) {
            resolvedName = callerNameRaw;
        } else {
            String leadNameRaw = item_.getLeadName();
            if (leadNameRaw != null && !StringsKt.isBlank(leadNameRaw)) {
                resolvedName = leadNameRaw;
            } else {
                resolvedName = null;
            }
        }

        // Drop a name that is only a phone number or repeats the call's own number.
        if (resolvedName != null) {
            StringBuilder acc = new StringBuilder();

            for (int ci = 0, len = resolvedName.length(); ci < len; ci++) {
                char ch = resolvedName.charAt(ci);

                if (Character.isDigit(ch)) {
                    acc.append(ch);
                }
            }

            String nameDigitsStr = acc.toString();
            Intrinsics.checkNotNullExpressionValue(nameDigitsStr, "toString(...)");

            // With fewer than 7 digits, the name survives only if it has at least one character
            // that is not a digit, not blank per isBlankChar and not caught by the i0 check
            // against "+-()."; "12345" has none and becomes null.
            if (nameDigitsStr.length() < 7) {
                boolean hasMeaningfulChar = false;

                for (int j = 0; j < resolvedName.length(); j++) {
                    char ch = resolvedName.charAt(j);
                    if (!Character.isDigit(ch) && !CharsKt.isWhitespace(ch)
                            && !StringsKt.contains("+-().", ch, false)) {
                        hasMeaningfulChar = true;
                        break;
                    }
                }

                if (!hasMeaningfulChar) {
                    resolvedName = null;
                }
            } else {
                // With 7 or more digits, count the characters that are neither digits nor blank. A
                // name with 2 or fewer of them, such as eight digits plus two letters, is dropped.
                StringBuilder alphaAcc = new StringBuilder();

                for (int k = 0; k < resolvedName.length(); k++) {
                    char ch = resolvedName.charAt(k);
                    if (!Character.isDigit(ch) && !CharsKt.isWhitespace(ch)) {
                        alphaAcc.append(ch);
                    }
                }

                String nameCharsOnlyStr = alphaAcc.toString();
                Intrinsics.checkNotNullExpressionValue(nameCharsOnlyStr, "toString(...)");

                if (nameCharsOnlyStr.length() > 2) {
                    String phoneDigits;

                    if (normalizedPhone != null) {
                        StringBuilder phoneAcc = new StringBuilder();

                        for (int k = 0, plen = normalizedPhone.length(); k < plen; k++) {
                            char ch = normalizedPhone.charAt(k);
                            if (Character.isDigit(ch)) {
                                phoneAcc.append(ch);
                            }
                        }

                        phoneDigits = phoneAcc.toString();
                        Intrinsics.checkNotNullExpressionValue(phoneDigits, "toString(...)");
                    } else {
                        phoneDigits = null;
                    }

                    // A missing phone becomes "" so the length test below fails and the name is
                    // kept.
                    if (phoneDigits == null) {
                        phoneDigits = "";
                    }

                    // With more than 2 such characters, the name is dropped only when the phone
                    // has digits and one of the two h0 checks between name digits and phone digits
                    // holds. M0 gets at most 10 as its count: a 12-digit phone gives 10 and an
                    // 8-digit phone gives 8.
                    if (phoneDigits.length() != 0 && (StringsKt.contains(phoneDigits, nameDigitsStr, false)
                            || StringsKt.contains(nameDigitsStr,
                                StringsKt.takeLast(phoneDigits, Math.min(10, phoneDigits.length())), false))) {
                        resolvedName = null;
                    }
                } else {
                    resolvedName = null;
                }
            }
        }

        // Title order is the kept name, then the phone, then "Call #" with simCallId when above 0,
        // else mobileCallLogId, else "—". For example, no name or phone with simCallId 0 and log
        // id 42 gives "Call #42".
        String titleText;

        if (resolvedName != null && !StringsKt.isBlank(resolvedName)) {
            titleText = resolvedName;
        } else if (normalizedPhone != null && !StringsKt.isBlank(normalizedPhone)) {
            titleText = normalizedPhone;
        } else {
            Long simId = item_.getSimCallId();
            Object displayId;

            if (simId != null) {
                long idValue = simId;
                displayId = idValue > 0L ? simId : null;
            } else {
                displayId = null;
            }

            if (displayId == null) {
                Object logId = item_.getMobileCallLogId();
                displayId = logId != null ? logId : "—";
            }

            titleText = "Call #" + displayId;
        }

        ((TextView) binding.title).setText(titleText);

        TextView subtitle = (TextView) binding.subtitle;
        StringBuilder subAcc = new StringBuilder();

        // The phone goes into the subtitle only when a name is the title, so a phone already shown
        // as the title is not repeated.
        if (normalizedPhone != null && !StringsKt.isBlank(normalizedPhone)) {
            if (resolvedName != null && !StringsKt.isBlank(resolvedName)) {
                subAcc.append(normalizedPhone);
            }
        }

        String src = item_.getCallSource();
        if (src != null && StringsKt.isBlank(src)) {
            src = null;
        }

        // The source follows " · " when the phone is already there; with neither phone nor source,
        // the subtitle falls back to "Pending disposition".
        if (src != null && !StringsKt.isBlank(src)) {
            if (subAcc.length() > 0) {
                subAcc.append(" · ");
            }
            subAcc.append(StringsKt.replace(src, '_', ' ', false));
        }

        if (subAcc.length() == 0) {
            subAcc.append("Pending disposition");
        }

        String subStr = subAcc.toString();
        Intrinsics.checkNotNullExpressionValue(subStr, "toString(...)");
        subtitle.setText(subStr);

        TextView meta = (TextView) binding.meta;

        // Meta shows endedAtDisplay, else endedAt, else "Ended recently"; each text is used only
        // when it is non-null and not matched by t0.
        String metaRaw = item_.getEndedAtDisplay();

        if (metaRaw == null || StringsKt.isBlank(metaRaw)) {
            String endedAt = item_.getEndedAt();
            if (endedAt != null && !StringsKt.isBlank(endedAt)) {
                metaRaw = endedAt;
            } else {
                metaRaw = null;
            }

            if (metaRaw == null) {
                metaRaw = "Ended recently";
            }
        }

        meta.setText(metaRaw);

        ((MaterialCardView) binding.card).setOnClickListener(
            new DispatchClickListener(11, h.adapter, item_));
    }
}
