/*
 * Wraps a layout whose root is a LinearLayout and which exposes no child views, so the binding
 * carries only the root; inflate creates it from the layout resource and bind checks and casts it.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dallefen.haiker.R;

public final class TransparentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TransparentBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransparentBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so an absent root is the only failure
    // checked here; a root of another type still fails on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TransparentBinding((LinearLayout) rootView);
  }
}
