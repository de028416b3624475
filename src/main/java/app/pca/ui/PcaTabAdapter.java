/*
 * Feeds a three-page pager in PcaDetailActivity. Each page is a new TextTabFragment that shows one
 * of the three strings given at construction.
 */
package app.pca.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class PcaTabAdapter extends FragmentStateAdapter {
    public final String firstText;
    public final String secondText;
    public final String thirdText;

    public PcaTabAdapter(PcaDetailActivity activity, String firstText, String secondText, String thirdText) {
        super(activity);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public final int getItemCount() {
        // The page count is fixed at three to match the three text fields.
        return 3;
    }

    @Override
    public final Fragment createFragment(int position) {
        String text;
        // Position 0 gets firstText and 1 gets secondText; any other position, 2 included, gets
        // thirdText.
        if (position != 0) {
            if (position != 1) {
                text = this.thirdText;
            } else {
                text = this.secondText;
            }
        } else {
            text = this.firstText;
        }
        Intrinsics.checkNotNullParameter(text, "text");
        TextTabFragment fragment = new TextTabFragment();
        Bundle bundle = new Bundle();
        // The text is passed in the fragment's arguments under the key "text", which
        // TextTabFragment reads back in onViewCreated. Arguments survive the fragment being
        // re-created, which a constructor parameter would not.
        bundle.putString("text", text);
        fragment.setArguments(bundle);
        return fragment;
    }
}
