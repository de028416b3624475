/*
 * Handles one-argument callbacks for PcaHubActivity, with classId fixing which event an instance
 * serves: 0 opens a tapped call's detail, 1 shows a new list, 2 toggles the loading view, and any
 * other value reports an error. The branches that touch views read activity.binding and throw if
 * it is still null, so those callbacks must fire only after the activity has set its binding.
 * invoke returns the same shared result object in every case.
 */
package app.pca.ui;

import android.view.View;
import android.widget.Toast;

import app.binding.CallbacksBinding;

import app.shared.Intents;

import com.quadetec.mobilego.data.remote.models.response.PcaListItemResponse;
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity;
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaHubActivity;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HubActivityCallback implements Function1 {
    public final int classId;
    public final PcaHubActivity activity;

    public HubActivityCallback(PcaHubActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        // 8 is View.GONE and serves as the hidden value in every branch; 0 (View.VISIBLE) is the
        // other choice.
        int visibility = 8;
        Unit result = Unit.INSTANCE;
        PcaHubActivity activity = this.activity;
        switch (classId) {
            case 0:
                PcaListItemResponse item = (PcaListItemResponse) arg;
                int i = PcaHubActivity.CLASS_MARKER;
                int i3 = PcaDetailActivity.CLASS_MARKER;
                // arg must be a PcaListItemResponse or the cast throws; its id goes into the
                // intent built by Intents.pcaDetailIntent, which the activity then starts.
                activity.startActivity(Intents.pcaDetailIntent(activity, item.getId()));
                break;

            case 1:
                List list = (List) arg;
                // The adapter gets the list first, then the empty label and refresh state follow
                // it: an empty list shows tvEmpty and any other list hides it.
                activity.adapter.submitList(list);
                CallbacksBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View tvEmpty = binding.tvEmpty;
                Intrinsics.checkNotNullExpressionValue(tvEmpty, "tvEmpty");
                tvEmpty.setVisibility(list.isEmpty() ? 0 : visibility);
                CallbacksBinding binding2 = activity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Any delivered list ends the pull-to-refresh spinner, whether or not a swipe
                // started it.
                binding2.swipeRefresh.setRefreshing(false);
                break;

            case 2:
                Boolean isRefreshing = (Boolean) arg;
                CallbacksBinding binding3 = activity.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View progress = binding3.progress;
                Intrinsics.checkNotNullExpressionValue(progress, "progress");
                // The progress view shows only when isRefreshing equals TRUE and the adapter has
                // no rows: true with 0 items shows it, true with 5 items hides it.
                progress.setVisibility(Intrinsics.areEqual(isRefreshing, Boolean.TRUE) && activity.adapter.getItemCount() == 0 ? 0 : visibility);
                break;

            default:
                String error = (String) arg;
                int i2 = PcaHubActivity.CLASS_MARKER;
                // Only a non-null error that fails the t0 check stops the refresh and shows a
                // toast; duration 0 is Toast.LENGTH_SHORT. Any other error is ignored.
                if (error != null && !StringsKt.isBlank(error)) {
                    CallbacksBinding binding4 = activity.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding4.swipeRefresh.setRefreshing(false);
                    Toast.makeText(activity, error, 0).show();
                }
                break;
        }
        return result;
    }
}
