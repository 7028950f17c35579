/*
 * Wraps the load-error layout: a RelativeLayout root with one required retry TextView. Both
 * inflate overloads end in bind, which can also be called on a view inflated elsewhere. bind
 * checks that the retry view exists and then stores it with the root in final fields set once by
 * the private constructor.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class LayoutLoadErrBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btuRetry;

  private LayoutLoadErrBinding(@NonNull RelativeLayout rootView, @NonNull TextView btuRetry) {
    this.rootView = rootView;
    this.btuRetry = btuRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadErrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadErrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. The parent, when given, only supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.layout_load_err, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadErrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = com.prinorix.vsrecordevo.R.id.btu_retry;
      TextView btuRetry = rootView.findViewById(id);
      if (btuRetry == null) {
        break missingId;
      }

      // If the root view is not a RelativeLayout, this cast throws ClassCastException instead of
      // the missing-view exception.
      return new LayoutLoadErrBinding((RelativeLayout) rootView, btuRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
