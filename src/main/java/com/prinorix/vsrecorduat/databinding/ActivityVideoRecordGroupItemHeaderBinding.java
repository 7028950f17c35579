/*
 * Binds the group item header layout to typed fields: a RelativeLayout root holding one ImageView
 * and one TextView. inflate creates the layout and passes its root to bind. bind checks the
 * ImageView first and then the TextView, and throws a NullPointerException naming whichever one is
 * missing first.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class ActivityVideoRecordGroupItemHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivScoreBg;

  @NonNull
  public final TextView resultTips;

  private ActivityVideoRecordGroupItemHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivScoreBg, @NonNull TextView resultTips) {
    this.rootView = rootView;
    this.ivScoreBg = ivScoreBg;
    this.resultTips = resultTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoRecordGroupItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoRecordGroupItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the header root itself, which bind then
    // casts to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_video_record_group_item_header, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this call throw, so callers that want the
      // view attached must pass a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRecordGroupItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.prinorix.vsrecordevo.R.id.iv_score_bg;
      ImageView ivScoreBg = rootView.findViewById(id);
      if (ivScoreBg == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.result_tips;
      TextView resultTips = rootView.findViewById(id);
      if (resultTips == null) {
        break missingId;
      }

      return new ActivityVideoRecordGroupItemHeaderBinding((RelativeLayout) rootView, ivScoreBg,
          resultTips);
    }
    // Reached only through a break; id then holds the id of the failed lookup, and getResourceName
    // gives its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
