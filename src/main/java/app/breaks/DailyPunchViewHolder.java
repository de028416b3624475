/*
 * Holds the five child views of a daily punch row, looked up once by id when the holder is built
 * so DailyPunchAdapter can fill them on every bind. A missing id makes Kotlin's null check throw
 * during construction.
 */
package app.breaks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * The fields are final and set once; the holder keeps no row data of its own.
 */
public final class DailyPunchViewHolder extends RecyclerView.ViewHolder {
    public final TextView checkInLabel;
    public final TextView checkOutLabel;
    public final View statusBar;
    public final TextView sessionMetaLabel;
    public final TextView totalTimeLabel;

    public DailyPunchViewHolder(View view) {
        super(view);
        View checkInView = view.findViewById(R.id.tvCheckIn);
        Intrinsics.checkNotNullExpressionValue(checkInView, "findViewById(...)");
        this.checkInLabel = (TextView) checkInView;
        View checkOutView = view.findViewById(R.id.tvCheckOut);
        Intrinsics.checkNotNullExpressionValue(checkOutView, "findViewById(...)");
        this.checkOutLabel = (TextView) checkOutView;
        View sessionMetaView = view.findViewById(R.id.tvSessionMeta);
        Intrinsics.checkNotNullExpressionValue(sessionMetaView, "findViewById(...)");
        this.sessionMetaLabel = (TextView) sessionMetaView;
        View totalTimeView = view.findViewById(R.id.tvTotalTime);
        Intrinsics.checkNotNullExpressionValue(totalTimeView, "findViewById(...)");
        this.totalTimeLabel = (TextView) totalTimeView;
        // statusBar stays an untyped View because the adapter only sets its background colour.
        View statusBarView = view.findViewById(R.id.viewStatusBar);
        Intrinsics.checkNotNullExpressionValue(statusBarView, "findViewById(...)");
        this.statusBar = statusBarView;
    }
}
