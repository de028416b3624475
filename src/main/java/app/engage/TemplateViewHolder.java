/*
 * Holds one template chip row: the chip's label and the handler that receives the picked template.
 * The whole item view takes the click, which DispatchClickListener code 22 hands to
 * onTemplateClick.
 */
package app.engage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateViewHolder extends RecyclerView.ViewHolder {
    public final Function1 onTemplateClick;
    public final TextView label;

    public TemplateViewHolder(View view, EngageChatUpdateHandler handler) {
        super(view);
        Intrinsics.checkNotNullParameter(handler, "onTemplateClick");
        this.onTemplateClick = handler;
        this.label = (TextView) view.findViewById(R.id.tvTemplateName);
    }
}
