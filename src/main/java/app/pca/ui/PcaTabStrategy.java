/*
 * Labels the three tabs of the PCA detail pager when TabLayoutMediator attaches them. Kind 0 (the
 * only one the detail screen builds) gives position 0 the overview label, 1 the transcript label
 * and every other position the coaching label, read from the activity's resources.
 */
package app.pca.ui;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity;

public final class PcaTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;
    public final PcaDetailActivity activity;

    public PcaTabStrategy(int kind, PcaDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        int label;
        switch (position) {
            case 0:
                label = R.string.pca_tab_overview;
                break;
            case 1:
                label = R.string.pca_tab_transcript;
                break;
            default:
                label = R.string.pca_tab_coaching;
                break;
        }
        tab.setText(this.activity.getString(label));
    }
}
