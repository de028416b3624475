/*
 * Binding of a one-TextView list row (the date header of the grouped call list): the root view is
 * the title itself.
 */
package app.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quadetec.mobilego.R;

public final class TextViewBinding implements ViewBinding {
    public final TextView root;
    public final TextView title;

    public TextViewBinding(TextView root, TextView title) {
        this.root = root;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return this.root;
    }

    /** Inflates the header row into parent without attaching it, as a RecyclerView item must be. */
    public static TextViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_recent_calls_header, parent, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) view;
        return new TextViewBinding(textView, textView);
    }
}
