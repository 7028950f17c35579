/*
 * Binds the row layout layout_dialog_uploaded_time_item: a RelativeLayout root with a content
 * TextView and an ivSelect ImageView. bind requires both children, throws naming the first missing
 * one, and builds the instance through the private constructor.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class LayoutDialogUploadedTimeItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView content;

    @NonNull
    public final ImageView ivSelect;

    /**
     * Refers to the root view itself, not a child, so it is the same object that getRoot returns.
     */
    @NonNull
    public final RelativeLayout layout;

    private LayoutDialogUploadedTimeItemBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView content, @NonNull ImageView ivSelect, @NonNull RelativeLayout layout) {
        this.rootView = rootView;
        this.content = content;
        this.ivSelect = ivSelect;
        this.layout = layout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogUploadedTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogUploadedTimeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so root is this layout; addView below attaches it only on
        // request, and in that case parent must be non-null.
        View root = inflater.inflate(R.layout.layout_dialog_uploaded_time_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogUploadedTimeItemBinding bind(@NonNull View rootView) {
        int id;
        // Only content and ivSelect are looked up; a null from either breaks to the throw with id
        // set to that view's id.
        missingId: {
            id = R.id.content;
            TextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.ivSelect;
            ImageView ivSelect = rootView.findViewById(id);
            if (ivSelect == null) {
                break missingId;
            }

            // No lookup for layout: it is the root cast to RelativeLayout, which throws
            // ClassCastException if the root has another type.
            RelativeLayout layout = (RelativeLayout) rootView;

            return new LayoutDialogUploadedTimeItemBinding((RelativeLayout) rootView, content, ivSelect,
                    layout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
