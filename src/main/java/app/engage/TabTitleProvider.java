/*
 * Labels the Engage hub's tabs in HubPagerAdapter's order and reloads every list on a
 * swipe-to-refresh.
 */
package app.engage;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageHubActivity;
import com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel;

public final class TabTitleProvider implements TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener {
    public final EngageHubActivity activity;

    public TabTitleProvider(EngageHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        int title = position == 0 ? R.string.engage_tab_chats
            : position == 1 ? R.string.engage_tab_groups : R.string.engage_tab_contacts;
        tab.setText(title);
    }

    @Override
    public final void onRefresh() {
        ((EngageHubViewModel) this.activity.viewModel.getValue()).refreshAll();
    }
}
