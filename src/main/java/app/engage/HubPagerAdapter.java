/*
 * Pages the Engage hub: conversations, groups and contacts, in the order of TabTitleProvider's
 * titles.
 */
package app.engage;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.quadetec.mobilego.presentation.ui.screens.engage.EngageHubActivity;

public final class HubPagerAdapter extends FragmentStateAdapter {

    public HubPagerAdapter(EngageHubActivity activity) {
        super(activity);
    }

    @Override
    public final int getItemCount() {
        return 3;
    }

    @Override
    public final Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new EngageConversationsFragment();
            case 1:
                return new EngageGroupsFragment();
            default:
                return new EngageHubFragment();
        }
    }
}
