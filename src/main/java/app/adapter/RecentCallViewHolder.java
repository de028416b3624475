/*
 * Caches the four views of an item_recent_call_picker row when the holder is created.
 * MixedListAdapter then binds the name, number, time and call-type icon without searching the
 * layout each time.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;

public final class RecentCallViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so that the click listener built during binding can reach the adapter that created this
     * holder.
     */
    public final MixedListAdapter adapter;
    public final TextView contactNameText;
    public final TextView phoneNumberText;
    public final TextView callTimeText;
    public final ImageView callTypeIcon;

    public RecentCallViewHolder(MixedListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        View findViewById = itemView.findViewById(R.id.tvContactName);
        this.contactNameText = (TextView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.tvPhoneNumber);
        this.phoneNumberText = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.tvCallTime);
        this.callTimeText = (TextView) findViewById3;

        View findViewById4 = itemView.findViewById(R.id.ivCallTypeIcon);
        this.callTypeIcon = (ImageView) findViewById4;
    }
}
