// Generated-style view binding for layout/dialog_recording_player.xml.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;

public final class DialogRecordingPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnActionCall;

  @NonNull
  public final ImageButton btnActionHistory;

  @NonNull
  public final ImageButton btnActionMessage;

  @NonNull
  public final ImageButton btnActionVideo;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final MaterialButton btnUploadForWebMapping;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutPhoneRow;

  @NonNull
  public final LinearLayout layoutQuickActions;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tvAvatarLetter;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvRecordingTitle;

  @NonNull
  public final TextView tvTimeCurrent;

  @NonNull
  public final TextView tvTimeTotal;

  @NonNull
  public final TextView tvUploadMappingStatus;

  public DialogRecordingPlayerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnActionCall, @NonNull ImageButton btnActionHistory, @NonNull ImageButton btnActionMessage, @NonNull ImageButton btnActionVideo, @NonNull ImageButton btnClose, @NonNull ImageButton btnPlayPause, @NonNull MaterialButton btnUploadForWebMapping, @NonNull ImageView ivAvatar, @NonNull LinearLayout layoutPhoneRow, @NonNull LinearLayout layoutQuickActions, @NonNull SeekBar seekbar, @NonNull TextView tvAvatarLetter, @NonNull TextView tvContactName, @NonNull TextView tvPhoneNumber, @NonNull TextView tvRecordingTitle, @NonNull TextView tvTimeCurrent, @NonNull TextView tvTimeTotal, @NonNull TextView tvUploadMappingStatus) {
    this.rootView = rootView;
    this.btnActionCall = btnActionCall;
    this.btnActionHistory = btnActionHistory;
    this.btnActionMessage = btnActionMessage;
    this.btnActionVideo = btnActionVideo;
    this.btnClose = btnClose;
    this.btnPlayPause = btnPlayPause;
    this.btnUploadForWebMapping = btnUploadForWebMapping;
    this.ivAvatar = ivAvatar;
    this.layoutPhoneRow = layoutPhoneRow;
    this.layoutQuickActions = layoutQuickActions;
    this.seekbar = seekbar;
    this.tvAvatarLetter = tvAvatarLetter;
    this.tvContactName = tvContactName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvRecordingTitle = tvRecordingTitle;
    this.tvTimeCurrent = tvTimeCurrent;
    this.tvTimeTotal = tvTimeTotal;
    this.tvUploadMappingStatus = tvUploadMappingStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordingPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordingPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_recording_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordingPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnActionCall;
      ImageButton btnActionCall = ViewBindings.findChildViewById(rootView, id);
      if (btnActionCall == null) {
        break missingId;
      }

      id = R.id.btnActionHistory;
      ImageButton btnActionHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnActionHistory == null) {
        break missingId;
      }

      id = R.id.btnActionMessage;
      ImageButton btnActionMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnActionMessage == null) {
        break missingId;
      }

      id = R.id.btnActionVideo;
      ImageButton btnActionVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnActionVideo == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnUploadForWebMapping;
      MaterialButton btnUploadForWebMapping = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadForWebMapping == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layoutPhoneRow;
      LinearLayout layoutPhoneRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneRow == null) {
        break missingId;
      }

      id = R.id.layoutQuickActions;
      LinearLayout layoutQuickActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuickActions == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tvAvatarLetter;
      TextView tvAvatarLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarLetter == null) {
        break missingId;
      }

      id = R.id.tvContactName;
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvRecordingTitle;
      TextView tvRecordingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTitle == null) {
        break missingId;
      }

      id = R.id.tvTimeCurrent;
      TextView tvTimeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCurrent == null) {
        break missingId;
      }

      id = R.id.tvTimeTotal;
      TextView tvTimeTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTotal == null) {
        break missingId;
      }

      id = R.id.tvUploadMappingStatus;
      TextView tvUploadMappingStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadMappingStatus == null) {
        break missingId;
      }

      return new DialogRecordingPlayerBinding((LinearLayout) rootView, btnActionCall, btnActionHistory, btnActionMessage, btnActionVideo, btnClose, btnPlayPause, btnUploadForWebMapping, ivAvatar, layoutPhoneRow, layoutQuickActions, seekbar, tvAvatarLetter, tvContactName, tvPhoneNumber, tvRecordingTitle, tvTimeCurrent, tvTimeTotal, tvUploadMappingStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
