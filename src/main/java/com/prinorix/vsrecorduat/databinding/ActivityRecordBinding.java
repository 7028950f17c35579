/*
 * Binds activity_record to thirteen child views: nine TextViews, an ImageFilterView, a
 * RelativeLayout, a LinearLayout and a Toolbar. Callers use these typed fields instead of repeated
 * lookups. inflate builds the tree from the layout and can add it to a parent. bind resolves every
 * child by id and builds the instance only if all are present. The root is held privately and
 * returned by getRoot, and a missing child causes a NullPointerException carrying that child's
 * resource name.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class ActivityRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btuStart is a TextView, not a Button, so only TextView methods are available on it without a
   * cast.
   */
  @NonNull
  public final TextView btuStart;

  /**
   * ImageFilterView comes from the ConstraintLayout utilities package, so that dependency is
   * needed for this field.
   */
  @NonNull
  public final ImageFilterView coverPage;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView fileDuration;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView fileTime;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView policyInformation;

  @NonNull
  public final RelativeLayout rlVideoInfoLayout;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView upload;

  @NonNull
  public final LinearLayout videoRecordLayout;

  @NonNull
  public final Toolbar webAdd;

  private ActivityRecordBinding(@NonNull RelativeLayout rootView, @NonNull TextView btuStart,
      @NonNull ImageFilterView coverPage, @NonNull TextView delete, @NonNull TextView fileDuration,
      @NonNull TextView fileSize, @NonNull TextView fileTime, @NonNull TextView name,
      @NonNull TextView policyInformation, @NonNull RelativeLayout rlVideoInfoLayout,
      @NonNull TextView tvContent, @NonNull TextView upload,
      @NonNull LinearLayout videoRecordLayout, @NonNull Toolbar webAdd) {
    this.rootView = rootView;
    this.btuStart = btuStart;
    this.coverPage = coverPage;
    this.delete = delete;
    this.fileDuration = fileDuration;
    this.fileSize = fileSize;
    this.fileTime = fileTime;
    this.name = name;
    this.policyInformation = policyInformation;
    this.rlVideoInfoLayout = rlVideoInfoLayout;
    this.tvContent = tvContent;
    this.upload = upload;
    this.videoRecordLayout = videoRecordLayout;
    this.webAdd = webAdd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs inflation; attaching is deferred to addView so it
    // happens once, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each sets id first, so a break leaves the label with the id
    // of the first absent view; later views are then not searched.
    missingId: {
      id = com.prinorix.vsrecordevo.R.id.btuStart;
      TextView btuStart = rootView.findViewById(id);
      if (btuStart == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.cover_page;
      ImageFilterView coverPage = rootView.findViewById(id);
      if (coverPage == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.delete;
      TextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.file_duration;
      TextView fileDuration = rootView.findViewById(id);
      if (fileDuration == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.file_size;
      TextView fileSize = rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.file_time;
      TextView fileTime = rootView.findViewById(id);
      if (fileTime == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.policy_information;
      TextView policyInformation = rootView.findViewById(id);
      if (policyInformation == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.rlVideoInfoLayout;
      RelativeLayout rlVideoInfoLayout = rootView.findViewById(id);
      if (rlVideoInfoLayout == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.upload;
      TextView upload = rootView.findViewById(id);
      if (upload == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.video_record_layout;
      LinearLayout videoRecordLayout = rootView.findViewById(id);
      if (videoRecordLayout == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.webAdd;
      // This Toolbar is the AppCompat class; a platform Toolbar under this id would fail the
      // implicit cast.
      Toolbar webAdd = rootView.findViewById(id);
      if (webAdd == null) {
        break missingId;
      }

      // All thirteen children are non-null at this point; the root must be a RelativeLayout or
      // this cast throws ClassCastException.
      return new ActivityRecordBinding((RelativeLayout) rootView, btuStart, coverPage, delete,
          fileDuration, fileSize, fileTime, name, policyInformation, rlVideoInfoLayout, tvContent,
          upload, videoRecordLayout, webAdd);
    }
    // Example: if only the upload view were absent, every earlier check passes, id holds the
    // upload id, and the message ends with its resource name, such as package:id/upload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
