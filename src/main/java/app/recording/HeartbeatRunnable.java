/*
 * Runnable that sends one heartbeat through HeartbeatService each time it runs; index picks a
 * switch branch, but every branch does the same thing.
 */
package app.recording;

import com.quadetec.mobilego.service.HeartbeatService;

// Runnables that send a heartbeat through the service.
public final class HeartbeatRunnable implements Runnable {
    public final int index;
    public final HeartbeatService service;
    public HeartbeatRunnable(HeartbeatService heartbeatService, int i) { this.index = i; this.service = heartbeatService; }
    /**
     * Any index, including values outside 0–3, ends in a single sendHeartbeat call; the
     * DEFAULT_START_ID read does not change that.
     */
    @Override public final void run() { int i = index; HeartbeatService heartbeatService = service; switch (i) { case 0: { int startId = HeartbeatService.DEFAULT_START_ID; heartbeatService.sendHeartbeat(); return; } case 1: { int startId = HeartbeatService.DEFAULT_START_ID; heartbeatService.sendHeartbeat(); return; } case 2: { int startId = HeartbeatService.DEFAULT_START_ID; heartbeatService.sendHeartbeat(); return; } default: { int startId = HeartbeatService.DEFAULT_START_ID; heartbeatService.sendHeartbeat(); return; } } }
}
