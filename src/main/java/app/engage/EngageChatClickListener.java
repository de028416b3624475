/*
 * Routes clicks on the chat screen. The step chosen at construction makes this one listener class
 * send the draft, toggle the templates panel, or close the activity.
 */
package app.engage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.ListAdapter;

import app.binding.ToolbarListBinding;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EngageChatClickListener implements View.OnClickListener {
    public final int step;
    public final EngageChatActivity activity;

    public EngageChatClickListener(EngageChatActivity engageChatActivity, int i) {
        this.step = i;
        this.activity = engageChatActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.step;
        EngageChatActivity engageChatActivity = this.activity;
        // Step 0 sends the draft, step 1 toggles the templates panel, and any other step finishes
        // the activity.
        switch (i) {
            case 0:
                int i2 = EngageChatActivity.$stable;
                engageChatActivity.sendDraft();
                return;
            case 1:
                ToolbarListBinding toolbarListBinding =
                        engageChatActivity.binding;
                ListAdapter templateAdapter = engageChatActivity.templateAdapter;
                if (toolbarListBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout linearLayout = (LinearLayout) toolbarListBinding.container;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "layoutTemplates");
                // Visibility is read before it changes. 0 is View.VISIBLE, so z is true only when
                // the panel is currently on screen.
                boolean z = linearLayout.getVisibility() == 0;
                ToolbarListBinding toolbarListBinding2 =
                        engageChatActivity.binding;
                if (toolbarListBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(
                            "binding");
                    throw null;
                }
                LinearLayout linearLayout2 = (LinearLayout) toolbarListBinding2.container;
                Intrinsics.checkNotNullExpressionValue(linearLayout2, "layoutTemplates");
                // Hide the templates panel when it is shown; otherwise show it.
                linearLayout2.setVisibility(z ? 8 : 0);
                // Tracing both checks: a hidden panel with 3 templates opens, and a shown one with
                // 3 closes. A hidden panel with none opens and shows the no-templates toast, while
                // a shown panel with none closes and shows no toast.
                if (!z && templateAdapter.getItemCount() == 0) {
                    Toast.makeText(
                            engageChatActivity,
                            engageChatActivity.getString(
                                    R.string.engage_no_templates),
                            0).show();
                }
                return;
            default:
                int i3 = EngageChatActivity.$stable;
                engageChatActivity.finish();
                return;
        }
    }
}
