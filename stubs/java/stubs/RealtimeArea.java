/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the realtime feed.
 * GET realtime/bootstrap tells the app to use the WebSocket driver and where the socket is; the
 * socket itself is served on 127.0.0.1 by okhttp's MockWebServer. A client's {"action":"subscribe"}
 * frame names its channels and carries the bootstrap token, which ties the socket to its agent; a
 * {"action":"ping"} is answered with a pong. The server's pushes are played from its state:
 * announcePendingDispositions sends "agent disposition required" for each ended SIM call of the
 * agent that still waits for its disposition (QueueArea's calls), and dropConnections closes every
 * socket as a server restart does.
 * With driver set to "pusher" the bootstrap names the Pusher driver, its token is the app key and
 * the same socket server speaks Pusher's protocol on /app/{key}: connection_established,
 * pusher:subscribe answered with subscription_succeeded (a channel is held once per socket, however
 * often it is subscribed), pusher:ping with pusher:pong;
 * announceWebCalls sends "sim-call.created" for each call the agent's web queue holds, on the
 * channel of the device registered for the agent only.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class RealtimeArea implements SimCallingServer.Area {
    private final Gson gson = new Gson();
    private final Map<String, SimCallingServer.Agent> agentsByToken = new ConcurrentHashMap<>();
    private final Map<WebSocket, SimCallingServer.Agent> sockets = new ConcurrentHashMap<>();
    private SimCallingServer server;
    private MockWebServer socketServer;
    /** "websocket" or "pusher": the driver the bootstrap names. */
    public volatile String driver = "websocket";
    /** The channels each Pusher client subscribed to. */
    private final Map<WebSocket, List<String>> pusherChannels = new ConcurrentHashMap<>();
    /** The channel list of every subscribe frame received, in order. */
    public final List<List<String>> subscriptions = new CopyOnWriteArrayList<>();

    /** The realtime area of a running stand-in. */
    public static RealtimeArea of(SimCallingServer server) {
        return server.area(RealtimeArea.class);
    }

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        if (!route.equals("GET realtime/bootstrap")) return SimCallingServer.NOT_FOUND;
        this.server = server;
        String token = "ws-" + UUID.randomUUID();
        agentsByToken.put(token, agent);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("enabled", true);
        boolean pusher = driver.equals("pusher");
        data.put("driver", driver);
        data.put("ws_url", "ws://127.0.0.1:" + socketServer().getPort() + (pusher ? "" : "/realtime"));
        data.put("token", token);
        data.put("client_id", 1);
        return data;
    }

    private synchronized MockWebServer socketServer() {
        if (socketServer == null) {
            socketServer = new MockWebServer();
            socketServer.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String path = String.valueOf(request.getPath());
                    if (path.startsWith("/app/")) {
                        SimCallingServer.Agent agent = agentsByToken.get(path.substring(5).split("\\?")[0]);
                        return agent == null ? new MockResponse().setResponseCode(401) : new MockResponse().withWebSocketUpgrade(new PusherFeed(agent));
                    }
                    return new MockResponse().withWebSocketUpgrade(new Feed());
                }
            });
            try {
                socketServer.start(InetAddress.getLoopbackAddress(), 0);
            } catch (IOException e) {
                throw new IllegalStateException("realtime socket did not start", e);
            }
        }
        return socketServer;
    }

    /** Sends "agent disposition required" for every ended SIM call still waiting for a disposition; returns how many. */
    @SuppressWarnings("unchecked")
    public int announcePendingDispositions() {
        int sent = 0;
        for (Map.Entry<WebSocket, SimCallingServer.Agent> socket : sockets.entrySet()) {
            Map<String, Object> queue = (Map<String, Object>) server.area(QueueArea.class).handle(server, null, "GET queue/pending", null, socket.getValue());
            for (Map<String, Object> pending : (List<Map<String, Object>>) queue.get("pending_dispositions")) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("sim_call_id", pending.get("sim_call_id"));
                data.put("mobile_call_log_id", pending.get("mobile_call_log_id"));
                data.put("phone_number", pending.get("phone_number"));
                data.put("lead_name", pending.get("lead_name"));
                Map<String, Object> frame = new LinkedHashMap<>();
                frame.put("channel", "agent-disposition-required");
                frame.put("event", "agent.disposition.required");
                frame.put("data", gson.toJson(data));
                if (socket.getKey().send(gson.toJson(frame))) sent++;
            }
        }
        return sent;
    }

    /** Sends "sim-call.created" on the channel of the agent's registered device, for each Pusher client subscribed to it, for every call in the agent's web queue; returns how many. */
    @SuppressWarnings("unchecked")
    public int announceWebCalls() {
        int sent = 0;
        for (Map.Entry<WebSocket, List<String>> socket : pusherChannels.entrySet()) {
            SimCallingServer.Agent agent = sockets.get(socket.getKey());
            Map<String, Object> queue = (Map<String, Object>) server.area(QueueArea.class).handle(server, null, "GET queue/pending", null, agent);
            // The agent's web queue is for the device registered for the agent: only its channel hears it.
            SimCallingServer.Device device = server.registeredDevice(agent);
            for (String channel : socket.getValue()) {
                if (device == null || !channel.equals("device." + device.identifier)) continue;
                for (Map<String, Object> call : (List<Map<String, Object>>) queue.get("calls")) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("call_id", call.get("id"));
                    data.put("phone_number", call.get("phone_number"));
                    data.put("lead_name", call.get("lead_name"));
                    data.put("source", call.get("source"));
                    if (socket.getKey().send(gson.toJson(Map.of("event", "sim-call.created", "channel", channel, "data", gson.toJson(data))))) sent++;
                }
            }
        }
        return sent;
    }

    /** Closes every open socket, as a server restart does. */
    public void dropConnections() {
        for (WebSocket socket : new ArrayList<>(sockets.keySet())) {
            socket.close(1012, "service restart");
            sockets.remove(socket);
        }
    }

    /** The server's side of one Pusher client, whose app key tied it to its agent. */
    private final class PusherFeed extends WebSocketListener {
        private final SimCallingServer.Agent agent;

        PusherFeed(SimCallingServer.Agent agent) {
            this.agent = agent;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.put(webSocket, agent);
            pusherChannels.put(webSocket, new CopyOnWriteArrayList<>());
            webSocket.send(gson.toJson(Map.of("event", "pusher:connection_established",
                    "data", gson.toJson(Map.of("socket_id", sockets.size() + "." + agent.agentId, "activity_timeout", 120)))));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            String event = SimCallingServer.string(frame, "event");
            if ("pusher:ping".equals(event)) {
                webSocket.send("{\"event\":\"pusher:pong\",\"data\":\"{}\"}");
            } else if ("pusher:subscribe".equals(event)) {
                JsonElement data = frame.get("data");
                JsonObject body = data.isJsonObject() ? data.getAsJsonObject() : JsonParser.parseString(data.getAsString()).getAsJsonObject();
                String channel = SimCallingServer.string(body, "channel");
                // A channel already subscribed on this socket stays subscribed once.
                if (!pusherChannels.get(webSocket).contains(channel)) pusherChannels.get(webSocket).add(channel);
                subscriptions.add(List.of(channel));
                webSocket.send(gson.toJson(Map.of("event", "pusher_internal:subscription_succeeded", "channel", channel, "data", "{}")));
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            pusherChannels.remove(webSocket);
            sockets.remove(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            pusherChannels.remove(webSocket);
            sockets.remove(webSocket);
        }
    }

    /** The server's side of one client socket. */
    private final class Feed extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            String action = SimCallingServer.string(frame, "action");
            if ("ping".equals(action)) {
                webSocket.send("{\"event\":\"pong\"}");
                return;
            }
            if (!"subscribe".equals(action)) return;
            SimCallingServer.Agent agent = agentsByToken.get(String.valueOf(SimCallingServer.string(frame, "token")));
            if (agent == null) {
                webSocket.close(4001, "Unauthenticated");
                return;
            }
            List<String> channels = new ArrayList<>();
            JsonArray names = frame.has("channels") ? frame.getAsJsonArray("channels") : new JsonArray();
            for (JsonElement name : names) channels.add(name.getAsString());
            sockets.put(webSocket, agent);
            subscriptions.add(channels);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("event", "subscribed");
            reply.put("channels", channels);
            webSocket.send(gson.toJson(reply));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    }
}
