package com.quadetec.mobilego.data.remote.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadetec.mobilego.data.remote.models.response.ApiResponse;
import com.quadetec.mobilego.data.remote.models.response.UserLoginResponse;
import org.junit.Test;

/** The server's JSON keys reach the login reply's fields, and missing optional keys stay null. */
public class ModelParsingTest {

    @Test
    public void loginReplyReadsSnakeCaseKeysAndLeavesMissingOnesNull() {
        String json = "{\"success\":true,\"data\":{\"user\":{\"id\":7,\"name\":\"Asha\",\"email\":\"a@x.in\"},"
                + "\"api_token\":\"tok-1\",\"branch_id\":3,\"menu_visibility\":{\"leads\":false},"
                + "\"requires_sim_registration\":true,\"features\":[\"pca\"]}}";
        ApiResponse<UserLoginResponse> reply = new Gson().fromJson(json,
                new TypeToken<ApiResponse<UserLoginResponse>>() { }.getType());

        assertTrue(reply.getSuccess());
        UserLoginResponse login = reply.getData();
        assertEquals("tok-1", login.getApiToken());
        assertEquals(Long.valueOf(3), login.getBranchId());
        assertEquals(Boolean.FALSE, login.getMenuVisibility().get("leads"));
        assertEquals(Boolean.TRUE, login.getRequiresIxveZo());
        assertEquals("a@x.in", login.getUser().getEmail());
        assertNull(login.getAgent());
        assertNull(login.getBranchName());
    }
}
