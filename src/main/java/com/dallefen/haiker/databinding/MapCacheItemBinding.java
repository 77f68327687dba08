/*
 * Binds the map_cache_item layout: a ConstraintLayout root holding a mapName text, a cacheSize
 * text and a clearCache Button. The inflate methods build the tree and pass it to bind. bind
 * checks the three children in order, cacheSize, clearCache, mapName, and throws on the first one
 * absent, naming its ID. A returned binding therefore has all three fields set. Behaviour such as
 * click handling on clearCache is left to the caller.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class MapCacheItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cacheSize;

  @NonNull
  public final Button clearCache;

  @NonNull
  public final TextView mapName;

  /**
   * The constructor is private, so instances exist only after bind has found all three children.
   */
  private MapCacheItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cacheSize,
      @NonNull Button clearCache, @NonNull TextView mapName) {
    this.rootView = rootView;
    this.cacheSize = cacheSize;
    this.clearCache = clearCache;
    this.mapName = mapName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapCacheItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for the root's layout params. A true attachToParent then calls
   * addView, which fails on a null parent.
   */
  @NonNull
  public static MapCacheItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_cache_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapCacheItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // If clearCache and mapName were both absent, only clearCache would be reported, because it is
    // checked earlier.
    missingId: {
      id = app.tracklia.R.id.cacheSize;
      TextView cacheSize = ViewBindings.findChildViewById(rootView, id);
      if (cacheSize == null) {
        break missingId;
      }

      id = app.tracklia.R.id.clearCache;
      Button clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = app.tracklia.R.id.mapName;
      TextView mapName = ViewBindings.findChildViewById(rootView, id);
      if (mapName == null) {
        break missingId;
      }

      // The cast runs last, so a root that is not a ConstraintLayout fails with ClassCastException
      // only after all three lookups succeed.
      return new MapCacheItemBinding((ConstraintLayout) rootView, cacheSize, clearCache, mapName);
    }
    // id still holds the ID of the lookup that returned null, so it is resolved to its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
