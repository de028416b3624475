/*
 * Receives a picked date, formats it as year-month-day and stores it as fromDate or toDate
 * depending on isStart. It then clamps toDate so that it is never before fromDate and writes both
 * into the history sheet's text views. When an agent is selected, it asks the view model to load
 * that agent's history across whole days. Both dates persist on the activity, so picking one keeps
 * the other from earlier picks.
 */
package app.location;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.binding.ToolbarListBinding;

import com.quadetec.mobilego.data.remote.models.response.LocationLiveAgentResponse;
import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;
import com.quadetec.mobilego.presentation.viewmodel.LocationViewModel;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public final class HistoryDateListener implements DatePickerDialog.OnDateSetListener {
    public final boolean $isStart;
    public final LocationActivity activity;

    public HistoryDateListener(boolean z, LocationActivity locationActivity) {
        this.$isStart = z;
        this.activity = locationActivity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        SimpleDateFormat simpleDateFormat = LocationActivity.dateFormat;
        StringBuilder sb = new StringBuilder("%04d-%02d-%02d");
        int length = 0 + 1;
        Object[] objArrCopyOf = new Object[3];
        objArrCopyOf[0] = i;
        int length2 = length + 1;
        // DatePicker months are zero-based, so 1 is added: month index 2 with day 5 formats as
        // YYYY-03-05.
        objArrCopyOf[length] = Integer.valueOf(i2 + 1);
        objArrCopyOf[length2] = i3;
        // Locale.US keeps the digits ASCII, so the strings compare and concatenate consistently
        // regardless of the device locale.
        String strFormat = String.format(Locale.US, sb.toString(), Arrays.copyOf(objArrCopyOf, length2 + 1));
        if (this.$isStart) {
            this.activity.fromDate = strFormat;
        } else {
            this.activity.toDate = strFormat;
        }
        // Zero-padded year-month-day strings sort lexically in date order, so compareTo is enough.
        // For example, a toDate of day 5 with a fromDate of day 10 in the same month is raised to
        // day 10.
        if (this.activity.toDate.compareTo(this.activity.fromDate) < 0) {
            this.activity.toDate = this.activity.fromDate;
        }
        ToolbarListBinding historySheet = this.activity.historySheetBinding;
        if (historySheet == null) {
            Intrinsics.throwUninitializedPropertyAccessException("historySheet");
            throw null;
        }
        ((TextView) historySheet.progressView).setText(this.activity.fromDate);
        ToolbarListBinding historySheet2 = this.activity.historySheetBinding;
        if (historySheet2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("historySheet");
            throw null;
        }
        ((TextView) historySheet2.toolbar).setText(this.activity.toDate);
        LocationLiveAgentResponse locationLiveAgentResponseFindSelectedAgent = this.activity.findSelectedAgent();
        // Without a selected agent the dates are still stored and shown, but nothing is loaded.
        if (locationLiveAgentResponseFindSelectedAgent == null) {
            return;
        }
        LocationViewModel viewModel = this.activity.getViewModel();
        long agentId = locationLiveAgentResponseFindSelectedAgent.getAgentId();
        // The range covers whole days, from fromDate at 00:00:00 through toDate at 23:59:59.
        String start = this.activity.fromDate.concat(" 00:00:00");
        viewModel.loadHistory(agentId, start, this.activity.toDate.concat(" 23:59:59"));
    }
}
