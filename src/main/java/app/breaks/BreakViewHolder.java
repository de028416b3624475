/*
 * Caches the six child views of one break row so whoever binds the row can fill them without
 * looking them up again. The constructor resolves each view by id once, and the fields are then
 * read directly at bind time.
 */
package app.breaks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;

import kotlin.jvm.internal.Intrinsics;

public final class BreakViewHolder extends RecyclerView.ViewHolder {
    public final TextView typeLabel;
    public final TextView timeLabel;
    public final TextView reasonLabel;
    public final TextView durationLabel;
    public final TextView statusLabel;
    public final View statusBar;

    /**
     * Each findViewById result goes through checkNotNullExpressionValue, which throws a
     * NullPointerException when the id is missing. A row layout lacking any of these ids therefore
     * fails here, when the holder is created, not later during binding.
     */
    public BreakViewHolder(View view) {
        super(view);
        View typeView = view.findViewById(R.id.tvBreakType);
        Intrinsics.checkNotNullExpressionValue(typeView, "findViewById(...)");
        this.typeLabel = (TextView) typeView;
        View timeView = view.findViewById(R.id.tvBreakTime);
        Intrinsics.checkNotNullExpressionValue(timeView, "findViewById(...)");
        this.timeLabel = (TextView) timeView;
        View reasonView = view.findViewById(R.id.tvBreakReason);
        Intrinsics.checkNotNullExpressionValue(reasonView, "findViewById(...)");
        this.reasonLabel = (TextView) reasonView;
        View durationView = view.findViewById(R.id.tvBreakDuration);
        Intrinsics.checkNotNullExpressionValue(durationView, "findViewById(...)");
        this.durationLabel = (TextView) durationView;
        View statusView = view.findViewById(R.id.tvBreakStatus);
        Intrinsics.checkNotNullExpressionValue(statusView, "findViewById(...)");
        this.statusLabel = (TextView) statusView;
        // The status bar is kept as a plain View, with no TextView cast, so any view type in the
        // layout works for that id.
        View statusBarView = view.findViewById(R.id.viewStatusBar);
        Intrinsics.checkNotNullExpressionValue(statusBarView, "findViewById(...)");
        this.statusBar = statusBarView;
    }
}
