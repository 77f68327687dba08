/*
 * Binds the map figures fragment layout, a FrameLayout root that holds a RecyclerView of tracks,
 * an EditText inside a CardView, a CheckBox, a LinearLayout, a progress FrameLayout and an
 * extended floating action button. Construction goes through bind, reached directly or through
 * either inflate overload. bind resolves every child by id in declaration order and builds the
 * binding only when none is missing. Otherwise it throws a NullPointerException carrying the
 * missing view's resource name.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class MapFiguresFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton actionButton;

  @NonNull
  public final CheckBox all;

  @NonNull
  public final LinearLayout empty;

  /**
   * MapDownloaderActivityBinding wraps a view with the same progress id in a nested binding, but
   * this field keeps the plain FrameLayout.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final EditText search;

  @NonNull
  public final CardView searchCard;

  @NonNull
  public final RecyclerView tracks;

  private MapFiguresFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ExtendedFloatingActionButton actionButton, @NonNull CheckBox all,
      @NonNull LinearLayout empty, @NonNull FrameLayout progress, @NonNull EditText search,
      @NonNull CardView searchCard, @NonNull RecyclerView tracks) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.all = all;
    this.empty = empty;
    this.progress = progress;
    this.search = search;
    this.searchCard = searchCard;
    this.tracks = tracks;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFiguresFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the inflated root gets no layout parameters from a
    // container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFiguresFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_figures_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFiguresFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves it pointing at the view that was not found;
    // findChildViewById signals an absent id by returning null, which the checks below test.
    missingId: {
      id = app.tracklia.R.id.action_button;
      ExtendedFloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = app.tracklia.R.id.all;
      CheckBox all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = app.tracklia.R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = app.core.R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = app.tracklia.R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_card;
      CardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = app.tracklia.R.id.tracks;
      RecyclerView tracks = ViewBindings.findChildViewById(rootView, id);
      if (tracks == null) {
        break missingId;
      }

      // No lookup checks the FrameLayout cast, so a layout whose root is another type fails here
      // with ClassCastException.
      return new MapFiguresFragmentBinding((FrameLayout) rootView, actionButton, all, empty,
          progress, search, searchCard, tracks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
