/*
 * Holds references to the six views of the layout_dialog_invitation_prompt layout: a LinearLayout
 * root, an ImageFilterView cover, three TextViews and one plain View. Callers get an instance from
 * either inflate overload or from bind on a view that is already inflated. bind checks the five
 * children in a fixed order and fails on the first one it does not find.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class LayoutDialogInvitationPromptBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageFilterView coverPage;

    @NonNull
    public final TextView tvButton;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as plain View, so the lookup below accepts a view of any class that carries the
     * tv_view id.
     */
    @NonNull
    public final View tvView;

    private LayoutDialogInvitationPromptBinding(@NonNull LinearLayout rootView,
            @NonNull ImageFilterView coverPage, @NonNull TextView tvButton, @NonNull TextView tvContent,
            @NonNull TextView tvTitle, @NonNull View tvView) {
        this.rootView = rootView;
        this.coverPage = coverPage;
        this.tvButton = tvButton;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.tvView = tvView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogInvitationPromptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogInvitationPromptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that root is the layout itself and not the parent; parent only
        // supplies layout params here.
        View root = inflater.inflate(R.layout.layout_dialog_invitation_prompt, parent, false);
        // With attachToParent true the parent may not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogInvitationPromptBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out of this labeled block past the return, leaving id set to the
        // missing view's id for the message below.
        missingId: {
            id = com.prinorix.vsrecordevo.R.id.cover_page;
            ImageFilterView coverPage = rootView.findViewById(id);
            if (coverPage == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_button;
            TextView tvButton = rootView.findViewById(id);
            if (tvButton == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_view;
            View tvView = rootView.findViewById(id);
            if (tvView == null) {
                break missingId;
            }

            // Reached only when all five children exist; the root must be a LinearLayout or the
            // cast throws ClassCastException.
            return new LayoutDialogInvitationPromptBinding((LinearLayout) rootView, coverPage, tvButton,
                    tvContent, tvTitle, tvView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
