/*
 * A dialog for choosing a follow-up date, time and notes for one campaign lead. onCreateView reads
 * the lead id from the arguments. onViewCreated fills the labels with a default time and gives one
 * Calendar instance to the date, time and schedule listeners, so the schedule button formats
 * whatever that object holds when tapped.
 */
package app.weldeto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui.handlers.ActivityClickListener;
import kotlin.jvm.internal.Intrinsics;

import com.quadetec.mobilego.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import kotlin.jvm.functions.Function3;

public final class ScheduleFollowUpDialog extends DialogFragment {
    /**
     * Set from the "campaign_lead_id" argument; it is 0 when there are no arguments or no such
     * key.
     */
    public long campaignLeadId;
    /**
     * An optional callback read by the schedule button; when it is null, scheduling only dismisses
     * the dialog.
     */
    public Function3 onScheduled;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Bundle arguments = getArguments();
        this.campaignLeadId = arguments != null ? arguments.getLong("campaign_lead_id") : 0L;
        View inflate = inflater.inflate(R.layout.dialog_schedule_followup, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        TextView tvFollowupDate = (TextView) view.findViewById(R.id.tvFollowupDate);
        TextView tvFollowupTime = (TextView) view.findViewById(R.id.tvFollowupTime);
        EditText etFollowupNotes = (EditText) view.findViewById(R.id.etFollowupNotes);
        // Default follow-up time is one hour from now
        Calendar calendar = Calendar.getInstance();
        // Field 11 is HOUR_OF_DAY, so opening the dialog at 23:30 moves the calendar to 00:30, and
        // the date label then shows the next day.
        calendar.add(11, 1);
        Intrinsics.checkNotNull(tvFollowupDate);
        tvFollowupDate.setText(new SimpleDateFormat("MMM d, yyyy", Locale.US).format(calendar.getTime()));
        Intrinsics.checkNotNull(tvFollowupTime);
        tvFollowupTime.setText(new SimpleDateFormat("h:mm a", Locale.US).format(calendar.getTime()));
        view.findViewById(R.id.btnPickDate).setOnClickListener(new DateTimePickerClickListener(calendar, this, tvFollowupDate));
        view.findViewById(R.id.btnPickTime).setOnClickListener(new DateTimePickerClickListener(this, calendar, tvFollowupTime));
        view.findViewById(R.id.btnSchedule).setOnClickListener(new ActionClickListener(calendar, this, etFollowupNotes, 0));
        view.findViewById(R.id.btnCancel).setOnClickListener(new ActivityClickListener(7, this));
    }
}
