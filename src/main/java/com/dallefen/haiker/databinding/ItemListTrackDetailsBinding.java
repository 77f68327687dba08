/*
 * Wraps the item_list_track_details layout: a CardView root holding name, description, meta and
 * position text views and an ImageView named move. The inflate methods build the tree and pass it
 * to bind. bind looks up the five children in a fixed order and returns a binding only if all of
 * them exist. Otherwise it throws a NullPointerException naming the first ID that is absent.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class ItemListTrackDetailsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView meta;

  @NonNull
  public final ImageView move;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView position;

  /**
   * The constructor is private, so every instance comes through bind with all five children found.
   */
  private ItemListTrackDetailsBinding(@NonNull CardView rootView, @NonNull TextView description,
      @NonNull TextView meta, @NonNull ImageView move, @NonNull TextView name,
      @NonNull TextView position) {
    this.rootView = rootView;
    this.description = description;
    this.meta = meta;
    this.move = move;
    this.name = name;
    this.position = position;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListTrackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params. Attaching happens afterwards through addView,
   * which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemListTrackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_track_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListTrackDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The checks run description, meta, move, name, position. If move and position were both
    // missing, only move would be reported.
    missingId: {
      id = app.tracklia.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = app.tracklia.R.id.meta;
      TextView meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = app.tracklia.R.id.move;
      ImageView move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = app.tracklia.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The position ID comes from app.core.R, unlike the other four. Its value must still equal
      // the ID that the view has in this layout.
      id = app.core.R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root that is not a CardView fails with
      // ClassCastException only when all five children exist.
      return new ItemListTrackDetailsBinding((CardView) rootView, description, meta, move, name,
          position);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
