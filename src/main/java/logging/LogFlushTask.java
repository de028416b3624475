/*
 * A row binding of one root view and three child views, shared by two item layouts:
 * item_contact (root, avatar, name, phone) and item_pending_disposition (card, meta, subtitle,
 * title). Each child is reachable under the name its layout gives it; b, root and card are the
 * root view.
 */
package logging;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LogFlushTask implements ViewBinding {
    public final View b;
    public final View root;
    public final View card;
    public final View avatar;
    public final View meta;
    public final View name;
    public final View subtitle;
    public final View phone;
    public final View title;

    public LogFlushTask(View root, View first, View second, View third) {
        this.b = root;
        this.root = root;
        this.card = root;
        this.avatar = first;
        this.meta = first;
        this.name = second;
        this.subtitle = second;
        this.phone = third;
        this.title = third;
    }

    @Override
    @NonNull
    public View getRoot() {
        return b;
    }
}
