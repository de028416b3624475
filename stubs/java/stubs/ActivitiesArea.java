/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the activities,
 * callbacks, reminders, follow-ups and alerts endpoints.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

final class ActivitiesArea implements SimCallingServer.Area {

    @Override
    public synchronized Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body,
            SimCallingServer.Agent agent) {
        return SimCallingServer.NOT_FOUND;
    }
}
