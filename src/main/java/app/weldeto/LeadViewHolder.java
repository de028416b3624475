/*
 * Holds only the row view; LeadAdapter finds the child views on every bind.
 */
package app.weldeto;

import android.view.View;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.quadetec.mobilego.R;

import kotlin.jvm.functions.Function1;

public final class LeadViewHolder extends RecyclerView.ViewHolder {
    /** Row views of item_lead and the lead click callback; set only by the two-argument constructor. */
    public Function1 onLeadClick;
    public ImageView ivAvatarFallback;
    public TextView tvInitials;
    public TextView tvName;
    public TextView tvPhone;
    public TextView tvCompany;
    public TextView tvEmail;
    public Chip chipStatus;
    public Chip chipPriority;
    public Chip chipScore;
    public TextView tvPipeline;
    public TextView tvFollowUp;

    /** Lead-list holder: finds the item_lead views once and keeps the click callback. */
    public LeadViewHolder(View view, Function1 onLeadClick) {
        super(view);
        this.onLeadClick = onLeadClick;
        this.ivAvatarFallback = view.findViewById(R.id.ivAvatarFallback);
        this.tvInitials = view.findViewById(R.id.tvInitials);
        this.tvName = view.findViewById(R.id.tvName);
        this.tvPhone = view.findViewById(R.id.tvPhone);
        this.tvCompany = view.findViewById(R.id.tvCompany);
        this.tvEmail = view.findViewById(R.id.tvEmail);
        this.chipStatus = view.findViewById(R.id.chipStatus);
        this.chipPriority = view.findViewById(R.id.chipPriority);
        this.chipScore = view.findViewById(R.id.chipScore);
        this.tvPipeline = view.findViewById(R.id.tvPipeline);
        this.tvFollowUp = view.findViewById(R.id.tvFollowUp);
    }

    /**
     * Chip text for a status or priority code: "" for null or blank, otherwise underscores become
     * spaces and the first letter is upper-cased, so "in_progress" gives "In progress".
     */
    public static String formatLabel(String value) {
        if (value == null) {
            return "";
        }
        String text = value.trim().replace('_', ' ');
        if (text.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }


    public LeadViewHolder(View view) {
        super(view);
    }
}
