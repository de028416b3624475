/*
 * Diff callbacks for the two LeadCallAdapter modes: leads are the same item when their ids match,
 * click-to-call logs when their sim call ids match; contents compare with equals.
 */
package app.leads;

import androidx.recyclerview.widget.DiffUtil;

import com.quadetec.mobilego.data.remote.models.response.LeadResponse;
import com.quadetec.mobilego.data.remote.models.response.LsqClick2CallLogResponse;

public final class ItemCallbacks {
    public static final DiffUtil.ItemCallback LEAD = new DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return ((LeadResponse) oldItem).getId() == ((LeadResponse) newItem).getId();
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return oldItem.equals(newItem);
        }
    };

    public static final DiffUtil.ItemCallback LSQ_CALL_LOG = new DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return ((LsqClick2CallLogResponse) oldItem).getSimCallId() == ((LsqClick2CallLogResponse) newItem).getSimCallId();
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return oldItem.equals(newItem);
        }
    };

    private ItemCallbacks() {
    }
}
