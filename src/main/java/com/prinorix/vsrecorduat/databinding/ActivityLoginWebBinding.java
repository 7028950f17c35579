/*
 * Binds activity_login_web to its progress bar, text view, toolbar and BridgeWebView. inflate
 * produces the tree, and bind resolves the children by id, throwing if any of them is absent. The
 * root is a LinearLayout and is held twice: as the private rootView_ returned by getRoot, and as
 * the public rootView field. Both hold the same object.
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

public final class ActivityLoginWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView_; it is not looked up by id, so it can never cause a missing-view
   * error.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final Toolbar webLoginToolbar;

  @NonNull
  public final BridgeWebView webView;

  private ActivityLoginWebBinding(@NonNull LinearLayout rootView_, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout rootView, @NonNull TextView tvContent,
      @NonNull Toolbar webLoginToolbar, @NonNull BridgeWebView webView) {
    this.rootView_ = rootView_;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.webLoginToolbar = webLoginToolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityLoginWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching, if asked, happens through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_login_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginWebBinding bind(@NonNull View rootView) {
    int id;
    // Each id is recorded before its lookup, so the error after the block names whichever view was
    // null first.
    missingId: {
      id = com.prinorix.vsrecordevo.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root itself serves as the public rootView field; this cast throws ClassCastException
      // if the layout root is not a LinearLayout, before the remaining lookups run.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = com.prinorix.vsrecordevo.R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.webLoginToolbar;
      Toolbar webLoginToolbar = rootView.findViewById(id);
      if (webLoginToolbar == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.webView;
      BridgeWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityLoginWebBinding((LinearLayout) rootView, progressBar, rootView2,
          tvContent, webLoginToolbar, webView);
    }
    // getResourceName yields the full name, such as package:id/webView, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
