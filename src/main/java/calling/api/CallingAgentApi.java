/*
 * Declares the agent-session and campaign HTTP endpoints as suspending calls: each method takes a
 * continuation and returns a response whose body is typed only as Object.
 */
package calling.api;




import com.quadetec.mobilego.data.remote.models.request.BreakInRequest;

public interface CallingAgentApi {
    @retrofit2.http.GET("calling/agent/session")
    Object getCurrentSession(kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    @retrofit2.http.POST("calling/agent/session/start")
    Object startSession(kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    @retrofit2.http.POST("calling/agent/session/end")
    Object endSession(kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    /**
     * Break-in is the only session call that sends a request body.
     */
    @retrofit2.http.POST("calling/agent/session/break-in")
    Object breakIn(@retrofit2.http.Body BreakInRequest request, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    @retrofit2.http.POST("calling/agent/session/break-out")
    Object breakOut(kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    @retrofit2.http.GET("calling/campaigns")
    Object getCampaigns(kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    /**
     * The campaign id is placed in the {id} path segment.
     */
    @retrofit2.http.GET("calling/campaigns/{id}/leads")
    Object getCampaignLeads(@retrofit2.http.Path("id") long id, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);
}
