/*
 * Binds the progress dialog layout to typed fields: a RelativeLayout root with a ProgressBar, a
 * RelativeLayout and five TextViews. inflate creates the layout and passes the root to bind, and
 * bind can also wrap a dialog view inflated some other way. Lookups run in a fixed order, and the
 * first missing child stops binding with a NullPointerException that names it, so a returned
 * binding always holds all seven children.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout progressText;

  @NonNull
  public final TextView subContent;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTitle;

  /**
   * Five parameters share the TextView type, so arguments swapped in the call inside bind would
   * still compile; that call's order must follow this list.
   */
  private DialogProgressBinding(@NonNull RelativeLayout rootView, @NonNull TextView percentage,
      @NonNull ProgressBar progress, @NonNull RelativeLayout progressText,
      @NonNull TextView subContent, @NonNull TextView tvHint, @NonNull TextView tvSize,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.percentage = percentage;
    this.progress = progress;
    this.progressText = progressText;
    this.subContent = subContent;
    this.tvHint = tvHint;
    this.tvSize = tvSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here, so the result is the dialog root itself and not the parent.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so when a check breaks out, the id still names the missing
    // child; for example, it names tv_hint when only that view is absent.
    missingId: {
      id = R.id.percentage;
      TextView percentage = rootView.findViewById(id);
      if (percentage == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_text;
      RelativeLayout progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.sub_content;
      TextView subContent = rootView.findViewById(id);
      if (subContent == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new DialogProgressBinding((RelativeLayout) rootView, percentage, progress,
          progressText, subContent, tvHint, tvSize, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
