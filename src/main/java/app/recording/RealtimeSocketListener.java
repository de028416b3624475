package app.recording;

import android.util.Log;

import com.quadetec.mobilego.service.RealtimeWebSocketService;

import app.common.AppLogger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.StringsKt;

public final class RealtimeSocketListener extends WebSocketListener {
    public final long clientId;
    public final long deviceId;
    public final String deviceIdentifier;
    public final RealtimeWebSocketService service;
    public final String token;
    public final long userId;

    public RealtimeSocketListener(RealtimeWebSocketService realtimeWebSocketService, long j, long j2, long j3, String str, String str2) {
        this.service = realtimeWebSocketService;
        this.clientId = j;
        this.userId = j2;
        this.deviceId = j3;
        this.deviceIdentifier = str;
        this.token = str2;
    }

    @Override // okhttp3.WebSocketListener
    public final void onClosed(WebSocket webSocket, int i, String str) {
        Log.i("RealtimeWS", "WS closed code=" + i + " reason=" + str);
        int i2 = RealtimeWebSocketService.defaultFlag;
        RealtimeWebSocketService realtimeWebSocketService = this.service;
        realtimeWebSocketService.cancelPendingCallback();
        realtimeWebSocketService.scheduleReconnect();
    }

    @Override // okhttp3.WebSocketListener
    public final void onClosing(WebSocket webSocket, int i, String str) {
        webSocket.close(1000, null);
    }

    @Override // okhttp3.WebSocketListener
    public final void onFailure(WebSocket webSocket, Throwable th, Response response) {
        AppLogger.log("WS failure: ", th.getMessage(), "RealtimeWS");
        int i = RealtimeWebSocketService.defaultFlag;
        RealtimeWebSocketService realtimeWebSocketService = this.service;
        realtimeWebSocketService.cancelPendingCallback();
        realtimeWebSocketService.scheduleReconnect();
    }

    @Override // okhttp3.WebSocketListener
    public final void onMessage(WebSocket webSocket, String text) {
        RealtimeWebSocketService.handleMessage(this.service, text);
    }

    @Override // okhttp3.WebSocketListener
    public final void onMessage(WebSocket webSocket, ByteString bytes) {
        RealtimeWebSocketService.handleMessage(this.service, bytes.utf8());
    }

    @Override // okhttp3.WebSocketListener
    public final void onOpen(WebSocket webSocket, Response response) {
        Log.i("RealtimeWS", "WS open");
        RealtimeWebSocketService realtimeWebSocketService = this.service;
        realtimeWebSocketService.reconnectDelayMs = 1000L;
        JSONArray put = new JSONArray().put("device." + this.deviceId).put("user." + this.userId).put("private-user." + this.userId);
        long j = this.clientId;
        JSONArray put2 = put.put("dialer.client." + j).put("calling-notifications").put("agent-disposition-required");
        String str = this.deviceIdentifier;
        if (!StringsKt.isBlank(str)) {
            put2.put("device.".concat(str));
        }
        // JSONObject.put throws the checked JSONException only for a null key or a bad number,
        // which cannot happen here.
        String jSONObject;
        try {
        jSONObject = new JSONObject().put("action", "subscribe").put("channels", put2).put("client_id", j).put("user_id", this.userId).put("device_id", this.deviceId).put("device_identifier", str).put("token", this.token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        webSocket.send(jSONObject);
        realtimeWebSocketService.cancelPendingCallback();
        RealtimeKeepAlive callback = new RealtimeKeepAlive(realtimeWebSocketService, webSocket);
        realtimeWebSocketService.pendingCallback = callback;
        realtimeWebSocketService.mainHandler.postDelayed(callback, 30000L);
    }
}
