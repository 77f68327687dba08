/*
 * Binds one icon cell whose FrameLayout root holds an image and an overlay view. inflate creates
 * the cell from the layout resource and bind finds both children, returning them as final public
 * fields for a caller to update.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class WaypointIconItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so whatever view class the layout uses under this id can be bound.
   */
  @NonNull
  public final View disabledOverlay;

  @NonNull
  public final ImageView image;

  private WaypointIconItemBinding(@NonNull final FrameLayout rootView,
      @NonNull final View disabledOverlay, @NonNull final ImageView image) {
    this.rootView = rootView;
    this.disabledOverlay = disabledOverlay;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.waypoint_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointIconItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The overlay is looked up before the image, so a cell missing both reports the overlay id.
    missingId: {
      id = app.tracklia.R.id.disabled_overlay;
      View disabledOverlay = ViewBindings.findChildViewById(rootView, id);
      if (disabledOverlay == null) {
        break missingId;
      }

      id = app.core.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A root other than a FrameLayout fails this cast with a ClassCastException after both
      // lookups succeed.
      return new WaypointIconItemBinding((FrameLayout) rootView, disabledOverlay, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
