/*
 * Binds the loading dialog layout, whose LinearLayout root is also exposed as dialogView, together
 * with its progress bar and tip text view. inflate always passes the new root to bind. bind casts
 * the root, looks up the two child views, and throws an exception naming the first missing id.
 * Otherwise it returns a binding in which rootView and dialogView are the same object.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

/**
 * Built only by bind once both child lookups succeed.
 */
public final class LoadingDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogView;

  @NonNull
  public final ContentLoadingProgressBar progress;

  @NonNull
  public final TextView tipTextView;

  private LoadingDialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogView, @NonNull ContentLoadingProgressBar progress,
      @NonNull TextView tipTextView) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.progress = progress;
    this.tipTextView = tipTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout doubles as the dialogView field.
      LinearLayout dialogView = (LinearLayout) rootView;

      // The progress id comes from com.prinorix.vsrecordevo.R, while tipTextView below uses this
      // package's R.
      id = com.prinorix.vsrecordevo.R.id.progress;
      ContentLoadingProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tipTextView;
      TextView tipTextView = rootView.findViewById(id);
      if (tipTextView == null) {
        break missingId;
      }

      // The same cast object is stored twice, as rootView and as dialogView.
      return new LoadingDialogViewBinding((LinearLayout) rootView, dialogView, progress,
          tipTextView);
    }
    // If progress is missing, id still holds its value, so the message names progress and not
    // tipTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
