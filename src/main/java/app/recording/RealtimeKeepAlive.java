/*
 * The realtime feed's keep-alive. RealtimeSocketListener posts it 30 s after the socket opens: each
 * run sends {"action":"ping"} on the socket and posts itself again 30 s later, so the server
 * answers "pong" and idle proxies keep the connection. The service cancels it (through
 * pendingCallback) on close, failure and reopen; a send refused by a socket that is already closing
 * ends the loop as well.
 */
package app.recording;

import android.util.Log;

import com.quadetec.mobilego.service.RealtimeWebSocketService;

import okhttp3.WebSocket;

public final class RealtimeKeepAlive implements Runnable {
    /** Time between two pings. */
    public static final long INTERVAL_MS = 30000L;

    public final RealtimeWebSocketService service;
    public final WebSocket webSocket;

    public RealtimeKeepAlive(RealtimeWebSocketService service, WebSocket webSocket) {
        this.service = service;
        this.webSocket = webSocket;
    }

    @Override
    public void run() {
        // Only the ping that is still registered with the service may go on; a cancelled one that
        // was already dequeued stops here.
        if (service.pendingCallback != this) {
            return;
        }
        boolean queued;
        try {
            queued = webSocket.send("{\"action\":\"ping\"}");
        } catch (Exception e) {
            queued = false;
        }
        if (!queued) {
            Log.w("RealtimeWS", "WS ping not sent; socket closing");
            service.pendingCallback = null;
            return;
        }
        service.mainHandler.postDelayed(this, INTERVAL_MS);
    }
}
