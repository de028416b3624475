/*
 * Holds only the view passed in and adds no state.
 */
package app.weldeto;

import android.view.View;

import androidx.recyclerview.widget.d2_2;

public final class EmptyViewHolder extends d2_2 {

    public EmptyViewHolder(View view) {
        super(view);
    }
}
