/*
 * Gives typed access to the children of the video record group item layout, which sit under a
 * ConstraintLayout root. Both inflate overloads build the layout and hand its root to bind, and
 * bind can also wrap a root inflated elsewhere, such as a recycled item view. bind looks up every
 * required child by id and throws a NullPointerException naming the first one it cannot find, so
 * it never returns a partly filled binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class ActivityVideoRecordGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView childList;

  @NonNull
  public final View downLine;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final RelativeLayout rootLayout;

  private ActivityVideoRecordGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView childList, @NonNull View downLine, @NonNull TextView groupTitle,
      @NonNull ImageView ivTag, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.childList = childList;
    this.downLine = downLine;
    this.groupTitle = groupTitle;
    this.ivTag = ivTag;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoRecordGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoRecordGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, because LayoutInflater returns the parent
    // rather than the new root when it attaches, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_video_record_group_item, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRecordGroupItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first id that was not found,
    // which the code after the block turns into the error message.
    missingId: {
      id = R.id.child_list;
      RecyclerView childList = rootView.findViewById(id);
      if (childList == null) {
        break missingId;
      }

      id = R.id.down_line;
      View downLine = rootView.findViewById(id);
      if (downLine == null) {
        break missingId;
      }

      id = R.id.group_title;
      TextView groupTitle = rootView.findViewById(id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.root_layout;
      RelativeLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityVideoRecordGroupItemBinding((ConstraintLayout) rootView, childList,
          downLine, groupTitle, ivTag, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
