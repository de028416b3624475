/*
 * Stand-in for the company's REST server (the app's SimCallingApi, paths api/sim-calling/...),
 * which can't be had. It listens on 127.0.0.1 only, keeps its state in memory and answers from
 * it: a login makes a token, the token names the agent on later calls, a punch opens a session,
 * a break opens and closes inside it, a heartbeat updates the device. It answers the start chain
 * and login itself and hands other routes to the areas beside it (*Area.java). Replies use the app's ApiResponse envelope
 * {success, message, data}. Run by the start harness and the tests; `main` runs it alone.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class SimCallingServer {

    /** The agent account the stand-in knows; README names it. */
    public static final String AGENT_EMAIL = "agent@example.com";
    public static final String AGENT_PASSWORD = "agent123";

    private static final String PREFIX = "/api/sim-calling/";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
    /** India Standard Time: the server writes its times in it and counts its days by it, as the agents' phones do. */
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    final AtomicLong ids = new AtomicLong(100);
    private final Map<String, Agent> agentsByToken = new ConcurrentHashMap<>();
    private final Map<String, Device> devicesById = new ConcurrentHashMap<>();
    private final Map<String, Agent> agentsByEmail = new ConcurrentHashMap<>();
    private final Map<String, Object> storageRetention = new LinkedHashMap<>();
    private final Map<String, Object> outboundConfig = new LinkedHashMap<>();
    /** The plan's feature modules (GET config/plan "features"); seeded in the constructor. */
    public final List<String> planFeatures = new ArrayList<>();
    /** The company's number-masking settings (GET config/dialer-features "number_masking"); off unless a test turns it on. */
    public final Map<String, Object> numberMasking = new LinkedHashMap<>(Map.of("enabled", false));
    /** Whether the company has paused recording uploads (GET calls/recordings/missing "upload_paused"; the upload routes refuse recordings meanwhile); off at start. */
    public volatile boolean recordingUploadsPaused;
    /** The plan's menu entries (login and GET config/plan "menu_visibility"); seeded in the constructor. */
    final Map<String, Boolean> planMenu = new LinkedHashMap<>();
    /** Whether the company requires each agent to register a SIM (login's "requires_sim_registration" while the agent has none registered); off unless a test turns it on. */
    public volatile boolean simRegistrationRequired;
    /** The agent's shift today (GET session/my-shift-today: shift_id, name, start_time, end_time, timezone, has_shift); empty means no shift. */
    public final Map<String, Object> shiftToday = new LinkedHashMap<>();
    private HttpServer server;
    /** Every route asked for, in order ("POST device/heartbeat"), for the harness and tests to read. */
    public final List<String> routes = new java.util.concurrent.CopyOnWriteArrayList<>();

    static final class Agent {
        final long userId;
        final long agentId;
        final String name;
        final String email;
        final String password;
        final List<Map<String, Object>> sessions = new ArrayList<>();
        final List<Map<String, Object>> breaks = new ArrayList<>();
        final List<Map<String, Object>> pings = new ArrayList<>();
        Map<String, Object> openSession;
        Map<String, Object> openBreak;

        Agent(long userId, long agentId, String name, String email, String password) {
            this.userId = userId;
            this.agentId = agentId;
            this.name = name;
            this.email = email;
            this.password = password;
        }
    }

    static final class Device {
        final long id;
        final String identifier;
        String name;
        String phone;
        Integer simSlot;
        String appVersion;
        String lastHeartbeatAt;
        Agent assignedTo;

        Device(long id, String identifier) {
            this.id = id;
            this.identifier = identifier;
        }
    }

    public SimCallingServer() {
        Agent agent = new Agent(1, 11, "Demo Agent", AGENT_EMAIL, AGENT_PASSWORD);
        agentsByEmail.put(agent.email, agent);
        // The handset the company registered for its agent, which a login without a device identifier names.
        deviceOf(agent);
        // Yesterday's work session (09:00 to 17:30 India Standard Time), for the previous-day punch total.
        String yesterday = LocalDate.now(IST).minusDays(1).toString();
        Map<String, Object> worked = new LinkedHashMap<>();
        worked.put("id", 1);
        worked.put("agent_id", agent.agentId);
        worked.put("started_at", yesterday + "T09:00:00+05:30");
        worked.put("ended_at", yesterday + "T17:30:00+05:30");
        worked.put("status", "ended");
        worked.put("session_type", "manual");
        worked.put("total_call_time", 0);
        worked.put("total_break_time", 0);
        agent.sessions.add(worked);
        shiftToday.putAll(Map.of("shift_id", 0, "name", "", "start_time", "", "end_time", "", "timezone", "UTC", "has_shift", false));
        storageRetention.put("retention_days", 90);
        storageRetention.put("local_cleanup_enabled", true);
        planFeatures.addAll(List.of("location", "SolleTor", "engage", "engage_stats"));
        planMenu.put("engage", true);
        planMenu.put("engage_stats", true);
        planMenu.put("lead_stats", true);
        outboundConfig.put("enabled", true);
        outboundConfig.put("ring_seconds", 30);
        outboundConfig.put("retry_minutes", 5);
        outboundConfig.put("auto_popup", true);
        outboundConfig.put("auto_accept", false);
    }

    /** Starts on 127.0.0.1 at a free port and returns the base URL for the app's server_url setting. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The base URL start() returned, for replies that link to files on the stand-in's own host. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        System.out.println("SimCallingServer at " + new SimCallingServer().start());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (AuthArea.serveDownload(exchange) || serveTone(exchange)) return;
            if (!path.startsWith(PREFIX)) {
                reply(exchange, 404, envelope(false, "Not found", null));
                return;
            }
            String route = exchange.getRequestMethod() + " " + path.substring(PREFIX.length());
            routes.add(route);
            JsonObject body = readBody(exchange);
            if (route.startsWith("POST auth/") || route.equals("GET device/find-by-identifier")) {
                handleAuth(exchange, route, body);
                return;
            }
            Agent agent = agentFor(exchange);
            if (agent == null) {
                reply(exchange, 401, envelope(false, "Unauthenticated", null));
                return;
            }
            Object data = handleAgent(exchange, route, body, agent);
            if (data == NOT_FOUND) {
                reply(exchange, 404, envelope(false, "No route " + route, null));
            } else if (data instanceof Raw) {
                reply(exchange, 200, ((Raw) data).body);
            } else {
                reply(exchange, 200, envelope(true, null, data));
            }
        } catch (Reply r) {
            reply(exchange, r.status, r.body);
        } catch (RuntimeException e) {
            reply(exchange, 500, envelope(false, String.valueOf(e.getMessage()), null));
        }
    }

    /** Where the audio profiles' tones are served: TONE_PATH + the profile's name. */
    static final String TONE_PATH = "/storage/call-audio/";

    /** A profile's tone: one second of 8 kHz 16-bit mono WAV, a sine whose pitch follows the name. */
    private static boolean serveTone(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith(TONE_PATH)) return false;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 16000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 16000).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(16000);
        double hz = 300 + 20 * (path.length() - TONE_PATH.length());
        for (int i = 0; i < 8000; i++) wav.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 8000)));
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
        return true;
    }

    static final Object NOT_FOUND = new Object();

    /** Thrown by an area to answer with its own status and body instead of the success envelope. */
    static final class Reply extends RuntimeException {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /** A reply body sent as it is, for the routes the app reads without the envelope (keys beside it, not in data). */
    static final class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    /**
     * The endpoints of one area of the app (leads, activities, meetings, ...), each in its own
     * file beside this one, with its own state.
     */
    interface Area {
        /** The reply data for route, or NOT_FOUND when the route is not this area's. */
        Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, Agent agent);
    }

    /** Every area's endpoints, asked in turn for a route this class does not answer itself. */
    private final List<Area> areas = new ArrayList<>(List.of(new Area[] {
            new DashboardArea(),
            new LeadsArea(),
            new ActivitiesArea(),
            new CallHistoryArea(),
            new PcaArea(),
            new SimArea(),
            new TeamArea(),
            new LocationArea(),
            new EngageArea(),
            new MeetingsArea(),
            new QueueArea(),
            new CallsArea(),
            new BackgroundArea(),
            new RecordingsArea(),
            new CallerIdArea(),
            new RealtimeArea(),
    }));

    /** The area of the given class, for an area that reads another's state. */
    <T extends Area> T area(Class<T> type) {
        for (Area a : areas) {
            if (type.isInstance(a)) return type.cast(a);
        }
        return null;
    }

    /** Shows (true), hides (false) or drops (null) an entry of the plan's menu, as a company's plan turns a flag on or off. */
    public void setPlanMenu(String entry, Boolean visible) {
        if (visible == null) planMenu.remove(entry); else planMenu.put(entry, visible);
    }

    /** Approves the agent's pending SIM-change requests, as the manager does on the company's web app. */
    public void approveSimChanges() {
        area(SimArea.class).approvePending();
    }

    /** Adds a finished call analysis (PCA) of the agent's call-log row callLogId, as the server does after a call; returns its id. */
    public long addPcaResult(long callLogId, String contact, String phone) {
        return area(PcaArea.class).add(ids.incrementAndGet(), callLogId, contact, phone);
    }

    /** Drops the call analyses of the call-log row callLogId again. */
    public void removePcaResults(long callLogId) {
        area(PcaArea.class).results.removeIf(r -> ((Number) r.get("mobile_call_log_id")).longValue() == callLogId);
    }

    /** Assigns the agent an open follow-up task of the lead, due at dueAt, as a manager does on the company's web app. */
    public void addTask(long leadId, String leadName, String phone, String dueAt) {
        area(TeamArea.class).tasks.add(TeamArea.task(ids.incrementAndGet(), "follow_up", "pending", leadId, leadName, phone, dueAt, "Demo Agent"));
    }

    private void handleAuth(HttpExchange exchange, String route, JsonObject body) throws IOException {
        switch (route) {
            case "POST auth/user-login": {
                Agent agent = agentsByEmail.get(string(body, "email"));
                if (agent == null || !agent.password.equals(string(body, "password"))) {
                    reply(exchange, 401, envelope(false, "Invalid email or password", null));
                    return;
                }
                String token = newToken(agent);
                Device device = deviceFor(string(body, "device_identifier"), agent);
                if (device != null) {
                    device.name = orElse(string(body, "device_name"), device.name);
                    device.phone = orElse(string(body, "sim_phone_number"), device.phone);
                    device.appVersion = orElse(string(body, "app_version"), device.appVersion);
                    device.assignedTo = agent;
                }
                reply(exchange, 200, envelope(true, "Logged in", loginData(agent, token, device)));
                return;
            }
            case "POST auth/qr-login": {
                // A login QR names the user by id; the stand-in logs that agent in as user-login does.
                Agent agent = null;
                for (Agent a : agentsByEmail.values()) {
                    if (String.valueOf(a.userId).equals(string(body, "user_id"))) agent = a;
                }
                if (agent == null) {
                    reply(exchange, 401, envelope(false, "Invalid QR code", null));
                    return;
                }
                Device device = deviceFor(string(body, "device_identifier"), agent);
                if (device != null) {
                    device.name = orElse(string(body, "device_name"), device.name);
                    device.assignedTo = agent;
                }
                reply(exchange, 200, envelope(true, "Logged in", loginData(agent, newToken(agent), device)));
                return;
            }
            case "POST auth/refresh-user-session": {
                Agent agent = agentFor(exchange);
                if (agent == null) {
                    reply(exchange, 401, envelope(false, "Session expired", null));
                    return;
                }
                Device device = deviceFor(string(body, "device_identifier"), agent);
                reply(exchange, 200, envelope(true, null, loginData(agent, newToken(agent), device)));
                return;
            }
            case "POST auth/login": {
                // The second API's device login (LoginRequest2) carries the device identifier and its API token in its email and password keys.
                Agent agent = agentsByToken.get(orElse(string(body, "password"), ""));
                if (agent == null) {
                    reply(exchange, 401, envelope(false, "Invalid device token", null));
                    return;
                }
                Device device = deviceFor(string(body, "email"));
                device.assignedTo = agent;
                reply(exchange, 200, envelope(true, "Logged in", Map.of("api_token", newToken(agent), "device", deviceJson(device))));
                return;
            }
            case "POST auth/register":
            case "POST auth/refresh-device-token": {
                Device device = deviceFor(string(body, "device_identifier"));
                device.name = orElse(string(body, "device_name"), device.name);
                device.phone = orElse(string(body, "sim_phone_number"), device.phone);
                Agent agent = device.assignedTo != null ? device.assignedTo : agentsByEmail.get(AGENT_EMAIL);
                Map<String, Object> data = new LinkedHashMap<>();
                if (route.equals("POST auth/register")) data.put("device_id", device.id);
                data.put("api_token", newToken(agent));
                data.put("device", deviceJson(device));
                reply(exchange, 200, envelope(true, null, data));
                return;
            }
            case "POST auth/forgot-password": {
                boolean known = agentsByEmail.containsKey(string(body, "email"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("return_to_login", known);
                data.put("cooldown_minutes", known ? 5 : null);
                reply(exchange, known ? 200 : 404, envelope(known, known ? "Reset link sent" : "Unknown email", data));
                return;
            }
            case "GET device/find-by-identifier": {
                String identifier = query(exchange, "device_identifier");
                Device device = identifier == null ? null : devicesById.get(identifier);
                if (device == null) {
                    reply(exchange, 404, envelope(false, "Device not found", null));
                } else {
                    reply(exchange, 200, envelope(true, null, deviceJson(device)));
                }
                return;
            }
            default:
                reply(exchange, 404, envelope(false, "No route " + route, null));
        }
    }

    private Object handleAgent(HttpExchange exchange, String route, JsonObject body, Agent agent) {
        switch (route) {
            case "GET device/info":
                return deviceJson(deviceOf(agent));
            case "POST device/heartbeat": {
                LocationArea.record(this, agent, body, "heartbeat");
                Device device = deviceOf(agent);
                device.lastHeartbeatAt = now();
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("last_seen_at", device.lastHeartbeatAt);
                data.put("heartbeat_interval_seconds", 60);
                data.put("location_enabled", false);
                return data;
            }
            case "POST device/crash-report":
                return null;
            case "GET config/plan": {
                Map<String, Object> plan = new LinkedHashMap<>();
                plan.put("id", 1);
                plan.put("name", "Standard");
                plan.put("status", "active");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("plan", plan);
                data.put("features", planFeatures);
                data.put("menu_visibility", planMenu);
                return data;
            }
            case "GET config/retry":
                return Map.of("retry_separate_queue", false, "retry_queue_threshold", 10,
                        "retry_alert_before_minutes", 5, "retry_reschedule_if_busy_minutes", 15);
            case "GET config/dialer-features":
                return Map.of("default_dialer_required", false, "recording_mandatory", true, "mute_track_enabled", true,
                        "number_masking", numberMasking);
            case "GET config/storage-retention":
                return storageRetention;
            case "PUT config/storage-retention":
                copyFields(body, storageRetention);
                return storageRetention;
            case "GET config/outbound-request":
                return outboundConfig;
            case "PUT config/outbound-request":
                copyFields(body, outboundConfig);
                return outboundConfig;
            case "GET config/call-audio-profiles":
                return Map.of("profiles", List.of(), "defaults", Map.of("hold_profile_url", baseUrl() + TONE_PATH.substring(1) + "hold", "conference_profile_url", baseUrl() + TONE_PATH.substring(1) + "conference"));
            case "GET agent/dashboard-stats":
                return Map.of("pending_queue_count", area(QueueArea.class).pendingCount(this, agent),
                        "callbacks_count", area(ActivitiesArea.class).openCount(this, false),
                        "reminders_count", area(ActivitiesArea.class).openCount(this, true),
                        "assigned_leads", ((List<?>) area(LeadsArea.class).handle(this, exchange, "GET leads", null, agent)).size(),
                        "alerts_count", area(ActivitiesArea.class).dueCount(this));
            case "POST session/start": {
                LocationArea.record(this, agent, body, "session_start");
                if (agent.openSession == null) {
                    Map<String, Object> session = new LinkedHashMap<>();
                    session.put("id", ids.incrementAndGet());
                    session.put("agent_id", agent.agentId);
                    session.put("started_at", now());
                    session.put("ended_at", null);
                    session.put("status", "active");
                    session.put("session_type", "manual");
                    session.put("total_call_time", 0);
                    session.put("total_break_time", 0);
                    agent.sessions.add(session);
                    agent.openSession = session;
                }
                return null;
            }
            case "POST session/end":
                LocationArea.record(this, agent, body, "session_end");
                if (agent.openBreak != null) closeBreak(agent);
                if (agent.openSession != null) {
                    agent.openSession.put("ended_at", now());
                    agent.openSession.put("status", "ended");
                    agent.openSession = null;
                }
                return null;
            case "POST session/break/start": {
                if (agent.openSession == null) throw new IllegalStateException("No active session");
                if (agent.openBreak == null) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("id", ids.incrementAndGet());
                    entry.put("break_type", orElse(string(body, "type"), "general"));
                    entry.put("reason", string(body, "reason"));
                    entry.put("started_at", now());
                    entry.put("ended_at", null);
                    entry.put("duration", null);
                    entry.put("approval_status", "approved");
                    agent.breaks.add(entry);
                    agent.openBreak = entry;
                }
                return null;
            }
            case "POST session/break/end":
                if (agent.openBreak != null) closeBreak(agent);
                return null;
            case "GET session/current":
                return agent.openSession == null ? null : currentSession(agent);
            case "GET session/sessions-today":
                return today(agent.sessions, query(exchange, "date"));
            case "GET session/breaks-today":
                return today(agent.breaks, query(exchange, "date"));
            case "GET session/my-shift-today":
                return shiftToday;
            default:
                for (Area area : areas) {
                    Object data = area.handle(this, exchange, route, body, agent);
                    if (data != NOT_FOUND) return data;
                }
                return NOT_FOUND;
        }
    }

    private Map<String, Object> currentSession(Agent agent) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", agent.openSession.get("id"));
        data.put("agent_id", agent.agentId);
        data.put("started_at", agent.openSession.get("started_at"));
        data.put("ended_at", null);
        data.put("status", "active");
        long sessionBreaks = agent.breaks.stream()
                .filter(b -> String.valueOf(b.get("started_at")).compareTo(String.valueOf(agent.openSession.get("started_at"))) >= 0)
                .count();
        data.put("break_count", sessionBreaks);
        data.put("total_break_duration", agent.openSession.get("total_break_time"));
        data.put("is_on_break", agent.openBreak != null);
        return data;
    }

    private void closeBreak(Agent agent) {
        OffsetDateTime started = OffsetDateTime.parse(String.valueOf(agent.openBreak.get("started_at")), ISO);
        int seconds = (int) java.time.Duration.between(started, OffsetDateTime.now(ZoneOffset.UTC)).getSeconds();
        agent.openBreak.put("ended_at", now());
        agent.openBreak.put("duration", seconds);
        if (agent.openSession != null) {
            agent.openSession.put("total_break_time", ((Number) agent.openSession.get("total_break_time")).intValue() + seconds);
        }
        agent.openBreak = null;
    }

    private static List<Map<String, Object>> today(List<Map<String, Object>> entries, String date) {
        String day = date != null ? date : LocalDate.now(IST).toString();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : entries) {
            if (String.valueOf(e.get("started_at")).startsWith(day)) out.add(e);
        }
        return out;
    }

    private Map<String, Object> loginData(Agent agent, String token, Device device) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", agent.userId);
        user.put("name", agent.name);
        user.put("email", agent.email);
        Map<String, Object> agentJson = new LinkedHashMap<>();
        agentJson.put("id", agent.agentId);
        agentJson.put("name", agent.name);
        agentJson.put("role", "agent");
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("id", 1);
        client.put("name", "Demo Company");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", user);
        data.put("agent", agentJson);
        data.put("client", client);
        data.put("api_token", token);
        data.put("requires_sim_registration", simRegistrationRequired && !area(SimArea.class).registrations.containsKey(agent.agentId));
        data.put("features", planFeatures);
        data.put("menu_visibility", planMenu);
        data.put("device", device == null ? null : deviceJson(device));
        return data;
    }

    private Map<String, Object> deviceJson(Device device) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", device.id);
        data.put("device_name", orElse(device.name, "Android device"));
        data.put("device_identifier", device.identifier);
        data.put("sim_phone_number", orElse(device.phone, ""));
        data.put("sim_slot", device.simSlot);
        data.put("app_version", device.appVersion);
        data.put("status", "active");
        data.put("last_heartbeat_at", device.lastHeartbeatAt);
        if (device.assignedTo != null) {
            data.put("assigned_to", Map.of("id", device.assignedTo.userId, "name", device.assignedTo.name, "email", device.assignedTo.email));
        }
        data.put("is_registered", device.phone != null && !device.phone.isEmpty());
        data.put("has_active_assignment", device.assignedTo != null);
        return data;
    }

    private Device deviceFor(String identifier) {
        String key = identifier == null || identifier.isEmpty() ? "unknown" : identifier;
        return devicesById.computeIfAbsent(key, k -> new Device(ids.incrementAndGet(), k));
    }

    /** The device a login names, or without an identifier the device registered for the agent (null when it has none). */
    private Device deviceFor(String identifier, Agent agent) {
        return identifier == null || identifier.isEmpty() ? registeredDevice(agent) : deviceFor(identifier);
    }

    /** The device registered for the agent, or null. */
    Device registeredDevice(Agent agent) {
        for (Device device : devicesById.values()) {
            if (device.assignedTo == agent) return device;
        }
        return null;
    }

    private Device deviceOf(Agent agent) {
        Device device = registeredDevice(agent);
        if (device != null) return device;
        device = deviceFor("agent-" + agent.agentId);
        device.assignedTo = agent;
        return device;
    }

    private String newToken(Agent agent) {
        String token = UUID.randomUUID().toString();
        agentsByToken.put(token, agent);
        return token;
    }

    private Agent agentFor(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null) return null;
        String token = header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
        return agentsByToken.get(token);
    }

    private static Map<String, Object> envelope(boolean success, String message, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", success);
        out.put("message", message);
        out.put("data", data);
        return out;
    }

    private void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            byte[] raw = in.readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) return JsonParser.parseString(text).getAsJsonObject();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) return MeetingsArea.formFields(raw, type);
            return new JsonObject();
        }
    }

    static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private void copyFields(JsonObject body, Map<String, Object> target) {
        for (String key : body.keySet()) {
            target.put(key, gson.fromJson(body.get(key), Object.class));
        }
    }

    static String orElse(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static String initials(String name) {
        StringBuilder out = new StringBuilder();
        for (String part : name.split(" ")) {
            if (!part.isEmpty()) out.append(Character.toUpperCase(part.charAt(0)));
        }
        return out.length() == 0 ? "?" : out.toString();
    }

    /** The time now in India Standard Time with its offset ("2026-12-19T16:22:14+05:30"). */
    static String now() {
        return OffsetDateTime.now(IST).withNano(0).format(ISO);
    }
}
