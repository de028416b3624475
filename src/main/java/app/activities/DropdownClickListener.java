/*
 * Opens an AutoCompleteTextView's suggestion list when a view is clicked, so one tap shows the
 * choices without typing. The view, its adapter and a mode number are fixed at construction, and
 * onClick reads them on each click.
 */
package app.activities;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

public final class DropdownClickListener implements View.OnClickListener {
    public final int mode;
    public final AutoCompleteTextView dropdownView;
    public final ArrayAdapter adapter;

    public DropdownClickListener(AutoCompleteTextView dropdownView, ArrayAdapter adapter, int mode) {
        this.mode = mode;
        this.dropdownView = dropdownView;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // Every mode value, including ones not listed, applies the same test. The list opens only
        // while the view is enabled and the adapter holds at least one item, so a disabled field
        // or an empty adapter makes the click do nothing.
        switch (mode) {
            case 0:
                AutoCompleteTextView dropdownView = this.dropdownView;
                if (dropdownView.isEnabled() && adapter.getCount() > 0) {
                    dropdownView.showDropDown();
                    break;
                }
                break;
            case 1:
                AutoCompleteTextView dropdownView2 = this.dropdownView;
                if (dropdownView2.isEnabled() && adapter.getCount() > 0) {
                    dropdownView2.showDropDown();
                    break;
                }
                break;
            case 2:
                AutoCompleteTextView dropdownView3 = this.dropdownView;
                if (dropdownView3.isEnabled() && adapter.getCount() > 0) {
                    dropdownView3.showDropDown();
                    break;
                }
                break;
            default:
                AutoCompleteTextView dropdownView4 = this.dropdownView;
                if (dropdownView4.isEnabled() && adapter.getCount() > 0) {
                    dropdownView4.showDropDown();
                    break;
                }
                break;
        }
    }
}
