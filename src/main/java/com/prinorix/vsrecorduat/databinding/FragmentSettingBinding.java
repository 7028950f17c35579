/*
 * Wraps the settings screen's view tree and keeps typed references to its header, profile texts,
 * icon images, option rows, version texts, cache controls, logout text and Wi-Fi checkbox. inflate
 * builds fragment_setting and passes the root to bind, or a caller passes an existing root to bind
 * directly. bind runs thirty lookups in a fixed order and stops at the first missing view,
 * throwing with that view's resource name. The private constructor is reached only after every
 * lookup succeeds, so each public field is non-null and never changes afterwards.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

/**
 * The thirty public fields are final references into one inflated tree; changing the layout's IDs
 * or widget types means changing the matching lookup in bind, or binding fails at runtime.
 */
public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView belong;

  @NonNull
  public final TextView btuLogout;

  @NonNull
  public final TextView cacheSize;

  @NonNull
  public final TextView channel;

  @NonNull
  public final ImageView ivCache;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon4;

  @NonNull
  public final ImageView ivIcon5;

  @NonNull
  public final ImageView ivIcon6;

  @NonNull
  public final ImageView ivIcon7;

  @NonNull
  public final ImageView ivIconR;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView number;

  @NonNull
  public final RelativeLayout rlTestVoice;

  @NonNull
  public final RelativeLayout rlUpdate;

  @NonNull
  public final RelativeLayout rlVoiceRecognition;

  @NonNull
  public final RelativeLayout rlVoiceSpeed;

  @NonNull
  public final RelativeLayout rlVoiceType;

  @NonNull
  public final LinearLayout toUpdateLayout;

  /**
   * tvCleanCache is held as a RelativeLayout, so the view with this ID must be a RelativeLayout,
   * and callers get layout methods, not TextView ones.
   */
  @NonNull
  public final RelativeLayout tvCleanCache;

  @NonNull
  public final TextView tvVersion;

  /**
   * tvVersionNew is typed as a plain View, so any widget with this ID passes the lookup, but
   * callers can use only View methods unless they cast.
   */
  @NonNull
  public final View tvVersionNew;

  @NonNull
  public final TextView tvVoiceRecognition;

  @NonNull
  public final TextView tvVoiceSpeed;

  @NonNull
  public final TextView tvVoiceType;

  /**
   * The view with the wifiSwitch ID must be a CheckBox; the generic findViewById result is cast on
   * assignment, so any other widget type throws ClassCastException.
   */
  @NonNull
  public final CheckBox wifiSwitch;

  /**
   * Private, so bind is the only path to an instance; it passes the arguments in the same order
   * the fields are declared.
   */
  private FragmentSettingBinding(@NonNull RelativeLayout rootView, @NonNull TextView belong,
      @NonNull TextView btuLogout, @NonNull TextView cacheSize, @NonNull TextView channel,
      @NonNull ImageView ivCache, @NonNull ImageView ivHeader, @NonNull ImageView ivIcon1,
      @NonNull ImageView ivIcon2, @NonNull ImageView ivIcon4, @NonNull ImageView ivIcon5,
      @NonNull ImageView ivIcon6, @NonNull ImageView ivIcon7, @NonNull ImageView ivIconR,
      @NonNull RelativeLayout layoutHeader, @NonNull TextView name,
      @NonNull LinearLayout nameLayout, @NonNull TextView number,
      @NonNull RelativeLayout rlTestVoice, @NonNull RelativeLayout rlUpdate,
      @NonNull RelativeLayout rlVoiceRecognition, @NonNull RelativeLayout rlVoiceSpeed,
      @NonNull RelativeLayout rlVoiceType, @NonNull LinearLayout toUpdateLayout,
      @NonNull RelativeLayout tvCleanCache, @NonNull TextView tvVersion,
      @NonNull View tvVersionNew, @NonNull TextView tvVoiceRecognition,
      @NonNull TextView tvVoiceSpeed, @NonNull TextView tvVoiceType,
      @NonNull CheckBox wifiSwitch) {
    this.rootView = rootView;
    this.belong = belong;
    this.btuLogout = btuLogout;
    this.cacheSize = cacheSize;
    this.channel = channel;
    this.ivCache = ivCache;
    this.ivHeader = ivHeader;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon4 = ivIcon4;
    this.ivIcon5 = ivIcon5;
    this.ivIcon6 = ivIcon6;
    this.ivIcon7 = ivIcon7;
    this.ivIconR = ivIconR;
    this.layoutHeader = layoutHeader;
    this.name = name;
    this.nameLayout = nameLayout;
    this.number = number;
    this.rlTestVoice = rlTestVoice;
    this.rlUpdate = rlUpdate;
    this.rlVoiceRecognition = rlVoiceRecognition;
    this.rlVoiceSpeed = rlVoiceSpeed;
    this.rlVoiceType = rlVoiceType;
    this.toUpdateLayout = toUpdateLayout;
    this.tvCleanCache = tvCleanCache;
    this.tvVersion = tvVersion;
    this.tvVersionNew = tvVersionNew;
    this.tvVoiceRecognition = tvVoiceRecognition;
    this.tvVoiceSpeed = tvVoiceSpeed;
    this.tvVoiceType = tvVoiceType;
    this.wifiSwitch = wifiSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the parent only supplies layout parameters; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id tracks the current lookup. For example, if every view through layout_header is found but
    // name is absent, id holds name's value at the break. The thrown message names that entry, and
    // the lookups for nameLayout through wifiSwitch are skipped, so only one missing view is
    // reported per call.
    missingId: {
      // The first four IDs here, and most of the later ones, are read from the
      // com.prinorix.vsrecordevo R class; each constant must resolve to an ID present in
      // fragment_setting, or findViewById returns null and bind throws.
      id = com.prinorix.vsrecordevo.R.id.belong;
      TextView belong = rootView.findViewById(id);
      if (belong == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.btuLogout;
      TextView btuLogout = rootView.findViewById(id);
      if (btuLogout == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.cache_size;
      TextView cacheSize = rootView.findViewById(id);
      if (cacheSize == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.channel;
      TextView channel = rootView.findViewById(id);
      if (channel == null) {
        break missingId;
      }

      // From iv_cache through layout_header, and again at nameLayout, the IDs come from this
      // package's R class instead, so the two classes are mixed in one lookup sequence.
      id = R.id.iv_cache;
      ImageView ivCache = rootView.findViewById(id);
      if (ivCache == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_icon1;
      ImageView ivIcon1 = rootView.findViewById(id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_icon2;
      ImageView ivIcon2 = rootView.findViewById(id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_icon4;
      ImageView ivIcon4 = rootView.findViewById(id);
      if (ivIcon4 == null) {
        break missingId;
      }

      id = R.id.iv_icon5;
      ImageView ivIcon5 = rootView.findViewById(id);
      if (ivIcon5 == null) {
        break missingId;
      }

      id = R.id.iv_icon6;
      ImageView ivIcon6 = rootView.findViewById(id);
      if (ivIcon6 == null) {
        break missingId;
      }

      id = R.id.iv_icon7;
      ImageView ivIcon7 = rootView.findViewById(id);
      if (ivIcon7 == null) {
        break missingId;
      }

      id = R.id.iv_icon_r;
      ImageView ivIconR = rootView.findViewById(id);
      if (ivIconR == null) {
        break missingId;
      }

      id = R.id.layout_header;
      RelativeLayout layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      LinearLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.rlTestVoice;
      RelativeLayout rlTestVoice = rootView.findViewById(id);
      if (rlTestVoice == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.rlUpdate;
      RelativeLayout rlUpdate = rootView.findViewById(id);
      if (rlUpdate == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.rlVoiceRecognition;
      RelativeLayout rlVoiceRecognition = rootView.findViewById(id);
      if (rlVoiceRecognition == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.rlVoiceSpeed;
      RelativeLayout rlVoiceSpeed = rootView.findViewById(id);
      if (rlVoiceSpeed == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.rlVoiceType;
      RelativeLayout rlVoiceType = rootView.findViewById(id);
      if (rlVoiceType == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.to_update_layout;
      LinearLayout toUpdateLayout = rootView.findViewById(id);
      if (toUpdateLayout == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tvCleanCache;
      RelativeLayout tvCleanCache = rootView.findViewById(id);
      if (tvCleanCache == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tvVersion;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tvVersionNew;
      // Any view type is accepted here, so for this entry only a missing ID can stop the lookup,
      // not a type mismatch.
      View tvVersionNew = rootView.findViewById(id);
      if (tvVersionNew == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tvVoiceRecognition;
      TextView tvVoiceRecognition = rootView.findViewById(id);
      if (tvVoiceRecognition == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tvVoiceSpeed;
      TextView tvVoiceSpeed = rootView.findViewById(id);
      if (tvVoiceSpeed == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tvVoiceType;
      TextView tvVoiceType = rootView.findViewById(id);
      if (tvVoiceType == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.wifiSwitch;
      CheckBox wifiSwitch = rootView.findViewById(id);
      if (wifiSwitch == null) {
        break missingId;
      }

      // The settings layout's root element must be a RelativeLayout; any other root type throws
      // ClassCastException at this cast, after all thirty lookups have already succeeded.
      return new FragmentSettingBinding((RelativeLayout) rootView, belong, btuLogout, cacheSize,
          channel, ivCache, ivHeader, ivIcon1, ivIcon2, ivIcon4, ivIcon5, ivIcon6, ivIcon7, ivIconR,
          layoutHeader, name, nameLayout, number, rlTestVoice, rlUpdate, rlVoiceRecognition,
          rlVoiceSpeed, rlVoiceType, toUpdateLayout, tvCleanCache, tvVersion, tvVersionNew,
          tvVoiceRecognition, tvVoiceSpeed, tvVoiceType, wifiSwitch);
    }
    // getResourceName resolves id to its "package:type/entry" name so the exception identifies
    // which lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
