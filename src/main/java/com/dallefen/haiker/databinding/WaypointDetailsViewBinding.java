/*
 * Binds a waypoint detail panel under a ConstraintLayout root: an actions button, a content
 * container and four text views for name, description, coordinates and elevation. inflate creates
 * the tree from the layout resource and bind resolves the six required children in a fixed order,
 * keeping them in final public fields. The ids come from three resource classes, the package's own
 * R and two others, yet all are searched in the same view tree below the root. Any missing child
 * ends binding with an exception naming it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class WaypointDetailsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actions;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView coordinates;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView elevationValue;

  @NonNull
  public final TextView name;

  private WaypointDetailsViewBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Button actions, @NonNull final LinearLayout content,
      @NonNull final TextView coordinates, @NonNull final TextView description,
      @NonNull final TextView elevationValue, @NonNull final TextView name) {
    this.rootView = rootView;
    this.actions = actions;
    this.content = content;
    this.coordinates = coordinates;
    this.description = description;
    this.elevationValue = elevationValue;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root for it while attachToRoot false keeps it
    // detached; addView below attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.waypoint_details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointDetailsViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups run from actions to name; a layout missing both content and name fails at content,
    // because the break skips every later lookup.
    missingId: {
      id = app.core.R.id.actions;
      Button actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      id = app.tracklia.R.id.elevation_value;
      TextView elevationValue = ViewBindings.findChildViewById(rootView, id);
      if (elevationValue == null) {
        break missingId;
      }

      id = app.tracklia.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new WaypointDetailsViewBinding((ConstraintLayout) rootView, actions, content,
          coordinates, description, elevationValue, name);
    }
    // getResourceName turns the numeric id into a package-qualified name of the form
    // package:id/entry, which is what the message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
