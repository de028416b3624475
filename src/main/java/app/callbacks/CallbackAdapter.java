/*
 * Shows callbacks in a RecyclerView, with one item_callback row for each entry in data. Binding
 * resolves a display name and, when there is one, a separate number through CallerNameResolver. It
 * then formats the due time and attaches a click listener that passes the row's callback to the
 * observer given at construction.
 */
package app.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.CallbackResponse;
import com.quadetec.mobilego.util.CallerNameResolver;

import app.ui.handlers.DispatchClickListener;

import com.quadetec.mobilego.util.CallerIdUtils;

import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CallbackAdapter extends RecyclerView.Adapter<CallbackViewHolder> {

    /**
     * Starts as Kotlin's empty list, so getItemCount returns 0 before any callbacks arrive. Its
     * elements are cast to CallbackResponse during binding.
     */
    public List data = EmptyList.INSTANCE;

    public final CallbacksObserver itemClickListener;

    public CallbackAdapter(CallbacksObserver callbacksObserver) {
        this.itemClickListener = callbacksObserver;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public CallbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_callback, parent, false);
        return new CallbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CallbackViewHolder holder, int position) {
        CallbackResponse c = (CallbackResponse) this.data.get(position);
        TextView phone = holder.phone;
        CallbacksObserver onItemClick = this.itemClickListener;
        Set<String> set = CallerNameResolver.placeholderValues;
        String strResolveDisplayName = CallerNameResolver.resolveDisplayName(c.getName(), c.getPhone());
        holder.name.setText(strResolveDisplayName);
        String strPickDistinctNumber = CallerNameResolver.pickDistinctNumber(c.getName(), c.getPhone());
        // A null result means there is no separate number to show. GONE hides the line and also
        // frees the space it would take.
        if (strPickDistinctNumber != null) {
            phone.setVisibility(View.VISIBLE);
            phone.setText(strPickDistinctNumber);
        } else {
            phone.setVisibility(View.GONE);
        }
        TextView due = holder.due;
        String str = c.getDueAt();
        // A null or blank due time shows as an empty string instead of reaching the parser.
        if (str == null || StringsKt.isBlank(str)) {
            str = "";
        } else {
            Date date = CallerIdUtils.parseDate(str);
            // An unparseable date is shown as it came.
            if (date != null) {
                // Formats as abbreviated month, day and 12-hour time with AM/PM, always in US
                // English whatever the device locale.
                str = new SimpleDateFormat("MMM d, h:mm a", Locale.US).format(date);
            }
        }
        due.setText(str);
        // Recycled holders get a fresh listener carrying this row's callback, so a click never
        // reports the row the holder showed before.
        holder.itemView.setOnClickListener(new DispatchClickListener(9, onItemClick, c));
    }
}
