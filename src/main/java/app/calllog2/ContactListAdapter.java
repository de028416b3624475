/*
 * Shows ContactResponse rows in a RecyclerView list adapter. onCreateViewHolder inflates
 * item_contact, finds the avatar, name and phone TextViews, and wraps them in a LogFlushTask
 * binding held by an ItemViewHolder. onBindViewHolder then fills those views for one position. A
 * row shows the trimmed name, or the phone when the name is blank. Its avatar is a circle holding
 * one letter, coloured from the contact's display string. Taps and long presses go to listeners
 * that receive the holder's adapter and the bound contact.
 */
package app.calllog2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ContactResponse;
import com.quadetec.mobilego.util.CallerIdUtils;

import androidx.viewbinding.ViewBindings;
import app.common.AppLogger;
import androidx.core.content.ContextCompat;
import app.zalranor.RecordingDiffCallback;
import app.ui.handlers.DispatchClickListener;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import logging.LogFlushTask;
import app.text.StringUtils;

public final class ContactListAdapter extends ListAdapter {

    /**
     * Kept for the listeners, which are handed this adapter; nothing in this class calls it
     * directly.
     */
    public final Function1 onItemClick;

    public final Function2 onItemLongClick;

    public ContactListAdapter(Function1 resultCallback, Function2 suspendFunction2) {
        // ListAdapter uses this diff callback to work out which rows changed when submitList
        // delivers a new list.
        super(new RecordingDiffCallback(9));
        this.onItemClick = resultCallback;
        this.onItemLongClick = suspendFunction2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        char cFirstChar;
        ItemViewHolder itemViewHolder = (ItemViewHolder) recyclerViewHolder;
        Intrinsics.checkNotNullParameter(itemViewHolder, "holder");
        Object item = getItem(i);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        ContactResponse contactResponse = (ContactResponse) item;
        // The adapter comes from the holder, so the row's listeners get the adapter that created
        // the holder.
        ContactListAdapter contactListAdapter = itemViewHolder.adapter;
        LogFlushTask logFlushTask = itemViewHolder.binding;
        String strTrim = StringUtils.trim(contactResponse.getName()).toString();
        // A blank trimmed name falls back to the phone, and to "" when the phone is null too, so
        // the name view never receives null.
        if (StringUtils.isNullOrBlank(strTrim)) {
            String phone = contactResponse.getPhone();
            strTrim = phone == null ? "" : phone;
        }
        ((TextView) logFlushTask.name).setText(strTrim);
        TextView textView = (TextView) logFlushTask.phone;
        String phone2 = contactResponse.getPhone();
        if (phone2 == null) {
            phone2 = "";
        }
        textView.setText(phone2);
        TextView textView2 = (TextView) logFlushTask.avatar;
        String name = contactResponse.getName();
        String phone3 = contactResponse.getPhone();
        // The avatar letter is based on the trimmed raw name, not on the fallback text used for
        // the name view.
        String strTrim2 = name != null ? StringUtils.trim(name).toString() : null;
        if (strTrim2 == null) {
            strTrim2 = "";
        }
        if (strTrim2.length() > 0) {
            StringBuilder sb = new StringBuilder();
            int length = strTrim2.length();
            // Keeps only the digits of the name, so "+91 98765-43210" becomes "919876543210" and
            // "Asha" becomes "".
            for (int i2 = 0; i2 < length; i2++) {
                char cCharAt = strTrim2.charAt(i2);
                if (Character.isDigit(cCharAt)) {
                    sb.append(cCharAt);
                }
            }
            String string = sb.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            String strTakeLast = null;
            if (phone3 != null) {
                StringBuilder sb2 = new StringBuilder();
                int length2 = phone3.length();
                for (int i3 = 0; i3 < length2; i3++) {
                    char cCharAt2 = phone3.charAt(i3);
                    if (Character.isDigit(cCharAt2)) {
                        sb2.append(cCharAt2);
                    }
                }
                strTakeLast = sb2.toString();
                Intrinsics.checkNotNullExpressionValue(strTakeLast, "toString(...)");
            }
            // Worked cases: name digits "919876543210" and phone "9876543210" differ, but both
            // have at least 10 digits and share the last ten, so the avatar shows '?'. Name "asha"
            // has no digits, so the avatar shows 'A'. A name whose digits are shorter than 10 and
            // differ from the phone's digits also keeps its first letter.
            if (strTakeLast == null) {
                strTakeLast = "";
            }
            // The avatar shows '?' when the name is only the phone number (same digits or same last 10 digits)
            cFirstChar = (string.length() == 0 || strTakeLast.length() == 0 || (!string.equals(strTakeLast) && (string.length() < 10 || strTakeLast.length() < 10 || !StringUtils.takeLast(10, string).equals(StringUtils.takeLast(10, strTakeLast))))) ? Character.toUpperCase(StringUtils.firstChar(strTrim2)) : '?';
        } else {
            // An empty or null name always shows '?', even when a phone exists.
            cFirstChar = '?';
        }
        textView2.setText(String.valueOf(cFirstChar));
        // The colour key uses the untrimmed name, unlike the avatar letter, so "Asha" and "Asha "
        // can get different colours.
        String name2 = contactResponse.getName();
        if (StringUtils.isNullOrBlank(name2)) {
            String phone4 = contactResponse.getPhone();
            name2 = phone4 != null ? phone4 : "";
        }
        // Each bind makes a new drawable, so recycled rows never share a colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL, giving a round avatar.
        gradientDrawable.setShape(1);
        Context context = textView2.getContext();
        // Masking the sign bit keeps the index from being negative: a hash of -5 becomes
        // 2147483643, and modulo 8 gives 3. avatarColors must hold at least eight entries, or this
        // indexing throws.
        int iHashCode = ((name2.hashCode() & Integer.MAX_VALUE) % 8);
        int[] iArr = CallerIdUtils.avatarColors;
        gradientDrawable.setColor(ContextCompat.getColor(context, iArr[iHashCode]));
        textView2.setBackground(gradientDrawable);
        textView2.setTextColor(ContextCompat.getColor(textView2.getContext(), R.color.contact_avatar_text));
        ((LinearLayout) logFlushTask.root).setOnClickListener(new DispatchClickListener(16, contactListAdapter, contactResponse));
        ((LinearLayout) logFlushTask.root).setOnLongClickListener(new ItemLongClickListener(contactListAdapter, contactResponse, itemViewHolder, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated without being attached to the parent; RecyclerView attaches it
        // itself.
        View viewInflateChecked = AppLogger.inflateChecked(viewGroup, "parent", R.layout.item_contact, viewGroup, false);
        // i2 tracks the id being looked up, so the exception below names the first view that is
        // missing.
        int i2 = R.id.tv_avatar;
        TextView textView = (TextView) ViewBindings.findChildViewById(viewInflateChecked, R.id.tv_avatar);
        if (textView != null) {
            i2 = R.id.tv_contact_name;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(viewInflateChecked, R.id.tv_contact_name);
            if (textView2 != null) {
                i2 = R.id.tv_phone_number;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(viewInflateChecked, R.id.tv_phone_number);
                if (textView3 != null) {
                    return new ItemViewHolder(this, new LogFlushTask((LinearLayout) viewInflateChecked, textView, textView2, textView3));
                }
            }
        }
        // Reached only when one of the three TextViews is absent from the layout; the message
        // carries that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflateChecked.getResources().getResourceName(i2)));
    }
}
