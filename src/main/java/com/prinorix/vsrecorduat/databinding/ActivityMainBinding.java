/*
 * Binds activity_main to its container, bottom bar layout and radio buttons. inflate creates the
 * view tree and optionally attaches it, and bind finds eight children by id in a fixed order. Two
 * of the buttons are typed as the custom AppRadioButton. Because findViewById's generic result is
 * assigned to that type, a view of another class there fails with ClassCastException. An instance
 * exists only once every lookup has succeeded.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;
import com.prinorix.vsrecorduat.widget.AppRadioButton;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout create;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final RelativeLayout rLBottomView;

  @NonNull
  public final RadioButton rbHome;

  @NonNull
  public final AppRadioButton rbReject;

  @NonNull
  public final RadioButton rbSetting;

  @NonNull
  public final AppRadioButton rbUpload;

  @NonNull
  public final RadioGroup rgBottomView;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout create,
      @NonNull FrameLayout fragment, @NonNull RelativeLayout rLBottomView,
      @NonNull RadioButton rbHome, @NonNull AppRadioButton rbReject, @NonNull RadioButton rbSetting,
      @NonNull AppRadioButton rbUpload, @NonNull RadioGroup rgBottomView) {
    this.rootView = rootView;
    this.create = create;
    this.fragment = fragment;
    this.rLBottomView = rLBottomView;
    this.rbHome = rbHome;
    this.rbReject = rbReject;
    this.rbSetting = rbSetting;
    this.rbUpload = rbUpload;
    this.rgBottomView = rgBottomView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; callers add getRoot where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so addView below is the only attach path; attachToParent true
    // with a null parent throws at that call.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Every check breaks out of this block on null with id holding the failing view's id; reaching
    // the return means all eight were found.
    missingId: {
      id = com.prinorix.vsrecordevo.R.id.create;
      RelativeLayout create = rootView.findViewById(id);
      if (create == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = rootView.findViewById(id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.rLBottomView;
      RelativeLayout rLBottomView = rootView.findViewById(id);
      if (rLBottomView == null) {
        break missingId;
      }

      id = R.id.rb_home;
      RadioButton rbHome = rootView.findViewById(id);
      if (rbHome == null) {
        break missingId;
      }

      id = R.id.rb_reject;
      // findViewById is generic, so this assignment casts to AppRadioButton and throws
      // ClassCastException if the view under rb_reject is another class.
      AppRadioButton rbReject = rootView.findViewById(id);
      if (rbReject == null) {
        break missingId;
      }

      id = R.id.rb_setting;
      RadioButton rbSetting = rootView.findViewById(id);
      if (rbSetting == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.rb_upload;
      AppRadioButton rbUpload = rootView.findViewById(id);
      if (rbUpload == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.rgBottomView;
      RadioGroup rgBottomView = rootView.findViewById(id);
      if (rgBottomView == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, matching the type getRoot returns.
      return new ActivityMainBinding((RelativeLayout) rootView, create, fragment, rLBottomView,
          rbHome, rbReject, rbSetting, rbUpload, rgBottomView);
    }
    // Reports only the first missing id, in the order checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
