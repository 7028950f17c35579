/*
 * Wraps the inflated video-select dialog layout in an object whose final fields expose its radio
 * group, three radio buttons, text views and tag view. Both inflate overloads end in bind, and
 * callers who already hold an inflated root can call bind directly. bind looks up the views in a
 * fixed order and stops at the first one that is absent, then throws an exception naming that id.
 * If every view is found, it casts the root to RelativeLayout and passes all the views to the
 * private constructor.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

/**
 * The constructor is private and is called only from bind, after every lookup has returned
 * non-null, so no field is ever null.
 */
public final class LayoutDialogVideoSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton one;

  @NonNull
  public final TextView shareWechat;

  @NonNull
  public final RadioGroup startRecordType;

  @NonNull
  public final RadioButton three;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RadioButton two;

  @NonNull
  public final View vTag;

  @NonNull
  public final TextView videoCall;

  private LayoutDialogVideoSelectBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton one,
      @NonNull TextView shareWechat, @NonNull RadioGroup startRecordType,
      @NonNull RadioButton three, @NonNull TextView tvTitle, @NonNull RadioButton two,
      @NonNull View vTag, @NonNull TextView videoCall) {
    this.rootView = rootView;
    this.one = one;
    this.shareWechat = shareWechat;
    this.startRecordType = startRecordType;
    this.three = three;
    this.tvTitle = tvTitle;
    this.two = two;
    this.vTag = vTag;
    this.videoCall = videoCall;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the same view that was passed to bind, cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static LayoutDialogVideoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogVideoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so attaching happens only through the addView call below, while
    // parent still supplies the root's layout params. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.layout_dialog_video_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogVideoSelectBinding bind(@NonNull View rootView) {
    // id keeps the last id that was looked up, so the code after the labeled block can report
    // which view was missing.
    int id;
    // Each null lookup breaks out of this block, so the return inside it runs only when every view
    // is present.
    missingId: {
      // The order of the lookups only decides which id is reported when more than one view is
      // missing: the first absent one in this sequence is named.
      id = R.id.one;
      RadioButton one = rootView.findViewById(id);
      if (one == null) {
        break missingId;
      }

      // Ids here come from both com.prinorix.vsrecordevo.R and this package's R. Each must
      // resolve to an id present in the inflated layout, or bind throws.
      id = com.prinorix.vsrecordevo.R.id.share_wechat;
      TextView shareWechat = rootView.findViewById(id);
      if (shareWechat == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.startRecordType;
      RadioGroup startRecordType = rootView.findViewById(id);
      if (startRecordType == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.three;
      RadioButton three = rootView.findViewById(id);
      if (three == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.two;
      RadioButton two = rootView.findViewById(id);
      if (two == null) {
        break missingId;
      }

      id = R.id.v_tag;
      View vTag = rootView.findViewById(id);
      if (vTag == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.video_call;
      TextView videoCall = rootView.findViewById(id);
      if (videoCall == null) {
        break missingId;
      }

      // If the layout's root is not a RelativeLayout, this cast throws ClassCastException instead
      // of the missing-id exception.
      return new LayoutDialogVideoSelectBinding((RelativeLayout) rootView, one, shareWechat,
          startRecordType, three, tvTitle, two, vTag, videoCall);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // absent view, for example one ending in id/video_call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
