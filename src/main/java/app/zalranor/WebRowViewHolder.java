/*
 * Caches the seven text views of a web-row item layout so binding code can fill them without
 * repeated lookups. All lookups happen once in the constructor and nothing else is attached, so
 * the holder carries no listeners or row state; filling the views is left to whatever binds it.
 */
package app.zalranor;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;

public final class WebRowViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView phoneText;
    public final TextView metaText;
    public final TextView localFileText;
    public final TextView localPathText;
    public final TextView matchScoreText;
    public final TextView statusText;

    public WebRowViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tvWebRowTitle);
        phoneText = itemView.findViewById(R.id.tvWebRowPhone);
        metaText = itemView.findViewById(R.id.tvWebRowMeta);
        localFileText = itemView.findViewById(R.id.tvWebRowLocalFile);
        localPathText = itemView.findViewById(R.id.tvWebRowLocalPath);
        matchScoreText = itemView.findViewById(R.id.tvWebRowMatchScore);
        statusText = itemView.findViewById(R.id.tvWebRowStatus);
    }
}
