package com.quadetec.mobilego.presentation.ui.screens.calls;

import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.next;
import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.openQueue;
import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** A queued call request, tapped in the queue, is presented as the outbound prompt and answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class OutboundRequestTest {

    @Test
    public void acceptedRequestLeavesTheQueue() throws Exception {
        CallQueueActivity queue = openQueue();
        RecyclerView rows = queue.findViewById(R.id.recyclerViewCalls);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        Intent toPrompt = next(queue);
        assertEquals(OutboundRequestActivity.class.getName(), toPrompt.getComponent().getClassName());
        OutboundRequestActivity prompt = Robolectric.buildActivity(OutboundRequestActivity.class, toPrompt).setup().get();
        prompt.findViewById(R.id.cardOutboundAccept).performClick();
        try {
            waitFor(prompt::isFinishing);
        } finally {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println("log " + item.tag + ": " + item.msg + (item.throwable != null ? " (" + item.throwable + ")" : ""));
        }
        CallQueueActivity again = Robolectric.buildActivity(CallQueueActivity.class).setup().get();
        RecyclerView left = again.findViewById(R.id.recyclerViewCalls);
        waitFor(() -> left.getAdapter().getItemCount() == 1);
    }
}
