/*
 * Binds the dialog_copy_figure layout, whose root is a ConstraintLayout holding a spinner, a
 * delete_after checkbox and a text view. inflate builds the tree and hands it to bind. bind
 * resolves the three children in that order and returns one binding with fields that never change.
 * Callers reach the widgets through the public fields and the root through getRoot.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class DialogCopyFigureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox deleteAfter;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView text;

  private DialogCopyFigureBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox deleteAfter, @NonNull Spinner spinner, @NonNull TextView text) {
    this.rootView = rootView;
    this.deleteAfter = deleteAfter;
    this.spinner = spinner;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCopyFigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCopyFigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null, because the view is added to it
    // after inflation.
    View root = inflater.inflate(R.layout.dialog_copy_figure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCopyFigureBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the first absent view decides the message. For example, if
    // the spinner is missing, text is never searched and the message names spinner.
    missingId: {
      id = app.tracklia.R.id.delete_after;
      CheckBox deleteAfter = ViewBindings.findChildViewById(rootView, id);
      if (deleteAfter == null) {
        break missingId;
      }

      id = app.tracklia.R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The text id comes from app.logger.R, while the checkbox and spinner ids come from
      // app.tracklia.R. All three must exist below the root.
      id = app.logger.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed. A root of
      // another type fails here with ClassCastException.
      return new DialogCopyFigureBinding((ConstraintLayout) rootView, deleteAfter, spinner, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
