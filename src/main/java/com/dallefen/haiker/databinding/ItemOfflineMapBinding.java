/*
 * Binds the item_offline_map layout, a CardView root with a delete ImageButton and a text view.
 * The root is available both through getRoot() and through card, which hold the same object. The
 * inflate methods build the tree and pass it to bind. bind casts the root, looks up the two
 * children in order, and throws a NullPointerException naming the first ID it does not find.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class ItemOfflineMapBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final TextView text;

  private ItemOfflineMapBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageButton delete, @NonNull TextView text) {
    this.rootView = rootView;
    this.card = card;
    this.delete = delete;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflineMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params. Attaching happens afterwards through addView,
   * which fails on a null parent if attachToParent is true.
   */
  @NonNull
  public static ItemOfflineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_offline_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineMapBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // delete is checked before text, so when both are absent the message names only delete.
    missingId: {
      // Casting first means a root that is not a CardView throws ClassCastException before any
      // child is looked up.
      CardView card = (CardView) rootView;

      id = app.tracklia.R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = app.logger.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is passed twice, once as itself and once as card.
      return new ItemOfflineMapBinding((CardView) rootView, card, delete, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
