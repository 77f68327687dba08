/*
 * Holds typed references to the views of the map figures import screen. Its ConstraintLayout root
 * contains two MaterialButtons, an ImageButton, a TextView, a NestedScrollView, an EditText inside
 * a CardView, a CheckBox, a RecyclerView and two LinearLayouts. Both inflate overloads hand the
 * inflated root to bind, which performs eleven id lookups in a fixed order and fills the twelfth
 * field, importRoot, from the root itself. A missing child stops construction and surfaces as a
 * NullPointerException naming that child's resource id.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.material.button.MaterialButton;

public final class MapFiguresImportActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox all;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final TextView elementsParsed;

  @NonNull
  public final LinearLayout empty;

  /**
   * Refers to the same object as rootView, so code using importRoot and code using getRoot act on
   * one view.
   */
  @NonNull
  public final ConstraintLayout importRoot;

  @NonNull
  public final MaterialButton load;

  @NonNull
  public final ImageButton more;

  /**
   * The same progress id resolves to a FrameLayout in MapFiguresFragmentBinding and to a
   * LinearLayout here; a view of another type would fail with ClassCastException at the typed
   * assignment in bind.
   */
  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final EditText search;

  @NonNull
  public final CardView searchCard;

  @NonNull
  public final RecyclerView tracks;

  private MapFiguresImportActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox all, @NonNull MaterialButton cancel, @NonNull TextView elementsParsed,
      @NonNull LinearLayout empty, @NonNull ConstraintLayout importRoot,
      @NonNull MaterialButton load, @NonNull ImageButton more, @NonNull LinearLayout progress,
      @NonNull NestedScrollView scroll, @NonNull EditText search, @NonNull CardView searchCard,
      @NonNull RecyclerView tracks) {
    this.rootView = rootView;
    this.all = all;
    this.cancel = cancel;
    this.elementsParsed = elementsParsed;
    this.empty = empty;
    this.importRoot = importRoot;
    this.load = load;
    this.more = more;
    this.progress = progress;
    this.scroll = scroll;
    this.search = search;
    this.searchCard = searchCard;
    this.tracks = tracks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFiguresImportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFiguresImportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that, when attachToParent is true, addView adds the root with
    // layout parameters built from parent; a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.map_figures_import_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFiguresImportActivityBinding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups run in this block, one for each child field, and a break out of it leaves id
    // equal to the lookup that came back null.
    missingId: {
      id = app.tracklia.R.id.all;
      CheckBox all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = app.tracklia.R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = app.tracklia.R.id.elements_parsed;
      TextView elementsParsed = ViewBindings.findChildViewById(rootView, id);
      if (elementsParsed == null) {
        break missingId;
      }

      id = app.tracklia.R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Taken from the root view by cast rather than looked up, so it needs no null check and
      // cannot trigger the missing-id path.
      ConstraintLayout importRoot = (ConstraintLayout) rootView;

      id = app.tracklia.R.id.load;
      MaterialButton load = ViewBindings.findChildViewById(rootView, id);
      if (load == null) {
        break missingId;
      }

      id = app.tracklia.R.id.more;
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = app.core.R.id.progress;
      LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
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

      return new MapFiguresImportActivityBinding((ConstraintLayout) rootView, all, cancel,
          elementsParsed, empty, importRoot, load, more, progress, scroll, search, searchCard,
          tracks);
    }
    // Example: a layout lacking only the search card breaks after nine successful lookups, with id
    // set to search_card's id, and getResourceName turns it into the package:id/search_card name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
