/*
 * Binds the pro layout's title, content, cancel and next text views, plus a tag view, to final
 * fields on an object wrapping its RelativeLayout root. Callers inflate the layout, which always
 * calls bind, or pass an existing root to bind. bind checks each view in a fixed order, throws an
 * exception naming the first id it cannot find, and builds the object only when all five are
 * present.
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

/**
 * Instances come only from bind, so every field holds a view that was found in the root.
 */
public final class LayoutProBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTag;

  private LayoutProBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull TextView next, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull View vTag) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.next = next;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.vTag = vTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point; attaching happens through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first four ids come from com.prinorix.vsrecordevo.R and v_tag comes from this
      // package's R. All five must resolve to views in the inflated layout.
      id = com.prinorix.vsrecordevo.R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.next;
      TextView next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_tag;
      View vTag = rootView.findViewById(id);
      if (vTag == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new LayoutProBinding((RelativeLayout) rootView, cancel, next, tvContent, tvTitle, vTag);
    }
    // id still holds the lookup that failed, so the exception names exactly the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
