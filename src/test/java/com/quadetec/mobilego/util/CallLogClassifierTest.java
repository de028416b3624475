package com.quadetec.mobilego.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import org.junit.Test;

/** The labels the call history shows for server call-log rows. */
public class CallLogClassifierTest {

    private static CallLogResponse call(String type, String status, Integer duration, String recordingUrl, String displayStatus) {
        StringBuilder json = new StringBuilder("{\"id\":1,\"phone_number\":\"9876543210\",\"source\":\"sim\",\"created_at\":\"2026-12-01\"");
        json.append(",\"call_type\":\"").append(type).append("\",\"status\":\"").append(status).append('"');
        if (duration != null) json.append(",\"duration\":").append(duration);
        if (recordingUrl != null) json.append(",\"recording_url\":\"").append(recordingUrl).append('"');
        if (displayStatus != null) json.append(",\"display_status\":\"").append(displayStatus).append('"');
        return new Gson().fromJson(json.append('}').toString(), CallLogResponse.class);
    }

    @Test
    public void statusLabelFollowsStatusTypeDurationAndRecording() {
        CallLogClassifier c = CallLogClassifier.INSTANCE;
        assertEquals("Connected", c.getCallStatusLabel(call("outgoing", "completed", 42, null, null)));
        assertEquals("Didn't connect", c.getCallStatusLabel(call("outgoing", "no_answer", 0, null, null)));
        assertEquals("Missed", c.getCallStatusLabel(call("incoming", "no_answer", 0, null, null)));
        assertEquals("Busy", c.getCallStatusLabel(call("outgoing", "busy", 0, "https://r/1.mp3", null)));
        assertEquals("Connected", c.getCallStatusLabel(call("incoming", "completed", 0, "https://r/1.mp3", null)));
        assertEquals("In voicemail", c.getCallStatusLabel(call("incoming", "in_voicemail", 0, null, null)));
    }

    @Test
    public void serverDisplayStatusWinsUnlessConnectedWithoutDurationOrRecording() {
        CallLogClassifier c = CallLogClassifier.INSTANCE;
        assertEquals("Connected", c.getCallStatusLabel(call("outgoing", "failed", 5, null, "Completed")));
        assertEquals("Didn't connect", c.getCallStatusLabel(call("outgoing", "failed", 0, null, "Connected")));
    }

    @Test
    public void durationOverADayIsReadAsMillisecondsAndClamped() {
        CallLogClassifier c = CallLogClassifier.INSTANCE;
        assertEquals(90, c.getCallDurationSeconds(call("outgoing", "completed", 90_000, null, null)));
        assertEquals(86_400, c.getCallDurationSeconds(call("outgoing", "completed", 200_000_000, null, null)));
        assertEquals("Connected · 1:05", c.getCallSummary(call("outgoing", "completed", 65, null, null)));
    }

    @Test
    public void directionAndMissedOrRejected() {
        CallLogClassifier c = CallLogClassifier.INSTANCE;
        assertEquals("outgoing", c.getCallDirection(call("OUTBOUND", "rejected", 0, null, null)));
        assertEquals("missed", c.getCallDirection(call("incoming", "no_answer", 0, null, null)));
        assertEquals("incoming", c.getCallDirection(call("incoming", "no_answer", 12, null, null)));
        assertTrue(c.isRejectedOrMissed(call("incoming", "rejected", 0, null, null)));
        assertFalse(c.isRejectedOrMissed(call("outgoing", "rejected", 0, null, null)));
    }
}
