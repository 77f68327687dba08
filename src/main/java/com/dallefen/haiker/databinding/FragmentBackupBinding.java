/*
 * Gives typed access to the views of R.layout.fragment_backup: backup and restore buttons with
 * their description texts, a last-backup text and a progress FrameLayout, all under a
 * ConstraintLayout root. inflate creates the tree and hands it to bind, and bind can also be
 * called alone on a view inflated elsewhere. Lookups run in field order. If any of the six views
 * is not found, bind ends with a NullPointerException naming that id instead of returning an
 * object with null fields.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class FragmentBackupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backup;

  @NonNull
  public final TextView backupText;

  @NonNull
  public final TextView lastBackup;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final Button restore;

  @NonNull
  public final TextView restoreText;

  private FragmentBackupBinding(@NonNull ConstraintLayout rootView, @NonNull Button backup,
      @NonNull TextView backupText, @NonNull TextView lastBackup, @NonNull FrameLayout progress,
      @NonNull Button restore, @NonNull TextView restoreText) {
    this.rootView = rootView;
    this.backup = backup;
    this.backupText = backupText;
    this.lastBackup = lastBackup;
    this.progress = progress;
    this.restore = restore;
    this.restoreText = restoreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the ConstraintLayout that bind casts; the caller's
    // parent is added to only afterwards and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path below instead of
    // repeating the throw six times.
    missingId: {
      id = R.id.backup;
      Button backup = ViewBindings.findChildViewById(rootView, id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.backup_text;
      TextView backupText = ViewBindings.findChildViewById(rootView, id);
      if (backupText == null) {
        break missingId;
      }

      id = R.id.last_backup;
      TextView lastBackup = ViewBindings.findChildViewById(rootView, id);
      if (lastBackup == null) {
        break missingId;
      }

      // The lookup matches by int value only, so whichever view in this tree carries that id is
      // returned, whatever R class the constant is read from.
      id = app.core.R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.restore;
      Button restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.restore_text;
      TextView restoreText = ViewBindings.findChildViewById(rootView, id);
      if (restoreText == null) {
        break missingId;
      }

      // Throws ClassCastException here if the given root is not a ConstraintLayout.
      return new FragmentBackupBinding((ConstraintLayout) rootView, backup, backupText, lastBackup,
          progress, restore, restoreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the id left in place by the last assignment before
    // the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
