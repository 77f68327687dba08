/*
 * Binds the coordinates_ddm_input layout. The root LinearLayout is exposed as dmsContainer, and it
 * holds one latitude row and one longitude row. Each row has a degrees field, a minutes field and
 * a direction spinner. inflate builds the tree and hands it to bind, which resolves nine child
 * views in a fixed order and stores them, with the root, in final fields. The first view that is
 * absent aborts the whole bind with an exception naming it. Callers then read or set the values
 * through the public fields.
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

public final class CoordinatesDdmInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself, cast in bind, not a separate child; dmsContainer and getRoot return the
   * same object.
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
   * This is the only TextInputLayout bound here. The longitude minutes field has no layout
   * counterpart in this binding.
   */
  @NonNull
  public final TextInputLayout latitudeMinutesLayout;

  @NonNull
  public final TextInputEditText longitudeDegrees;

  @NonNull
  public final Spinner longitudeDirection;

  @NonNull
  public final TextInputEditText longitudeMinutes;

  /**
   * The parameters are positional and match the field order. Swapping two fields of the same type,
   * such as the degrees and minutes fields, would compile but bind the wrong views.
   */
  private CoordinatesDdmInputBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dmsContainer, @NonNull LinearLayout dmsLatitude,
      @NonNull LinearLayout dmsLongitude, @NonNull TextInputEditText latitudeDegrees,
      @NonNull Spinner latitudeDirection, @NonNull TextInputEditText latitudeMinutes,
      @NonNull TextInputLayout latitudeMinutesLayout, @NonNull TextInputEditText longitudeDegrees,
      @NonNull Spinner longitudeDirection, @NonNull TextInputEditText longitudeMinutes) {
    this.rootView = rootView;
    this.dmsContainer = dmsContainer;
    this.dmsLatitude = dmsLatitude;
    this.dmsLongitude = dmsLongitude;
    this.latitudeDegrees = latitudeDegrees;
    this.latitudeDirection = latitudeDirection;
    this.latitudeMinutes = latitudeMinutes;
    this.latitudeMinutesLayout = latitudeMinutesLayout;
    this.longitudeDegrees = longitudeDegrees;
    this.longitudeDirection = longitudeDirection;
    this.longitudeMinutes = longitudeMinutes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatesDdmInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatesDdmInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent but not attached, and it is added only when
    // attachToParent is true. That case needs a non-null parent.
    View root = inflater.inflate(R.layout.coordinates_ddm_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatesDdmInputBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the id that was not found.
    // Because the checks stop at the first null, only one missing view is ever reported. For
    // example, if latitudeDirection and longitudeMinutes are both absent, the message names only
    // latitudeDirection.
    missingId: {
      // The cast sits inside the labeled block, but a ClassCastException is not caught here. A
      // root of another type therefore fails before any lookup and never reaches the missing-view
      // message.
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

      return new CoordinatesDdmInputBinding((LinearLayout) rootView, dmsContainer, dmsLatitude,
          dmsLongitude, latitudeDegrees, latitudeDirection, latitudeMinutes, latitudeMinutesLayout,
          longitudeDegrees, longitudeDirection, longitudeMinutes);
    }
    // getResourceName turns the failed id into the resource's full name, so the message shows a
    // readable name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
