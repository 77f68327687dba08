/*
 * Binds one track-point row whose root is a CardView. inflate builds the view tree from the layout
 * resource and hands its root to bind, which finds the six required children and keeps them in
 * final public fields beside the root. Callers fill the text views and wire the copy and delete
 * buttons through those fields, and place getRoot in the list that shows the row. A layout missing
 * any required child makes bind throw instead of returning a partial binding.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class TrackPointsItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView coordinates;

  @NonNull
  public final ImageButton copy;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final TextView elevationValue;

  @NonNull
  public final TextView position;

  @NonNull
  public final TextView timestamp;

  private TrackPointsItemBinding(@NonNull final CardView rootView,
      @NonNull final TextView coordinates, @NonNull final ImageButton copy,
      @NonNull final ImageButton delete, @NonNull final TextView elevationValue,
      @NonNull final TextView position, @NonNull final TextView timestamp) {
    this.rootView = rootView;
    this.coordinates = coordinates;
    this.copy = copy;
    this.delete = delete;
    this.elevationValue = elevationValue;
    this.position = position;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackPointsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackPointsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so the root receives layout parameters suited to it, but
    // attachToRoot stays false so the view is attached only below, on request; with attachToParent
    // true the parent must not be null.
    View root = inflater.inflate(R.layout.track_points_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackPointsItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The label lets any failed lookup jump past the constructor call with id still holding the id
    // just tried, so the exception names the first missing view in this order: a row lacking both
    // copy and delete reports copy.
    missingId: {
      id = app.tracklia.R.id.coordinates;
      TextView coordinates = ViewBindings.findChildViewById(rootView, id);
      if (coordinates == null) {
        break missingId;
      }

      id = app.tracklia.R.id.copy;
      ImageButton copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = app.tracklia.R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = app.tracklia.R.id.elevation_value;
      TextView elevationValue = ViewBindings.findChildViewById(rootView, id);
      if (elevationValue == null) {
        break missingId;
      }

      id = app.core.R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = app.tracklia.R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type fails this cast with a ClassCastException
      // even when every child was found.
      return new TrackPointsItemBinding((CardView) rootView, coordinates, copy, delete,
          elevationValue, position, timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
