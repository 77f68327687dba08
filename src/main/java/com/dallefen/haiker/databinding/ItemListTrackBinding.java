/*
 * Resolves the thirteen child views of the item_list_track layout into final fields of one object
 * whose root is a CardView. The children include a MapView, a ConstraintLayout Barrier, a
 * CheckBox, two ImageButtons and a FrameLayout overlay. Both inflate methods create the tree and
 * hand it to bind, which can also take a tree built elsewhere. The ID constants come from more
 * than one R class, as written beside each lookup. Every lookup must match the ID that the
 * inflated layout gives its view, or bind throws and names the first ID it could not find.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.gms.maps.MapView;

public final class ItemListTrackBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView ascent;

  @NonNull
  public final LinearLayout ascentDescent;

  /**
   * A Barrier only positions its constrained siblings and draws nothing. It is still a required
   * lookup, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final FrameLayout clickOverlay;

  @NonNull
  public final TextView descent;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageButton figureVisibility;

  /**
   * A MapView shows nothing until its host forwards lifecycle calls such as onCreate and onResume
   * to it. Nothing in this class makes those calls.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final TextView meta;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final TextView startStopTime;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null view for
   * every argument.
   */
  private ItemListTrackBinding(@NonNull CardView rootView, @NonNull TextView ascent,
      @NonNull LinearLayout ascentDescent, @NonNull Barrier barrier, @NonNull CheckBox checkbox,
      @NonNull FrameLayout clickOverlay, @NonNull TextView descent, @NonNull TextView description,
      @NonNull ImageButton figureVisibility, @NonNull MapView map, @NonNull TextView meta,
      @NonNull TextView name, @NonNull ImageButton share, @NonNull TextView startStopTime) {
    this.rootView = rootView;
    this.ascent = ascent;
    this.ascentDescent = ascentDescent;
    this.barrier = barrier;
    this.checkbox = checkbox;
    this.clickOverlay = clickOverlay;
    this.descent = descent;
    this.description = description;
    this.figureVisibility = figureVisibility;
    this.map = map;
    this.meta = meta;
    this.name = name;
    this.share = share;
    this.startStopTime = startStopTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's layout_ attributes are dropped.
   */
  @NonNull
  public static ItemListTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build layout params. addView attaches the view when asked, and it
   * fails if the parent is null.
   */
  @NonNull
  public static ItemListTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListTrackBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The order of these thirteen checks decides which ID is reported. With both checkbox and
    // share absent, the message names checkbox, because checkbox is checked earlier.
    missingId: {
      id = app.tracklia.R.id.ascent;
      TextView ascent = ViewBindings.findChildViewById(rootView, id);
      if (ascent == null) {
        break missingId;
      }

      id = app.tracklia.R.id.ascent_descent;
      LinearLayout ascentDescent = ViewBindings.findChildViewById(rootView, id);
      if (ascentDescent == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // This ID comes from a different R class than the IDs around it. If its value does not match
      // the view's ID in the layout, the lookup returns null and bind throws here.
      id = app.core.R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.click_overlay;
      FrameLayout clickOverlay = ViewBindings.findChildViewById(rootView, id);
      if (clickOverlay == null) {
        break missingId;
      }

      id = app.tracklia.R.id.descent;
      TextView descent = ViewBindings.findChildViewById(rootView, id);
      if (descent == null) {
        break missingId;
      }

      id = app.tracklia.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = app.tracklia.R.id.figure_visibility;
      ImageButton figureVisibility = ViewBindings.findChildViewById(rootView, id);
      if (figureVisibility == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = app.tracklia.R.id.meta;
      TextView meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = app.tracklia.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = app.tracklia.R.id.share;
      ImageButton share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = app.tracklia.R.id.start_stop_time;
      TextView startStopTime = ViewBindings.findChildViewById(rootView, id);
      if (startStopTime == null) {
        break missingId;
      }

      // The CardView cast happens only after every child is found. A root of another type
      // therefore fails with ClassCastException rather than with the missing-view message.
      return new ItemListTrackBinding((CardView) rootView, ascent, ascentDescent, barrier, checkbox,
          clickOverlay, descent, description, figureVisibility, map, meta, name, share,
          startStopTime);
    }
    // Reached only through a break. At that point id still holds the last ID tried, which is the
    // one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
