/*
 * Declares the SIM-calling HTTP endpoints as suspending calls that return untyped responses. They
 * cover login and registration, the pending call queue, starting, updating and ending calls, task
 * lists and analytics, escalations, device info and recording upload.
 */
package calling.api;

import com.quadetec.mobilego.data.remote.models.request.UserLoginRequest;

import j9.CallInitiateRequest;
import app.calls.data.CallStatusRequest;
import app.request.LoginRequest2;
import requests.RegisterRequest;

import okhttp3.MultipartBody;




public interface SimCallingApi2 {
    @retrofit2.http.POST("sim-calling/auth/login")
    Object login(@retrofit2.http.Body LoginRequest2 request, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    @retrofit2.http.POST("sim-calling/auth/register")
    Object register(@retrofit2.http.Body RegisterRequest request, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    /**
     * Takes UserLoginRequest from the app's request models, while login and register take request
     * types from j9.
     */
    @retrofit2.http.POST("sim-calling/auth/user-login")
    Object loginUser(@retrofit2.http.Body UserLoginRequest request, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    @retrofit2.http.GET("sim-calling/queue/pending")
    Object getPendingCalls(kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    @retrofit2.http.POST("sim-calling/calls/initiate")
    Object initiateCall(@retrofit2.http.Body CallInitiateRequest request, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    @retrofit2.http.POST("sim-calling/calls/status")
    Object updateCallStatus(@retrofit2.http.Body CallStatusRequest request, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    /**
     * Ending a call puts its id in the path and sends no body.
     */
    @retrofit2.http.POST("sim-calling/calls/{id}/end")
    Object endCall(@retrofit2.http.Path("id") long id, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    /**
     * The queue name and row limit travel as query parameters.
     */
    @retrofit2.http.GET("sim-calling/tasks")
    Object getTasks(@retrofit2.http.Query("queue") String queue, @retrofit2.http.Query("limit") int limit, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    /**
     * The task id goes in the path and the scope goes in a query parameter.
     */
    @retrofit2.http.POST("sim-calling/tasks/{id}/complete")
    Object completeTask(@retrofit2.http.Path("id") long id, @retrofit2.http.Query("scope") String scope, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    /**
     * All five filters are plain strings sent as query parameters; no format is checked here.
     */
    @retrofit2.http.GET("sim-calling/tasks/analytics")
    Object getTaskAnalytics(@retrofit2.http.Query("scope") String scope, @retrofit2.http.Query("date_from") String dateFrom, @retrofit2.http.Query("date_to") String dateTo, @retrofit2.http.Query("task_type") String taskType, @retrofit2.http.Query("status") String status, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    /**
     * unresolved_only is sent as an int rather than a boolean.
     */
    @retrofit2.http.GET("sim-calling/tasks/escalations")
    Object getEscalations(@retrofit2.http.Query("unresolved_only") int unresolvedOnly, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    @retrofit2.http.GET("sim-calling/device/info")
    Object getDeviceInfo(kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);

    /**
     * Sent as a multipart form whose four parts the caller must build.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST("sim-calling/calls/recording/upload")
    Object uploadRecording(@retrofit2.http.Part MultipartBody.Part part1, @retrofit2.http.Part MultipartBody.Part part2, @retrofit2.http.Part MultipartBody.Part part3, @retrofit2.http.Part MultipartBody.Part part4, kotlin.coroutines.Continuation<? super retrofit2.Response<Object>> continuation);
}
