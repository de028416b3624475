/*
 * Activity detail for one contact: the activities passed in the "activities" extra (ActivityItem
 * rows, from the activities timeline or a lead's screen), under the contact's label ("contact_label")
 * and phone ("extra_lead_phone"), newest first, each with its date, type, campaign, disposition
 * notes and, when it has a recording, a play button that opens the recording player
 * (ContactActionCallback kind 0). ActivityFetchTask adds the server's activities for the phone
 * through renderActivities. Hilt fills followUpRepository through ActivityMembersInjector kind 5
 * once a context is available.
 */
package com.quadetec.mobilego.presentation.ui.screens.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.activities.ContactActionCallback;
import app.calllog.FollowUpRepository;
import app.injection.ActivityMembersInjector;
import app.ui.handlers.FieldMapper;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ActivityItem;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;

@AndroidEntryPoint
public final class ActivityDetailActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Read by the callbacks before they touch the screen, so that this class is initialised first;
     * it carries no value of its own.
     */
    public static int stable;

    public FollowUpRepository followUpRepository;
    /** Set by ActivityMembersInjector before it fills the fields, so the injection runs once. */
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    private LinearLayout listContainer;
    private TextView emptyView;

    public ActivityDetailActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 5));
    }

    /** The follow-up repository under the name ActivityFetchTask uses. */
    public final FollowUpRepository getAgentFeaturesRepository() {
        FollowUpRepository repository = this.followUpRepository;
        if (repository != null) {
            return repository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("followUpRepository");
        return null;
    }

    /**
     * The calendar day (yyyy-MM-dd, device zone) of a server timestamp, with or without an offset;
     * null stays null and text that is not a date gives "Unknown".
     */
    public static String formatDate(String timestamp) {
        if (timestamp == null) {
            return null;
        }
        String text = timestamp.trim().replace(' ', 'T');
        try {
            return OffsetDateTime.parse(text).atZoneSameInstant(ZoneId.systemDefault()).toLocalDate().toString();
        } catch (Exception ignored) {
        }
        try {
            return LocalDateTime.parse(text).toLocalDate().toString();
        } catch (Exception ignored) {
        }
        try {
            return LocalDate.parse(text.length() >= 10 ? text.substring(0, 10) : text).toString();
        } catch (Exception ignored) {
            return "Unknown";
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String label = getIntent().getStringExtra("contact_label");
        String phone = getIntent().getStringExtra("extra_lead_phone");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(label != null && !label.isEmpty() ? label : getString(R.string.activity_detail_title));
            if (phone != null && !phone.equals(label)) {
                getSupportActionBar().setSubtitle(phone);
            }
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.GONE);
        this.emptyView = findViewById(R.id.emptyView);

        // The list sits in a scroll view in place of the layout's recycler.
        View recycler = findViewById(R.id.recyclerView);
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        ScrollView scroll = new ScrollView(this);
        this.listContainer = new LinearLayout(this);
        this.listContainer.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        this.listContainer.setPadding(pad, pad, pad, pad);
        scroll.addView(this.listContainer);
        parent.addView(scroll, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Serializable extra = getIntent().getSerializableExtra("activities");
        List<ActivityItem> items = extra instanceof List ? (List<ActivityItem>) extra : new ArrayList<>();
        renderActivities(phone, items, new ContactActionCallback(0, this), null, new FieldMapper(4));
        if (phone != null && !phone.trim().isEmpty()) {
            app.activities.ActivityFetchLauncherKt.fetchServerActivities(this, items, phone, new ContactActionCallback(0, this), new FieldMapper(4));
        }
    }

    /**
     * Shows the given activities, newest first, in place of what was shown. options is the filter
     * the fetch used, kept by the caller; helper formats each timestamp for display.
     */
    public final void renderActivities(String leadPhone, List<ActivityItem> items, ContactActionCallback callbacks,
            Object options, FieldMapper helper) {
        List<ActivityItem> sorted = new ArrayList<>(items);
        Collections.sort(sorted, Comparator.comparing((ActivityItem a) -> a.getCreatedAt() != null ? a.getCreatedAt() : "").reversed());
        this.listContainer.removeAllViews();
        this.emptyView.setVisibility(sorted.isEmpty() ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = getLayoutInflater();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (ActivityItem item : sorted) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);

            Object when = item.getCreatedAt() != null ? helper.invoke(item.getCreatedAt()) : null;
            StringBuilder title = new StringBuilder(item.getActivityType().replace('_', ' '));
            if (item.getCampaignName() != null && !item.getCampaignName().isEmpty()) {
                title.append(" · ").append(item.getCampaignName());
            }
            addLine(row, title.toString(), 16);
            if (when != null) {
                addLine(row, when.toString(), 13);
            }
            if (item.getNotes() != null && !item.getNotes().trim().isEmpty()) {
                addLine(row, item.getNotes().trim(), 14);
            }
            String url = item.getRecordingUrl();
            if (url != null && !url.trim().isEmpty()) {
                Button play = new Button(this);
                play.setText(R.string.play_recording);
                String playLabel = item.getRecordingFileName();
                play.setOnClickListener(v -> callbacks.invoke(url, playLabel));
                row.addView(play);
            }
            this.listContainer.addView(row);
        }
    }

    private void addLine(LinearLayout row, String text, int sizeSp) {
        TextView line = new TextView(this);
        line.setText(text);
        line.setTextSize(sizeSp);
        row.addView(line);
    }

    @Override
    public final GeneratedComponentManager componentManager() {
        return activityComponentManager();
    }

    private ActivityComponentManager activityComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return activityComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
