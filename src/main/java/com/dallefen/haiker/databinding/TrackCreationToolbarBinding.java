/*
 * Wraps the track_creation_toolbar layout, whose ConstraintLayout root holds three image buttons
 * (close, save and undo) and a track_distance text view. inflate creates the tree and passes its
 * root to bind, which resolves each child by id into a final field. If any child is absent, bind
 * throws a NullPointerException carrying that child's resource name.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class TrackCreationToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageButton save;

  @NonNull
  public final TextView trackDistance;

  @NonNull
  public final ImageButton undo;

  /**
   * Only bind calls this constructor, and only after every view has passed its null check, so no
   * field is ever null.
   */
  private TrackCreationToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton close,
      @NonNull ImageButton save, @NonNull TextView trackDistance, @NonNull ImageButton undo) {
    this.rootView = rootView;
    this.close = close;
    this.save = save;
    this.trackDistance = trackDistance;
    this.undo = undo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackCreationToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the toolbar root keeps no container layout parameters until
    // someone adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackCreationToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater, so the returned view is the toolbar root that
    // bind expects; attaching is done separately below.
    View root = inflater.inflate(R.layout.track_creation_toolbar, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackCreationToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // close, save and undo take their ids from app.tracklia.R, while track_distance uses this
      // package's R. All four are searched for under the same rootView.
      id = app.tracklia.R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = app.tracklia.R.id.save;
      ImageButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.track_distance;
      TextView trackDistance = ViewBindings.findChildViewById(rootView, id);
      if (trackDistance == null) {
        break missingId;
      }

      id = app.tracklia.R.id.undo;
      ImageButton undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast requires a ConstraintLayout root.
      return new TrackCreationToolbarBinding((ConstraintLayout) rootView, close, save,
          trackDistance, undo);
    }
    // Only the first missing id, in the order above, is reported: if close and undo are both
    // absent, the message names close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
