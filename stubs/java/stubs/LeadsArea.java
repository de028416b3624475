/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the leads and
 * campaigns endpoints. It keeps CRM leads, LSQ click-to-call logs, campaigns and their leads in
 * memory and answers from them: a created lead joins the list (a phone already held is refused as
 * duplicate_phone with the existing lead), an update or note changes it, a follow-up, status
 * update or repost changes the campaign lead that the campaign's list and the agent's queue show;
 * a campaign call (POST calls/initiate, answered by QueueArea) marks its lead in progress.
 * Seed data: three leads (Asha Rao, Vikram Shah, Rohan Mehta), one LSQ call log (of QueueArea's first
 * ended SIM call still awaiting its disposition, Ravi Kumar's), one campaign ("Spring Renewals")
 * holding the three, Rohan's with a follow-up due in ten minutes (the alert centre's campaign retry).
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LeadsArea implements SimCallingServer.Area {

    private final List<Map<String, Object>> leads = new ArrayList<>();
    private final List<Map<String, Object>> lsqLogs = new ArrayList<>();
    private final List<Map<String, Object>> campaigns = new ArrayList<>();
    private final List<Map<String, Object>> campaignLeads = new ArrayList<>();
    private boolean seeded;

    @SuppressWarnings("unchecked")
    private void seed(SimCallingServer server, SimCallingServer.Agent agent) {
        if (seeded) return;
        seeded = true;
        Map<String, Object> asha = lead(server, "Asha Rao", "+919800000001", "Rao Traders", "new");
        Map<String, Object> vikram = lead(server, "Vikram Shah", "+919800000002", "Shah Motors", "contacted");
        Map<String, Object> rohan = lead(server, "Rohan Mehta", "+919800000010", "Mehta Agencies", "contacted");
        // The click-to-call log is of a SIM call the server holds, ended and awaiting its disposition.
        QueueArea queue = server.area(QueueArea.class);
        Map<String, Object> waiting = (Map<String, Object>) ((Map<String, Object>) queue.handle(server, null, "GET queue/pending", null, agent)).get("pending_disposition");
        Map<String, Object> call = queue.simCall(server, agent, ((Number) waiting.get("sim_call_id")).longValue());
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("sim_call_id", call.get("id"));
        log.put("phone_number", call.get("phone_number"));
        log.put("lead_name", call.get("lead_name"));
        log.put("lsq_lead_id", "LSQ-1001");
        log.put("status", "completed");
        log.put("display_status", "Completed");
        log.put("duration", call.get("duration"));
        log.put("started_at", call.get("started_at"));
        log.put("direction", "outbound");
        log.put("lsq_call_log_sent", true);
        log.put("lead_id", call.get("lead_id"));
        lsqLogs.add(log);
        Map<String, Object> campaign = new LinkedHashMap<>();
        campaign.put("id", server.ids.incrementAndGet());
        campaign.put("name", "Spring Renewals");
        campaign.put("description", "Renewal calls for this quarter");
        campaign.put("status", "active");
        campaign.put("start_date", SimCallingServer.now().substring(0, 10));
        campaign.put("end_date", null);
        campaigns.add(campaign);
        for (Map<String, Object> lead : List.of(asha, vikram, rohan)) {
            Map<String, Object> row = new LinkedHashMap<>();
            long id = server.ids.incrementAndGet();
            row.put("id", id);
            row.put("campaign_id", campaign.get("id"));
            row.put("campaign_lead_id", id);
            row.put("lead_id", lead.get("id"));
            row.put("lead_name", lead.get("name"));
            row.put("lead_phone", lead.get("phone"));
            row.put("status", "pending");
            row.put("call_count", 0);
            row.put("last_called_at", null);
            row.put("next_followup_at", null);
            row.put("notes", null);
            row.put("assigned_at", SimCallingServer.now());
            campaignLeads.add(row);
        }
        campaignLeads.get(2).put("next_followup_at", OffsetDateTime.now(SimCallingServer.IST).plusMinutes(10).withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
    }

    private Map<String, Object> lead(SimCallingServer server, String name, String phone, String company, String status) {
        Map<String, Object> lead = new LinkedHashMap<>();
        lead.put("id", server.ids.incrementAndGet());
        lead.put("name", name);
        lead.put("phone", phone);
        lead.put("email", null);
        lead.put("company", company);
        lead.put("notes", null);
        lead.put("status", status);
        lead.put("source", "outbound_call");
        lead.put("priority", "medium");
        lead.put("pipeline_id", 1);
        lead.put("pipeline_name", "Sales");
        lead.put("stage_id", 11);
        lead.put("stage_name", "Prospect");
        lead.put("updated_at", SimCallingServer.now());
        leads.add(lead);
        return lead;
    }

    @Override
    public synchronized Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body,
            SimCallingServer.Agent agent) {
        seed(server, agent);
        String[] parts = route.split(" ", 2)[1].split("/");
        String method = route.substring(0, route.indexOf(' '));
        switch (route) {
            case "GET leads": {
                String search = SimCallingServer.query(exchange, "search");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> lead : leads) {
                    if (search == null || search.isEmpty() || contains(lead.get("name"), search)
                            || contains(lead.get("phone"), search) || contains(lead.get("company"), search)) {
                        out.add(lead);
                    }
                }
                return out;
            }
            case "POST leads": {
                String phone = SimCallingServer.string(body, "phone");
                Map<String, Object> existing = leadByPhone(phone);
                if (existing != null) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("id", existing.get("id"));
                    info.put("name", existing.get("name"));
                    info.put("phone", existing.get("phone"));
                    info.put("assigned_to", agent.userId);
                    info.put("assigned_agent_name", agent.name);
                    Map<String, Object> error = new LinkedHashMap<>();
                    error.put("success", false);
                    error.put("code", "duplicate_phone");
                    error.put("message", "A lead with this phone already exists");
                    error.put("existing_lead", info);
                    throw new SimCallingServer.Reply(409, error);
                }
                Map<String, Object> lead = lead(server, SimCallingServer.string(body, "name"), phone,
                        SimCallingServer.string(body, "company"), SimCallingServer.orElse(SimCallingServer.string(body, "status"), "new"));
                copy(body, lead);
                return lead;
            }
            case "GET leads/form-options": {
                Map<String, Object> stages = new LinkedHashMap<>();
                Map<String, Object> pipeline = new LinkedHashMap<>();
                pipeline.put("id", 1);
                pipeline.put("name", "Sales");
                pipeline.put("stages", List.of(Map.of("id", 11, "name", "Prospect"), Map.of("id", 12, "name", "Negotiation")));
                stages.put("pipelines", List.of(pipeline));
                stages.put("follow_up_types", List.of(Map.of("id", 1, "name", "Call")));
                stages.put("custom_fields", List.of());
                stages.put("statuses", List.of(Map.of("value", "new", "label", "New"), Map.of("value", "contacted", "label", "Contacted")));
                stages.put("sources", List.of(Map.of("value", "outbound_call", "label", "Outbound call")));
                stages.put("priorities", List.of(Map.of("value", "medium", "label", "Medium"), Map.of("value", "high", "label", "High")));
                stages.put("default_pipeline_id", 1);
                stages.put("default_stage_id", 11);
                stages.put("source_call_logs", List.of());
                return stages;
            }
            case "GET lsq/click2call-logs":
                return lsqLogs;
            case "GET campaigns": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> campaign : campaigns) {
                    Map<String, Object> row = new LinkedHashMap<>(campaign);
                    int total = 0, pending = 0, inProgress = 0, completed = 0;
                    for (Map<String, Object> cl : campaignLeads) {
                        if (!cl.get("campaign_id").equals(campaign.get("id"))) continue;
                        total++;
                        String status = String.valueOf(cl.get("status"));
                        if (status.equals("completed")) completed++;
                        else if (status.equals("in_progress")) inProgress++;
                        else pending++;
                    }
                    row.put("leads_count", total);
                    row.put("assigned_leads_count", total);
                    row.put("pending_count", pending);
                    row.put("in_progress_count", inProgress);
                    row.put("completed_count", completed);
                    out.add(row);
                }
                return out;
            }
            case "GET agent/campaign-queue": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> cl : campaignLeads) {
                    if (String.valueOf(cl.get("status")).equals("completed")) continue;
                    Map<String, Object> row = new LinkedHashMap<>(cl);
                    row.put("campaign_name", campaignOf(cl).get("name"));
                    row.put("name", cl.get("lead_name"));
                    row.put("phone", cl.get("lead_phone"));
                    out.add(row);
                }
                return out;
            }
            case "POST calls/initiate": {
                // A campaign call (answered by QueueArea) marks the campaign's lead as being worked.
                if (body.has("campaign_id") && !body.get("campaign_id").isJsonNull() && body.has("lead_id") && !body.get("lead_id").isJsonNull()) {
                    for (Map<String, Object> cl : campaignLeads) {
                        if (String.valueOf(cl.get("campaign_id")).equals(body.get("campaign_id").getAsString())
                                && String.valueOf(cl.get("lead_id")).equals(body.get("lead_id").getAsString())) {
                            cl.put("status", "in_progress");
                            cl.put("call_count", ((Number) cl.get("call_count")).intValue() + 1);
                            cl.put("last_called_at", SimCallingServer.now());
                        }
                    }
                }
                return SimCallingServer.NOT_FOUND;
            }
            case "GET reposting/config":
                return Map.of("reposting_enabled", true, "reposting_require_disposition", false);
            default:
                break;
        }
        if (parts.length == 2 && parts[0].equals("leads")) {
            Map<String, Object> lead = byId(leads, parts[1]);
            if (lead == null) throw new SimCallingServer.Reply(404, Map.of("success", false, "message", "Lead not found"));
            if (method.equals("GET")) return lead;
            if (method.equals("PUT")) {
                Map<String, Object> other = leadByPhone(SimCallingServer.string(body, "phone"));
                if (other != null && other != lead) {
                    throw new SimCallingServer.Reply(409, Map.of("success", false, "code", "duplicate_phone",
                            "message", "A lead with this phone already exists",
                            "existing_lead", Map.of("id", other.get("id"), "name", other.get("name"), "phone", other.get("phone"))));
                }
                copy(body, lead);
                lead.put("updated_at", SimCallingServer.now());
                return lead;
            }
        }
        if (parts.length == 3 && parts[0].equals("leads") && parts[2].equals("notes") && method.equals("POST")) {
            Map<String, Object> lead = byId(leads, parts[1]);
            if (lead == null) throw new SimCallingServer.Reply(404, Map.of("success", false, "message", "Lead not found"));
            String note = SimCallingServer.string(body, "note");
            Object old = lead.get("notes");
            lead.put("notes", old == null || String.valueOf(old).isEmpty() ? note : old + "\n" + note);
            return lead;
        }
        if (parts.length == 3 && parts[0].equals("campaigns") && parts[2].equals("leads") && method.equals("GET")) {
            Map<String, Object> campaign = byId(campaigns, parts[1]);
            if (campaign == null) throw new SimCallingServer.Reply(404, Map.of("success", false, "message", "Campaign not found"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> cl : campaignLeads) {
                if (cl.get("campaign_id").equals(campaign.get("id"))) out.add(cl);
            }
            return out;
        }
        if (parts.length == 3 && parts[0].equals("reposting") && parts[1].equals("can-repost")) {
            Map<String, Object> cl = byId(campaignLeads, parts[2]);
            // A lead already worked (called or completed) may go back to the queue; a pending one is still there.
            boolean allowed = cl != null && !String.valueOf(cl.get("status")).equals("pending");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("allowed", allowed);
            out.put("reason", allowed ? null : "Lead is still waiting in the queue");
            throw new SimCallingServer.Reply(200, out);
        }
        if (parts.length == 4 && parts[0].equals("campaigns") && parts[1].equals("leads") && method.equals("POST")) {
            Map<String, Object> cl = byId(campaignLeads, parts[2]);
            if (cl == null) throw new SimCallingServer.Reply(404, Map.of("success", false, "message", "Campaign lead not found"));
            switch (parts[3]) {
                case "schedule-follow-up":
                    cl.put("next_followup_at", SimCallingServer.string(body, "next_followup_at"));
                    if (body.has("notes")) cl.put("notes", SimCallingServer.string(body, "notes"));
                    return Map.of("next_followup_at", cl.get("next_followup_at"));
                case "update":
                    cl.put("status", SimCallingServer.string(body, "status"));
                    if (body.has("notes")) cl.put("notes", SimCallingServer.string(body, "notes"));
                    if (body.has("next_followup_at")) cl.put("next_followup_at", SimCallingServer.string(body, "next_followup_at"));
                    return cl;
                case "repost":
                    cl.put("status", "pending");
                    cl.put("next_followup_at", null);
                    return cl;
                default:
                    break;
            }
        }
        return SimCallingServer.NOT_FOUND;
    }

    /** The name of the lead with the given id, or null (a SIM call made for it takes the name). */
    synchronized String leadName(SimCallingServer server, SimCallingServer.Agent agent, long leadId) {
        seed(server, agent);
        Map<String, Object> lead = byId(leads, String.valueOf(leadId));
        return lead == null ? null : (String) lead.get("name");
    }

    /** The campaign leads whose follow-up is set (the alert centre's campaign retries). */
    synchronized List<Map<String, Object>> followUps(SimCallingServer server, SimCallingServer.Agent agent) {
        seed(server, agent);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> cl : campaignLeads) {
            if (cl.get("next_followup_at") != null) out.add(cl);
        }
        return out;
    }

    /** The id of the lead's entry in the campaign, or null (a campaign call made for it carries it). */
    synchronized Long campaignLeadId(SimCallingServer server, SimCallingServer.Agent agent, long campaignId, long leadId) {
        seed(server, agent);
        for (Map<String, Object> cl : campaignLeads) {
            if (((Number) cl.get("campaign_id")).longValue() == campaignId && ((Number) cl.get("lead_id")).longValue() == leadId) {
                return ((Number) cl.get("campaign_lead_id")).longValue();
            }
        }
        return null;
    }

    private Map<String, Object> campaignOf(Map<String, Object> campaignLead) {
        for (Map<String, Object> campaign : campaigns) {
            if (campaign.get("id").equals(campaignLead.get("campaign_id"))) return campaign;
        }
        return Map.of();
    }

    private Map<String, Object> leadByPhone(String phone) {
        if (phone == null) return null;
        String digits = phone.replaceAll("[^0-9]", "");
        for (Map<String, Object> lead : leads) {
            String other = String.valueOf(lead.get("phone")).replaceAll("[^0-9]", "");
            if (!digits.isEmpty() && (other.endsWith(digits) || digits.endsWith(other))) return lead;
        }
        return null;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> rows, String id) {
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get("id")).equals(id)) return row;
        }
        return null;
    }

    private static boolean contains(Object field, String search) {
        return field != null && String.valueOf(field).toLowerCase().contains(search.toLowerCase());
    }

    private static void copy(JsonObject body, Map<String, Object> target) {
        for (String key : body.keySet()) {
            target.put(key, body.get(key).isJsonNull() ? null
                    : body.get(key).isJsonPrimitive() ? body.get(key).getAsJsonPrimitive().isNumber()
                    ? (Object) body.get(key).getAsNumber() : body.get(key).getAsString()
                    : new com.google.gson.Gson().fromJson(body.get(key), Object.class));
        }
    }
}
