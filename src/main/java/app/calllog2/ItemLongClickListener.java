/*
 * Routes long clicks on list rows to the callbacks of the owning adapter, with the behaviour
 * chosen by kind. Kind 0 serves contact rows, passing the contact and its row layout to
 * ContactListAdapter's onItemLongClick. Other kinds serve call log rows: in expanded mode a long
 * click toggles selection, and otherwise it goes to longClickHandler or falls back to onItemClick.
 */
package app.calllog2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.ContactResponse;
import kotlin.jvm.functions.Function2;

/**
 * Long-click handling for contact rows (kind 0) and call log rows (other kinds).
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final Object item;
    public final RecyclerView.ViewHolder holder;

    public ItemLongClickListener(RecyclerView.Adapter adapter, Object obj, RecyclerView.ViewHolder viewHolder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = obj;
        this.holder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                final ContactListAdapter contactListAdapter = (ContactListAdapter) this.adapter;
                final ContactResponse contact = (ContactResponse) this.item;
                final ItemViewHolder itemViewHolder = (ItemViewHolder) this.holder;
                final Function2 onItemLongClick = contactListAdapter.onItemLongClick;
                if (onItemLongClick != null) {
                    final LinearLayout linearLayout = (LinearLayout) itemViewHolder.binding.b;
                    onItemLongClick.invoke(contact, linearLayout);
                }
                // Consumes the event only when a callback is set, so that otherwise the platform
                // can handle it.
                return contactListAdapter.onItemLongClick != null;
            }
            default: {
                final CallLogAdapter callLogAdapter = (CallLogAdapter) this.adapter;
                final CallLogResponse callLogResponse = (CallLogResponse) this.item;
                final CallLogViewHolder callLogViewHolder = (CallLogViewHolder) this.holder;
                if (callLogAdapter.expanded) {
                    callLogAdapter.onCallClick.invoke(callLogResponse);
                    // The checkbox is set to the negation of whether the call id is in
                    // selectedIds, read after onCallClick has run.
                    callLogViewHolder.binding.selectCheckBox.setChecked(!callLogViewHolder.adapter.selectedIds.contains(callLogResponse.getId()));
                } else {
                    final CallLogCallbacks longClickHandler = callLogAdapter.onCardLongPress;
                    if (longClickHandler != null) {
                        final View itemView = callLogViewHolder.itemView;
                        longClickHandler.invoke(callLogResponse);
                    } else {
                        // Without a long-click handler, a long click acts like an ordinary click.
                        callLogAdapter.onItemClick.invoke(callLogResponse);
                    }
                }
                // Call log rows always consume the long click.
                return true;
            }
        }
    }
}
