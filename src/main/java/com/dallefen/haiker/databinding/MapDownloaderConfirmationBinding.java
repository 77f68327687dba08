/*
 * Binds the map download confirmation layout, a LinearLayout root holding a checkbox and two text
 * views, and exposes them as final fields. Both inflate overloads funnel into bind, which finds
 * each child by id and throws a NullPointerException naming the first id it cannot find.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class MapDownloaderConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox allowMeteredNetwork;

  @NonNull
  public final TextView downloadHandling;

  @NonNull
  public final TextView downloadInfo;

  private MapDownloaderConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox allowMeteredNetwork, @NonNull TextView downloadHandling,
      @NonNull TextView downloadInfo) {
    this.rootView = rootView;
    this.allowMeteredNetwork = allowMeteredNetwork;
    this.downloadHandling = downloadHandling;
    this.downloadInfo = downloadInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDownloaderConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDownloaderConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachment off lets the inflater build layout parameters from
    // it; the root is attached only afterwards, and only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.map_downloader_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDownloaderConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, skipping construction and falling
    // through to the throw below with id still set to the failing lookup.
    missingId: {
      id = app.tracklia.R.id.allow_metered_network;
      CheckBox allowMeteredNetwork = ViewBindings.findChildViewById(rootView, id);
      if (allowMeteredNetwork == null) {
        break missingId;
      }

      id = R.id.download_handling;
      TextView downloadHandling = ViewBindings.findChildViewById(rootView, id);
      if (downloadHandling == null) {
        break missingId;
      }

      id = app.tracklia.R.id.download_info;
      TextView downloadInfo = ViewBindings.findChildViewById(rootView, id);
      if (downloadInfo == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new MapDownloaderConfirmationBinding((LinearLayout) rootView, allowMeteredNetwork,
          downloadHandling, downloadInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
