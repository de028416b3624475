/*
 * Handles a tap on a dropdown row by reading the item at the tapped position from the list stored
 * at construction. Modes 0 and 1 write the chosen string into an AutoCompleteTextView. Other modes
 * pass a LeadPipelineOption to LeadManageActivity.populateStages. The target is stored as a
 * KeyEvent.Callback so that both a view and an activity fit.
 */
package app.activities;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.quadetec.mobilego.data.remote.models.response.LeadPipelineOption;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final List items;
    public final KeyEvent.Callback target;

    public ItemSelectListener(List items, KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.items = items;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long id) {
        int mode = this.mode;
        KeyEvent.Callback target = this.target;
        List items = this.items;
        switch (mode) {
            case 0:
                // Here the items list must be an ArrayList of Strings. A null from CollectionsKt.getOrNull
                // leaves the field unchanged. Passing false to setText sets the text without
                // filtering, so the change does not trigger new suggestions.
                String category = (String) CollectionsKt.getOrNull((ArrayList) items, i);
                if (category != null) {
                    ((AutoCompleteTextView) target).setText(category, false);
                }
                break;
            case 1:
                String dispo = (String) CollectionsKt.getOrNull((ArrayList) items, i);
                if (dispo != null) {
                    ((AutoCompleteTextView) target).setText(dispo, false);
                }
                break;
            default:
                LeadManageActivity activity = (LeadManageActivity) target;
                int i2 = LeadManageActivity.DEFAULT_FLAG;
                LeadPipelineOption option = (LeadPipelineOption) CollectionsKt.getOrNull(items, i);
                if (option != null) {
                    activity.populateStages(option, null);
                }
                break;
        }
    }
}
