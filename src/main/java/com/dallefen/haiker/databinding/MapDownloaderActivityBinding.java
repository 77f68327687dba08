/*
 * Wraps the inflated map downloader screen layout and holds typed references to its required child
 * views. Callers either inflate the layout through one of the two inflate overloads or pass an
 * already inflated root to bind. Both paths end in bind, which looks up each child by id in a
 * fixed order and builds the instance only when all of them are found. The first lookup that
 * returns null stops the search and is reported by resource name in a NullPointerException.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class MapDownloaderActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final RecyclerView mapdownloaderList;

  /**
   * Holds a nested binding created from the view with the progress id, not that view itself, so
   * its children are reached through this object.
   */
  @NonNull
  public final ProgressBinding progress;

  @NonNull
  public final Button retry;

  @NonNull
  public final Toolbar toolbar;

  private MapDownloaderActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout error, @NonNull TextView errorText,
      @NonNull RecyclerView mapdownloaderList, @NonNull ProgressBinding progress,
      @NonNull Button retry, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.error = error;
    this.errorText = errorText;
    this.mapdownloaderList = mapdownloaderList;
    this.progress = progress;
    this.retry = retry;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDownloaderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is attached afterwards, and only when attachToParent is true; parent must then be
   * non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static MapDownloaderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_downloader_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDownloaderActivityBinding bind(@NonNull View rootView) {
    // Always holds the id of the latest lookup, so after a break it names the missing view; the
    // lookup order decides which one is reported when several are absent.
    int id;
    missingId: {
      id = app.tracklia.R.id.error;
      LinearLayout error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = app.tracklia.R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = app.tracklia.R.id.mapdownloader_list;
      RecyclerView mapdownloaderList = ViewBindings.findChildViewById(rootView, id);
      if (mapdownloaderList == null) {
        break missingId;
      }

      id = app.core.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      ProgressBinding binding_progress = ProgressBinding.bind(progress);

      id = app.tracklia.R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = app.tracklia.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MapDownloaderActivityBinding((ConstraintLayout) rootView, error, errorText,
          mapdownloaderList, binding_progress, retry, toolbar);
    }
    // For example, if the error_text child is absent, id still holds that id and the message ends
    // with its full resource name in package:id/error_text form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
