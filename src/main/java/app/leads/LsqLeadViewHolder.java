/*
 * Holds the views of one LSQ list row, looked up once by id when the holder is built, together
 * with the LeadsCallbacks instance given as its click handler.
 */
package app.leads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LsqLeadViewHolder extends RecyclerView.ViewHolder {
    public final Function1 clickListener;
    public final ImageView directionIcon;
    public final View iconWrap;
    public final TextView leadNameView;
    public final TextView metaView;
    public final TextView secondaryView;

    /**
     * The callback must be non-null or the Kotlin check throws. The views found by id are not
     * checked, so a layout that lacks one of these ids leaves that field null.
     */
    public LsqLeadViewHolder(View view, LeadsCallbacks leadsCallbacks) {
        super(view);
        Intrinsics.checkNotNullParameter(leadsCallbacks, "onItemClick");
        this.clickListener = leadsCallbacks;
        this.leadNameView = (TextView) view.findViewById(R.id.tvLsqLeadName);
        this.metaView = (TextView) view.findViewById(R.id.tvLsqMeta);
        this.secondaryView = (TextView) view.findViewById(R.id.tvLsqSecondary);
        this.directionIcon = (ImageView) view.findViewById(R.id.ivLsqDirection);
        this.iconWrap = view.findViewById(R.id.ivLsqIconWrap);
    }
}
