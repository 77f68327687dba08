/*
 * Binds R.layout.fab_item, a LinearLayout root holding a FloatingActionButton and a TextView
 * label. inflate builds the tree and passes it to bind, which finds both children by id and fails
 * with a NullPointerException naming the first id it could not find.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton fabInner;

  @NonNull
  public final TextView text;

  private FabItemBinding(@NonNull LinearLayout rootView, @NonNull FloatingActionButton fabInner,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.fabInner = fabInner;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root stays the item's own LinearLayout rather than the parent; parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab_inner;
      FloatingActionButton fabInner = ViewBindings.findChildViewById(rootView, id);
      if (fabInner == null) {
        break missingId;
      }

      id = app.logger.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only once both views were found; the cast requires the root to be a LinearLayout.
      return new FabItemBinding((LinearLayout) rootView, fabInner, text);
    }
    // Reached only by a break, with id still holding the id whose view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
