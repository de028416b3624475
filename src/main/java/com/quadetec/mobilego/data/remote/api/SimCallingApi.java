/*
 * Declares, as annotated Retrofit methods, every HTTP endpoint the app calls under the
 * api/sim-calling prefix. The endpoints cover device and user auth, SIM registration, calls and
 * recordings, follow-ups, leads, campaigns, location, messaging, offline meetings, configuration,
 * sessions and the call queue. Each method ends with a Continuation, so Retrofit runs it as a
 * Kotlin suspend function and the caller resumes with a Response. HTTP error statuses therefore
 * arrive as values to inspect rather than as exceptions, while transport failures still throw.
 * Most bodies decode into ApiResponse envelopes, but a few decode straight into their own
 * top-level types. Recordings and offline meetings can be uploaded either in one multipart request
 * or through separate init, chunk and complete endpoints.
 */
package com.quadetec.mobilego.data.remote.api;

import com.quadetec.mobilego.data.remote.models.request.AcknowledgeCallRequest;
import com.quadetec.mobilego.data.remote.models.request.AppendLeadNoteRequest;
import com.quadetec.mobilego.data.remote.models.request.BlockNumberRequest;
import com.quadetec.mobilego.data.remote.models.request.BreakStartRequest;
import com.quadetec.mobilego.data.remote.models.request.BulkMarkPersonalCallRequest;
import com.quadetec.mobilego.data.remote.models.request.CallLogRequest;
import com.quadetec.mobilego.data.remote.models.request.CallerIdBatchRequest;
import com.quadetec.mobilego.data.remote.models.request.CreateLeadRequest;
import com.quadetec.mobilego.data.remote.models.request.DispositionSubmitRequest;
import com.quadetec.mobilego.data.remote.models.request.ForgotPasswordRequest;
import com.quadetec.mobilego.data.remote.models.request.HeartbeatRequest;
import com.quadetec.mobilego.data.remote.models.request.InitiateCallRequest;
import com.quadetec.mobilego.data.remote.models.request.InitiateLeadFollowUpCallRequest;
import com.quadetec.mobilego.data.remote.models.request.LocationPingBody;
import com.quadetec.mobilego.data.remote.models.request.LoginRequest;
import com.quadetec.mobilego.data.remote.models.request.OfflineMeetingChunkCompleteRequest;
import com.quadetec.mobilego.data.remote.models.request.OfflineMeetingChunkInitRequest;
import com.quadetec.mobilego.data.remote.models.request.QrCodeLoginRequest;
import com.quadetec.mobilego.data.remote.models.request.RecordingChunkCompleteRequest;
import com.quadetec.mobilego.data.remote.models.request.RecordingChunkInitMobileRequest;
import com.quadetec.mobilego.data.remote.models.request.RecordingChunkInitSimRequest;
import com.quadetec.mobilego.data.remote.models.request.RecordingPlayMissingRequest;
import com.quadetec.mobilego.data.remote.models.request.RefreshDeviceTokenRequest;
import com.quadetec.mobilego.data.remote.models.request.RefreshUserSessionRequest;
import com.quadetec.mobilego.data.remote.models.request.RegisterDeviceRequest;
import com.quadetec.mobilego.data.remote.models.request.RejectFollowUpRequest;
import com.quadetec.mobilego.data.remote.models.request.ReminderCompleteRequest;
import com.quadetec.mobilego.data.remote.models.request.RemoveMissingRecordingsRequest;
import com.quadetec.mobilego.data.remote.models.request.ScheduleFollowUpCampaignRequest;
import com.quadetec.mobilego.data.remote.models.request.ScheduleFollowupRequest;
import com.quadetec.mobilego.data.remote.models.request.SimChangeRequest;
import com.quadetec.mobilego.data.remote.models.request.IxveZoRequest;
import com.quadetec.mobilego.data.remote.models.request.SimVerificationRequest;
import com.quadetec.mobilego.data.remote.models.request.SyncCallLogsRequest;
import com.quadetec.mobilego.data.remote.models.request.UpdateCallPersonalRequest;
import com.quadetec.mobilego.data.remote.models.request.UpdateCallStatusRequest;
import com.quadetec.mobilego.data.remote.models.request.UpdateCampaignLeadRequest;
import com.quadetec.mobilego.data.remote.models.request.UpdateFollowUpRequest;
import com.quadetec.mobilego.data.remote.models.request.UpdateLeadRequest;
import com.quadetec.mobilego.data.remote.models.request.UpdateMobileCallLogStatusRequest;
import com.quadetec.mobilego.data.remote.models.request.UpdateOutboundRequestConfigRequest;
import com.quadetec.mobilego.data.remote.models.request.UpdateStorageRetentionRequest;
import com.quadetec.mobilego.data.remote.models.request.UserLoginRequest;
import com.quadetec.mobilego.data.remote.models.response.ActivityResponse;
import com.quadetec.mobilego.data.remote.models.response.AgentCampaignQueueItemResponse;
import com.quadetec.mobilego.data.remote.models.response.AgentDashboardStatsResponse;
import com.quadetec.mobilego.data.remote.models.response.AgentProfileResponse;
import com.quadetec.mobilego.data.remote.models.response.AlertsApiResponse;
import com.quadetec.mobilego.data.remote.models.response.ApiResponse;
import com.quadetec.mobilego.data.remote.models.response.BlockedNumberItemResponse;
import com.quadetec.mobilego.data.remote.models.response.BreakTodayResponse;
import com.quadetec.mobilego.data.remote.models.response.CallAudioProfilesResponse;
import com.quadetec.mobilego.data.remote.models.response.CallLogIdResponse;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.CallResponse;
import com.quadetec.mobilego.data.remote.models.response.CallbackResponse;
import com.quadetec.mobilego.data.remote.models.response.CallerIdLookupResponse;
import com.quadetec.mobilego.data.remote.models.response.CampaignLeadsApiResponse;
import com.quadetec.mobilego.data.remote.models.response.CampaignResponse;
import com.quadetec.mobilego.data.remote.models.response.CanRepostResponse;
import com.quadetec.mobilego.data.remote.models.response.ContactResponse;
import com.quadetec.mobilego.data.remote.models.response.DeviceLoginResponse;
import com.quadetec.mobilego.data.remote.models.response.DeviceRegistrationResponse;
import com.quadetec.mobilego.data.remote.models.response.DeviceResponse;
import com.quadetec.mobilego.data.remote.models.response.DialerFeaturesConfigResponse;
import com.quadetec.mobilego.data.remote.models.response.DispositionFormApiResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageCatalogResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageContactsResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageConversationsResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageGroupsResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageMessagesResponse;
import com.quadetec.mobilego.data.remote.models.response.EngagePrepareChatResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageSendMessageResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageStatsResponse;
import com.quadetec.mobilego.data.remote.models.response.FollowUpCallInitiateResponse;
import com.quadetec.mobilego.data.remote.models.response.ForgotPasswordData;
import com.quadetec.mobilego.data.remote.models.response.HeartbeatResponse;
import com.quadetec.mobilego.data.remote.models.response.LeadFormOptionsResponse;
import com.quadetec.mobilego.data.remote.models.response.LeadResponse;
import com.quadetec.mobilego.data.remote.models.response.LocationAlertResponse;
import com.quadetec.mobilego.data.remote.models.response.LocationEventResponse;
import com.quadetec.mobilego.data.remote.models.response.LocationLiveData;
import com.quadetec.mobilego.data.remote.models.response.LocationTrailData;
import com.quadetec.mobilego.data.remote.models.response.LsqClick2CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingsResponse;
import com.quadetec.mobilego.data.remote.models.response.MyShiftTodayResponse;
import com.quadetec.mobilego.data.remote.models.response.OfflineMeetingCallLog;
import com.quadetec.mobilego.data.remote.models.response.OfflineMeetingItem;
import com.quadetec.mobilego.data.remote.models.response.OfflineMeetingPurgeResult;
import com.quadetec.mobilego.data.remote.models.response.OfflineMeetingUploadResult;
import com.quadetec.mobilego.data.remote.models.response.OutboundRequestConfigResponse;
import com.quadetec.mobilego.data.remote.models.response.PcaDetailResponse;
import com.quadetec.mobilego.data.remote.models.response.PcaListPageResponse;
import com.quadetec.mobilego.data.remote.models.response.PcaStatsResponse;
import com.quadetec.mobilego.data.remote.models.response.PendingCallsResponse;
import com.quadetec.mobilego.data.remote.models.response.PlanConfigResponse;
import com.quadetec.mobilego.data.remote.models.response.RecordingChunkInitData;
import com.quadetec.mobilego.data.remote.models.response.RecordingForHistoryData;
import com.quadetec.mobilego.data.remote.models.response.RecordingUploadAckResponse;
import com.quadetec.mobilego.data.remote.models.response.ReminderResponse;
import com.quadetec.mobilego.data.remote.models.response.RemoveMissingRecordingsResponse;
import com.quadetec.mobilego.data.remote.models.response.RepostingConfigResponse;
import com.quadetec.mobilego.data.remote.models.response.RetryConfigResponse;
import com.quadetec.mobilego.data.remote.models.response.ScheduleFollowUpResponse;
import com.quadetec.mobilego.data.remote.models.response.SessionResponse;
import com.quadetec.mobilego.data.remote.models.response.SessionTodayResponse;
import com.quadetec.mobilego.data.remote.models.response.SimChangeRequestStatusApiResponse;
import com.quadetec.mobilego.data.remote.models.response.IxveZoResponse;
import com.quadetec.mobilego.data.remote.models.response.SimVerificationResponse;
import com.quadetec.mobilego.data.remote.models.response.StorageRetentionConfigResponse;
import com.quadetec.mobilego.data.remote.models.response.SyncCallLogsResponse;
import com.quadetec.mobilego.data.remote.models.response.SyncParamsResponse;
import com.quadetec.mobilego.data.remote.models.response.TaskAnalyticsStatsResponse;
import com.quadetec.mobilego.data.remote.models.response.TeamListApiResponse;
import com.quadetec.mobilego.data.remote.models.response.UserLoginResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Has no state and no implementation of its own; Retrofit builds a proxy from these annotations.
 * Every path is relative with no leading slash, so each one is resolved against the base URL and
 * keeps any path that URL already has when it ends in a slash.
 */
public interface SimCallingApi {

    /**
     * Registration and login replies come back as ApiResponse envelopes inside Response. A non-2xx
     * reply reaches the caller with a null body and an error body instead of throwing, so callers
     * must check the status before reading data.
     */
    @POST("api/sim-calling/auth/register")
    Object registerDevice(
        @Body RegisterDeviceRequest request,
        Continuation<? super Response<ApiResponse<DeviceRegistrationResponse>>> $completion
    );

    /**
     * Sends the identifier as device_identifier in the query string, URL-encoded by Retrofit. A
     * null argument drops the parameter entirely rather than sending an empty value.
     */
    @GET("api/sim-calling/device/find-by-identifier")
    Object findDeviceByIdentifier(
        @Query("device_identifier") String deviceIdentifier,
        Continuation<? super Response<ApiResponse<DeviceResponse>>> $completion
    );

    /**
     * loginDevice and refreshDeviceToken both decode into DeviceLoginResponse, so one result type
     * covers both a first device login and a token refresh.
     */
    @POST("api/sim-calling/auth/login")
    Object loginDevice(
        @Body LoginRequest request,
        Continuation<? super Response<ApiResponse<DeviceLoginResponse>>> $completion
    );

    @POST("api/sim-calling/auth/refresh-device-token")
    Object refreshDeviceToken(
        @Body RefreshDeviceTokenRequest request,
        Continuation<? super Response<ApiResponse<DeviceLoginResponse>>> $completion
    );

    /**
     * QR login, password login and session refresh all decode into UserLoginResponse, so a caller
     * can handle all three ways of obtaining a user session with one code path.
     */
    @POST("api/sim-calling/auth/qr-login")
    Object qrCodeLogin(
        @Body QrCodeLoginRequest request,
        Continuation<? super Response<ApiResponse<UserLoginResponse>>> $completion
    );

    @POST("api/sim-calling/auth/user-login")
    Object loginUser(
        @Body UserLoginRequest request,
        Continuation<? super Response<ApiResponse<UserLoginResponse>>> $completion
    );

    @POST("api/sim-calling/auth/refresh-user-session")
    Object refreshUserSession(
        @Body RefreshUserSessionRequest request,
        Continuation<? super Response<ApiResponse<UserLoginResponse>>> $completion
    );

    /**
     * verify and register post to the same sim path family but return different types. verify
     * yields SimVerificationResponse, while register and getCurrentIxveZo share
     * IxveZoResponse.
     */
    @POST("api/sim-calling/sim/verify")
    Object verifyIxveZo(
        @Body SimVerificationRequest request,
        Continuation<? super Response<ApiResponse<SimVerificationResponse>>> $completion
    );

    @POST("api/sim-calling/sim/register")
    Object registerSim(
        @Body IxveZoRequest request,
        Continuation<? super Response<ApiResponse<IxveZoResponse>>> $completion
    );

    /**
     * Takes nothing but the continuation, so the request carries no query and no body; nothing
     * this method passes selects which registration comes back.
     */
    @GET("api/sim-calling/sim/current")
    Object getCurrentIxveZo(
        Continuation<? super Response<ApiResponse<IxveZoResponse>>> $completion
    );

    /**
     * Decodes the same DeviceResponse as findDeviceByIdentifier but sends no identifier at all.
     */
    @GET("api/sim-calling/device/info")
    Object getDeviceInfo(
        Continuation<? super Response<ApiResponse<DeviceResponse>>> $completion
    );

    /**
     * The heartbeat reply is decoded into a typed HeartbeatResponse rather than Unit, so each beat
     * returns data the caller can read.
     */
    @POST("api/sim-calling/device/heartbeat")
    Object sendHeartbeat(
        @Body HeartbeatRequest request,
        Continuation<? super Response<ApiResponse<HeartbeatResponse>>> $completion
    );

    @POST("api/sim-calling/calls/initiate")
    Object initiateCall(
        @Body InitiateCallRequest request,
        Continuation<? super Response<ApiResponse<CallResponse>>> $completion
    );

    /**
     * Retrofit writes the long id into the path segment as its decimal string. The same conversion
     * applies to every {id}-style path in this interface.
     */
    @GET("api/sim-calling/calls/{id}")
    Object getCall(
        @Path("id") long id,
        Continuation<? super Response<ApiResponse<CallResponse>>> $completion
    );

    /**
     * Decodes ApiResponse<Unit>, as several other writes here do. The data part is typed as Kotlin
     * Unit, so callers rely only on the envelope fields and the HTTP code.
     */
    @POST("api/sim-calling/calls/status")
    Object updateCallStatus(
        @Body UpdateCallStatusRequest request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    @POST("api/sim-calling/calls/{id}/end")
    Object endCall(
        @Path("id") long id,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * The missing-recording routes sit under the plural calls/recordings path, while the upload
     * routes below use the singular calls/recording.
     */
    @GET("api/sim-calling/calls/recordings/missing")
    Object getMissingRecordingCallIds(
        Continuation<? super Response<ApiResponse<MissingRecordingsResponse>>> $completion
    );

    /**
     * The ids to remove travel in RemoveMissingRecordingsRequest, and the reply has its own typed
     * result rather than a bare Unit envelope.
     */
    @POST("api/sim-calling/calls/recordings/missing/remove")
    Object removeMissingRecordings(
        @Body RemoveMissingRecordingsRequest request,
        Continuation<? super Response<ApiResponse<RemoveMissingRecordingsResponse>>> $completion
    );

    /**
     * Another POST without a body; Retrofit sends an empty one, so no argument from this method
     * reaches the server.
     */
    @POST("api/sim-calling/calls/recordings/clear-upload-request")
    Object clearRecordingUploadRequest(
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    @Multipart
    @POST("api/sim-calling/calls/recording/upload-chunk")
    Object uploadSimRecordingChunk(
        @Part MultipartBody.Part file_data,
        @Part MultipartBody.Part call_id,
        @Part MultipartBody.Part chunk_index,
        @Part MultipartBody.Part is_final,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Call-log variant of the chunk upload. The log id goes in the path and an upload_id part is
     * sent, which the SIM variant lacks; otherwise chunk_index and is_final follow the file in the
     * same order.
     */
    @Multipart
    @POST("api/sim-calling/calls/log/{id}/recording/upload-chunk")
    Object uploadMobileRecordingChunk(
        @Path("id") long id,
        @Part MultipartBody.Part file_data,
        @Part MultipartBody.Part upload_id,
        @Part MultipartBody.Part chunk_index,
        @Part MultipartBody.Part is_final,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Uploads a whole SIM recording in one request, with org_id and user_id sent as form parts
     * next to the file. The reply is the same RecordingUploadAckResponse that the chunked complete
     * endpoints return.
     */
    @Multipart
    @POST("api/sim-calling/calls/recording/upload")
    Object uploadRecording(
        @Part MultipartBody.Part recording_file,
        @Part MultipartBody.Part call_id,
        @Part MultipartBody.Part org_id,
        @Part MultipartBody.Part user_id,
        Continuation<? super Response<ApiResponse<RecordingUploadAckResponse>>> $completion
    );

    /**
     * Uploads a whole call-log recording, sending call metadata as separate parts beside the file.
     * Each part's form name comes from how the caller built it, not from the Java parameter name.
     */
    @Multipart
    @POST("api/sim-calling/calls/log/{id}/recording/upload")
    Object uploadMobileCallLogRecording(
        @Path("id") long id,
        @Part MultipartBody.Part recording_file,
        @Part MultipartBody.Part campaign_name,
        @Part MultipartBody.Part contact_name,
        @Part MultipartBody.Part call_duration,
        @Part MultipartBody.Part caller_number,
        @Part MultipartBody.Part call_start_time,
        @Part MultipartBody.Part activity_time,
        Continuation<? super Response<ApiResponse<RecordingUploadAckResponse>>> $completion
    );

    /**
     * Disposition submission returns only a Unit envelope, so success is judged from the HTTP code
     * and the envelope fields.
     */
    @POST("api/sim-calling/disposition/submit")
    Object submitDisposition(
        @Body DispositionSubmitRequest request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Analytics, teams and alerts decode directly into their own response types, so callers must
     * not expect an ApiResponse data field wrapped around them.
     */
    @GET("api/sim-calling/tasks/analytics")
    Object getTaskAnalytics(
        @Query("scope") String scope,
        Continuation<? super Response<TaskAnalyticsStatsResponse>> $completion
    );

    @GET("api/sim-calling/team")
    Object getTeams(
        Continuation<? super Response<TeamListApiResponse>> $completion
    );

    @GET("api/sim-calling/alerts")
    Object getAlerts(
        Continuation<? super Response<AlertsApiResponse>> $completion
    );

    /**
     * limit is a boxed Integer, so a null leaves it out of the query. The date strings are sent
     * exactly as given, which puts the formatting entirely on the caller.
     */
    @GET("api/sim-calling/activities")
    Object getActivities(
        @Query("start_date") String startDate,
        @Query("end_date") String endDate,
        @Query("limit") Integer limit,
        Continuation<? super Response<ApiResponse<List<ActivityResponse>>>> $completion
    );

    /**
     * kind and id fill two path segments, and Retrofit percent-encodes a slash inside kind rather
     * than letting it split the path. The reply is ApiResponse<Object>, so its data is left
     * untyped and must be inspected dynamically.
     */
    @PUT("api/sim-calling/follow-ups/{kind}/{id}")
    Object updateFollowUp(
        @Path("kind") String kind,
        @Path("id") long id,
        @Body UpdateFollowUpRequest request,
        Continuation<? super Response<ApiResponse<Object>>> $completion
    );

    /**
     * A DELETE with no body that addresses the follow-up by the same kind/id pair used by the
     * update and reject calls.
     */
    @DELETE("api/sim-calling/follow-ups/{kind}/{id}")
    Object deleteFollowUp(
        @Path("kind") String kind,
        @Path("id") long id,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Rejection is a POST to a reject sub-path of the same kind/id resource, with its details
     * carried in RejectFollowUpRequest.
     */
    @POST("api/sim-calling/follow-ups/{kind}/{id}/reject")
    Object rejectFollowUp(
        @Path("kind") String kind,
        @Path("id") long id,
        @Body RejectFollowUpRequest request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * The path variable is leadId, so this route addresses a follow-up by lead. It returns
     * FollowUpCallInitiateResponse rather than the CallResponse of initiateCall.
     */
    @POST("api/sim-calling/follow-ups/lead/{leadId}/initiate-call")
    Object initiateLeadFollowUpCall(
        @Path("leadId") long leadId,
        @Body InitiateLeadFollowUpCallRequest request,
        Continuation<? super Response<ApiResponse<FollowUpCallInitiateResponse>>> $completion
    );

    /**
     * Sets the personal flag on one call with a PUT by id, whereas markCallsAsPersonal below sends
     * a bulk request body and puts no id in the path.
     */
    @PUT("api/sim-calling/calls/{id}/personal")
    Object updateCallPersonalStatus(
        @Path("id") long id,
        @Body UpdateCallPersonalRequest request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Bulk variant: every targeted call is named inside BulkMarkPersonalCallRequest, and one
     * request covers them all.
     */
    @PUT("api/sim-calling/calls/mark-personal")
    Object markCallsAsPersonal(
        @Body BulkMarkPersonalCallRequest request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Follow-ups can be scheduled by mobile call log id, by campaign lead id or by activity id.
     * The log and activity routes share ScheduleFollowupRequest and an untyped reply, while the
     * campaign lead route has its own request type and a typed ScheduleFollowUpResponse.
     */
    @POST("api/sim-calling/calls/log/{id}/schedule-follow-up")
    Object scheduleFollowUpForMobileCallLog(
        @Path("id") long id,
        @Body ScheduleFollowupRequest request,
        Continuation<? super Response<ApiResponse<Object>>> $completion
    );

    @POST("api/sim-calling/campaigns/leads/{id}/schedule-follow-up")
    Object scheduleFollowUpForCampaignLead(
        @Path("id") long id,
        @Body ScheduleFollowUpCampaignRequest request,
        Continuation<? super Response<ApiResponse<ScheduleFollowUpResponse>>> $completion
    );

    /**
     * schedule-callback and reschedule-callback take identical arguments and differ only in the
     * path, so the caller's choice of method alone decides which server action runs.
     */
    @POST("api/sim-calling/activities/{activityId}/schedule-callback")
    Object scheduleCallback(
        @Path("activityId") long activityId,
        @Body ScheduleFollowupRequest request,
        Continuation<? super Response<ApiResponse<Object>>> $completion
    );

    @POST("api/sim-calling/activities/{activityId}/reschedule-callback")
    Object rescheduleCallback(
        @Path("activityId") long activityId,
        @Body ScheduleFollowupRequest request,
        Continuation<? super Response<ApiResponse<Object>>> $completion
    );

    /**
     * A POST without a body that records the callback call against the activity id in the path;
     * nothing else is sent.
     */
    @POST("api/sim-calling/activities/{activityId}/callback-call-initiated")
    Object logCallbackCallInitiated(
        @Path("activityId") long activityId,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Both query parameters are nullable, and passing null for either omits it from the request.
     */
    @GET("api/sim-calling/callbacks")
    Object getCallbacks(
        @Query("limit") Integer limit,
        @Query("scope") String scope,
        Continuation<? super Response<ApiResponse<List<CallbackResponse>>>> $completion
    );

    /**
     * Sends only an optional limit, dropped when null.
     */
    @GET("api/sim-calling/lsq/click2call-logs")
    Object getLsqClick2CallLogs(
        @Query("limit") Integer limit,
        Continuation<? super Response<ApiResponse<List<LsqClick2CallLogResponse>>>> $completion
    );

    /**
     * search is optional: null sends an unfiltered request, while an empty string still sends
     * search with an empty value.
     */
    @GET("api/sim-calling/contacts")
    Object getContacts(
        @Query("search") String search,
        Continuation<? super Response<ApiResponse<List<ContactResponse>>>> $completion
    );

    /**
     * Favourites take no filter, unlike getContacts, and decode into the same ContactResponse
     * list.
     */
    @GET("api/sim-calling/contacts/favourites")
    Object getFavourites(
        Continuation<? super Response<ApiResponse<List<ContactResponse>>>> $completion
    );

    /**
     * Reading reminders and completing one are separate calls, and completion identifies its
     * target in ReminderCompleteRequest rather than in the path.
     */
    @GET("api/sim-calling/reminders")
    Object getReminders(
        @Query("limit") Integer limit,
        Continuation<? super Response<ApiResponse<List<ReminderResponse>>>> $completion
    );

    /**
     * Returns only a Unit envelope, so a caller that wants the updated list must call getReminders
     * again.
     */
    @POST("api/sim-calling/reminders/complete")
    Object completeReminder(
        @Body ReminderCompleteRequest request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Follows the same rule as getContacts: a null search omits the parameter.
     */
    @GET("api/sim-calling/leads")
    Object getLeads(
        @Query("search") String search,
        Continuation<? super Response<ApiResponse<List<LeadResponse>>>> $completion
    );

    /**
     * GET and POST share the leads path, so the HTTP method alone separates listing from creation.
     * Creation returns the new LeadResponse.
     */
    @POST("api/sim-calling/leads")
    Object createLead(
        @Body CreateLeadRequest request,
        Continuation<? super Response<ApiResponse<LeadResponse>>> $completion
    );

    /**
     * Fetches a lead form's options as one LeadFormOptionsResponse, independent of any particular
     * lead.
     */
    @GET("api/sim-calling/leads/form-options")
    Object getLeadFormOptions(
        Continuation<? super Response<ApiResponse<LeadFormOptionsResponse>>> $completion
    );

    /**
     * Returns a single lead by id in the same LeadResponse shape used by the list and create
     * calls.
     */
    @GET("api/sim-calling/leads/{id}")
    Object getLead(
        @Path("id") long id,
        Continuation<? super Response<ApiResponse<LeadResponse>>> $completion
    );

    /**
     * The PUT returns the resulting LeadResponse, whereas appendLeadNote posts to a notes sub-path
     * and gets back only an untyped envelope.
     */
    @PUT("api/sim-calling/leads/{id}")
    Object updateLead(
        @Path("id") long id,
        @Body UpdateLeadRequest request,
        Continuation<? super Response<ApiResponse<LeadResponse>>> $completion
    );

    @POST("api/sim-calling/leads/{id}/notes")
    Object appendLeadNote(
        @Path("id") long id,
        @Body AppendLeadNoteRequest request,
        Continuation<? super Response<ApiResponse<Object>>> $completion
    );

    /**
     * Campaigns arrive wrapped in ApiResponse, but the leads of one campaign below are not.
     */
    @GET("api/sim-calling/campaigns")
    Object getCampaigns(
        Continuation<? super Response<ApiResponse<List<CampaignResponse>>>> $completion
    );

    /**
     * Decodes directly into CampaignLeadsApiResponse with no ApiResponse envelope around it.
     */
    @GET("api/sim-calling/campaigns/{id}/leads")
    Object getCampaignLeads(
        @Path("id") long id,
        Continuation<? super Response<CampaignLeadsApiResponse>> $completion
    );

    /**
     * The batch reply's data is a map keyed by string, with one CallerIdLookupResponse per key.
     * lookupCallerId below sends a single phone as a query parameter instead.
     */
    @POST("api/sim-calling/caller-id/batch")
    Object lookupCallerIdBatch(
        @Body CallerIdBatchRequest request,
        Continuation<? super Response<ApiResponse<Map<String, CallerIdLookupResponse>>>> $completion
    );

    @GET("api/sim-calling/caller-id/lookup")
    Object lookupCallerId(
        @Query("phone") String phone,
        Continuation<? super Response<ApiResponse<CallerIdLookupResponse>>> $completion
    );

    /**
     * date is optional and omitted from the query when null.
     */
    @GET("api/sim-calling/calls/history")
    Object getCallHistory(
        @Query("date") String date,
        Continuation<? super Response<ApiResponse<List<CallLogResponse>>>> $completion
    );

    /**
     * Creates a log entry and returns CallLogIdResponse. The calls/log/{id} routes that follow
     * (status, delete, follow-up and recording) all address an entry by a long id in the path.
     */
    @POST("api/sim-calling/calls/log")
    Object logCall(
        @Body CallLogRequest request,
        Continuation<? super Response<ApiResponse<CallLogIdResponse>>> $completion
    );

    /**
     * Changes the status of one entry under calls/log/{id}; the same path with DELETE below
     * removes that entry.
     */
    @PUT("api/sim-calling/calls/log/{id}/status")
    Object updateMobileCallLogStatus(
        @Path("id") long id,
        @Body UpdateMobileCallLogStatusRequest request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    @DELETE("api/sim-calling/calls/log/{id}")
    Object deleteMobileCallLog(
        @Path("id") long id,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Sync parameters come from a plain GET, and call logs are posted separately with
     * SyncCallLogsRequest. Nothing in this interface orders the two calls, so the caller must.
     */
    @GET("api/sim-calling/calls/log/sync-params")
    Object getSyncParams(
        Continuation<? super Response<ApiResponse<SyncParamsResponse>>> $completion
    );

    @POST("api/sim-calling/calls/log/sync")
    Object syncCallLogs(
        @Body SyncCallLogsRequest request,
        Continuation<? super Response<ApiResponse<SyncCallLogsResponse>>> $completion
    );

    /**
     * Live location needs no arguments, while trail and events take an agent id in the path and
     * from/to strings in the query, each omitted when null.
     */
    @GET("api/sim-calling/location/live")
    Object getLocationLive(
        Continuation<? super Response<ApiResponse<LocationLiveData>>> $completion
    );

    @GET("api/sim-calling/location/agents/{agentId}/trail")
    Object getLocationTrail(
        @Path("agentId") long agentId,
        @Query("from") String from,
        @Query("to") String to,
        Continuation<? super Response<ApiResponse<LocationTrailData>>> $completion
    );

    /**
     * Returns location alerts as a list with no filtering arguments.
     */
    @GET("api/sim-calling/location/alerts")
    Object getLocationAlerts(
        Continuation<? super Response<ApiResponse<List<LocationAlertResponse>>>> $completion
    );

    @GET("api/sim-calling/location/agents/{agentId}/events")
    Object getLocationEvents(
        @Path("agentId") long agentId,
        @Query("from") String from,
        @Query("to") String to,
        Continuation<? super Response<ApiResponse<List<LocationEventResponse>>>> $completion
    );

    /**
     * A POST without a body, so the request itself is all that is recorded.
     */
    @POST("api/sim-calling/location/map-load")
    Object recordLocationMapLoad(
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * limit is a primitive int here, so it is always sent, unlike the nullable Integer limits
     * elsewhere.
     */
    @GET("api/sim-calling/engage/conversations")
    Object getEngageConversations(
        @Query("limit") int limit,
        Continuation<? super Response<ApiResponse<EngageConversationsResponse>>> $completion
    );

    @GET("api/sim-calling/engage/conversations/{conversationId}/messages")
    Object getEngageMessages(
        @Path("conversationId") long conversationId,
        @Query("limit") int limit,
        Continuation<? super Response<ApiResponse<EngageMessagesResponse>>> $completion
    );

    /**
     * The search parameter is named q on the wire, and a null value drops it.
     */
    @GET("api/sim-calling/engage/contacts")
    Object getEngageContacts(
        @Query("q") String q,
        Continuation<? super Response<ApiResponse<EngageContactsResponse>>> $completion
    );

    @GET("api/sim-calling/engage/groups")
    Object getEngageGroups(
        Continuation<? super Response<ApiResponse<EngageGroupsResponse>>> $completion
    );

    @GET("api/sim-calling/engage/catalog")
    Object getEngageCatalog(
        Continuation<? super Response<ApiResponse<EngageCatalogResponse>>> $completion
    );

    @GET("api/sim-calling/engage/stats")
    Object getEngageStats(
        Continuation<? super Response<ApiResponse<EngageStatsResponse>>> $completion
    );

    /**
     * The message body is a plain string map serialized by whatever converter Retrofit was built
     * with, so its keys are not checked at compile time.
     */
    @POST("api/sim-calling/engage/conversations/{conversationId}/send")
    Object sendEngageMessage(
        @Path("conversationId") long conversationId,
        @Body Map<String, String> body,
        Continuation<? super Response<ApiResponse<EngageSendMessageResponse>>> $completion
    );

    /**
     * Like sendEngageMessage, this takes a raw string map rather than a typed request.
     */
    @POST("api/sim-calling/engage/prepare-chat")
    Object prepareEngageChat(
        @Body Map<String, String> body,
        Continuation<? super Response<ApiResponse<EngagePrepareChatResponse>>> $completion
    );

    /**
     * The change-request status decodes directly into its own type, while requestSimChange below
     * returns a Unit envelope.
     */
    @GET("api/sim-calling/sim/change-request-status")
    Object getSimChangeRequestStatus(
        Continuation<? super Response<SimChangeRequestStatusApiResponse>> $completion
    );

    @POST("api/sim-calling/sim/request-change")
    Object requestSimChange(
        @Body SimChangeRequest request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    @GET("api/sim-calling/offline-meetings")
    Object getSolleTor(
        Continuation<? super Response<ApiResponse<List<OfflineMeetingItem>>>> $completion
    );

    @GET("api/sim-calling/offline-meetings/call-logs")
    Object getOfflineMeetingCallLogs(
        Continuation<? super Response<ApiResponse<List<OfflineMeetingCallLog>>>> $completion
    );

    /**
     * Chunk upload for offline meeting media. It sends an idempotency_key part instead of an
     * upload id, and its final flag part is is_final_chunk rather than is_final.
     */
    @Multipart
    @POST("api/sim-calling/offline-meetings/upload-chunk")
    Object uploadOfflineMeetingChunk(
        @Part MultipartBody.Part video_chunk,
        @Part MultipartBody.Part idempotency_key,
        @Part MultipartBody.Part chunk_index,
        @Part MultipartBody.Part is_final_chunk,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Meeting init returns the same RecordingChunkInitData as the recording init endpoints.
     * Completion returns OfflineMeetingUploadResult, the same type as the single-request upload
     * below.
     */
    @POST("api/sim-calling/offline-meetings/upload-chunk-init")
    Object initOfflineMeetingChunk(
        @Body OfflineMeetingChunkInitRequest request,
        Continuation<? super Response<ApiResponse<RecordingChunkInitData>>> $completion
    );

    @POST("api/sim-calling/offline-meetings/upload-chunk-complete")
    Object completeOfflineMeetingChunk(
        @Body OfflineMeetingChunkCompleteRequest request,
        Continuation<? super Response<ApiResponse<OfflineMeetingUploadResult>>> $completion
    );

    /**
     * Single-request meeting upload with eleven parts. Retrofit drops any null part, so fields
     * such as location or description can be left out by passing null.
     */
    @Multipart
    @POST("api/sim-calling/offline-meetings")
    Object uploadOfflineMeeting(
        @Part MultipartBody.Part upload_id,
        @Part MultipartBody.Part title,
        @Part MultipartBody.Part description,
        @Part MultipartBody.Part local_media_path,
        @Part MultipartBody.Part video_file,
        @Part MultipartBody.Part video_duration,
        @Part MultipartBody.Part media_type,
        @Part MultipartBody.Part meeting_date,
        @Part MultipartBody.Part latitude,
        @Part MultipartBody.Part longitude,
        @Part MultipartBody.Part location_address,
        Continuation<? super Response<ApiResponse<OfflineMeetingUploadResult>>> $completion
    );

    /**
     * Deletes one meeting by id, whereas purge below removes meetings by age.
     */
    @DELETE("api/sim-calling/offline-meetings/{id}")
    Object deleteOfflineMeeting(
        @Path("id") long id,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * A POST whose only input is older_than_days in the query, always sent because the parameter
     * is a primitive int.
     */
    @POST("api/sim-calling/offline-meetings/purge")
    Object purgeSolleTor(
        @Query("older_than_days") int olderThanDays,
        Continuation<? super Response<ApiResponse<OfflineMeetingPurgeResult>>> $completion
    );

    @GET("api/sim-calling/reposting/config")
    Object getRepostingConfig(
        Continuation<? super Response<ApiResponse<RepostingConfigResponse>>> $completion
    );

    /**
     * Decodes directly into CanRepostResponse with no envelope, keyed by the campaign lead id in
     * the path.
     */
    @GET("api/sim-calling/reposting/can-repost/{campaignLeadId}")
    Object canRepost(
        @Path("campaignLeadId") long campaignLeadId,
        Continuation<? super Response<CanRepostResponse>> $completion
    );

    /**
     * A POST without a body in which the path id is the whole request.
     */
    @POST("api/sim-calling/campaigns/leads/{id}/repost")
    Object repostCampaignLead(
        @Path("id") long id,
        Continuation<? super Response<ApiResponse<Object>>> $completion
    );

    /**
     * Performs an update as a POST to an update sub-path rather than a PUT, and returns an untyped
     * envelope.
     */
    @POST("api/sim-calling/campaigns/leads/{id}/update")
    Object updateCampaignLead(
        @Path("id") long id,
        @Body UpdateCampaignLeadRequest request,
        Continuation<? super Response<ApiResponse<Object>>> $completion
    );

    /**
     * There are three disposition form routes: by mobile call log id, by SIM call id, or the
     * generic route taking both ids plus call_source as optional queries. All three decode
     * directly into DispositionFormApiResponse.
     */
    @GET("api/sim-calling/disposition/form-for-mobile-call/{mobile_call_log_id}")
    Object getDispositionFormForMobileCall(
        @Path("mobile_call_log_id") long mobileCallLogId,
        Continuation<? super Response<DispositionFormApiResponse>> $completion
    );

    @GET("api/sim-calling/disposition/form-for-sim-call/{sim_call_id}")
    Object getDispositionFormForSimCall(
        @Path("sim_call_id") long simCallId,
        Continuation<? super Response<DispositionFormApiResponse>> $completion
    );

    /**
     * Both ids are boxed Longs, so either can be null and is then left out of the query. Nothing
     * here requires that at least one be given.
     */
    @GET("api/sim-calling/disposition/form")
    Object getDispositionForm(
        @Query("mobile_call_log_id") Long mobileCallLogId,
        @Query("sim_call_id") Long simCallId,
        @Query("call_source") String callSource,
        Continuation<? super Response<DispositionFormApiResponse>> $completion
    );

    /**
     * getPcaByCallLog and getPcaDetail both yield PcaDetailResponse; one is addressed by call log
     * id and the other by result id.
     */
    @GET("api/sim-calling/pca/by-call-log/{mobileCallLogId}")
    Object getPcaByCallLog(
        @Path("mobileCallLogId") long mobileCallLogId,
        Continuation<? super Response<ApiResponse<PcaDetailResponse>>> $completion
    );

    /**
     * page and per_page are primitive ints and are always sent, while date_preset is omitted when
     * null.
     */
    @GET("api/sim-calling/pca/results")
    Object getPcaResults(
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("date_preset") String datePreset,
        Continuation<? super Response<ApiResponse<PcaListPageResponse>>> $completion
    );

    @GET("api/sim-calling/pca/stats")
    Object getPcaStats(
        Continuation<? super Response<ApiResponse<PcaStatsResponse>>> $completion
    );

    @GET("api/sim-calling/pca/results/{id}")
    Object getPcaDetail(
        @Path("id") long id,
        Continuation<? super Response<ApiResponse<PcaDetailResponse>>> $completion
    );

    /**
     * Plan, retry and dialer features are read-only here. Storage retention and outbound request
     * each have a GET and a PUT that decode into the same response type.
     */
    @GET("api/sim-calling/config/plan")
    Object getPlanConfig(
        Continuation<? super Response<ApiResponse<PlanConfigResponse>>> $completion
    );

    @GET("api/sim-calling/config/retry")
    Object getRetryConfig(
        Continuation<? super Response<ApiResponse<RetryConfigResponse>>> $completion
    );

    @GET("api/sim-calling/config/dialer-features")
    Object getDialerFeaturesConfig(
        Continuation<? super Response<ApiResponse<DialerFeaturesConfigResponse>>> $completion
    );

    @GET("api/sim-calling/config/storage-retention")
    Object getStorageRetentionConfig(
        Continuation<? super Response<ApiResponse<StorageRetentionConfigResponse>>> $completion
    );

    /**
     * The PUT reply uses the same StorageRetentionConfigResponse as the GET above.
     */
    @PUT("api/sim-calling/config/storage-retention")
    Object updateStorageRetentionConfig(
        @Body UpdateStorageRetentionRequest request,
        Continuation<? super Response<ApiResponse<StorageRetentionConfigResponse>>> $completion
    );

    @GET("api/sim-calling/config/outbound-request")
    Object getOutboundRequestConfig(
        Continuation<? super Response<ApiResponse<OutboundRequestConfigResponse>>> $completion
    );

    /**
     * The outbound request config likewise returns the same type from its PUT as from its GET.
     */
    @PUT("api/sim-calling/config/outbound-request")
    Object updateOutboundRequestConfig(
        @Body UpdateOutboundRequestConfigRequest request,
        Continuation<? super Response<ApiResponse<OutboundRequestConfigResponse>>> $completion
    );

    /**
     * Both ids are optional boxed Longs and are dropped from the query when null.
     */
    @GET("api/sim-calling/config/call-audio-profiles")
    Object getCallAudioProfiles(
        @Query("campaign_id") Long campaignId,
        @Query("branch_id") Long branchId,
        Continuation<? super Response<ApiResponse<CallAudioProfilesResponse>>> $completion
    );

    /**
     * POST and GET share the blocked-numbers path: adding returns the single created item, listing
     * returns all items, and removal goes by item id.
     */
    @POST("api/sim-calling/blocked-numbers")
    Object addBlockedNumber(
        @Body BlockNumberRequest request,
        Continuation<? super Response<ApiResponse<BlockedNumberItemResponse>>> $completion
    );

    @GET("api/sim-calling/blocked-numbers")
    Object getBlockedNumbers(
        Continuation<? super Response<ApiResponse<List<BlockedNumberItemResponse>>>> $completion
    );

    @DELETE("api/sim-calling/blocked-numbers/{id}")
    Object deleteBlockedNumber(
        @Path("id") long id,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * The agent routes take no parameters; the campaign queue comes back as a list, which may be
     * empty.
     */
    @GET("api/sim-calling/agent/dashboard-stats")
    Object getAgentDashboardStats(
        Continuation<? super Response<ApiResponse<AgentDashboardStatsResponse>>> $completion
    );

    @GET("api/sim-calling/agent/campaign-queue")
    Object getAgentCampaignQueue(
        Continuation<? super Response<ApiResponse<List<AgentCampaignQueueItemResponse>>>> $completion
    );

    @GET("api/sim-calling/agent/profile")
    Object getAgentProfile(
        Continuation<? super Response<ApiResponse<AgentProfileResponse>>> $completion
    );

    @Multipart
    @POST("api/sim-calling/agent/profile")
    Object updateAgentProfile(
        @Part("first_name") RequestBody firstName,
        @Part("last_name") RequestBody lastName,
        @Part("email") RequestBody email,
        @Part("phone") RequestBody phone,
        @Part MultipartBody.Part photo_upload,
        @Part("remove_profile_photo") RequestBody removeProfilePhoto,
        Continuation<? super Response<ApiResponse<AgentProfileResponse>>> $completion
    );

    /**
     * Session start and end both send a LocationPingBody, so each transition carries a location
     * sample. Break start has its own request body and break end sends none.
     */
    @POST("api/sim-calling/session/start")
    Object startSession(
        @Body LocationPingBody request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    @POST("api/sim-calling/session/end")
    Object endSession(
        @Body LocationPingBody request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    @POST("api/sim-calling/session/break/start")
    Object startBreak(
        @Body BreakStartRequest request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * A POST without a body, so Retrofit sends an empty request body.
     */
    @POST("api/sim-calling/session/break/end")
    Object endBreak(
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Returns the current session as a single SessionResponse with no arguments.
     */
    @GET("api/sim-calling/session/current")
    Object getCurrentSession(
        Continuation<? super Response<ApiResponse<SessionResponse>>> $completion
    );

    @GET("api/sim-calling/session/my-shift-today")
    Object getMyShiftToday(
        Continuation<? super Response<ApiResponse<MyShiftTodayResponse>>> $completion
    );

    /**
     * date is optional and omitted when null; breaks-today below follows the same rule.
     */
    @GET("api/sim-calling/session/sessions-today")
    Object getSessionsToday(
        @Query("date") String date,
        Continuation<? super Response<ApiResponse<List<SessionTodayResponse>>>> $completion
    );

    @GET("api/sim-calling/session/breaks-today")
    Object getBreaksToday(
        @Query("date") String date,
        Continuation<? super Response<ApiResponse<List<BreakTodayResponse>>>> $completion
    );

    /**
     * Pending calls arrive as one PendingCallsResponse, and each call is acknowledged by a
     * separate POST carrying AcknowledgeCallRequest.
     */
    @GET("api/sim-calling/queue/pending")
    Object getPendingCalls(
        Continuation<? super Response<ApiResponse<PendingCallsResponse>>> $completion
    );

    @POST("api/sim-calling/queue/acknowledge")
    Object acknowledgeCall(
        @Body AcknowledgeCallRequest request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * Sits under the auth path and returns ForgotPasswordData inside the envelope.
     */
    @POST("api/sim-calling/auth/forgot-password")
    Object forgotPassword(
        @Body ForgotPasswordRequest request,
        Continuation<? super Response<ApiResponse<ForgotPasswordData>>> $completion
    );

    /**
     * The crash report body is a free-form map from string to object, so any value the converter
     * can serialize may be included.
     */
    @POST("api/sim-calling/device/crash-report")
    Object reportCrash(
        @Body Map<String, Object> report,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );

    /**
     * For chunked recording init, the SIM route carries everything in its body, while the mobile
     * route puts the call log id in the path. Both return RecordingChunkInitData.
     */
    @POST("api/sim-calling/calls/recording/upload-chunk-init")
    Object initSimRecordingChunk(
        @Body RecordingChunkInitSimRequest request,
        Continuation<? super Response<ApiResponse<RecordingChunkInitData>>> $completion
    );

    @POST("api/sim-calling/calls/log/{id}/recording/upload-chunk-init")
    Object initMobileRecordingChunk(
        @Path("id") long id,
        @Body RecordingChunkInitMobileRequest request,
        Continuation<? super Response<ApiResponse<RecordingChunkInitData>>> $completion
    );

    /**
     * Both recording variants complete with the same RecordingChunkCompleteRequest body, and the
     * mobile one again carries the log id in the path. Both return the ack type that the
     * single-request uploads return.
     */
    @POST("api/sim-calling/calls/recording/upload-chunk-complete")
    Object completeSimRecordingChunk(
        @Body RecordingChunkCompleteRequest request,
        Continuation<? super Response<ApiResponse<RecordingUploadAckResponse>>> $completion
    );

    @POST("api/sim-calling/calls/log/{id}/recording/upload-chunk-complete")
    Object completeMobileRecordingChunk(
        @Path("id") long id,
        @Body RecordingChunkCompleteRequest request,
        Continuation<? super Response<ApiResponse<RecordingUploadAckResponse>>> $completion
    );

    /**
     * call_id is a primitive long, so it is always sent.
     */
    @GET("api/sim-calling/calls/recording/for-history")
    Object getRecordingForHistory(
        @Query("call_id") long callId,
        Continuation<? super Response<ApiResponse<RecordingForHistoryData>>> $completion
    );

    /**
     * Posts a RecordingPlayMissingRequest to the play-missing route and gets back only a Unit
     * envelope.
     */
    @POST("api/sim-calling/calls/recording/play-missing")
    Object reportRecordingPlayMissing(
        @Body RecordingPlayMissingRequest request,
        Continuation<? super Response<ApiResponse<Unit>>> $completion
    );
}
