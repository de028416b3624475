/*
 * Holds the views of the missing-recordings action screen (layout
 * activity_missing_recording_actions): the toolbar, the summary line, the minimum-score input and
 * the strict-identity switch, the three mode buttons, the upload-all button, the remove-selected
 * button (actionButton, disabled while a removal runs), the empty text, the pull-to-refresh layout
 * and the list. bind looks every view up once and throws when the layout lacks one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadetec.mobilego.R;

public final class ActivityBinding {
    public final View root;
    public final Toolbar toolbar;
    public final TextView summaryText;
    /** A TextInputEditText; callers cast it. */
    public final View scoreInput;
    /** A SwitchMaterial; callers cast it. */
    public final View strictSwitch;
    public final View safeButton;
    public final View balancedButton;
    public final View aggressiveButton;
    public final View uploadAllButton;
    /** The remove-selected MaterialButton. */
    public final View actionButton;
    public final TextView emptyText;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;

    public ActivityBinding(View root) {
        this.root = root;
        this.toolbar = find(root, R.id.toolbar);
        this.summaryText = find(root, R.id.tvActionSummary);
        this.scoreInput = find(root, R.id.etMinScore);
        this.strictSwitch = find(root, R.id.switchStrictIdentity);
        this.safeButton = find(root, R.id.btnModeSafe);
        this.balancedButton = find(root, R.id.btnModeBalanced);
        this.aggressiveButton = find(root, R.id.btnModeAggressive);
        this.uploadAllButton = find(root, R.id.btnUploadAll);
        this.actionButton = find(root, R.id.btnRemoveSelected);
        this.emptyText = find(root, R.id.tvActionEmpty);
        this.swipeRefreshLayout = find(root, R.id.swipeRefreshLayout);
        this.recyclerView = find(root, R.id.recyclerViewActions);
    }

    public static ActivityBinding inflate(LayoutInflater inflater) {
        return new ActivityBinding(inflater.inflate(R.layout.activity_missing_recording_actions, null, false));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
