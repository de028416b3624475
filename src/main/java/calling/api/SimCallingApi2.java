/*
 * Declares the SIM-calling HTTP endpoints as suspending calls that return untyped responses. They
 * cover login and registration, the pending call queue, starting, updating and ending calls, task
 * lists and analytics, escalations, device info and recording upload.
 */
package calling.api;

import com.quadetec.mobilego.data.remote.models.request.UserLoginRequest;

import j9.CallInitiateRequest;
import j9.CallStatusRequest;
import j9.LoginRequest2;
import j9.RegisterRequest;

import okhttp3.MultipartBody;

import sb.Response;

import ub.Body;
import ub.GET;
import ub.Multipart;
import ub.POST;
import ub.Part;
import ub.Path;
import ub.Query;

import y9.Continuation;

public interface SimCallingApi2 {
    @POST("sim-calling/auth/login")
    Object login(@Body LoginRequest2 request, Continuation<? super Response<Object>> continuation);

    @POST("sim-calling/auth/register")
    Object register(@Body RegisterRequest request, Continuation<? super Response<Object>> continuation);

    /**
     * Takes UserLoginRequest from the app's request models, while login and register take request
     * types from j9.
     */
    @POST("sim-calling/auth/user-login")
    Object loginUser(@Body UserLoginRequest request, Continuation<? super Response<Object>> continuation);

    @GET("sim-calling/queue/pending")
    Object getPendingCalls(Continuation<? super Response<Object>> continuation);

    @POST("sim-calling/calls/initiate")
    Object initiateCall(@Body CallInitiateRequest request, Continuation<? super Response<Object>> continuation);

    @POST("sim-calling/calls/status")
    Object updateCallStatus(@Body CallStatusRequest request, Continuation<? super Response<Object>> continuation);

    /**
     * Ending a call puts its id in the path and sends no body.
     */
    @POST("sim-calling/calls/{id}/end")
    Object endCall(@Path("id") long id, Continuation<? super Response<Object>> continuation);

    /**
     * The queue name and row limit travel as query parameters.
     */
    @GET("sim-calling/tasks")
    Object getTasks(@Query("queue") String queue, @Query("limit") int limit, Continuation<? super Response<Object>> continuation);

    /**
     * The task id goes in the path and the scope goes in a query parameter.
     */
    @POST("sim-calling/tasks/{id}/complete")
    Object completeTask(@Path("id") long id, @Query("scope") String scope, Continuation<? super Response<Object>> continuation);

    /**
     * All five filters are plain strings sent as query parameters; no format is checked here.
     */
    @GET("sim-calling/tasks/analytics")
    Object getTaskAnalytics(@Query("scope") String scope, @Query("date_from") String dateFrom, @Query("date_to") String dateTo, @Query("task_type") String taskType, @Query("status") String status, Continuation<? super Response<Object>> continuation);

    /**
     * unresolved_only is sent as an int rather than a boolean.
     */
    @GET("sim-calling/tasks/escalations")
    Object getEscalations(@Query("unresolved_only") int unresolvedOnly, Continuation<? super Response<Object>> continuation);

    @GET("sim-calling/device/info")
    Object getDeviceInfo(Continuation<? super Response<Object>> continuation);

    /**
     * Sent as a multipart form whose four parts the caller must build.
     */
    @Multipart
    @POST("sim-calling/calls/recording/upload")
    Object uploadRecording(@Part MultipartBody.Part part1, @Part MultipartBody.Part part2, @Part MultipartBody.Part part3, @Part MultipartBody.Part part4, Continuation<? super Response<Object>> continuation);
}
