/*
 * Takes values pushed to the dashboard and applies each one to DashboardActivity. The action
 * number fixed at construction picks one branch of invoke, so one instance handles one kind of
 * value. The branches cover shift scheduling, call counters, agent stats, the device header and
 * SIM menu, the stats date and next-day button, and the results of loading a session, starting and
 * ending one, and starting and ending a break. Most branches read the activity's binding again
 * before each view write and return Unit.INSTANCE. The session branch stores session and
 * breakCategories, which DashboardClickListener reads when the break button is tapped, and it also
 * keeps lastStatsTime.
 */
package app.dashboard2;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.NoWhenBranchMatchedException;

import app.calllog.CallRepository;

import app.dashboard.DashboardStats;

import com.quadetec.mobilego.databinding.DashboardBinding;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.AgentDashboardStatsResponse;
import com.quadetec.mobilego.data.remote.models.response.DeviceResponse;
import com.quadetec.mobilego.data.remote.models.response.MyShiftTodayResponse;
import com.quadetec.mobilego.data.remote.models.response.SessionResponse;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.DefaultTaggedPayload;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.TaggedPayload;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.work.impl.WorkManagerImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles the dashboard's observed results; {@code action} selects which result this instance handles.
 */
public final class DashboardResultHandler implements Function1 {
    /**
     * Chooses the branch of invoke. Values 0 to 9 each have their own case, and every other value,
     * negatives included, runs the break-ended branch.
     */
    public final int action;
    public final DashboardActivity activity;

    public DashboardResultHandler(DashboardActivity dashboardActivity, int action) {
        this.action = action;
        this.activity = dashboardActivity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.action) {
            case 0: {
                DashboardActivity dashboardActivity = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                // The incoming value is ignored here. Menu visibility is applied before the
                // location permission request is made.
                dashboardActivity.applyMenuVisibility();
                dashboardActivity.requestLocationPermission();
                return Unit.INSTANCE;
            }
            case 1: {
                TaggedPayload taggedPayload = (TaggedPayload) value;
                DashboardActivity dashboardActivity2 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                // Only an object payload is acted on. Any other payload kind leaves the scheduled
                // shift work untouched.
                if (taggedPayload instanceof TaggedObjectPayload) {
                    MyShiftTodayResponse myShiftTodayResponse = (MyShiftTodayResponse) ((TaggedObjectPayload) taggedPayload).value;
                    if (myShiftTodayResponse != null) {
                        // A null response and a response whose getHasShift() is false both fall
                        // through to the cancellation below. Only a shift for today schedules work
                        // and returns early.
                        if (myShiftTodayResponse.getHasShift()) {
                            CallServiceManager.scheduleShiftWork(dashboardActivity2, myShiftTodayResponse);
                            return Unit.INSTANCE;
                        }
                    }
                    // No shift today: drop the scheduled shift start/end work
                    WorkManagerImpl workManager = WorkManagerImpl.getInstance(dashboardActivity2);
                    Intrinsics.checkNotNullExpressionValue(workManager, "getInstance(context)");
                    workManager.cancelAllWorkByTag("shift_session_start");
                    WorkManagerImpl workManager2 = WorkManagerImpl.getInstance(dashboardActivity2);
                    Intrinsics.checkNotNullExpressionValue(workManager2, "getInstance(context)");
                    workManager2.cancelAllWorkByTag("shift_session_end");
                }
                return Unit.INSTANCE;
            }
            case 2: {
                DashboardStats dashboardStats = (DashboardStats) value;
                DashboardActivity dashboardActivity3 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                // A null stats value leaves the three counters showing their previous numbers.
                if (dashboardStats != null) {
                    try {
                        DashboardBinding dashboardBinding = dashboardActivity3.binding;
                        // The binding is read again before each write. A null binding ends the
                        // branch in a throw inside this try, so no later counter is written.
                        if (dashboardBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        dashboardBinding.tvMissed.setText(String.valueOf(dashboardStats.missedCalls));
                        DashboardBinding dashboardBinding2 = dashboardActivity3.binding;
                        if (dashboardBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        dashboardBinding2.tvIncoming.setText(String.valueOf(dashboardStats.incomingCalls));
                        DashboardBinding dashboardBinding3 = dashboardActivity3.binding;
                        if (dashboardBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        dashboardBinding3.tvOutgoing.setText(String.valueOf(dashboardStats.outgoingCalls));
                    } catch (Exception e) {
                        // Any Exception while writing the counters is logged and swallowed. A
                        // partial update can therefore remain on screen, for example missed
                        // updated but incoming not.
                        Log.e("DashboardActivity", "Error updating stats", e);
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                AgentDashboardStatsResponse agentDashboardStatsResponse = (AgentDashboardStatsResponse) value;
                DashboardActivity dashboardActivity4 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                // Both calls run inside the try, so an Exception from either is logged and the
                // handler still returns normally.
                try {
                    Intrinsics.checkNotNull(agentDashboardStatsResponse);
                    dashboardActivity4.showAgentStats(agentDashboardStatsResponse);
                } catch (Exception e) {
                    Log.e("DashboardActivity", "Error updating agent stats", e);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                TaggedPayload taggedPayload2 = (TaggedPayload) value;
                DashboardActivity dashboardActivity5 = this.activity;
                // Starts as true, so a null device response, or a response that never reaches the
                // flag logic, leaves SIM registration allowed.
                boolean canRegister = true;
                int initialState = DashboardActivity.INITIAL_STATE;
                try {
                    DashboardBinding dashboardBinding4 = dashboardActivity5.binding;
                    if (dashboardBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else if (dashboardBinding4.navView.getHeaderCount() != 0) {
                        DashboardBinding dashboardBinding5 = dashboardActivity5.binding;
                        if (dashboardBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        View headerView = dashboardBinding5.navView.getHeaderView(0);
                        if (headerView != null) {
                            // findViewById can return null when the header lacks this id. The
                            // label is then skipped, but the SIM menu is still updated below.
                            TextView textView = (TextView) headerView.findViewById(R.id.navHeaderDevice);
                            if (taggedPayload2 instanceof TaggedObjectPayload) {
                                DeviceResponse deviceResponse = (DeviceResponse) ((TaggedObjectPayload) taggedPayload2).value;
                                String deviceName = deviceResponse != null ? deviceResponse.getDeviceName() : null;
                                if (deviceName != null) {
                                    deviceName = StringsKt.trim(deviceName).toString();
                                }
                                String str = deviceName;
                                // A missing name becomes an empty string, and an empty string
                                // skips the label, so the header keeps whatever text it had.
                                if (str == null) {
                                    str = "";
                                }
                                if (str.length() > 0 && textView != null) {
                                    textView.setText("Device: ".concat(str));
                                }
                                DeviceResponse deviceResponse2 = (DeviceResponse) ((TaggedObjectPayload) taggedPayload2).value;
                                if (deviceResponse2 != null) {
                                    Boolean canRegisterSim = deviceResponse2.getCanRegisterSim();
                                    // An explicit flag always wins. Without it,
                                    // hasActiveAssignment TRUE gives false. hasActiveAssignment
                                    // false with a non-null assignedTo also gives false. When both
                                    // are absent, canRegister stays true.
                                    if (canRegisterSim != null) {
                                        canRegister = canRegisterSim.booleanValue();
                                    } else {
                                        // Without an explicit flag, an assigned device cannot register a SIM
                                        if (Intrinsics.areEqual(deviceResponse2.getHasActiveAssignment(), Boolean.TRUE)) {
                                            canRegister = false;
                                        } else {
                                            if (deviceResponse2.getAssignedTo() != null) {
                                                canRegister = false;
                                            }
                                        }
                                    }
                                }
                                dashboardActivity5.updateIxveZoMenu(canRegister);
                            } else if (taggedPayload2 instanceof MessageWithCauseException) {
                                dashboardActivity5.updateIxveZoMenu(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("DashboardActivity", "Error updating nav device name", e);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                String str2 = (String) value;
                DashboardActivity dashboardActivity6 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                // A null date skips the label, but the next-day button below is still updated.
                if (str2 != null) {
                    try {
                        // The value must match the year-month-day pattern. It is shown again as
                        // the weekday name, two-digit day and short month in the device locale. A
                        // parse failure is swallowed and leaves the previous label in place.
                        Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(str2);
                        if (parse != null) {
                            DashboardBinding dashboardBinding6 = dashboardActivity6.binding;
                            if (dashboardBinding6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            dashboardBinding6.tvDate.setText(new SimpleDateFormat("EEEE, dd MMM", Locale.getDefault()).format(parse));
                        }
                    } catch (Exception ignored) {
                    }
                }
                // The button state is recomputed on every date value, outside the parse try, so it
                // updates even when the label does not.
                boolean canAdvanceToNextDay = dashboardActivity6.getDashboardViewModel().canAdvanceToNextDay();
                DashboardBinding dashboardBinding7 = dashboardActivity6.binding;
                if (dashboardBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                dashboardBinding7.dateNextButton.setEnabled(canAdvanceToNextDay);
                DashboardBinding dashboardBinding8 = dashboardActivity6.binding;
                if (dashboardBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // A disabled next button is also dimmed to 35% opacity, and an enabled one is
                // fully opaque.
                dashboardBinding8.dateNextButton.setAlpha(canAdvanceToNextDay ? 1.0f : 0.35f);
                return Unit.INSTANCE;
            }
            case 6: {
                TaggedPayload taggedPayload3 = (TaggedPayload) value;
                DashboardActivity dashboardActivity7 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                // The default payload is ignored in this branch: controls, fields and stored flags
                // all stay as they were.
                if (taggedPayload3 instanceof DefaultTaggedPayload) {
                    return Unit.INSTANCE;
                }
                if (taggedPayload3 instanceof TaggedObjectPayload) {
                    // Recording controls are disabled whenever a session result or an error
                    // arrives.
                    dashboardActivity7.setRecordingControlsEnabled(false);
                    SessionResponse sessionResponse = (SessionResponse) ((TaggedObjectPayload) taggedPayload3).value;
                    dashboardActivity7.session = sessionResponse;
                    // breakCategories is reassigned on every session result, and null is passed in
                    // when there is no session. The break dialog in DashboardClickListener reads
                    // this field.
                    dashboardActivity7.breakCategories = CallerIdUtils.orDefaultBreakCategories(sessionResponse == null ? null : sessionResponse.getBreakCategories());
                    // Active means a non-null session whose status is not no_session and whose id
                    // is not 0. For example, status active with id 42 is active, and any session
                    // with id 0 is not. onBreak and breakPending are forced false for an inactive
                    // session.
                    boolean sessionActive = sessionResponse != null && !Intrinsics.areEqual(sessionResponse.getStatus(), "no_session") && sessionResponse.getId() != 0L;
                    boolean onBreak = sessionActive && sessionResponse != null && sessionResponse.isOnBreak();
                    boolean breakPending = sessionActive && sessionResponse != null && sessionResponse.getBreakRequestPending();
                    // The status dot is on only for an active session that is neither on break nor
                    // waiting for break approval.
                    dashboardActivity7.updateStatusDot(sessionActive && !onBreak && !breakPending);
                    // The four flags are written in one editor and applied together, with
                    // dash_session_known always set to true alongside them.
                    dashboardActivity7.getAppPreferences().getPrefs().edit().putBoolean("dash_session_known", true).putBoolean("dash_session_active", sessionActive).putBoolean("dash_session_on_break", onBreak).putBoolean("dash_session_break_pending", breakPending).apply();
                    DashboardBinding dashboardBinding9 = dashboardActivity7.binding;
                    if (dashboardBinding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Exactly one of the start and end buttons is shown. Start is gone (8) while
                    // the session is active, and end is visible (0).
                    dashboardBinding9.startSessionButton.setVisibility(sessionActive ? 8 : 0);
                    DashboardBinding dashboardBinding10 = dashboardActivity7.binding;
                    if (dashboardBinding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    dashboardBinding10.endSessionButton.setVisibility(sessionActive ? 0 : 8);
                    DashboardBinding dashboardBinding11 = dashboardActivity7.binding;
                    if (dashboardBinding11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Stays enabled while on break so the break can be ended
                    dashboardBinding11.breakButton.setEnabled(sessionActive && !breakPending);
                    DashboardBinding dashboardBinding12 = dashboardActivity7.binding;
                    if (dashboardBinding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // On-break is checked before pending, so a session flagged as both reads End
                    // Break.
                    dashboardBinding12.breakButton.setText(onBreak ? "End Break" : breakPending ? "Break pending…" : "Break");
                    long id = sessionResponse == null ? 0L : sessionResponse.getId();
                    // lastStatsTime holds the id of the session whose recording workers were last
                    // resumed. Resetting it to 0 when inactive means the same id resumes them
                    // again if it becomes active later.
                    if (!sessionActive) {
                        dashboardActivity7.lastStatsTime = 0L;
                    } else if (!onBreak && id > 0 && id != dashboardActivity7.lastStatsTime) {
                        // Resume recording workers once per newly active session
                        dashboardActivity7.lastStatsTime = id;
                        try {
                            CallRepository callRepository = dashboardActivity7.callRepository;
                            if (callRepository != null) {
                                callRepository.resumeRecordingWorkers();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("callRepository");
                                throw null;
                            }
                        } catch (Exception e) {
                            Log.e("DashboardActivity", "resumeRecordingWorkersForActiveSession", e);
                        }
                    }
                } else if (taggedPayload3 instanceof MessageWithCauseException) {
                    // An error shows its own message, or the fixed fallback text when that message
                    // is null.
                    dashboardActivity7.setRecordingControlsEnabled(false);
                    String message = ((MessageWithCauseException) taggedPayload3).message;
                    if (message == null) {
                        message = "Failed to load session";
                    }
                    Toast.makeText(dashboardActivity7, message, 0).show();
                } else {
                    // Any other TaggedPayload kind ends in a throw instead of returning.
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                TaggedPayload taggedPayload4 = (TaggedPayload) value;
                DashboardActivity dashboardActivity8 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                // The default payload re-enables the recording controls, while a result or an
                // error disables them again. The same pattern holds for the end-session and break
                // branches below.
                if (taggedPayload4 instanceof DefaultTaggedPayload) {
                    dashboardActivity8.setRecordingControlsEnabled(true);
                } else if (taggedPayload4 instanceof TaggedObjectPayload) {
                    dashboardActivity8.setRecordingControlsEnabled(false);
                    Toast.makeText(dashboardActivity8, "Session started", 0).show();
                    // Workers are resumed before the session is re-requested and auto-dial is
                    // resumed. A failure to resume is only logged and does not stop those later
                    // steps.
                    try {
                        CallRepository callRepository2 = dashboardActivity8.callRepository;
                        if (callRepository2 != null) {
                            callRepository2.resumeRecordingWorkers();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("callRepository");
                            throw null;
                        }
                    } catch (Exception e) {
                        Log.e("DashboardActivity", "resumeRecordingWorkersAfterSessionStarted", e);
                    }
                    dashboardActivity8.getSessionViewModel().getCurrentSession();
                    dashboardActivity8.resumeCampaignAutoDial();
                } else if (taggedPayload4 instanceof MessageWithCauseException) {
                    dashboardActivity8.setRecordingControlsEnabled(false);
                    String message2 = ((MessageWithCauseException) taggedPayload4).message;
                    if (message2 == null) {
                        message2 = "Unable to start session";
                    }
                    Toast.makeText(dashboardActivity8, message2, 0).show();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                TaggedPayload taggedPayload5 = (TaggedPayload) value;
                DashboardActivity dashboardActivity9 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                if (taggedPayload5 instanceof DefaultTaggedPayload) {
                    dashboardActivity9.setRecordingControlsEnabled(true);
                } else if (taggedPayload5 instanceof TaggedObjectPayload) {
                    dashboardActivity9.setRecordingControlsEnabled(false);
                    Toast.makeText(dashboardActivity9, "Session ended", 0).show();
                    try {
                        CallRepository callRepository3 = dashboardActivity9.callRepository;
                        if (callRepository3 != null) {
                            // Workers are marked paused in recordingPrefs before being stopped.
                            // Both calls share one try, so if the first one throws, the stop is
                            // skipped and only a log remains.
                            callRepository3.recordingPrefs.setWorkersPaused(true);
                            callRepository3.stopRecordingWorkers();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("callRepository");
                            throw null;
                        }
                    } catch (Exception e) {
                        Log.e("DashboardActivity", "pauseRecordingWorkersForSessionEnded", e);
                    }
                    // Unlike starting a session, ending one does not resume campaign auto-dial.
                    dashboardActivity9.getSessionViewModel().getCurrentSession();
                } else if (taggedPayload5 instanceof MessageWithCauseException) {
                    dashboardActivity9.setRecordingControlsEnabled(false);
                    String message3 = ((MessageWithCauseException) taggedPayload5).message;
                    if (message3 == null) {
                        message3 = "Unable to end session";
                    }
                    Toast.makeText(dashboardActivity9, message3, 0).show();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                TaggedPayload taggedPayload6 = (TaggedPayload) value;
                DashboardActivity dashboardActivity10 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                if (taggedPayload6 instanceof DefaultTaggedPayload) {
                    dashboardActivity10.setRecordingControlsEnabled(true);
                } else if (taggedPayload6 instanceof TaggedObjectPayload) {
                    dashboardActivity10.setRecordingControlsEnabled(false);
                    // Success reports that the request awaits approval and re-requests the
                    // session. It does not resume auto-dial.
                    Toast.makeText(dashboardActivity10, "Break request sent for approval", 0).show();
                    dashboardActivity10.getSessionViewModel().getCurrentSession();
                } else if (taggedPayload6 instanceof MessageWithCauseException) {
                    dashboardActivity10.setRecordingControlsEnabled(false);
                    String message4 = ((MessageWithCauseException) taggedPayload6).message;
                    if (message4 == null) {
                        message4 = "Unable to start break";
                    }
                    Toast.makeText(dashboardActivity10, message4, 0).show();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }
            // Reached for every action other than 0 to 9, and handles the result of ending a
            // break.
            default: {
                TaggedPayload taggedPayload7 = (TaggedPayload) value;
                DashboardActivity dashboardActivity11 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                if (taggedPayload7 instanceof DefaultTaggedPayload) {
                    dashboardActivity11.setRecordingControlsEnabled(true);
                } else if (taggedPayload7 instanceof TaggedObjectPayload) {
                    dashboardActivity11.setRecordingControlsEnabled(false);
                    Toast.makeText(dashboardActivity11, "Break ended", 0).show();
                    dashboardActivity11.getSessionViewModel().getCurrentSession();
                    // Ending a break resumes campaign auto-dial, just as a successful session
                    // start does.
                    dashboardActivity11.resumeCampaignAutoDial();
                } else if (taggedPayload7 instanceof MessageWithCauseException) {
                    dashboardActivity11.setRecordingControlsEnabled(false);
                    String message5 = ((MessageWithCauseException) taggedPayload7).message;
                    if (message5 == null) {
                        message5 = "Unable to end break";
                    }
                    Toast.makeText(dashboardActivity11, message5, 0).show();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
