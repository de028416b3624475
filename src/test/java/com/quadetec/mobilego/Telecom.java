package com.quadetec.mobilego;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.telecom.PhoneAccount;

import com.alsatra.simcalling.service.CallService;
import com.android.internal.telecom.IInCallAdapter;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowInCallService;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the device's telecom service (the app is the default dialer): it binds the app's
 * InCallService (CallService) and plays calls into it through Robolectric's shadows of
 * InCallService and Call. Each call's InCallAdapter records what the app asks of telecom
 * ("answer", "reject", "disconnect", "hold", "unhold", "dtmf 5", "mute true") in {@link #commands}
 * and answers the way telecom does, a moment later on the main looper: answer and unhold make the
 * call active, hold holds it, reject and disconnect end it and remove it from the service.
 */
public final class Telecom {
    public final CallService service = Robolectric.buildService(CallService.class).create().get();
    public final List<String> commands = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int nextId = 1;

    /** Telecom binds the InCallService of the default dialer only: the app holds that role. */
    public Telecom() {
        android.telecom.TelecomManager telecom = service.getSystemService(android.telecom.TelecomManager.class);
        shadowOf(telecom).setDefaultDialerPackage(service.getPackageName());
    }

    /** A call from number ringing in, as telecom hands it to the InCallService. */
    public Call ring(String number) {
        return add(number, Call.STATE_RINGING, Call.Details.DIRECTION_INCOMING);
    }

    /** A call the agent dials to number (dialing state), as telecom hands it to the InCallService. */
    public Call dial(String number) {
        return add(number, Call.STATE_DIALING, Call.Details.DIRECTION_OUTGOING);
    }

    /** The far end picks up (or telecom otherwise makes the call active). */
    public void setState(Call call, int state) {
        shadowOf(call).setState(state);
        shadowOf(call).setDetails(holdable(CallDetailsBuilder.newBuilder(call.getDetails()).setState(state).build()));
        // As telecom does: each callback hears the change on its own handler.
        for (Object record : (List<?>) ReflectionHelpers.getField(call, "mCallbackRecords")) {
            Call.Callback callback = ReflectionHelpers.callInstanceMethod(record, "getCallback");
            Handler handler = ReflectionHelpers.callInstanceMethod(record, "getHandler");
            handler.post(() -> callback.onStateChanged(call, state));
        }
    }

    /** The call ends (the far end hangs up, or telecom finishes a reject or disconnect). */
    public void end(Call call) {
        setState(call, Call.STATE_DISCONNECTED);
        ((ShadowInCallService) Shadow.extract(service)).removeCall(call);
        service.onCallRemoved(call);
    }

    /** A SIM call over the network can be held, as its capabilities tell. */
    private static Call.Details holdable(Call.Details details) {
        ReflectionHelpers.setField(details, "mCallCapabilities", Call.Details.CAPABILITY_HOLD | Call.Details.CAPABILITY_SUPPORT_HOLD);
        return details;
    }

    private Call add(String number, int state, int direction) {
        String id = "TC@" + nextId++;
        Call[] holder = new Call[1];
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(), new Class<?>[] {IInCallAdapter.class}, (proxy, method, args) -> {
            Call call = holder[0];
            switch (method.getName()) {
                case "answerCall": commands.add("answer"); main.post(() -> setState(call, Call.STATE_ACTIVE)); break;
                case "rejectCall": case "rejectCallWithReason": commands.add("reject"); main.post(() -> end(call)); break;
                case "disconnectCall": commands.add("disconnect"); main.post(() -> end(call)); break;
                case "holdCall": commands.add("hold"); main.post(() -> setState(call, Call.STATE_HOLDING)); break;
                case "unholdCall": commands.add("unhold"); main.post(() -> setState(call, Call.STATE_ACTIVE)); break;
                case "playDtmfTone": commands.add("dtmf " + args[1]); break;
                case "mute": commands.add("mute " + args[0]); break;
                case "asBinder": return null;
                default: commands.add(method.getName()); break;
            }
            return null;
        });
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, id),
                ClassParameter.from(InCallAdapter.class, new InCallAdapter(adapter)),
                ClassParameter.from(String.class, service.getPackageName()),
                ClassParameter.from(int.class, 35));
        holder[0] = call;
        shadowOf(call).setState(state);
        shadowOf(call).setDetails(holdable(CallDetailsBuilder.newBuilder()
                .setHandle(Uri.fromParts(PhoneAccount.SCHEME_TEL, number, null))
                .setCallDirection(direction)
                .setState(state)
                .build()));
        ((ShadowInCallService) Shadow.extract(service)).addCall(call);
        service.onCallAdded(call);
        return call;
    }
}
