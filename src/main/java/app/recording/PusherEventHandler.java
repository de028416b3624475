package app.recording;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quadetec.mobilego.service.CallQueueService;
import com.quadetec.mobilego.service.PusherService;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;

public final class PusherEventHandler implements SubscriptionEventListener {
    public final int kind;
    public final PusherService service;

    public PusherEventHandler(PusherService pusherService, int i) {
        this.kind = i;
        this.service = pusherService;
    }

    @Override // com.pusher.client.channel.SubscriptionEventListener
    public final void onEvent(PusherEvent pusherEvent) {
        int i = this.kind;
        String string = null;
        PusherService pusherService = this.service;
        switch (i) {
            case 0:
                int i2 = PusherService.NO_FLAGS;
                try {
                    String string2 = new JSONObject(pusherEvent.getData()).getString("phone_number");
                    Log.d("PusherService", "Remote call request for: " + string2);
                    Context applicationContext = pusherService.getApplicationContext();
                    if (ContextCompat.checkSelfPermission(applicationContext, "android.permission.CALL_PHONE") == 0) {
                        Intent intent = new Intent("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:".concat(string2)));
                        intent.addFlags(268435456);
                        applicationContext.startActivity(intent);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.e("PusherService", "Error handling remote call", e);
                    return;
                }
            case 1:
                int i3 = PusherService.NO_FLAGS;
                try {
                    JSONObject jSONObject = new JSONObject(pusherEvent.getData());
                    long j = jSONObject.getLong("call_id");
                    String string3 = jSONObject.getString("phone_number");
                    Log.d("PusherService", "New call created from web: " + string3 + " (ID: " + j + ")");
                    String optString = jSONObject.optString("lead_name");
                    if (StringsKt.isBlank(optString)) {
                        optString = null;
                    }
                    String optString2 = jSONObject.optString("source");
                    if (!StringsKt.isBlank(optString2)) {
                        string = optString2;
                    }
                    Intent intent2 = new Intent(pusherService.getApplicationContext(), CallQueueService.class);
                    intent2.setAction("com.quadetec.mobilego.CallQueueService.CHECK_NOW");
                    intent2.putExtra("extra_immediate_call_id", j);
                    intent2.putExtra("extra_immediate_phone", string3);
                    if (optString != null) {
                        intent2.putExtra("extra_immediate_lead_name", optString);
                    }
                    if (string != null) {
                        intent2.putExtra("extra_immediate_source", string);
                    }
                    pusherService.getApplicationContext().startForegroundService(intent2);
                    return;
                } catch (Exception e2) {
                    Log.e("PusherService", "Error handling sim-call.created event", e2);
                    return;
                }
            default:
                int i4 = PusherService.NO_FLAGS;
                try {
                    JSONObject jSONObject2 = new JSONObject(pusherEvent.getData());
                    if (pusherService.isBreakEventForUser(jSONObject2)) {
                        JSONObject optJSONObject = jSONObject2.optJSONObject("data");
                        if (optJSONObject != null) {
                            String optString3 = optJSONObject.optString("message");
                            if (optString3 != null) {
                                string = StringsKt.trim(optString3).toString();
                            }
                        }
                        if (string == null) {
                            string = "";
                        }
                        if (string.length() > 0) {
                            Context applicationContext2 = pusherService.getApplicationContext();
                            Intent intent3 = new Intent("com.quadetec.mobilego.BREAK_TOAST");
                            intent3.putExtra("break_toast_message", string);
                            intent3.putExtra("break_toast_type", jSONObject2.optString("type"));
                            applicationContext2.sendBroadcast(intent3);
                        }
                    }
                    if (pusherService.isSessionEventForThisDevice(jSONObject2)) {
                        Log.d("PusherService", "Session/break state changed, refreshing dashboard");
                        pusherService.getApplicationContext().sendBroadcast(new Intent("com.quadetec.mobilego.SESSION_UPDATED"));
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    Log.e("PusherService", "Error handling session/break sync event", e3);
                    return;
                }
        }
    }
}
