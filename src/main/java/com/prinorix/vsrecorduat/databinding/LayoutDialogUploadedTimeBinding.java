/*
 * Binds the layout_dialog_uploaded_time layout, a FrameLayout root holding a RecyclerView list and
 * a LinearLayout container. bind looks both up by id and throws, naming the first one not found.
 * Both inflate overloads create the tree and hand its root to bind.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class LayoutDialogUploadedTimeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView bottomList;

    @NonNull
    public final LinearLayout uploadedTimeLayout;

    private LayoutDialogUploadedTimeBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView bottomList, @NonNull LinearLayout uploadedTimeLayout) {
        this.rootView = rootView;
        this.bottomList = bottomList;
        this.uploadedTimeLayout = uploadedTimeLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogUploadedTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogUploadedTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Kept detached so root is the inflated FrameLayout; parent only supplies layout params,
        // and attaching happens below when asked.
        View root = inflater.inflate(R.layout.layout_dialog_uploaded_time, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogUploadedTimeBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks here past the return; if bottomList is missing, id stays at the
        // bottomList id and the message names it even when the second view is also absent.
        missingId: {
            id = R.id.bottomList;
            RecyclerView bottomList = rootView.findViewById(id);
            if (bottomList == null) {
                break missingId;
            }

            id = R.id.uploaded_time_layout;
            LinearLayout uploadedTimeLayout = rootView.findViewById(id);
            if (uploadedTimeLayout == null) {
                break missingId;
            }

            return new LayoutDialogUploadedTimeBinding((FrameLayout) rootView, bottomList,
                    uploadedTimeLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
