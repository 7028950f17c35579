/*
 * Wraps one row of the reject list and keeps typed references to its label/value text pairs, its
 * inner container, its two action texts and its name text. inflate builds the fragment_reject_item
 * layout and hands it to bind, or a caller passes an existing row view to bind directly. bind
 * checks all ten children in a fixed order and throws on the first one absent. The instance only
 * holds references: it sets no text and attaches no listeners.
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
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

/**
 * Fields are final and assigned only through bind, so once an instance exists every view reference
 * stays fixed for the row it was built from.
 */
public final class FragmentRejectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView insuranceCode;

  @NonNull
  public final TextView insuranceCodeValue;

  @NonNull
  public final RelativeLayout itemViewLayout;

  @NonNull
  public final TextView person;

  @NonNull
  public final TextView personValue;

  @NonNull
  public final TextView rejectReRecorder;

  @NonNull
  public final TextView rejectReject;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final TextView tvInsuranceName;

  private FragmentRejectItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView insuranceCode, @NonNull TextView insuranceCodeValue,
      @NonNull RelativeLayout itemViewLayout, @NonNull TextView person,
      @NonNull TextView personValue, @NonNull TextView rejectReRecorder,
      @NonNull TextView rejectReject, @NonNull TextView time, @NonNull TextView timeValue,
      @NonNull TextView tvInsuranceName) {
    this.rootView = rootView;
    this.insuranceCode = insuranceCode;
    this.insuranceCodeValue = insuranceCodeValue;
    this.itemViewLayout = itemViewLayout;
    this.person = person;
    this.personValue = personValue;
    this.rejectReRecorder = rejectReRecorder;
    this.rejectReject = rejectReject;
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
  public static FragmentRejectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRejectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the parent only supplies layout parameters; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_reject_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRejectItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the lookup in progress. For example, if insuranceCode and insuranceCodeValue
    // are found but item_view_layout is absent, id still holds item_view_layout's value at the
    // break. The message then names that entry, and the remaining seven lookups never run.
    missingId: {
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

      // itemViewLayout is held as a RelativeLayout, so the view with this ID must be that type or
      // the assignment throws ClassCastException.
      id = R.id.item_view_layout;
      RelativeLayout itemViewLayout = rootView.findViewById(id);
      if (itemViewLayout == null) {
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

      id = R.id.reject_re_recorder;
      TextView rejectReRecorder = rootView.findViewById(id);
      if (rejectReRecorder == null) {
        break missingId;
      }

      id = R.id.reject_reject;
      TextView rejectReject = rootView.findViewById(id);
      if (rejectReject == null) {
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

      // The row's root element must be a LinearLayout; any other root type throws
      // ClassCastException at this cast.
      return new FragmentRejectItemBinding((LinearLayout) rootView, insuranceCode,
          insuranceCodeValue, itemViewLayout, person, personValue, rejectReRecorder, rejectReject,
          time, timeValue, tvInsuranceName);
    }
    // getResourceName returns the "package:type/entry" form of the ID, so the message names the
    // exact layout ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
