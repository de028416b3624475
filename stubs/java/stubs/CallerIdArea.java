/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the caller-ID
 * lookups. A number is looked up, by its last ten digits, among the CRM leads (LeadsArea) and the
 * agent's blocked numbers (CallHistoryArea), so a lead added or a number blocked through the app
 * changes what later lookups answer. caller-id/lookup takes one phone; caller-id/batch takes a
 * list and answers a map keyed by the phone as sent.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CallerIdArea implements SimCallingServer.Area {

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        switch (route) {
            case "GET caller-id/lookup":
                return lookup(server, exchange, agent, SimCallingServer.query(exchange, "phone"));
            case "POST caller-id/batch": {
                Map<String, Object> out = new LinkedHashMap<>();
                if (body != null && body.has("phones")) {
                    for (JsonElement phone : body.getAsJsonArray("phones")) {
                        out.put(phone.getAsString(), lookup(server, exchange, agent, phone.getAsString()));
                    }
                }
                return out;
            }
            default:
                return SimCallingServer.NOT_FOUND;
        }
    }

    private static Map<String, Object> lookup(SimCallingServer server, HttpExchange exchange, SimCallingServer.Agent agent, String phone) {
        String key = last10(phone);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("phone_last10", key);
        out.put("name", null);
        out.put("source", null);
        out.put("lead_id", null);
        out.put("blocked", false);
        out.put("spam", false);
        for (Object row : (List<?>) server.area(CallHistoryArea.class).handle(server, exchange, "GET blocked-numbers", null, agent)) {
            Map<?, ?> item = (Map<?, ?>) row;
            if (!key.isEmpty() && key.equals(last10(String.valueOf(item.get("phone_number"))))) {
                out.put("blocked", true);
                out.put("spam", "spam".equals(item.get("label")));
            }
        }
        for (Object row : (List<?>) server.area(LeadsArea.class).handle(server, exchange, "GET leads", null, agent)) {
            Map<?, ?> lead = (Map<?, ?>) row;
            if (!key.isEmpty() && key.equals(last10(String.valueOf(lead.get("phone"))))) {
                out.put("name", lead.get("name"));
                out.put("source", "lead");
                out.put("lead_id", lead.get("id"));
                break;
            }
        }
        return out;
    }

    private static String last10(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }
}
