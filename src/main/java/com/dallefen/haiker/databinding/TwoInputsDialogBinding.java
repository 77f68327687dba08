/*
 * Binds a dialog body with two text inputs, each inside its own TextInputLayout, under a
 * LinearLayout root. inflate builds the tree from the layout resource and passes the root to bind,
 * which looks up the four required views in a fixed order and returns them as final public fields.
 * Callers read entered text through input and input2 and reach the surrounding containers through
 * the two layout fields.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TwoInputsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputEditText input2;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextInputLayout inputLayout2;

  private TwoInputsDialogBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextInputEditText input, @NonNull final TextInputEditText input2,
      @NonNull final TextInputLayout inputLayout, @NonNull final TextInputLayout inputLayout2) {
    this.rootView = rootView;
    this.input = input;
    this.input2 = input2;
    this.inputLayout = inputLayout;
    this.inputLayout2 = inputLayout2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoInputsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoInputsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens by hand after inflation, so a null parent is fine unless attachToParent
    // is true, where addView is called on it.
    View root = inflater.inflate(R.layout.two_inputs_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoInputsDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Each break leaves id at the view that was not found and the message is built from its
    // resource name, so if neither input nor input2 exists the error reports input only.
    missingId: {
      id = app.tracklia.R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = app.tracklia.R.id.input2;
      TextInputEditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = app.tracklia.R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = app.tracklia.R.id.input_layout_2;
      TextInputLayout inputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout2 == null) {
        break missingId;
      }

      // This cast succeeds only when the layout's root is a LinearLayout; any other root throws a
      // ClassCastException.
      return new TwoInputsDialogBinding((LinearLayout) rootView, input, input2, inputLayout,
          inputLayout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
