/*
 * Binds the coordinates_utm_input layout, whose root LinearLayout holds a zone field, an easting
 * field and a northing field. inflate builds the tree and passes it to bind. bind resolves the
 * three text fields and wraps them with the root in a binding whose fields never change. Callers
 * read or fill the values through the public fields.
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

public final class CoordinatesUtmInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView: bind casts the root into it and does not look up a child.
   */
  @NonNull
  public final LinearLayout ddContainer;

  @NonNull
  public final TextInputEditText utmEasting;

  @NonNull
  public final TextInputEditText utmNorthing;

  /**
   * The field names drop the underscores of the layout ids: utm_zone, utm_easting and utm_northing
   * become utmZone, utmEasting and utmNorthing.
   */
  @NonNull
  public final TextInputEditText utmZone;

  private CoordinatesUtmInputBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ddContainer, @NonNull TextInputEditText utmEasting,
      @NonNull TextInputEditText utmNorthing, @NonNull TextInputEditText utmZone) {
    this.rootView = rootView;
    this.ddContainer = ddContainer;
    this.utmEasting = utmEasting;
    this.utmNorthing = utmNorthing;
    this.utmZone = utmZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatesUtmInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatesUtmInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with the parent but not attached. A true attachToParent then adds it,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.coordinates_utm_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatesUtmInputBinding bind(@NonNull View rootView) {
    // The cast runs before the labeled block, so a root of another type throws ClassCastException
    // rather than the missing-view exception.
    LinearLayout ddContainer = (LinearLayout) rootView;

    int id;
    // The lookups run in the order easting, northing, zone and stop at the first null. For
    // example, if northing is absent, zone is never searched, and the message names utm_northing
    // through the id kept in id.
    missingId: {
      id = R.id.utm_easting;
      TextInputEditText utmEasting = ViewBindings.findChildViewById(rootView, id);
      if (utmEasting == null) {
        break missingId;
      }

      id = R.id.utm_northing;
      TextInputEditText utmNorthing = ViewBindings.findChildViewById(rootView, id);
      if (utmNorthing == null) {
        break missingId;
      }

      id = R.id.utm_zone;
      TextInputEditText utmZone = ViewBindings.findChildViewById(rootView, id);
      if (utmZone == null) {
        break missingId;
      }

      return new CoordinatesUtmInputBinding((LinearLayout) rootView, ddContainer, utmEasting,
          utmNorthing, utmZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
