/*
 * Ties the activity_dialog layout to typed view references. inflate turns the layout into a view
 * tree, and bind looks up eight child views by id under that root. The resulting object holds the
 * root plus those children in final fields. The constructor is private, so instances come only
 * from bind, and every child field is non-null. If any lookup fails, bind throws instead of
 * returning a partial object.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;
import com.prinorix.vsrecorduat.view.MyCircleProgress;

public final class ActivityDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout Layout;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final MyCircleProgress imageBar;

  @NonNull
  public final ImageView imageTitle;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final LinearLayout tvLayout;

  private ActivityDialogBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout Layout,
      @NonNull ImageView cancel, @NonNull MyCircleProgress imageBar, @NonNull ImageView imageTitle,
      @NonNull TextView next, @NonNull TextView tvContent, @NonNull TextView tvFileSize,
      @NonNull LinearLayout tvLayout) {
    this.rootView = rootView;
    this.Layout = Layout;
    this.cancel = cancel;
    this.imageBar = imageBar;
    this.imageTitle = imageTitle;
    this.next = next;
    this.tvContent = tvContent;
    this.tvFileSize = tvFileSize;
    this.tvLayout = tvLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asked to attach, so parent only
    // informs inflation and attaching happens in the next step; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so when a view is missing the break leaves
    // id naming that view; checks run in field order and stop at the first miss.
    missingId: {
      id = R.id.Layout;
      RelativeLayout Layout = rootView.findViewById(id);
      if (Layout == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.cancel;
      ImageView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.image_bar;
      MyCircleProgress imageBar = rootView.findViewById(id);
      if (imageBar == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.image_title;
      ImageView imageTitle = rootView.findViewById(id);
      if (imageTitle == null) {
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

      id = com.prinorix.vsrecordevo.R.id.tv_file_size;
      TextView tvFileSize = rootView.findViewById(id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_layout;
      LinearLayout tvLayout = rootView.findViewById(id);
      if (tvLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityDialogBinding((RelativeLayout) rootView, Layout, cancel, imageBar,
          imageTitle, next, tvContent, tvFileSize, tvLayout);
    }
    // Turns the numeric id into its resource name in package:type/entry form, so the message names
    // the view that was absent instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
