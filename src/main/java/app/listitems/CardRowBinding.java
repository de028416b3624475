/*
 * Binding of item_contact_call_day_group: a MaterialCardView whose layout_day_calls LinearLayout
 * holds one row per call of the day.
 */
package app.listitems;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class CardRowBinding implements ViewBinding {
    public final MaterialCardView root;
    public final LinearLayout container;

    public CardRowBinding(MaterialCardView root, LinearLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
