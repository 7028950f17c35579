/*
 * Wraps the layout_dialog_system_version layout, a RelativeLayout root with four TextViews:
 * cancel, next, content and title. inflate builds the view tree and passes its root to bind. bind
 * finds each child by id in that order, then either returns an instance holding all four or
 * throws, naming the missing one.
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

public final class LayoutDialogSystemVersionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A TextView here, whereas the cancel id maps to an ImageView in the hone button binding; the
     * type must match the layout or the lookup's implicit cast fails.
     */
    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView next;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    private LayoutDialogSystemVersionBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
            @NonNull TextView next, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cancel = cancel;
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
    public static LayoutDialogSystemVersionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogSystemVersionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so the call returns the layout root itself rather than
        // parent.
        View root = inflater.inflate(R.layout.layout_dialog_system_version, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogSystemVersionBinding bind(@NonNull View rootView) {
        int id;
        // Every null lookup breaks out of this block and bypasses the return, so control reaches
        // the throw only when a child is absent.
        missingId: {
            id = com.prinorix.vsrecordevo.R.id.cancel;
            TextView cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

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

            return new LayoutDialogSystemVersionBinding((RelativeLayout) rootView, cancel, next,
                    tvContent, tvTitle);
        }
        // id still holds the id of the failed lookup; getResourceName renders it in
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
