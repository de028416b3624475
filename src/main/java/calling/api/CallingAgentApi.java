/*
 * Declares the agent-session and campaign HTTP endpoints as suspending calls: each method takes a
 * continuation and returns a response whose body is typed only as Object.
 */
package calling.api;

import sb.Response;

import ub.Body;
import ub.GET;
import ub.POST;
import ub.Path;

import y9.Continuation;

import j9.BreakInRequest;

public interface CallingAgentApi {
    @GET("calling/agent/session")
    Object getCurrentSession(Continuation<? super Response<Object>> continuation);

    @POST("calling/agent/session/start")
    Object startSession(Continuation<? super Response<Object>> continuation);

    @POST("calling/agent/session/end")
    Object endSession(Continuation<? super Response<Object>> continuation);

    /**
     * Break-in is the only session call that sends a request body.
     */
    @POST("calling/agent/session/break-in")
    Object breakIn(@Body BreakInRequest request, Continuation<? super Response<Object>> continuation);

    @POST("calling/agent/session/break-out")
    Object breakOut(Continuation<? super Response<Object>> continuation);

    @GET("calling/campaigns")
    Object getCampaigns(Continuation<? super Response<Object>> continuation);

    /**
     * The campaign id is placed in the {id} path segment.
     */
    @GET("calling/campaigns/{id}/leads")
    Object getCampaignLeads(@Path("id") long id, Continuation<? super Response<Object>> continuation);
}
