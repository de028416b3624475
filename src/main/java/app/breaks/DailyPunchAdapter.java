/*
 * Shows one row per session in the sessions list. For each row it parses the start and end times
 * and prints the check-in time plus either a check-out time or a still-active note. It colours the
 * status bar by whether the session ended, computes elapsed time up to the end or to now, and
 * prints call and break totals. sessions must be assigned before the RecyclerView asks for a
 * count.
 */
package app.breaks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.SessionTodayResponse;
import com.quadetec.mobilego.util.CallerIdUtils;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import org.threeten.bp.Instant;
import org.threeten.bp.Duration;

public final class DailyPunchAdapter extends RecyclerView.Adapter {
    /**
     * Read on every count and bind, so after replacing it the owner must send a notify call for
     * the view to update.
     */
    public List sessions;

    // The shown punches under the name the screen uses; setting replaces the list (notify after).
    public final List<SessionTodayResponse> getItems() {
        return this.sessions;
    }

    public final void setItems(List<SessionTodayResponse> items) {
        this.sessions = items;
    }

    @Override
    public final int getItemCount() {
        return this.sessions.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        DailyPunchViewHolder dailyPunchViewHolder = (DailyPunchViewHolder) recyclerViewHolder;
        Intrinsics.checkNotNullParameter(dailyPunchViewHolder, "holder");
        SessionTodayResponse sessionTodayResponse = (SessionTodayResponse) this.sessions.get(i);
        View view = dailyPunchViewHolder.statusBar;
        TextView textView = dailyPunchViewHolder.checkOutLabel;
        Intrinsics.checkNotNullParameter(sessionTodayResponse, "s");
        View view2 = dailyPunchViewHolder.itemView;
        Context context = view2.getContext();
        // The time format follows the device's 12/24-hour setting.
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Instant startTime = CallerIdUtils.parseLocalDateTime(sessionTodayResponse.getStartedAt());
        String endedAt = sessionTodayResponse.getEndedAt();
        Instant endTime = endedAt != null ? CallerIdUtils.parseLocalDateTime(endedAt) : null;
        String checkInText = startTime != null ? timeFormat.format(new Date(startTime.toEpochMilli())) : null;
        // If startedAt cannot be parsed, the raw string is shown instead of a formatted time.
        if (checkInText == null) {
            checkInText = sessionTodayResponse.getStartedAt();
        }
        dailyPunchViewHolder.checkInLabel.setText(context.getString(R.string.punch_check_in, checkInText));
        // An ended session shows its check-out time and the status_available colour; a session
        // with no end shows the still-active text and status_on_break.
        if (endTime != null) {
            textView.setText(context.getString(R.string.punch_check_out, timeFormat.format(new Date(endTime.toEpochMilli()))));
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.status_available));
        } else {
            textView.setText(context.getString(R.string.punch_still_active));
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.status_on_break));
        }
        int i3 = 0;
        int timeBetween;
        if (startTime != null) {
            if (endTime == null) {
                // Session still running: measure up to the current time.
                Instant baseValue = Instant.EPOCH;
                endTime = Instant.ofEpochMilli(System.currentTimeMillis());
            }
            // The formatting below treats this value as seconds. Negative results clamp to 0, and
            // an unparsable start gives 0.
            timeBetween = (int) Duration.between(startTime, endTime).getSeconds();
            if (timeBetween < 0) {
                timeBetween = 0;
            }
        } else {
            timeBetween = 0;
        }
        TextView textView3 = dailyPunchViewHolder.totalTimeLabel;
        if (timeBetween >= 0) {
            i3 = timeBetween;
        }
        // Seconds become HH:MM:SS, so 3725 gives 1 hour, 2 minutes and 5 seconds, printed as
        // 01:02:05. Hours have no cap, so 100 hours prints as 100.
        int h = i3 / 3600;
        int minutes = (i3 % 3600) / 60;
        int seconds = i3 % 60;
        String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{h, minutes, seconds}, 3));
        textView3.setText(format);
        // Call and break totals use integer division by 60, so 150 shows as 2m and anything under
        // 60 shows as 0m.
        dailyPunchViewHolder.sessionMetaLabel.setText("Call " + (sessionTodayResponse.getTotalCallTime() / 60) + "m \u00b7 Break " + (sessionTodayResponse.getTotalBreakTime() / 60) + "m");
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The inflated item_daily_punch layout must contain every id that DailyPunchViewHolder
        // looks up.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_daily_punch, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new DailyPunchViewHolder(inflate);
    }
}
