/*
 * Holds one chat message row from item_engage_message: the outer container whose layout params set
 * the row's alignment, the bubble that takes the in/out background, and the body and time texts.
 */
package app.engage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final LinearLayout bubble;
    public final TextView body;
    public final TextView time;

    public MessageViewHolder(View view) {
        super(view);
        this.container = (LinearLayout) view.findViewById(R.id.layoutMessageContainer);
        this.bubble = (LinearLayout) view.findViewById(R.id.layoutBubble);
        this.body = (TextView) view.findViewById(R.id.tvMessageBody);
        this.time = (TextView) view.findViewById(R.id.tvMessageTime);
    }
}
