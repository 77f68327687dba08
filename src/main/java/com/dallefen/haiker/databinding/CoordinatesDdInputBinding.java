/*
 * Wraps the coordinates_dd_input layout, whose root LinearLayout holds a latitude field and a
 * longitude field. inflate builds the tree and passes it to bind, which resolves both fields and
 * returns one binding whose fields never change. Callers read or fill the coordinates through the
 * public fields.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.material.textfield.TextInputEditText;

public final class CoordinatesDdInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView: bind casts the root itself into this field and does not
   * look up a child for it.
   */
  @NonNull
  public final LinearLayout ddContainer;

  @NonNull
  public final TextInputEditText latitude;

  @NonNull
  public final TextInputEditText longitude;

  private CoordinatesDdInputBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ddContainer, @NonNull TextInputEditText latitude,
      @NonNull TextInputEditText longitude) {
    this.rootView = rootView;
    this.ddContainer = ddContainer;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatesDdInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatesDdInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even though the view is not attached here. Attaching with
    // a null parent would fail on addView.
    View root = inflater.inflate(R.layout.coordinates_dd_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatesDdInputBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException rather than the missing-view exception.
    LinearLayout ddContainer = (LinearLayout) rootView;

    int id;
    // The lookups stop at the first null. For example, if latitude is found but longitude is not,
    // id keeps the longitude id. The resource name built from it then goes into the
    // NullPointerException message.
    missingId: {
      id = R.id.latitude;
      TextInputEditText latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = R.id.longitude;
      TextInputEditText longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      return new CoordinatesDdInputBinding((LinearLayout) rootView, ddContainer, latitude,
          longitude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
