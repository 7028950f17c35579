/*
 * Collects the views of the layout_dialog_progress layout under a RelativeLayout root: a
 * ContentLoadingProgressBar, a RelativeLayout found by the rootLayout id, and a content TextView.
 * bind resolves them in that order and builds the object only when none is missing; both inflate
 * overloads route through it.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class LayoutDialogProgressBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ContentLoadingProgressBar progress;

    /**
     * Separate from getRoot(): it is filled by an id lookup, and findViewById also tests the root
     * view itself, so the two are the same view only if the root has that id.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvContent;

    private LayoutDialogProgressBinding(@NonNull RelativeLayout rootView,
            @NonNull ContentLoadingProgressBar progress, @NonNull RelativeLayout rootLayout,
            @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.progress = progress;
        this.rootLayout = rootLayout;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached means root is this layout, not parent; parent is given only for
        // layout params.
        View root = inflater.inflate(R.layout.layout_dialog_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogProgressBinding bind(@NonNull View rootView) {
        int id;
        // A null from any lookup jumps out of this block to the throw, with id still naming the
        // view that was missing.
        missingId: {
            id = com.prinorix.vsrecordevo.R.id.progress;
            ContentLoadingProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.rootLayout;
            RelativeLayout rootLayout = rootView.findViewById(id);
            if (rootLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tvContent;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            // The cast to RelativeLayout throws ClassCastException if the layout's top view has
            // another type.
            return new LayoutDialogProgressBinding((RelativeLayout) rootView, progress, rootLayout,
                    tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
