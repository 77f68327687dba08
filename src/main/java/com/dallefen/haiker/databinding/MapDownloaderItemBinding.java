/*
 * Binds one map downloader list entry whose root is a CardView, giving typed access to its label,
 * info text, button row and two image views. inflate inflates the entry layout, optionally
 * attaches it, and hands the result to bind. bind checks each required child in turn and throws a
 * NullPointerException naming the first id not found. The card itself is stored twice, as the
 * private root and as mapdownloaderItem.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class MapDownloaderItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ImageView download;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView label;

  @NonNull
  public final CardView mapdownloaderItem;

  @NonNull
  public final ImageView retrieve;

  /**
   * Despite its name this is an inner ConstraintLayout found by id, not the CardView returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  private MapDownloaderItemBinding(@NonNull CardView rootView, @NonNull LinearLayout buttons,
      @NonNull ImageView download, @NonNull TextView info, @NonNull TextView label,
      @NonNull CardView mapdownloaderItem, @NonNull ImageView retrieve,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.download = download;
    this.info = info;
    this.label = label;
    this.mapdownloaderItem = mapdownloaderItem;
    this.retrieve = retrieve;
    this.root = root;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDownloaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDownloaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the inflated root's layout parameters; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.map_downloader_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDownloaderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = app.tracklia.R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = app.tracklia.R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = app.core.R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = app.tracklia.R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // No lookup is made for this field: the root view is cast directly, so a root that is not a
      // CardView throws ClassCastException here, and this reference is the same object getRoot
      // later returns.
      CardView mapdownloaderItem = (CardView) rootView;

      id = app.tracklia.R.id.retrieve;
      ImageView retrieve = ViewBindings.findChildViewById(rootView, id);
      if (retrieve == null) {
        break missingId;
      }

      id = app.tracklia.R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      return new MapDownloaderItemBinding((CardView) rootView, buttons, download, info, label,
          mapdownloaderItem, retrieve, root);
    }
    // Only the first missing view is reported; for example, with both retrieve and root absent,
    // the break happens at retrieve, so the message names retrieve's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
