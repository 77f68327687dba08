/*
 * Binds the track_point_details layout, a LinearLayout root with six text views found under the
 * ids distanceFrom, distanceTo, pointCoordinates, pointElevation, pointNr and pointTimestamp.
 * inflate builds the tree and passes its root to bind, which looks up each text view and stores it
 * in a final field. Every id here comes from this package's R. A missing view makes bind throw a
 * NullPointerException with that view's resource name.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class TrackPointDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView distanceFrom;

  @NonNull
  public final TextView distanceTo;

  @NonNull
  public final TextView pointCoordinates;

  @NonNull
  public final TextView pointElevation;

  @NonNull
  public final TextView pointNr;

  @NonNull
  public final TextView pointTimestamp;

  /**
   * Private, so instances exist only through bind, which passes only views it has found.
   */
  private TrackPointDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView distanceFrom, @NonNull TextView distanceTo,
      @NonNull TextView pointCoordinates, @NonNull TextView pointElevation,
      @NonNull TextView pointNr, @NonNull TextView pointTimestamp) {
    this.rootView = rootView;
    this.distanceFrom = distanceFrom;
    this.distanceTo = distanceTo;
    this.pointCoordinates = pointCoordinates;
    this.pointElevation = pointElevation;
    this.pointNr = pointNr;
    this.pointTimestamp = pointTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackPointDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root detached and without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackPointDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is this layout's LinearLayout and not parent.
    // Attaching, when asked for, happens next.
    View root = inflater.inflate(R.layout.track_point_details, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackPointDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup so the code after the block can name whichever view was
    // missing.
    missingId: {
      id = R.id.distanceFrom;
      // findChildViewById searches only under rootView, so the same ids elsewhere in the window
      // are never matched.
      TextView distanceFrom = ViewBindings.findChildViewById(rootView, id);
      if (distanceFrom == null) {
        break missingId;
      }

      id = R.id.distanceTo;
      TextView distanceTo = ViewBindings.findChildViewById(rootView, id);
      if (distanceTo == null) {
        break missingId;
      }

      id = R.id.pointCoordinates;
      TextView pointCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (pointCoordinates == null) {
        break missingId;
      }

      id = R.id.pointElevation;
      TextView pointElevation = ViewBindings.findChildViewById(rootView, id);
      if (pointElevation == null) {
        break missingId;
      }

      id = R.id.pointNr;
      TextView pointNr = ViewBindings.findChildViewById(rootView, id);
      if (pointNr == null) {
        break missingId;
      }

      id = R.id.pointTimestamp;
      TextView pointTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (pointTimestamp == null) {
        break missingId;
      }

      // All six views were found. The cast requires the layout root to be a LinearLayout, or it
      // throws ClassCastException.
      return new TrackPointDetailsBinding((LinearLayout) rootView, distanceFrom, distanceTo,
          pointCoordinates, pointElevation, pointNr, pointTimestamp);
    }
    // Lookups run in field order, so if pointElevation and pointNr are both missing, the message
    // names pointElevation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
