/*
 * Shows the hub's call list in a RecyclerView and diffs updates with a shared
 * RecordingDiffCallback. onCreateViewHolder inflates item_pca_call and wraps its card and four
 * text views in a CallViewHolder. onBindViewHolder fills that row from a PcaListItemResponse: the
 * contact with fallbacks, a date and duration line, an optional QA score and an optional summary.
 * A tap on the card goes to a RecordingClickListener built with the holder and the item.
 */
package app.pca.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadetec.mobilego.databinding.ItemPcaCallBinding;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.recording.ui.RecordingClickListener;

import app.zalranor.RecordingDiffCallback;

import com.google.android.material.card.MaterialCardView;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.PcaListItemResponse;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;

public final class CallListAdapter extends ListAdapter {
    /**
     * A single static diff callback serves every instance of this adapter.
     */
    public static final RecordingDiffCallback DIFF_CALLBACK = new RecordingDiffCallback(18);
    public final HubActivityCallback onClick;

    public CallListAdapter(HubActivityCallback onClick) {
        super(DIFF_CALLBACK);
        this.onClick = onClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pca_call, parent, false);
        // i holds the id currently being looked up, so when a lookup returns null the error names
        // that exact view; a missing tvMeta reports tvMeta's resource name.
        int i = R.id.tvContact;
        TextView tvContact = (TextView) ViewBindings.findChildViewById(v, R.id.tvContact);
        if (tvContact != null) {
            i = R.id.tvMeta;
            TextView tvMeta = (TextView) ViewBindings.findChildViewById(v, R.id.tvMeta);
            if (tvMeta != null) {
                i = R.id.tvQa;
                TextView tvQa = (TextView) ViewBindings.findChildViewById(v, R.id.tvQa);
                if (tvQa != null) {
                    i = R.id.tvSummary;
                    TextView tvSummary = (TextView) ViewBindings.findChildViewById(v, R.id.tvSummary);
                    if (tvSummary != null) {
                        // All four views were found; the card becomes the binding's root, and the
                        // holder gets this adapter's onClick.
                        return new CallViewHolder(new ItemPcaCallBinding((MaterialCardView) v, tvContact, tvMeta, tvQa, tvSummary), this.onClick);
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String errorName = v.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(errorName));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CallViewHolder viewHolder = (CallViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        final PcaListItemResponse pca = (PcaListItemResponse) item;
        ItemPcaCallBinding binding = viewHolder.binding;
        String contact = pca.getContactName();
        // The contact name comes first. If it is null or fails the t0 check, the phone number is
        // tried, and if that fails too the row shows Unknown.
        if (contact == null || StringsKt.isBlank(contact)) {
            contact = pca.getPhoneNumber();
            if (contact == null || StringsKt.isBlank(contact)) {
                contact = "Unknown";
            }
        }
        TextView tvContact = binding.tvContact;
        TextView tvSummary = binding.tvSummary;
        TextView tvQa = binding.tvQa;
        tvContact.setText(contact);
        // The date and duration labels are collected. The loop below keeps only the entries for
        // which t0 is false, in their original order.
        ArrayList filterNotNull = ArraysKt.filterNotNullTo(new String[]{pca.getDateLabel(), pca.getDurationLabel()}, new ArrayList());
        ArrayList arrayList = new ArrayList();
        int size = filterNotNull.size();
        int index = 0;
        while (index < size) {
            Object next = filterNotNull.get(index);
            index++;
            if (!StringsKt.isBlank((String) next)) {
                arrayList.add(next);
            }
        }
        // The kept labels are joined with " · " between them, so a date and a duration read
        // "<date> · <duration>" and a single label has no separator.
        String meta = CollectionsKt.joinToString(arrayList, " · ", "", "", -1, "...", null);
        binding.tvMeta.setText(meta);
        Integer qaScore = pca.getQaScore();
        // The QA badge shows only for a positive score. A null, zero or negative score hides it: 0
        // hides the badge and 87 shows "87".
        if (qaScore != null && qaScore.intValue() > 0) {
            tvQa.setVisibility(0);
            tvQa.setText(qaScore.toString());
        } else {
            tvQa.setVisibility(8);
        }
        // A null summary, or one that fails the t0 check, becomes empty text. The next step hides
        // the view when its text fails the same check.
        String activeText = pca.getSummary();
        if (activeText == null || StringsKt.isBlank(activeText)) {
            activeText = "";
        }
        tvSummary.setText(activeText);
        tvSummary.setVisibility(StringsKt.isBlank(tvSummary.getText()) ? 8 : 0);
        binding.getRoot().setOnClickListener(new RecordingClickListener(1, viewHolder, pca));
    }
}
