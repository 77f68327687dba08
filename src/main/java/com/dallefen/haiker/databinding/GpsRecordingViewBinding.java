/*
 * Binds R.layout.gps_recording_view: start, pause and resume ImageButtons, a paused-state
 * TextView, a Space and a ConstraintLayout Group, all under a ConstraintLayout root. inflate
 * builds the tree, and bind fetches all six children by id in field order. The object is built
 * only when every lookup succeeds. Otherwise bind throws a NullPointerException whose message
 * carries the full resource name of the first missing id.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class GpsRecordingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Space is looked up like every other child, so the layout must contain it for bind to
   * succeed.
   */
  @NonNull
  public final Space gpsButtonsSpace;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility applies to the views it
   * references in the layout.
   */
  @NonNull
  public final Group gpsPausedGroup;

  @NonNull
  public final TextView gpsRecordingPausedText;

  @NonNull
  public final ImageButton pauseGpsRecording;

  @NonNull
  public final ImageButton resumeGpsRecording;

  @NonNull
  public final ImageButton startGpsRecording;

  private GpsRecordingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space gpsButtonsSpace, @NonNull Group gpsPausedGroup,
      @NonNull TextView gpsRecordingPausedText, @NonNull ImageButton pauseGpsRecording,
      @NonNull ImageButton resumeGpsRecording, @NonNull ImageButton startGpsRecording) {
    this.rootView = rootView;
    this.gpsButtonsSpace = gpsButtonsSpace;
    this.gpsPausedGroup = gpsPausedGroup;
    this.gpsRecordingPausedText = gpsRecordingPausedText;
    this.pauseGpsRecording = pauseGpsRecording;
    this.resumeGpsRecording = resumeGpsRecording;
    this.startGpsRecording = startGpsRecording;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsRecordingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsRecordingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root stays the layout's own ConstraintLayout; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.gps_recording_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsRecordingViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.gps_buttons_space;
      Space gpsButtonsSpace = ViewBindings.findChildViewById(rootView, id);
      if (gpsButtonsSpace == null) {
        break missingId;
      }

      id = R.id.gps_paused_group;
      Group gpsPausedGroup = ViewBindings.findChildViewById(rootView, id);
      if (gpsPausedGroup == null) {
        break missingId;
      }

      id = R.id.gps_recording_paused_text;
      TextView gpsRecordingPausedText = ViewBindings.findChildViewById(rootView, id);
      if (gpsRecordingPausedText == null) {
        break missingId;
      }

      id = R.id.pause_gps_recording;
      ImageButton pauseGpsRecording = ViewBindings.findChildViewById(rootView, id);
      if (pauseGpsRecording == null) {
        break missingId;
      }

      id = R.id.resume_gps_recording;
      ImageButton resumeGpsRecording = ViewBindings.findChildViewById(rootView, id);
      if (resumeGpsRecording == null) {
        break missingId;
      }

      id = R.id.start_gps_recording;
      ImageButton startGpsRecording = ViewBindings.findChildViewById(rootView, id);
      if (startGpsRecording == null) {
        break missingId;
      }

      // Reached only after all six checks pass; the cast requires a ConstraintLayout root.
      return new GpsRecordingViewBinding((ConstraintLayout) rootView, gpsButtonsSpace,
          gpsPausedGroup, gpsRecordingPausedText, pauseGpsRecording, resumeGpsRecording,
          startGpsRecording);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException, so callers cannot tell it apart from other null errors by
    // type alone, only by its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
