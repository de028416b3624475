package app.recording;

import android.util.Log;

import com.quadetec.mobilego.service.PusherService;
import com.pusher.client.channel.Channel;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

public final class PusherConnectionListener implements ConnectionEventListener {
    public final PusherService service;

    public PusherConnectionListener(PusherService pusherService) {
        this.service = pusherService;
    }

    @Override // com.pusher.client.connection.ConnectionEventListener
    public final void onConnectionStateChange(ConnectionStateChange connectionStateChange) {
        if (connectionStateChange.getCurrentState() == ConnectionState.CONNECTED) {
            int i = PusherService.NO_FLAGS;
            PusherService pusherService = this.service;
            pusherService.getAppPreferences().refresh();
            String u = pusherService.getAppPreferences().getDeviceIdentifier();
            if (u != null) {
                Channel subscribeChannel = pusherService.subscribeChannel("device." + u);
                if (subscribeChannel != null) {
                    subscribeChannel.bind("initiate-call", new PusherEventHandler(pusherService, 0));
                }
                if (subscribeChannel != null) {
                    subscribeChannel.bind("sim-call.created", new PusherEventHandler(pusherService, 1));
                }
            }
            Channel subscribeChannel2 = pusherService.subscribeChannel("calling-notifications");
            if (subscribeChannel2 != null) {
                subscribeChannel2.bind("calling.notification", new PusherEventHandler(pusherService, 2));
            }
        }
    }

    @Override // com.pusher.client.connection.ConnectionEventListener
    public final void onError(String str, String str2, Exception exc) {
        Log.e("PusherService", "Pusher error: " + str);
    }
}
