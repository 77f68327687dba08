/*
 * Turns the my_map_item layout into typed handles: inflate builds the view tree, bind finds the
 * list and more buttons and the name text under the CardView root, and the private constructor
 * stores them. Callers read the final fields and add getRoot to a host. A missing child id ends
 * binding with a NullPointerException naming that id.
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

public final class MyMapItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton list;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final TextView name;

  private MyMapItemBinding(@NonNull CardView rootView, @NonNull ImageButton list,
      @NonNull ImageButton more, @NonNull TextView name) {
    this.rootView = rootView;
    this.list = list;
    this.more = more;
    this.name = name;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed here is false even when attaching, so the parent only supplies layout params
    // during inflation and addView below attaches once. A true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.my_map_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMapItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the id just tried. If more is absent, the
    // message below names more's id, not list's.
    missingId: {
      id = app.tracklia.R.id.list;
      ImageButton list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = app.tracklia.R.id.more;
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = app.tracklia.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a CardView.
      return new MyMapItemBinding((CardView) rootView, list, more, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
