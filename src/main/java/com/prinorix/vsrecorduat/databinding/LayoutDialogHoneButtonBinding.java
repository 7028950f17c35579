/*
 * Binds the four child views of the layout_dialog_hone_button layout to final fields under a
 * RelativeLayout root. Both inflate overloads end in bind, which finds every child by id and
 * builds the object only if all of them are present; otherwise it throws, naming the first missing
 * id.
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

public final class LayoutDialogHoneButtonBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView cancel;

    @NonNull
    public final ImageView imageTitle;

    @NonNull
    public final TextView next;

    @NonNull
    public final TextView tvContent;

    private LayoutDialogHoneButtonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cancel,
            @NonNull ImageView imageTitle, @NonNull TextView next, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.imageTitle = imageTitle;
        this.next = next;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogHoneButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogHoneButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater, so the returned View is the layout's own root
        // and not the parent; parent is still passed so the root gets its layout params.
        View root = inflater.inflate(R.layout.layout_dialog_hone_button, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogHoneButtonBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block and skips the return, with id still set to
        // the view that was not found.
        missingId: {
            id = com.prinorix.vsrecordevo.R.id.cancel;
            ImageView cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.image_title;
            ImageView imageTitle = rootView.findViewById(id);
            if (imageTitle == null) {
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

            return new LayoutDialogHoneButtonBinding((RelativeLayout) rootView, cancel, imageTitle, next,
                    tvContent);
        }
        // If, say, cancel is found but image_title is not, id holds the image_title id and the
        // message names it in package:id/image_title form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
