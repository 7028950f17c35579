/*
 * Binds the common web screen layout: a LinearLayout root holding a ProgressBar, a TextView, a
 * Toolbar and a BridgeWebView from the jsbridge library. inflate creates the layout and hands its
 * root to bind, which checks each required child in turn and throws a NullPointerException naming
 * the first one not found. The root is exposed twice: once through getRoot and once through the
 * public rootView field.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public final class ActivityWebCommonBinding implements ViewBinding {
  /**
   * Holds the same LinearLayout as the public rootView field, because bind passes the root view
   * for both.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final Toolbar webAdd;

  @NonNull
  public final BridgeWebView webView;

  private ActivityWebCommonBinding(@NonNull LinearLayout rootView_, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull Toolbar webAdd,
      @NonNull BridgeWebView webView) {
    this.rootView_ = rootView_;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.webAdd = webAdd;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityWebCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_common, parent, false);
    if (attachToParent) {
      // Precondition: a non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebCommonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.prinorix.vsrecordevo.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, so a root that is not a LinearLayout
      // throws ClassCastException even if a later child is also missing.
      LinearLayout rootView0 = (LinearLayout) rootView;

      id = com.prinorix.vsrecordevo.R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.webAdd;
      Toolbar webAdd = rootView.findViewById(id);
      if (webAdd == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.webView;
      BridgeWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The first and third arguments are the same root view, so getRoot() and rootView always
      // refer to one object.
      return new ActivityWebCommonBinding((LinearLayout) rootView, progressBar, rootView0, tvContent,
          webAdd, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
