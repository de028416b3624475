/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): Engage (WhatsApp)
 * chat. Seed data: one customer conversation ("Priya Sharma", +919800000001) with one inbound
 * message an hour old, one group ("Sales team") and two approved templates. The lists, stats and
 * contacts are drawn from the conversations; sending adds an outbound message (text while the
 * 24-hour window since the last inbound message is open, a template at any time); prepare-chat
 * finds or opens the conversation for a number.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EngageArea implements SimCallingServer.Area {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final class Conversation {
        final long id;
        final String title;
        final String phone;
        final List<Map<String, Object>> messages = new ArrayList<>();
        String lastInboundAt;

        Conversation(long id, String title, String phone) {
            this.id = id;
            this.title = title;
            this.phone = phone;
        }
    }

    private final List<Conversation> conversations = new ArrayList<>();
    private final List<Map<String, Object>> groups = new ArrayList<>();
    private final List<Map<String, Object>> templates = List.of(
            Map.of("id", "t1", "name", "follow_up", "language", "en_US"),
            Map.of("id", "t2", "name", "welcome", "language", "en_US"));
    private long nextId = 900;

    EngageArea() {
        Conversation c = new Conversation(501, "Priya Sharma", "+919800000001");
        String at = stamp(OffsetDateTime.now(ZoneOffset.UTC).minusHours(1));
        c.messages.add(message(nextId++, "in", "Hi, is the offer still on?", at));
        c.lastInboundAt = at;
        conversations.add(c);
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", "g1");
        group.put("conversation_id", 601);
        group.put("title", "Sales team");
        group.put("member_count", 3);
        group.put("updated_at", at);
        groups.add(group);
    }

    /** India Standard Time clock time to the second ("yyyy-MM-dd HH:mm:ss"), the shape the chat's time reader takes in the device's zone. */
    private static String stamp(OffsetDateTime t) {
        return t.atZoneSameInstant(SimCallingServer.IST).format(STAMP);
    }

    /** A stamp read back as the instant it names. */
    private static OffsetDateTime parse(String stamp) {
        return LocalDateTime.parse(stamp, STAMP).atZone(SimCallingServer.IST).toOffsetDateTime();
    }

    private static Map<String, Object> message(long id, String direction, String body, String at) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("direction", direction);
        m.put("body", body);
        m.put("created_at", at);
        return m;
    }

    private boolean windowOpen(Conversation c) {
        return c.lastInboundAt != null
                && parse(c.lastInboundAt).plusHours(24).isAfter(OffsetDateTime.now(ZoneOffset.UTC));
    }

    private Map<String, Object> listItem(Conversation c, SimCallingServer.Agent agent) {
        Map<String, Object> last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", c.id);
        row.put("title", c.title);
        row.put("phone", c.phone);
        row.put("updated_at", last == null ? null : last.get("created_at"));
        row.put("last_message", last == null ? null : last.get("body"));
        row.put("last_direction", last == null ? null : last.get("direction"));
        row.put("last_at", last == null ? null : last.get("created_at"));
        row.put("assigned_agent_id", agent.agentId);
        row.put("is_unread", last != null && "in".equals(last.get("direction")));
        row.put("is_mine", true);
        return row;
    }

    private Conversation find(long id) {
        for (Conversation c : conversations) if (c.id == id) return c;
        return null;
    }

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        if (!route.contains(" engage/")) return SimCallingServer.NOT_FOUND;
        switch (route) {
            case "GET engage/conversations": {
                List<Object> rows = new ArrayList<>();
                for (Conversation c : conversations) rows.add(listItem(c, agent));
                return Map.of("conversations", rows);
            }
            case "GET engage/groups":
                return Map.of("groups", groups);
            case "GET engage/contacts": {
                String q = SimCallingServer.query(exchange, "q");
                List<Object> rows = new ArrayList<>();
                for (Conversation c : conversations) {
                    if (q != null && !c.title.toLowerCase().contains(q.toLowerCase()) && !c.phone.contains(q)) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("conversation_id", c.id);
                    row.put("title", c.title);
                    row.put("phone", c.phone);
                    row.put("assigned_agent_id", agent.agentId);
                    rows.add(row);
                }
                return Map.of("contacts", rows);
            }
            case "GET engage/stats": {
                int unread = 0;
                for (Conversation c : conversations) if (Boolean.TRUE.equals(listItem(c, agent).get("is_unread"))) unread++;
                return Map.of("my_chats", conversations.size(), "unread_chats", unread, "total_chats", conversations.size(),
                        "groups", groups.size(), "contacts", conversations.size());
            }
            case "GET engage/catalog":
                return Map.of("templates", templates);
            case "POST engage/prepare-chat": {
                String phone = SimCallingServer.string(body, "phone");
                if (phone == null || phone.isEmpty()) throw new IllegalArgumentException("phone is required");
                Conversation found = null;
                for (Conversation c : conversations) if (c.phone.endsWith(phone.replaceAll("[^0-9]", "").replaceFirst("^0+", ""))) found = c;
                if (found == null) {
                    found = new Conversation(nextId++, orName(SimCallingServer.string(body, "contact_name"), phone), phone);
                    conversations.add(found);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("conversation_id", found.id);
                data.put("title", found.title);
                data.put("phone", found.phone);
                data.put("has_whatsapp", true);
                return data;
            }
            default:
                break;
        }
        String[] parts = route.split("[ /]");
        // "GET engage/conversations/{id}/messages" or "POST engage/conversations/{id}/send"
        if (parts.length == 5 && parts[2].equals("conversations")) {
            Conversation c = find(Long.parseLong(parts[3]));
            if (c == null) throw new IllegalArgumentException("Unknown conversation");
            if (route.startsWith("GET ") && parts[4].equals("messages")) {
                Map<String, Object> summary = new LinkedHashMap<>();
                summary.put("id", c.id);
                summary.put("kind", "customer");
                summary.put("title", c.title);
                summary.put("phone", c.phone);
                Map<String, Object> session = new LinkedHashMap<>();
                boolean open = windowOpen(c);
                session.put("kind", "customer");
                session.put("status", open ? "open" : "closed");
                session.put("can_send_session", open);
                session.put("can_send_template", true);
                session.put("last_inbound_at", c.lastInboundAt);
                session.put("expires_at", c.lastInboundAt == null ? null : stamp(parse(c.lastInboundAt).plusHours(24)));
                session.put("remaining_seconds", open ? (int) java.time.Duration.between(OffsetDateTime.now(ZoneOffset.UTC), parse(c.lastInboundAt).plusHours(24)).getSeconds() : 0);
                session.put("window_hours", 24);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("conversation", summary);
                data.put("messages", c.messages);
                data.put("session", session);
                return data;
            }
            if (route.startsWith("POST ") && parts[4].equals("send")) {
                String type = SimCallingServer.orElse(SimCallingServer.string(body, "type"), "text");
                String text;
                if (type.equals("template")) {
                    text = "[template] " + SimCallingServer.string(body, "template_name");
                } else {
                    if (!windowOpen(c)) throw new IllegalStateException("The 24-hour window is closed; send a template");
                    text = SimCallingServer.string(body, "message");
                }
                Map<String, Object> m = message(nextId++, "out", text, stamp(OffsetDateTime.now(ZoneOffset.UTC)));
                c.messages.add(m);
                return Map.of("message", m);
            }
        }
        return SimCallingServer.NOT_FOUND;
    }

    private static String orName(String name, String phone) {
        return name == null || name.isEmpty() ? phone : name;
    }
}
