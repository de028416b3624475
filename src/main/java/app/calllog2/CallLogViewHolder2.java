/*
 * Holds a call log card row's binding together with its owning adapter, and provides the mm:ss
 * formatter that the playback seek listener uses.
 */
package app.calllog2;

import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import app.listitems.CardRowBinding;

/**
 * View holder for a call log card row.
 */
public final class CallLogViewHolder2 extends RecyclerView.ViewHolder {

    public final CallLogAdapter2 adapter;
    public final CardRowBinding binding;

    public CallLogViewHolder2(CallLogAdapter2 callLogAdapter2, CardRowBinding cardRowBinding) {
        super((MaterialCardView) cardRowBinding.root);
        this.adapter = callLogAdapter2;
        this.binding = cardRowBinding;
    }

    /** Formats a position in milliseconds as mm:ss. */
    public static String formatDuration(int i) {
        // Partial seconds are dropped and negative values clamp to zero. For example, 125999 ms
        // gives 125 s, shown as 02:05. Minutes are not capped at 99, so 6000000 ms shows as
        // 100:00.
        int i3 = i / 1000;
        if (i3 < 0) {
            i3 = 0;
        }
        return String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i3 / 60), Integer.valueOf(i3 % 60)}, 2));
    }
}
