/*
 * Binds the waypoint editing dialog, whose ScrollView root holds name, description and elevation
 * inputs, an icon chooser button beside an image of the selected icon, and four nested coordinate
 * input sections. bind resolves plain views directly and, for each nested section, finds its root
 * view and hands it to that section's own binding class, keeping the returned binding instead of
 * the view. inflate creates the tree from the layout resource and then runs bind.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class WaypointDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button chooseIcon;

  /**
   * Holds a nested binding rather than a view; the views inside this section are reached through
   * its fields, and the same holds for ddm, dms and utm.
   */
  @NonNull
  public final CoordinatesDdInputBinding dd;

  @NonNull
  public final CoordinatesDdmInputBinding ddm;

  @NonNull
  public final TextInputEditText description;

  @NonNull
  public final CoordinatesDmsInputBinding dms;

  @NonNull
  public final TextInputEditText elevation;

  @NonNull
  public final TextInputLayout elevationHolder;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final CoordinatesUtmInputBinding utm;

  private WaypointDialogBinding(@NonNull final ScrollView rootView,
      @NonNull final Button chooseIcon, @NonNull final CoordinatesDdInputBinding dd,
      @NonNull final CoordinatesDdmInputBinding ddm,
      @NonNull final TextInputEditText description,
      @NonNull final CoordinatesDmsInputBinding dms, @NonNull final TextInputEditText elevation,
      @NonNull final TextInputLayout elevationHolder, @NonNull final TextInputEditText name,
      @NonNull final ImageView selectedIcon, @NonNull final CoordinatesUtmInputBinding utm) {
    this.rootView = rootView;
    this.chooseIcon = chooseIcon;
    this.dd = dd;
    this.ddm = ddm;
    this.description = description;
    this.dms = dms;
    this.elevation = elevation;
    this.elevationHolder = elevationHolder;
    this.name = name;
    this.selectedIcon = selectedIcon;
    this.utm = utm;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; addView runs only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.waypoint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Ten lookups run in field order; a failure at any of them leaves id set to that view's id, so
    // later views are never looked up and the message names only the first absent one.
    missingId: {
      id = R.id.choose_icon;
      Button chooseIcon = ViewBindings.findChildViewById(rootView, id);
      if (chooseIcon == null) {
        break missingId;
      }

      id = R.id.dd;
      // The section root is fetched as a plain View, and the null check comes before the nested
      // bind, so a missing section is reported by this method with the section's own id.
      View dd = ViewBindings.findChildViewById(rootView, id);
      if (dd == null) {
        break missingId;
      }
      // Each nested bind runs as soon as its section is found, before the lookups that follow it
      // here are tried.
      CoordinatesDdInputBinding binding_dd = CoordinatesDdInputBinding.bind(dd);

      id = R.id.ddm;
      View ddm = ViewBindings.findChildViewById(rootView, id);
      if (ddm == null) {
        break missingId;
      }
      CoordinatesDdmInputBinding binding_ddm = CoordinatesDdmInputBinding.bind(ddm);

      id = app.tracklia.R.id.description;
      TextInputEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dms;
      View dms = ViewBindings.findChildViewById(rootView, id);
      if (dms == null) {
        break missingId;
      }
      CoordinatesDmsInputBinding binding_dms = CoordinatesDmsInputBinding.bind(dms);

      id = R.id.elevation;
      TextInputEditText elevation = ViewBindings.findChildViewById(rootView, id);
      if (elevation == null) {
        break missingId;
      }

      id = R.id.elevationHolder;
      TextInputLayout elevationHolder = ViewBindings.findChildViewById(rootView, id);
      if (elevationHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.selected_icon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.utm;
      View utm = ViewBindings.findChildViewById(rootView, id);
      if (utm == null) {
        break missingId;
      }
      CoordinatesUtmInputBinding binding_utm = CoordinatesUtmInputBinding.bind(utm);

      // The root must be a ScrollView for this cast; the constructor stores the nested bindings in
      // place of their section root views.
      return new WaypointDialogBinding((ScrollView) rootView, chooseIcon, binding_dd, binding_ddm,
          description, binding_dms, elevation, elevationHolder, name, selectedIcon, binding_utm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
