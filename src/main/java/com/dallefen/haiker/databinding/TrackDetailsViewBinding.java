/*
 * Gives typed access to the track_details_view layout. The layout has a ConstraintLayout root
 * holding text views for name, description, distance, ascent, descent and start/end time, a
 * LineChart, two LinearLayout containers, an actions button and a ContentLoadingProgressBar.
 * inflate creates the tree, then bind resolves all eleven children by id in a fixed order and
 * stores them in final fields, which the public fields and getRoot expose. A missing child stops
 * bind with a NullPointerException that names it.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.github.mikephil.charting.charts.LineChart;

public final class TrackDetailsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actions;

  @NonNull
  public final TextView ascent;

  /**
   * A container found under its own ascent_descent id. ascent and descent are looked up separately
   * by their own ids.
   */
  @NonNull
  public final LinearLayout ascentDescent;

  /**
   * Chart view from com.github.mikephil.charting. bind only checks that it exists and has this
   * type; it sets no data.
   */
  @NonNull
  public final LineChart chart;

  @NonNull
  public final TextView descent;

  @NonNull
  public final TextView distance;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView trackDescription;

  /**
   * ContentLoadingProgressBar delays showing and hiding so that brief work causes no flicker. bind
   * leaves its visibility as the layout sets it.
   */
  @NonNull
  public final ContentLoadingProgressBar trackProgress;

  @NonNull
  public final TextView trackStartEndTime;

  /**
   * Private, so bind is the only way to make an instance, and bind passes only views it has
   * already found.
   */
  private TrackDetailsViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button actions,
      @NonNull TextView ascent, @NonNull LinearLayout ascentDescent, @NonNull LineChart chart,
      @NonNull TextView descent, @NonNull TextView distance, @NonNull LinearLayout info,
      @NonNull TextView name, @NonNull TextView trackDescription,
      @NonNull ContentLoadingProgressBar trackProgress, @NonNull TextView trackStartEndTime) {
    this.rootView = rootView;
    this.actions = actions;
    this.ascent = ascent;
    this.ascentDescent = ascentDescent;
    this.chart = chart;
    this.descent = descent;
    this.distance = distance;
    this.info = info;
    this.name = name;
    this.trackDescription = trackDescription;
    this.trackProgress = trackProgress;
    this.trackStartEndTime = trackStartEndTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return this layout's root instead of parent.
    // That root is what bind and getRoot rely on.
    View root = inflater.inflate(R.layout.track_details_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackDetailsViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // actions and info use ids from app.core.R, several others use app.tracklia.R, and the rest
      // use this package's R. findChildViewById receives only the integer, so each constant must
      // match the id used in the layout or the lookup returns null.
      id = app.core.R.id.actions;
      Button actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = app.tracklia.R.id.ascent;
      TextView ascent = ViewBindings.findChildViewById(rootView, id);
      if (ascent == null) {
        break missingId;
      }

      id = app.tracklia.R.id.ascent_descent;
      LinearLayout ascentDescent = ViewBindings.findChildViewById(rootView, id);
      if (ascentDescent == null) {
        break missingId;
      }

      id = R.id.chart;
      // The target type is taken from the variable. If a view of another class sits under this id,
      // the assignment throws ClassCastException before the null check runs.
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = app.tracklia.R.id.descent;
      TextView descent = ViewBindings.findChildViewById(rootView, id);
      if (descent == null) {
        break missingId;
      }

      id = app.tracklia.R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = app.core.R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = app.tracklia.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.track_description;
      TextView trackDescription = ViewBindings.findChildViewById(rootView, id);
      if (trackDescription == null) {
        break missingId;
      }

      id = R.id.track_progress;
      ContentLoadingProgressBar trackProgress = ViewBindings.findChildViewById(rootView, id);
      if (trackProgress == null) {
        break missingId;
      }

      id = R.id.track_start_end_time;
      TextView trackStartEndTime = ViewBindings.findChildViewById(rootView, id);
      if (trackStartEndTime == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new TrackDetailsViewBinding((ConstraintLayout) rootView, actions, ascent,
          ascentDescent, chart, descent, distance, info, name, trackDescription, trackProgress,
          trackStartEndTime);
    }
    // The id reported is the last one assigned before the break. For example, if chart and name
    // are both missing, the message names chart, because chart is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
