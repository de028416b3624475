/*
 * Holds a fixed set of thirteen view references: a toolbar, four text labels, three button slots,
 * two RecyclerViews, a container, an empty view and a progress view. Each of the three
 * constructors fills every final field from a different set of widget types. The same field can
 * therefore hold, for example, a TextView, a MaterialButton or an ImageButton, depending on which
 * constructor built it. Fields are declared as View or TextView to accept all of these, and
 * nothing records which constructor was used.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class ToolbarListBinding {
    /**
     * Fields typed as View must be cast before calling a widget-specific method, and the cast
     * succeeds only for the constructor that supplied that type. emptyView, for instance, is a
     * TextView from the first two constructors and a LinearLayout from the third.
     */
    public final View container;
    public final View firstButton;
    public final TextView primaryText;
    public final View progressView;
    public final TextView quaternaryText;
    public final RecyclerView recyclerView;
    public final View recyclerViewSecondary;
    public final View secondButton;
    public final TextView secondaryText;
    public final View emptyView;
    public final TextView tertiaryText;
    public final TextView thirdButton;
    public final View toolbar;

    /**
     * This form stores a LinearLayout as container and fills every other slot except recyclerView
     * with a TextView, including toolbar, thirdButton and recyclerViewSecondary.
     */
    public ToolbarListBinding(LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView linearLayout2, RecyclerView recyclerView2, TextView textView7, TextView textView8, TextView recyclerView3, TextView linearLayout3) {
        this.container = linearLayout;
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.tertiaryText = textView3;
        this.quaternaryText = textView4;
        this.firstButton = textView5;
        this.secondButton = textView6;
        this.thirdButton = linearLayout2;
        this.recyclerView = recyclerView2;
        this.emptyView = textView7;
        this.progressView = textView8;
        this.recyclerViewSecondary = recyclerView3;
        this.toolbar = linearLayout3;
    }


    /**
     * Java requires every final field to be assigned in each constructor, so a new field means
     * extending all three. In this form, container receives the fourth MaterialButton.
     */
    public ToolbarListBinding(CoordinatorLayout coordinatorLayout, MaterialButton materialButton, MaterialButton materialButton2, MaterialButton materialButton3, MaterialButton materialButton4, RecyclerView recyclerView2, RecyclerView recyclerView3, Toolbar toolbar2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        this.firstButton = materialButton;
        this.secondButton = materialButton2;
        this.thirdButton = materialButton3;
        this.container = materialButton4;
        this.recyclerView = recyclerView2;
        this.recyclerViewSecondary = recyclerView3;
        this.toolbar = toolbar2;
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.tertiaryText = textView3;
        this.quaternaryText = textView4;
        this.emptyView = textView5;
        this.progressView = textView6;
    }

    /**
     * progressView is a real ProgressBar only in this form. thirdButton here is an EditText, which
     * the TextView field accepts because EditText extends TextView.
     */
    public ToolbarListBinding(LinearLayout linearLayout, ImageButton imageButton, ImageButton imageButton2, EditText editText, LinearLayout linearLayout2, ProgressBar progressBar, RecyclerView recyclerView2, RecyclerView recyclerView3, LinearLayout linearLayout3, Toolbar toolbar2, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.firstButton = imageButton;
        this.secondButton = imageButton2;
        this.thirdButton = editText;
        this.container = linearLayout2;
        this.progressView = progressBar;
        this.recyclerView = recyclerView2;
        this.recyclerViewSecondary = recyclerView3;
        this.emptyView = linearLayout3;
        this.toolbar = toolbar2;
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.tertiaryText = textView3;
        this.quaternaryText = textView4;
    }
}
