/*
 * Holds the three text views of one callback row, looked up once when the holder is created so
 * that binding can set them without searching the layout again.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;

public final class CallbackViewHolder extends RecyclerView.ViewHolder {
    public final TextView name;
    public final TextView phone;
    public final TextView due;

    public CallbackViewHolder(View view) {
        super(view);
        name = (TextView) view.findViewById(R.id.tvCallbackName);
        phone = (TextView) view.findViewById(R.id.tvCallbackPhone);
        due = (TextView) view.findViewById(R.id.tvCallbackDue);
    }
}
