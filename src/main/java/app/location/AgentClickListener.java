/*
 * Click handler bound to one event row. Kind 0 passes the event to the adapter's callbacks field
 * and any other kind passes it to the adapter's items field, each cast to the one-argument Function1
 * type. A field that is not a Function1 fails with ClassCastException when the view is clicked.
 */
package app.location;

import android.view.View;

import com.quadetec.mobilego.data.remote.models.response.LocationEventResponse;

import app.activities.ActivityAdapter;

import kotlin.jvm.functions.Function1;

public final class AgentClickListener implements View.OnClickListener {
    public final int kind;
    public final ActivityAdapter adapter;
    public final LocationEventResponse event;

    public AgentClickListener(ActivityAdapter locationAgentSheetAdapter, LocationEventResponse locationEventResponse, int i) {
        this.kind = i;
        this.adapter = locationAgentSheetAdapter;
        this.event = locationEventResponse;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Function1) this.adapter.callbacks).invoke(this.event);
                break;
            default:
                ((Function1) this.adapter.items).invoke(this.event);
                break;
        }
    }
}
