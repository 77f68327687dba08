/*
 * Binds the my_maps_fragment layout, whose root is a LinearLayout, to typed handles. inflate
 * creates the tree and hands it to bind. bind looks up the ad view, the extended add button, the
 * recycler list and the progress frame by id, then passes them with the root to the private
 * constructor. The first id that cannot be found aborts binding with a NullPointerException naming
 * it, so no partly bound instance ever exists.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class MyMapsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ExtendedFloatingActionButton addNew;

  /**
   * Refers to the same LinearLayout object that getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final FrameLayout progress;

  private MyMapsFragmentBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull ExtendedFloatingActionButton addNew, @NonNull LinearLayout container,
      @NonNull RecyclerView list, @NonNull FrameLayout progress) {
    this.rootView = rootView;
    this.adView = adView;
    this.addNew = addNew;
    this.container = container;
    this.list = list;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMapsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMapsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent size the layout params. The addView below then
    // attaches once, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.my_maps_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMapsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. The break leaves id holding that
    // view's id for the message after the block.
    missingId: {
      id = app.tracklia.R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = app.tracklia.R.id.addNew;
      ExtendedFloatingActionButton addNew = ViewBindings.findChildViewById(rootView, id);
      if (addNew == null) {
        break missingId;
      }

      // The container is the root itself, cast rather than searched for, so it can never be
      // reported missing.
      LinearLayout container = (LinearLayout) rootView;

      id = app.tracklia.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The progress id comes from app.core.R. The layout's frame must carry that same integer id
      // for this lookup to succeed.
      id = app.core.R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new MyMapsFragmentBinding((LinearLayout) rootView, adView, addNew, container, list,
          progress);
    }
    // getResourceName turns the failing integer id into its resource name, so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
