/*
 * Gives typed access to the three TextViews of the layout_dialog_one layout (next, tvContent,
 * tvTitle) under a RelativeLayout root. inflate creates the views and hands the root to bind,
 * which resolves the children by id and throws if any is absent. Because the private constructor
 * is called only from bind after every check, a returned instance never holds a null field.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class LayoutDialogOneBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView next;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    private LayoutDialogOneBinding(@NonNull RelativeLayout rootView, @NonNull TextView next,
            @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.next = next;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogOneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogOneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned View as the inflated root; attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.layout_dialog_one, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogOneBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order next, tv_content, tv_title; the first null breaks here to
        // the throw, with id naming that view.
        missingId: {
            id = com.prinorix.vsrecordevo.R.id.next;
            TextView next = rootView.findViewById(id);
            if (next == null) {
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

            return new LayoutDialogOneBinding((RelativeLayout) rootView, next, tvContent, tvTitle);
        }
        // getResourceName turns the int id back into a readable name such as package:id/tv_title;
        // it throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
