/*
 * Binds the marker_window_view layout: inflate creates the layout and passes its root to bind,
 * which finds four TextViews by ID. It builds an instance only when all four are present, and
 * otherwise throws, naming the missing ID.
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

/**
 * All fields are final and non-null because bind constructs the object only after every lookup
 * succeeds.
 */
public final class MarkerWindowViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actions;

  @NonNull
  public final TextView coordinates;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  private MarkerWindowViewBinding(@NonNull LinearLayout rootView, @NonNull TextView actions,
      @NonNull TextView coordinates, @NonNull TextView description, @NonNull TextView name) {
    this.rootView = rootView;
    this.actions = actions;
    this.coordinates = coordinates;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerWindowViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerWindowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so layout params fit that parent, then adds
    // the view only if attachToParent is true.
    View root = inflater.inflate(R.layout.marker_window_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerWindowViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs come from app.core.R and app.tracklia.R, not this package's R. The lookups run in this
      // order, so the first absent view is the one reported.
      id = app.core.R.id.actions;
      TextView actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = app.tracklia.R.id.coordinates;
      TextView coordinates = ViewBindings.findChildViewById(rootView, id);
      if (coordinates == null) {
        break missingId;
      }

      id = app.tracklia.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = app.tracklia.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here, even
      // after all four lookups succeed.
      return new MarkerWindowViewBinding((LinearLayout) rootView, actions, coordinates, description,
          name);
    }
    // Reached only via break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
