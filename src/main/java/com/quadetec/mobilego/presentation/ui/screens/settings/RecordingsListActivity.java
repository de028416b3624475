/*
 * Local call recordings, opened from settings and from the call history. It lists the audio files
 * in the phone brand's recordings folder (CallRecorder.getBrandRecordingsFolder), newest first,
 * each with its size and time; a tap plays the file in the recording player (UiActionHandler's
 * recordings branch). The folder is read off the main thread. MemberInjector kind 14 fills
 * callRecorder.
 */
package com.quadetec.mobilego.presentation.ui.screens.settings;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecordingsAdapter;
import app.calllog2.MemberInjector;
import app.recording.CallRecorder;
import app.recording.model.RecordingItem;
import app.ui.handlers.ActivityClickListener;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.UiActionHandler;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@AndroidEntryPoint
public final class RecordingsListActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /** File endings taken for recordings. */
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("wav", "mp3", "m4a", "amr", "aac", "3gp", "ogg", "opus", "awb");

    public CallRecorder callRecorder;
    public RecordingsAdapter adapter;
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public RecordingsListActivity() {
        super();
        addOnContextAvailableListener(new MemberInjector(this, 14));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordings_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // ActivityClickListener's default kind goes back from this screen.
        toolbar.setNavigationOnClickListener(new ActivityClickListener(99, this));

        // Kinds outside 0 to 9 of UiActionHandler play a RecordingItem for this screen.
        this.adapter = new RecordingsAdapter(new UiActionHandler(99, this));
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(this.adapter);
        loadRecordings();
    }

    /** Reads the recordings folder on a worker thread and shows what it holds. */
    private void loadRecordings() {
        TextView folderView = findViewById(R.id.tvFolder);
        TextView emptyView = findViewById(R.id.tvEmpty);
        new Thread(() -> {
            File folder = this.callRecorder != null ? this.callRecorder.getBrandRecordingsFolder() : null;
            List<RecordingItem> items = listRecordings(folder);
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                folderView.setText(folder != null ? folder.getAbsolutePath() : "No recordings folder found");
                this.adapter.setItems(items);
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }, "RecordingsList").start();
    }

    /** Audio files directly in the folder, newest first. */
    private static List<RecordingItem> listRecordings(File folder) {
        List<RecordingItem> items = new ArrayList<>();
        File[] files = folder != null ? folder.listFiles() : null;
        if (files == null) {
            return items;
        }
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
            if (file.isFile() && AUDIO_EXTENSIONS.contains(ext)) {
                items.add(new RecordingItem(file.length(), file.lastModified(), name, Uri.fromFile(file).toString()));
            }
        }
        items.sort((a, b) -> Long.compare(b.lastModified, a.lastModified));
        return items;
    }

    public final ActivityComponentManager activityComponentManager() {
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
    public final GeneratedComponentManager componentManager() {
        return activityComponentManager();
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
