/*
 * Gives typed access to the activity_update layout: a LinearLayout root holding a ProgressBar, a
 * TextView, the webAdd toolbar and a BridgeWebView. The inflate overloads create the tree and pass
 * the root to bind. bind finds the four children in that order and passes them to the private
 * constructor, or throws naming the first one absent. Callers reach the web view and progress bar
 * through the public final fields.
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

public final class ActivityUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final Toolbar webAdd;

    @NonNull
    public final BridgeWebView webView;

    /**
     * Reachable only through bind, so each stored view has been found in rootView's tree.
     */
    private ActivityUpdateBinding(@NonNull LinearLayout rootView,
                                  @NonNull ProgressBar progressBar,
                                  @NonNull TextView tvContent,
                                  @NonNull Toolbar webAdd,
                                  @NonNull BridgeWebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.tvContent = tvContent;
        this.webAdd = webAdd;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. If attachToParent is true with a null
        // parent, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpdateBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // The lookups run in the order progressBar, tvContent, webAdd, webView. If several views
        // are absent, the first in that order sets id and is named in the message.
        missingId:
        {
            id = com.prinorix.vsrecordevo.R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tvContent;
            TextView tvContent = (TextView) rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.webAdd;
            Toolbar webAdd = (Toolbar) rootView.findViewById(id);
            if (webAdd == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.webView;
            // The cast demands a BridgeWebView or a subclass; a plain WebView under this id throws
            // ClassCastException rather than the missing-view error.
            BridgeWebView webView = (BridgeWebView) rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, unlike the RelativeLayout roots of the other
            // bindings; any other type throws ClassCastException at this cast.
            return new ActivityUpdateBinding((LinearLayout) rootView, progressBar, tvContent, webAdd,
                    webView);
        }
        // The message uses the full resource name of the failed id; getResourceName itself throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
