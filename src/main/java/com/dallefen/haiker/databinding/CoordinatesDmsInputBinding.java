/*
 * Binds the coordinates_dms_input layout. The root LinearLayout is exposed as dmsContainer, and it
 * holds a latitude row and a longitude row. Each row has degrees, minutes and seconds fields plus
 * a direction spinner. inflate creates the tree and passes it to bind, which resolves eleven child
 * views in a fixed order and builds one instance whose fields never change. Any absent view stops
 * bind with an exception naming it. Callers use the public fields to read or write each coordinate
 * part.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CoordinatesDmsInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This holds the same object as rootView: bind casts the root into it and does not look up a
   * child.
   */
  @NonNull
  public final LinearLayout dmsContainer;

  @NonNull
  public final LinearLayout dmsLatitude;

  @NonNull
  public final LinearLayout dmsLongitude;

  @NonNull
  public final TextInputEditText latitudeDegrees;

  @NonNull
  public final Spinner latitudeDirection;

  @NonNull
  public final TextInputEditText latitudeMinutes;

  /**
   * This is the only TextInputLayout in the binding. The minutes field of the longitude row has no
   * matching layout field.
   */
  @NonNull
  public final TextInputLayout latitudeMinutesLayout;

  /**
   * Latitude seconds and longitude seconds are the fields this binding has beyond
   * CoordinatesDdmInputBinding. Every other field name and type is the same in both.
   */
  @NonNull
  public final TextInputEditText latitudeSeconds;

  @NonNull
  public final TextInputEditText longitudeDegrees;

  @NonNull
  public final Spinner longitudeDirection;

  @NonNull
  public final TextInputEditText longitudeMinutes;

  @NonNull
  public final TextInputEditText longitudeSeconds;

  /**
   * There are thirteen positional arguments in field order. Several share the type
   * TextInputEditText, so a swap would compile and silently bind the wrong field.
   */
  private CoordinatesDmsInputBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dmsContainer, @NonNull LinearLayout dmsLatitude,
      @NonNull LinearLayout dmsLongitude, @NonNull TextInputEditText latitudeDegrees,
      @NonNull Spinner latitudeDirection, @NonNull TextInputEditText latitudeMinutes,
      @NonNull TextInputLayout latitudeMinutesLayout, @NonNull TextInputEditText latitudeSeconds,
      @NonNull TextInputEditText longitudeDegrees, @NonNull Spinner longitudeDirection,
      @NonNull TextInputEditText longitudeMinutes, @NonNull TextInputEditText longitudeSeconds) {
    this.rootView = rootView;
    this.dmsContainer = dmsContainer;
    this.dmsLatitude = dmsLatitude;
    this.dmsLongitude = dmsLongitude;
    this.latitudeDegrees = latitudeDegrees;
    this.latitudeDirection = latitudeDirection;
    this.latitudeMinutes = latitudeMinutes;
    this.latitudeMinutesLayout = latitudeMinutesLayout;
    this.latitudeSeconds = latitudeSeconds;
    this.longitudeDegrees = longitudeDegrees;
    this.longitudeDirection = longitudeDirection;
    this.longitudeMinutes = longitudeMinutes;
    this.longitudeSeconds = longitudeSeconds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatesDmsInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatesDmsInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here. When attachToParent is true, the view
    // is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.coordinates_dms_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatesDmsInputBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below. id always holds
    // the id of the lookup in progress. For example, if everything up to latitudeMinutesLayout
    // resolves but latitudeSeconds is missing, id is latitudeSeconds and that name appears in the
    // message. Later views are not checked.
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child lookup.
      LinearLayout dmsContainer = (LinearLayout) rootView;

      id = R.id.dmsLatitude;
      LinearLayout dmsLatitude = ViewBindings.findChildViewById(rootView, id);
      if (dmsLatitude == null) {
        break missingId;
      }

      id = R.id.dmsLongitude;
      LinearLayout dmsLongitude = ViewBindings.findChildViewById(rootView, id);
      if (dmsLongitude == null) {
        break missingId;
      }

      id = R.id.latitudeDegrees;
      TextInputEditText latitudeDegrees = ViewBindings.findChildViewById(rootView, id);
      if (latitudeDegrees == null) {
        break missingId;
      }

      id = R.id.latitudeDirection;
      Spinner latitudeDirection = ViewBindings.findChildViewById(rootView, id);
      if (latitudeDirection == null) {
        break missingId;
      }

      id = R.id.latitudeMinutes;
      TextInputEditText latitudeMinutes = ViewBindings.findChildViewById(rootView, id);
      if (latitudeMinutes == null) {
        break missingId;
      }

      id = R.id.latitudeMinutesLayout;
      TextInputLayout latitudeMinutesLayout = ViewBindings.findChildViewById(rootView, id);
      if (latitudeMinutesLayout == null) {
        break missingId;
      }

      id = R.id.latitudeSeconds;
      TextInputEditText latitudeSeconds = ViewBindings.findChildViewById(rootView, id);
      if (latitudeSeconds == null) {
        break missingId;
      }

      id = R.id.longitudeDegrees;
      TextInputEditText longitudeDegrees = ViewBindings.findChildViewById(rootView, id);
      if (longitudeDegrees == null) {
        break missingId;
      }

      id = R.id.longitudeDirection;
      Spinner longitudeDirection = ViewBindings.findChildViewById(rootView, id);
      if (longitudeDirection == null) {
        break missingId;
      }

      id = R.id.longitudeMinutes;
      TextInputEditText longitudeMinutes = ViewBindings.findChildViewById(rootView, id);
      if (longitudeMinutes == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means all eleven children were found
      // under the root.
      id = R.id.longitudeSeconds;
      TextInputEditText longitudeSeconds = ViewBindings.findChildViewById(rootView, id);
      if (longitudeSeconds == null) {
        break missingId;
      }

      return new CoordinatesDmsInputBinding((LinearLayout) rootView, dmsContainer, dmsLatitude,
          dmsLongitude, latitudeDegrees, latitudeDirection, latitudeMinutes, latitudeMinutesLayout,
          latitudeSeconds, longitudeDegrees, longitudeDirection, longitudeMinutes,
          longitudeSeconds);
    }
    // The failed id is resolved to its resource name, so the NullPointerException message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
