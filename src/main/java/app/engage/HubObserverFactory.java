/*
 * Handlers for the Engage hub's view-model values: tag 0 takes the loading flag (progress bar
 * and the swipe-refresh spinner), tag 1 an error message, shown as a toast when not null.
 */
package app.engage;

import android.view.View;
import android.widget.Toast;

import com.quadetec.mobilego.presentation.ui.screens.engage.EngageHubActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HubObserverFactory extends Lambda implements Function1 {
    public final EngageHubActivity activity;
    public final int tag;

    public HubObserverFactory(EngageHubActivity activity, int tag) {
        super(1);
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object value) {
        if (this.tag == 0) {
            boolean loading = Boolean.TRUE.equals(value);
            this.activity.binding.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (!loading) {
                this.activity.binding.swipeRefresh.setRefreshing(false);
            }
        } else if (value != null) {
            Toast.makeText(this.activity, (String) value, Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }
}
