/*
 * Routes a click to one of the adapter's two callbacks. Index 0 calls onPrimaryAction, and any
 * other index, including negative ones, calls onSecondaryAction.
 */
package app.calllog2;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int index;
    public final CallLogAdapter2 adapter;

    public ActionClickListener(CallLogAdapter2 adapter, int index) {
        this.index = index;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                adapter.recordingAction.invoke();
                break;
            default:
                adapter.playAction.invoke();
                break;
        }
    }
}
