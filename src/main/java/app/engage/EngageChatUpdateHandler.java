/*
 * Applies view-model updates to the chat screen. One Function1 class does the work, and the step
 * fixed at construction picks which update runs on the value passed to invoke. The steps cover the
 * toolbar title, sending a picked template with the current draft, the message and template lists,
 * two flags that only force a refresh, the session countdown, and error toasts. Every step reads
 * the activity's binding, adapters, handler and poll task directly, so it must run on the main
 * thread after the activity has set its binding, and each step returns Unit.
 */
package app.engage;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import app.dispatch.TaskRunner;
import app.dispatch2.DispatchRunnable;
import app.binding.ToolbarListBinding;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.EngageSessionResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageTemplateResponse;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Locale;

/**
 * Holding both the activity and a step lets one class serve many callbacks, so a new kind of
 * update needs a new case here and a matching step value where the handler is built.
 */
public final class EngageChatUpdateHandler implements Function1 {
    public final int step;
    public final EngageChatActivity activity;

    public EngageChatUpdateHandler(EngageChatActivity engageChatActivity, int i) {
        this.step = i;
        this.activity = engageChatActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.step;
        Unit unit = Unit.INSTANCE;
        EngageChatActivity engageChatActivity = this.activity;
        // Any step value without its own case falls into the default branch, which treats the
        // value as an error message.
        switch (i) {
            case 0:
                String str = (String) obj;
                int i2 = EngageChatActivity.$stable;
                // A null or blank title leaves the previous toolbar text as it was.
                if (str != null) {
                    if (!StringsKt.isBlank(str)) {
                        ToolbarListBinding toolbarListBinding =
                                engageChatActivity.binding;
                        // The binding is set by the activity. Reading it before then throws an
                        // UninitializedPropertyAccessException naming "binding" rather than a
                        // NullPointerException, and the same guard repeats before every later use.
                        if (toolbarListBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(
                                    "binding");
                            throw null;
                        }
                        toolbarListBinding.primaryText.setText(str);
                    }
                }
                return unit;
            case 1:
                EngageTemplateResponse engageTemplateResponse =
                        (EngageTemplateResponse) obj;
                int i3 = EngageChatActivity.$stable;
                // A null template fails here with an exception before any text is read or anything
                // is sent.
                Intrinsics.checkNotNullParameter(
                        engageTemplateResponse, "template");
                ToolbarListBinding toolbarListBinding2 =
                        engageChatActivity.binding;
                if (toolbarListBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text = ((EditText) toolbarListBinding2.thirdButton).getText();
                // The draft is trimmed, and an empty result becomes null. So "  hi " is sent as
                // "hi", while "   " passes null and the template goes out with no extra text.
                String strTrim = text != null ? StringsKt.trim(text.toString()).toString() : null;
                if (strTrim == null) {
                    strTrim = "";
                }
                if (strTrim.length() <= 0) {
                    strTrim = null;
                }
                // The draft is read before this call and cleared only after it, so sendTemplate
                // receives the text the user typed.
                engageChatActivity.getViewModel().sendTemplate(engageTemplateResponse, strTrim);
                ToolbarListBinding toolbarListBinding3 =
                        engageChatActivity.binding;
                if (toolbarListBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The field is emptied as soon as the request is handed to the view model, without
                // waiting for any result, and then a short toast confirms the send.
                Editable text2 = ((EditText) toolbarListBinding3.thirdButton).getText();
                if (text2 != null) {
                    text2.clear();
                }
                Toast.makeText(
                        engageChatActivity,
                        engageChatActivity.getString(
                                R.string.engage_template_sent),
                        0).show();
                return unit;
            case 2:
                // The second argument is ListAdapter's commit callback, so the DispatchRunnable
                // runs only after the new list has been diffed and applied to the message view.
                engageChatActivity.messageAdapter.submitList(
                        (List) obj, new DispatchRunnable(24, (List) obj,
                                engageChatActivity));
                return unit;
            case 3:
                // Templates go to their own adapter, and updateViews is then called on the
                // activity.
                engageChatActivity.templateAdapter.submitList((List) obj);
                engageChatActivity.updateViews();
                return unit;
            case 4:
                // The Boolean is cast but not otherwise read here; this step only triggers
                // updateViews.
                Boolean shown = (Boolean) obj;
                int i4 = EngageChatActivity.$stable;
                engageChatActivity.updateViews();
                return unit;
            case 5:
                // As with the previous flag, the value is not used; the change just causes
                // updateViews to run.
                Boolean sending = (Boolean) obj;
                int i5 = EngageChatActivity.$stable;
                engageChatActivity.updateViews();
                return unit;
            case 6:
                EngageSessionResponse engageSessionResponse = (EngageSessionResponse) obj;
                // Any countdown already posted is removed, and the field is cleared first. This
                // way a repeated session update never leaves two countdown runnables queued on the
                // handler.
                Handler handler = engageChatActivity.handler;
                int i6 = EngageChatActivity.$stable;
                TaskRunner taskRunner = engageChatActivity.pollTask;
                if (taskRunner != null) {
                    handler.removeCallbacks(taskRunner);
                }
                engageChatActivity.pollTask = null;
                // Only a non-null session whose kind equals "direct" shows the tertiary label. A
                // null session or any other kind hides both labels in the else branch.
                if (engageSessionResponse != null && Intrinsics.areEqual(engageSessionResponse.getKind(), "direct")) {
                    ToolbarListBinding toolbarListBinding42 =
                            engageChatActivity.binding;
                    if (toolbarListBinding42 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(
                                "binding");
                        throw null;
                    }
                    toolbarListBinding42.secondaryText.setVisibility(8);
                    ToolbarListBinding toolbarListBinding52 =
                            engageChatActivity.binding;
                    if (toolbarListBinding52 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(
                                "binding");
                        throw null;
                    }
                    toolbarListBinding52.tertiaryText.setVisibility(0);
                    // The countdown starts only when all three checks hold. For example, status
                    // "active" with canSendSession true but 0 remaining seconds takes the else
                    // branch and shows the compact label instead.
                    if (Intrinsics.areEqual(engageSessionResponse.getStatus(), "active") && engageSessionResponse.getCanSendSession() && engageSessionResponse.getRemainingSeconds() > 0) {
                        // Open session: show the remaining time and start the countdown.
                        ToolbarListBinding toolbarListBinding62 =
                                engageChatActivity.binding;
                        if (toolbarListBinding62 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(
                                    "binding");
                            throw null;
                        }
                        toolbarListBinding62.tertiaryText.setBackgroundColor(Color.parseColor(
                                "#33FFFFFF"));
                        ToolbarListBinding toolbarListBinding7 =
                                engageChatActivity.binding;
                        if (toolbarListBinding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(
                                    "binding");
                            throw null;
                        }
                        // -1 is the color int for opaque white.
                        toolbarListBinding7.tertiaryText.setTextColor(-1);
                        ToolbarListBinding toolbarListBinding8 =
                                engageChatActivity.binding;
                        if (toolbarListBinding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(
                                    "binding");
                            throw null;
                        }
                        // A monospace face gives every digit the same width, so the label keeps
                        // its width as the count changes.
                        toolbarListBinding8.tertiaryText.setTypeface(
                                Typeface.MONOSPACE);
                        int remainingSeconds = engageSessionResponse.getRemainingSeconds();
                        // The starting count, for example 125, is stored on the activity in
                        // lastShownCount and is drawn through form_time.
                        engageChatActivity.lastShownCount = remainingSeconds;
                        ToolbarListBinding toolbarListBinding9 =
                                engageChatActivity.binding;
                        if (toolbarListBinding9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException(
                                    "binding");
                            throw null;
                        }
                        toolbarListBinding9.tertiaryText.setText(
                                EngageChatActivity.formatDuration(remainingSeconds));
                        // The new runnable is kept in pollTask, which is what lets the next
                        // session update remove it. It is posted with no delay, so it runs on the
                        // handler's next turn.
                        TaskRunner taskRunner2 = new TaskRunner(25, engageChatActivity);
                        engageChatActivity.pollTask = taskRunner2;
                        handler.post(taskRunner2);
                    } else {
                        // A direct session that cannot send right now gets its compact label from
                        // the response instead of a countdown.
                        engageChatActivity.showCompactLabel(engageSessionResponse.getCompactLabel());
                    }
                } else {
                    ToolbarListBinding toolbarListBinding12 =
                            engageChatActivity.binding;
                    if (toolbarListBinding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(
                                "binding");
                        throw null;
                    }
                    toolbarListBinding12.tertiaryText.setVisibility(8);
                    ToolbarListBinding toolbarListBinding13 =
                            engageChatActivity.binding;
                    if (toolbarListBinding13 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(
                                "binding");
                        throw null;
                    }
                    toolbarListBinding13.secondaryText.setVisibility(8);
                }
                // updateViews runs after every session update, the null and non-direct cases
                // included.
                engageChatActivity.updateViews();
                return unit;
            default:
                // Default step: the value is an error text, and a null or blank value shows
                // nothing.
                String str2 = (String) obj;
                int i7 = EngageChatActivity.$stable;
                if (str2 != null) {
                    if (!StringsKt.isBlank(str2)) {
                        // The text is lowercased with the device locale and then searched
                        // case-sensitively for fixed substrings. So "Outside 24-Hour window"
                        // matches "24-hour".
                        String lowerCase = str2.toLowerCase(
                                Locale.getDefault());
                        Intrinsics.checkNotNullExpressionValue(
                                lowerCase, "toLowerCase(...)");
                        if (StringsKt.contains(lowerCase, "442", false) || StringsKt.contains(lowerCase, "session", false) || StringsKt.contains(lowerCase, "template", false) || StringsKt.contains(lowerCase, "24 hour", false) || StringsKt.contains(lowerCase, "24-hour", false)) {
                            // Any match replaces the received text with the session-closed string
                            // resource; other messages are shown as they arrived.
                            str2 = engageChatActivity.getString(R.string.engage_session_closed);
                            Intrinsics.checkNotNullExpressionValue(str2, "getString(...)");
                        } else {
                            if (StringsKt.isBlank(str2)) {
                                str2 = engageChatActivity.getString(R.string.engage_send_failed);
                                Intrinsics.checkNotNullExpressionValue(str2, "getString(...)");
                            }
                        }
                        // Errors use the long toast duration (1), unlike the short one used for
                        // the template confirmation.
                        Toast.makeText(engageChatActivity,
                                                            str2, 1).show();
                    }
                }
                return unit;
        }
    }
}
