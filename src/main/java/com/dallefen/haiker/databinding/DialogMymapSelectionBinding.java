/*
 * Binds the dialog_mymap_selection layout: a ConstraintLayout root with a createNewMap button, a
 * spinner and a text view. inflate creates the tree and passes it to bind. bind finds the three
 * children in that order and stores them with the root in final fields. Callers attach listeners
 * and data through the public fields.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class DialogMymapSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button createNewMap;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView text;

  private DialogMymapSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button createNewMap, @NonNull Spinner spinner, @NonNull TextView text) {
    this.rootView = rootView;
    this.createNewMap = createNewMap;
    this.spinner = spinner;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMymapSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMymapSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout params without attaching. The view is added only for a
    // true attachToParent, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_mymap_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMymapSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id naming the missing view. For example,
    // with createNewMap absent, neither the spinner nor the text is searched, and the message
    // names createNewMap.
    missingId: {
      id = app.tracklia.R.id.createNewMap;
      Button createNewMap = ViewBindings.findChildViewById(rootView, id);
      if (createNewMap == null) {
        break missingId;
      }

      id = app.tracklia.R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // As in DialogCopyFigureBinding, the text id comes from app.logger.R and the other two ids
      // from app.tracklia.R.
      id = app.logger.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DialogMymapSelectionBinding((ConstraintLayout) rootView, createNewMap, spinner,
          text);
    }
    // getResourceName resolves the failed id into the resource's full name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
