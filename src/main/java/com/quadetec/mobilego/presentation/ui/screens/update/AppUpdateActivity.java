/*
 * Offers a new version of the app: it shows the version on offer (extras extra_version,
 * extra_apk_url and extra_force, the fields of a RemoteOffer) and "Download update", which
 * DispatchClickListener kind 0 handles: it checks that the app may install packages, then
 * downloads the APK with downloadUpdateApk, showing the percentage, and hands it to the system
 * installer (runAppUpdateInstall). "Later" closes the screen (ActivityClickListener kind 0) unless
 * the update is forced, when Back is refused too. A notice that arrives during the download is
 * kept in pendingNotice and shown when it ends. Hilt fills appPreferences through
 * ActivityMembersInjector kind 1.
 */
package com.quadetec.mobilego.presentation.ui.screens.update;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.injection.ActivityMembersInjector;
import app.prefs2.AppPreferences;
import app.ui.handlers.ActivityClickListener;
import app.ui.handlers.DispatchClickListener;
import app.ui.handlers.ProgressUpdater;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.DownloadResult;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@AndroidEntryPoint
public final class AppUpdateActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    public AppPreferences appPreferences;
    /** True from the tap on "Download update" until the download ends. */
    public boolean busy;
    /** A message that arrived while the download was running, shown when it ends. */
    public String pendingNotice;
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public AppUpdateActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        String version = getIntent().getStringExtra("extra_version");
        String apkUrl = getIntent().getStringExtra("extra_apk_url");
        boolean force = getIntent().getBooleanExtra("extra_force", false);

        TextView versionView = findViewById(R.id.tvUpdateVersion);
        versionView.setText(version != null && version.length() > 0 ? "Version " + version + " is available" : "A new version is available");
        View later = findViewById(R.id.btnUpdateLater);
        if (force) {
            later.setVisibility(View.GONE);
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    Toast.makeText(AppUpdateActivity.this, "This update is required", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            later.setOnClickListener(new ActivityClickListener(0, this));
        }
        View download = findViewById(R.id.btnDownloadUpdate);
        if (apkUrl == null || apkUrl.length() == 0) {
            download.setEnabled(false);
        } else {
            download.setOnClickListener(new DispatchClickListener(0, this, apkUrl));
        }
    }

    public final AppPreferences preferences() {
        return this.appPreferences;
    }

    public final boolean isDownloading() {
        return this.busy;
    }

    public final void setDownloading(boolean downloading) {
        this.busy = downloading;
    }

    /** Shows a message in a dialog, and clears it from pendingNotice. */
    public final void showNotice(String notice) {
        this.pendingNotice = null;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(notice).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Downloads the APK at url into the cache (updates/update.apk), sending token as the
     * Authorization header when there is one, and reports the percentage to the bar and the label
     * as it goes. Runs on the calling thread, which must not be the main one. The result carries
     * the file, or null and a hint when the download failed.
     */
    public final DownloadResult downloadUpdateApk(String url, String token, ProgressBar progressBar, TextView statusView) {
        ProgressUpdater progress = new ProgressUpdater(this, progressBar, statusView);
        HttpURLConnection connection = null;
        Integer httpCode = null;
        try {
            File dir = new File(getCacheDir(), "updates");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return new DownloadResult(null, null, url, "Cannot write the download to storage.");
            }
            File target = new File(dir, "update.apk");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setInstanceFollowRedirects(true);
            if (token != null) {
                connection.setRequestProperty("Authorization", token);
            }
            httpCode = connection.getResponseCode();
            if (httpCode < 200 || httpCode >= 300) {
                return new DownloadResult(null, httpCode, url, "Download failed (HTTP " + httpCode + "). Try again later.");
            }
            long total = connection.getContentLengthLong();
            long read = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        int percent = (int) (read * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress.invoke(Integer.valueOf(percent));
                        }
                    }
                }
            }
            progress.invoke(Integer.valueOf(100));
            return new DownloadResult(target, httpCode, url, null);
        } catch (Exception e) {
            Log.e("AppUpdateManager", "download failed", e);
            return new DownloadResult(null, httpCode, url, "Download failed. Check Wi‑Fi and try again.");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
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
