/*
 * Binds the home list item layout, a LinearLayout root with twenty required children: sixteen
 * TextViews, two RelativeLayouts, an ImageView and a ProgressBar. inflate creates the layout and
 * passes its root to bind, which can also wrap an item view inflated elsewhere. bind looks up the
 * children one by one in a fixed order and stops at the first absent one with a
 * NullPointerException naming its id, so a returned binding never has a null field. The binding
 * only holds references; it sets no text or visibility itself.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class FragmentHomeItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same LinearLayout that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final RelativeLayout homeFeatureLayout;

  @NonNull
  public final TextView homeNoVideo;

  @NonNull
  public final TextView homeToRecord;

  /**
   * Unlike the other homeTv fields, this one is an ImageView, so text setters are not available on
   * it.
   */
  @NonNull
  public final ImageView homeTvDel;

  @NonNull
  public final TextView homeTvEdit;

  @NonNull
  public final TextView homeTvUpload;

  @NonNull
  public final TextView homeTvView;

  @NonNull
  public final TextView insuranceCode;

  @NonNull
  public final TextView insuranceCodeValue;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView person;

  @NonNull
  public final TextView personValue;

  /**
   * progress, progressText and percentage are separate fields that the binding does not link, so
   * updating one leaves the others as they were.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout progressText;

  @NonNull
  public final TextView remainingTime;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final TextView tvInsuranceName;

  /**
   * Sixteen parameters are TextViews, so an argument swapped in the call at the end of bind would
   * compile and silently put data in the wrong view; keep that call in this order.
   */
  private FragmentHomeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView fileSize,
      @NonNull RelativeLayout homeFeatureLayout, @NonNull TextView homeNoVideo,
      @NonNull TextView homeToRecord, @NonNull ImageView homeTvDel, @NonNull TextView homeTvEdit,
      @NonNull TextView homeTvUpload, @NonNull TextView homeTvView, @NonNull TextView insuranceCode,
      @NonNull TextView insuranceCodeValue, @NonNull TextView percentage, @NonNull TextView person,
      @NonNull TextView personValue, @NonNull ProgressBar progress,
      @NonNull RelativeLayout progressText, @NonNull TextView remainingTime,
      @NonNull TextView speed, @NonNull TextView time, @NonNull TextView timeValue,
      @NonNull TextView tvInsuranceName) {
    // Fields are final and set once here, so pointing a binding at another view means creating a
    // new binding through bind.
    this.rootView = rootView;
    this.fileSize = fileSize;
    this.homeFeatureLayout = homeFeatureLayout;
    this.homeNoVideo = homeNoVideo;
    this.homeToRecord = homeToRecord;
    this.homeTvDel = homeTvDel;
    this.homeTvEdit = homeTvEdit;
    this.homeTvUpload = homeTvUpload;
    this.homeTvView = homeTvView;
    this.insuranceCode = insuranceCode;
    this.insuranceCodeValue = insuranceCodeValue;
    this.percentage = percentage;
    this.person = person;
    this.personValue = personValue;
    this.progress = progress;
    this.progressText = progressText;
    this.remainingTime = remainingTime;
    this.speed = speed;
    this.time = time;
    this.timeValue = timeValue;
    this.tvInsuranceName = tvInsuranceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the item root; a parent that is passed in only supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.fragment_home_item, parent, false);
    if (attachToParent) {
      // Precondition: parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order below and stop at the first failure; if both home_tv_edit and speed
    // were absent, the error would name only home_tv_edit.
    missingId: {
      id = com.prinorix.vsrecordevo.R.id.file_size;
      TextView fileSize = rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.home_feature_layout;
      RelativeLayout homeFeatureLayout = rootView.findViewById(id);
      if (homeFeatureLayout == null) {
        break missingId;
      }

      id = R.id.home_no_video;
      TextView homeNoVideo = rootView.findViewById(id);
      if (homeNoVideo == null) {
        break missingId;
      }

      id = R.id.home_to_record;
      TextView homeToRecord = rootView.findViewById(id);
      if (homeToRecord == null) {
        break missingId;
      }

      id = R.id.home_tv_del;
      ImageView homeTvDel = rootView.findViewById(id);
      if (homeTvDel == null) {
        break missingId;
      }

      id = R.id.home_tv_edit;
      TextView homeTvEdit = rootView.findViewById(id);
      if (homeTvEdit == null) {
        break missingId;
      }

      id = R.id.home_tv_upload;
      TextView homeTvUpload = rootView.findViewById(id);
      if (homeTvUpload == null) {
        break missingId;
      }

      id = R.id.home_tv_view;
      TextView homeTvView = rootView.findViewById(id);
      if (homeTvView == null) {
        break missingId;
      }

      // insuranceCode and insuranceCodeValue, person and personValue, and time and timeValue are
      // separate views looked up independently, so a layout that has only one view of a pair still
      // fails.
      id = R.id.insuranceCode;
      TextView insuranceCode = rootView.findViewById(id);
      if (insuranceCode == null) {
        break missingId;
      }

      id = R.id.insuranceCodeValue;
      TextView insuranceCodeValue = rootView.findViewById(id);
      if (insuranceCodeValue == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = rootView.findViewById(id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.person;
      TextView person = rootView.findViewById(id);
      if (person == null) {
        break missingId;
      }

      id = R.id.personValue;
      TextView personValue = rootView.findViewById(id);
      if (personValue == null) {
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

      id = R.id.remaining_time;
      TextView remainingTime = rootView.findViewById(id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = rootView.findViewById(id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeValue;
      TextView timeValue = rootView.findViewById(id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.tvInsuranceName;
      TextView tvInsuranceName = rootView.findViewById(id);
      if (tvInsuranceName == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; if the root has another type, ClassCastException is
      // thrown even after all twenty lookups have succeeded.
      return new FragmentHomeItemBinding((LinearLayout) rootView, fileSize, homeFeatureLayout,
          homeNoVideo, homeToRecord, homeTvDel, homeTvEdit, homeTvUpload, homeTvView,
          insuranceCode, insuranceCodeValue, percentage, person, personValue, progress,
          progressText, remainingTime, speed, time, timeValue, tvInsuranceName);
    }
    // Reached only through a break, with id holding the missing child's id; getResourceName turns
    // it into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
