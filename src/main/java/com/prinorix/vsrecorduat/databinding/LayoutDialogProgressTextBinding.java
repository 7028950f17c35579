/*
 * Binds the layout_dialog_progress_text layout. Under a RelativeLayout root it exposes a
 * ContentLoadingProgressBar, a LinearLayout found by the rootLayout id, and two TextViews for
 * content and a hint. Every instance is created through bind, which resolves the four children in
 * order and throws on the first one not found, so the fields are never null.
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
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class LayoutDialogProgressTextBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ContentLoadingProgressBar progress;

    /**
     * Looked up by id with an implicit cast to LinearLayout, so the view with that id must be a
     * LinearLayout or bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvHint;

    private LayoutDialogProgressTextBinding(@NonNull RelativeLayout rootView,
            @NonNull ContentLoadingProgressBar progress, @NonNull LinearLayout rootLayout,
            @NonNull TextView tvContent, @NonNull TextView tvHint) {
        this.rootView = rootView;
        this.progress = progress;
        this.rootLayout = rootLayout;
        this.tvContent = tvContent;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogProgressTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogProgressTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so root is the inflated layout; parent only lends layout
        // params.
        View root = inflater.inflate(R.layout.layout_dialog_progress_text, parent, false);
        // attachToParent true requires a non-null parent, which then receives root through
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogProgressTextBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips the return and leaves id set to the lookup that
        // failed.
        missingId: {
            id = com.prinorix.vsrecordevo.R.id.progress;
            ContentLoadingProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.rootLayout;
            LinearLayout rootLayout = rootView.findViewById(id);
            if (rootLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tvContent;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = rootView.findViewById(id);
            if (tvHint == null) {
                break missingId;
            }

            return new LayoutDialogProgressTextBinding((RelativeLayout) rootView, progress, rootLayout,
                    tvContent, tvHint);
        }
        // If, for instance, only tv_hint is absent, the first three lookups pass, id holds the
        // tv_hint id, and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
