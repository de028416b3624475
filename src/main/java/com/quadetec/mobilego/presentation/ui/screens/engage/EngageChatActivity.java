/*
 * Runs one Engage conversation screen. onCreate checks the "engage" flag, binds the layout views,
 * reads conversation_id and title from the intent and hands them to EngageChatViewModel. It then
 * attaches a handler to each view-model stream and a listener to each control. sendDraft and
 * updateViews take no arguments and read the view model's current values, so the view model is the
 * one shared state and every view is rebuilt from it. Polling runs between onStart and onStop, and
 * messages are refreshed on every resume.
 */
package com.quadetec.mobilego.presentation.ui.screens.engage;

import app.dispatch.TaskRunner;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import compat.AppCompatActivityBase;

import app.binding.ToolbarListBinding;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.EngageSessionResponse;
import com.quadetec.mobilego.presentation.viewmodel.EngageChatViewModel;

import dagger.hilt.android.AndroidEntryPoint;

import app.engage.ActivityViewModelSupplier;
import app.engage.EngageChatClickListener;
import app.engage.EngageChatEditorListener;
import app.engage.EngageChatFocusListener;
import app.engage.EngageChatInsetsListener;
import app.engage.EngageChatUpdateHandler;
import app.engage.EngageListAdapter;
import app.engage.EngageMessageAdapter;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Reflection;

import java.util.Collection;
import java.util.Locale;

import javax.inject.Inject;

import app.alerts.LifecycleCallbackAdapter;

import app.prefs2.AppPreferences;

import app.text.StringUtils;

import androidx.viewbinding.ViewBindings;

@AndroidEntryPoint
public final class EngageChatActivity extends AppCompatActivityBase {

    public static final int DEFAULT_INDEX = 0;
    /** Compose stability marker that listener classes read; 8 marks the class unstable. */
    public static final int $stable = 8;

    @Inject
    public AppPreferences appPreferences;

    /**
     * Set once in onCreate after every view is found; if onCreate finishes at the flag check it
     * stays null, and Android then skips onStart and onResume and goes straight to onDestroy,
     * which never reads it.
     */
    public ToolbarListBinding binding;

    /**
     * Built from the view model class and three ActivityViewModelSupplier instances that differ
     * only by their integer tag (1, 0, 2); getViewModel is its only reader.
     */
    public final ViewModelLazy viewModelLazy =
        new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(EngageChatViewModel.class),
            new ActivityViewModelSupplier(this, 1),
            new ActivityViewModelSupplier(this, 0),
            new ActivityViewModelSupplier(this, 2)
        );

    public final EngageMessageAdapter messageAdapter =
        new EngageMessageAdapter(EngageMessageAdapter.MESSAGE_DIFF, 1);

    /**
     * Its item count decides in sendDraft whether the templates panel may be revealed, so it must
     * hold the latest template list.
     */
    public final EngageListAdapter templateAdapter =
        new EngageListAdapter(
            new EngageChatUpdateHandler(this, 1)
        );

    public final Handler handler = new Handler(Looper.getMainLooper());
    public TaskRunner pollTask;
    public int lastShownCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The flag check comes after super.onCreate because Hilt has injected appPreferences only
        // by then; a disabled feature toasts and finishes before any layout is inflated.
        super.onCreate(savedInstanceState);

        if (!appPreferences.isFlagEnabled("engage")) {
            Toast.makeText(this, getString(R.string.engage_not_available), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }

        // Inflated without a parent, because the root itself becomes the content view through
        // setContentView below.
        View root = getLayoutInflater().inflate(R.layout.activity_engage_chat, null, false);

        // Look up every required view in order; the first one missing is reported below.
        ToolbarListBinding inflated = null;
        // missingId is set before each lookup, so leaving the block early still names the failing
        // view; for example, if etMessage is absent, btnSend and btnTemplates were found and
        // missingId holds R.id.etMessage.
        int missingId;
        bindViews:
        {
            missingId = R.id.btnSend;
            ImageButton btnSend = (ImageButton) ViewBindings.findChildViewById(root, R.id.btnSend);
            if (btnSend == null) break bindViews;

            missingId = R.id.btnTemplates;
            ImageButton btnTemplates = (ImageButton) ViewBindings.findChildViewById(root, R.id.btnTemplates);
            if (btnTemplates == null) break bindViews;

            missingId = R.id.etMessage;
            EditText etMessage = (EditText) ViewBindings.findChildViewById(root, R.id.etMessage);
            if (etMessage == null) break bindViews;

            missingId = R.id.layoutComposer;
            // layoutComposer must exist but is not kept in the binding; tv_mtracker_brand below is
            // treated the same way.
            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.layoutComposer) == null) break bindViews;

            missingId = R.id.layoutTemplates;
            LinearLayout layoutTemplates = (LinearLayout) ViewBindings.findChildViewById(root, R.id.layoutTemplates);
            if (layoutTemplates == null) break bindViews;

            missingId = R.id.progress;
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progress);
            if (progress == null) break bindViews;

            missingId = R.id.recyclerMessages;
            RecyclerView recyclerMessages = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recyclerMessages);
            if (recyclerMessages == null) break bindViews;

            missingId = R.id.recyclerTemplates;
            RecyclerView recyclerTemplates = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recyclerTemplates);
            if (recyclerTemplates == null) break bindViews;

            // The inflated root must itself be a LinearLayout; it is passed to the binding twice,
            // as its root and as rootLayout.
            LinearLayout rootLayout = (LinearLayout) root;

            missingId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
            if (toolbar == null) break bindViews;

            missingId = R.id.tv_chat_title;
            TextView tvChatTitle = (TextView) ViewBindings.findChildViewById(root, R.id.tv_chat_title);
            if (tvChatTitle == null) break bindViews;

            missingId = R.id.tv_mtracker_brand;
            if ((TextView) ViewBindings.findChildViewById(root, R.id.tv_mtracker_brand) == null) break bindViews;

            missingId = R.id.tv_session_banner;
            TextView tvSessionBanner = (TextView) ViewBindings.findChildViewById(root, R.id.tv_session_banner);
            if (tvSessionBanner == null) break bindViews;

            missingId = R.id.tv_session_chip;
            TextView tvSessionChip = (TextView) ViewBindings.findChildViewById(root, R.id.tv_session_chip);
            if (tvSessionChip == null) break bindViews;

            missingId = R.id.tv_session_hint;
            TextView tvSessionHint = (TextView) ViewBindings.findChildViewById(root, R.id.tv_session_hint);
            if (tvSessionHint == null) break bindViews;

            inflated = new ToolbarListBinding(rootLayout, btnSend, btnTemplates, etMessage, layoutTemplates,
                progress, recyclerMessages, recyclerTemplates, rootLayout, toolbar, tvChatTitle,
                tvSessionBanner, tvSessionChip, tvSessionHint);
        }
        // inflated is non-null only if the block reached its last statement, so null here means a
        // required view was missing, and the screen fails fast with that view's resource name.
        if (inflated == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }

        binding = inflated;
        setContentView(root);

        ViewCompat.setOnApplyWindowInsetsListener(binding.emptyView, new EngageChatInsetsListener(21));
        ViewCompat.requestApplyInsets(binding.emptyView);

        // conversation_id falls back to 0 when the extra is absent, which the check below rejects;
        // a null title becomes an empty string.
        final long conversationId =
            getIntent().getLongExtra("conversation_id", 0L);
        String intentTitle =
            getIntent().getStringExtra("title");
        final String displayTitle =
            (intentTitle != null) ? intentTitle : "";

        // This runs after setContentView, so a bad ID closes the screen before any stream handler,
        // listener or load is attached.
        if (conversationId <= 0) {
            finish();
            return;
        }

        setSupportActionBar((Toolbar) binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // The view model receives the conversation before any stream is read or loaded; the
        // toolbar shows the intent title, or R.string.engage_chat_title when StringUtils.isBlank
        // reports it blank, as it would for a title of "  ".
        getViewModel().bindConversation(conversationId, displayTitle);
        binding.primaryText.setText(
            StringUtils.isBlank(displayTitle)
                ? getString(R.string.engage_chat_title)
                : displayTitle
        );

        // Each stream gets an EngageChatUpdateHandler bound to this activity with its own tag: 0
        // for the title, then 2 to 7 for messages, templates, loading, sending, session and error,
        // all wrapped with the same argument 16.
        getViewModel().getTitle().observe(
            this,
            new LifecycleCallbackAdapter(
                new EngageChatUpdateHandler(this, 0),
                16)
        );

        // The click listeners share EngageChatClickListener and are told apart by tag: 2 for
        // toolbar navigation, 0 for send, 1 for templates.
        ((Toolbar) binding.toolbar).setNavigationOnClickListener(
            new EngageChatClickListener(this, 2)
        );

        // stackFromEnd fills the list from the bottom, so a short conversation sits next to the
        // composer instead of at the top.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setStackFromEnd(true);
        binding.recyclerView.setLayoutManager(lm);
        binding.recyclerView.setAdapter(messageAdapter);

        // Templates scroll horizontally, in normal order.
        ((RecyclerView) binding.recyclerViewSecondary).setLayoutManager(
            new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false)
        );
        ((RecyclerView) binding.recyclerViewSecondary).setAdapter(templateAdapter);

        getViewModel().getMessages().observe(this,
            new LifecycleCallbackAdapter(
                new EngageChatUpdateHandler(this, 2),
                16));

        getViewModel().getTemplates().observe(this,
            new LifecycleCallbackAdapter(
                new EngageChatUpdateHandler(this, 3),
                16));

        getViewModel().getLoading().observe(this,
            new LifecycleCallbackAdapter(
                new EngageChatUpdateHandler(this, 4),
                16));

        getViewModel().getSending().observe(this,
            new LifecycleCallbackAdapter(
                new EngageChatUpdateHandler(this, 5),
                16));

        getViewModel().getSession().observe(this,
            new LifecycleCallbackAdapter(
                new EngageChatUpdateHandler(this, 6),
                16));

        getViewModel().getError().observe(this,
            new LifecycleCallbackAdapter(
                new EngageChatUpdateHandler(this, 7),
                16));

        binding.firstButton.setOnClickListener(
            new EngageChatClickListener(this, 0)
        );

        binding.secondButton.setOnClickListener(
            new EngageChatClickListener(this, 1)
        );

        binding.thirdButton.setOnEditorActionListener(
            new EngageChatEditorListener(this)
        );

        binding.thirdButton.setOnFocusChangeListener(
            new EngageChatFocusListener(1, this)
        );

        // Both loads start only after every handler and listener above is attached, so their first
        // results reach the views.
        getViewModel().loadMessages();
        getViewModel().loadTemplates();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Polling is limited to the started state; onStop stops it before calling super.onStop.
        getViewModel().startPolling();
    }

    @Override
    public final void onStop() {
        getViewModel().stopPolling();
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This also runs on the first resume, right after the loadMessages call in onCreate, with
        // the argument true.
        getViewModel().refreshMessages(true);
    }

    @Override
    public final void onDestroy() {
        if (pollTask != null) {
            handler.removeCallbacks(pollTask);
        }
        pollTask = null;
        super.onDestroy();
    }

    /**
     * Restyles the banner on every call and picks its text: the given notice, or
     * R.string.engage_session_compact_template when the notice is null or blank.
     */
    public final void showSessionBanner(@Nullable String notice) {
        binding.secondaryText.setBackgroundColor(Color.parseColor("#FEF2F2"));
        binding.secondaryText.setTextColor(Color.parseColor("#991B1B"));
        binding.secondaryText.setTypeface(Typeface.DEFAULT_BOLD);
        binding.secondaryText.setText(
            (notice == null || StringUtils.isBlank(notice))
                ? getString(R.string.engage_session_compact_template)
                : notice
        );
    }

    /**
     * Reads the session at call time, so a send is blocked or allowed by the latest session value,
     * not by the enabled state of the controls.
     */
    public final void sendDraft() {
        EngageSessionResponse session = getViewModel().getSession().getValue();

        // Free text is blocked for direct chats that cannot send a session message; templates are offered instead.
        if (session != null && "direct".equals(session.getKind()) && !session.getCanSendSession()) {

            // Falls back in order: compact label, then notice, then the string resource; only null
            // moves on, so an empty but non-null label still becomes the toast text.
            String msg = session.getCompactLabel();

            if (msg == null) {
                msg = session.getNotice();
                if (msg == null) {
                    msg = getString(R.string.engage_session_compact_template);
                }
            }

            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

            // The panel is only ever shown here, never hidden, and only when at least one template
            // is loaded.
            if (templateAdapter.getItemCount() > 0) {
                binding.container.setVisibility(View.VISIBLE);
            }
            return;
        }

        Editable text = ((EditText) binding.thirdButton).getText();

        String msg = (text != null) ? text.toString() : null;
        if (msg == null) msg = "";

        // Blank input returns without clearing the field, so whitespace the user typed stays in
        // place.
        if (StringUtils.isBlank(msg)) {
            return;
        }

        // msg was already copied into an immutable String, so clearing the field does not change
        // what is sent; the field empties before sendMessage is called.
        Editable current = ((EditText) binding.thirdButton).getText();
        if (current != null) {
            current.clear();
        }

        getViewModel().sendMessage(msg);
    }

    /**
     * Rebuilds visibility and enabled state from the five current values; null loading or sending
     * counts as false, and null messages count as empty.
     */
    public final void updateViews() {
        boolean loading =
            Boolean.TRUE.equals(getViewModel().getLoading().getValue());

        boolean sending =
            Boolean.TRUE.equals(
                getViewModel().getSending().getValue());

        Collection<?> messages =
            getViewModel().getMessages().getValue();

        boolean empty =
            (messages == null || messages.isEmpty());

        EngageSessionResponse session =
            getViewModel().getSession().getValue();

        // Example: loading with no messages shows the spinner and hides the hint; once loading
        // ends still empty, the spinner hides and tvSessionHint shows; once any message exists,
        // both are hidden.
        binding.progressView.setVisibility(
            (loading && empty)
                ? View.VISIBLE
                : View.GONE
        );

        binding.quaternaryText.setVisibility(
            (empty && !loading)
                ? View.VISIBLE
                : View.GONE
        );

        Collection<?> templates =
            getViewModel().getTemplates().getValue();

        // A null template list is replaced by EmptyList.INSTANCE, so isEmpty below never runs on null.
        if (templates == null)
            templates = EmptyList.INSTANCE;

        // The panel shows only while the conversation is empty and templates exist; once messages
        // arrive it hides, and only sendDraft can reveal it again.
        binding.container.setVisibility(
            (!templates.isEmpty() && empty)
                ? View.VISIBLE
                : View.GONE
        );

        // A null session disables text input, so typing stays off until a session with
        // getCanSendSession true arrives; while sending, all three controls are off, and the
        // templates button depends only on sending.
        boolean canSend =
            (session != null && session.getCanSendSession());

        binding.thirdButton.setEnabled(canSend && !sending);
        binding.firstButton.setEnabled(canSend && !sending);
        binding.secondButton.setEnabled(!sending);
    }

        /**
     * Shows a direct session's compact label in the session chip, in the chip's default colours;
     * a null label hides the chip.
     */
    public final void showCompactLabel(@Nullable String label) {
        binding.tertiaryText.setVisibility(label == null ? View.GONE : View.VISIBLE);
        binding.tertiaryText.setText(label);
    }

/**
     * Negative input clamps to zero; example: 3725 gives h = 1, m = 125 / 60 = 2, se = 5, shown as
     * "01:02:05". Hours are not capped, so 360000 seconds shows "100:00:00".
     */
    public static String formatDuration(int totalSeconds) {
        int s = Math.max(0, totalSeconds);
        int h = s / 3600;
        int m = (s % 3600) / 60;
        int se = s % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, se);
    }

    /**
     * Every view-model access in this activity goes through here, casting viewModelLazy.getValue()
     * to EngageChatViewModel.
     */
    public final EngageChatViewModel getViewModel() {
        return (EngageChatViewModel) viewModelLazy.getValue();
    }
}
