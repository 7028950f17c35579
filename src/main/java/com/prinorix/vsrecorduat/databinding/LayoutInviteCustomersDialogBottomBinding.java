/*
 * Exposes eight child views of the layout_invite_customers_dialog_bottom layout under a
 * LinearLayout root. Seven are TextViews (cancel, next, nameOne to nameThree, shareOne and
 * shareTwo), and one is a RelativeLayout found by the threeLayout id. Both inflate overloads
 * produce the view tree and hand its root to bind, which finds the children one by one. It builds
 * an instance only when all eight are present, and the final fields keep each instance tied to the
 * views it was bound to.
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
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class LayoutInviteCustomersDialogBottomBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView nameOne;

    @NonNull
    public final TextView nameThree;

    @NonNull
    public final TextView nameTwo;

    @NonNull
    public final TextView next;

    @NonNull
    public final TextView shareOne;

    @NonNull
    public final TextView shareTwo;

    @NonNull
    public final RelativeLayout threeLayout;

    /**
     * Constructor arguments follow the order of the lookups in bind, which is alphabetical by id,
     * so nameThree comes before nameTwo.
     */
    private LayoutInviteCustomersDialogBottomBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cancel, @NonNull TextView nameOne, @NonNull TextView nameThree,
            @NonNull TextView nameTwo, @NonNull TextView next, @NonNull TextView shareOne,
            @NonNull TextView shareTwo, @NonNull RelativeLayout threeLayout) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.nameOne = nameOne;
        this.nameThree = nameThree;
        this.nameTwo = nameTwo;
        this.next = next;
        this.shareOne = shareOne;
        this.shareTwo = shareTwo;
        this.threeLayout = threeLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutInviteCustomersDialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInviteCustomersDialogBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation returns the layout root itself; parent only gives layout params, and
        // it must be non-null if attachToParent is true because of the addView below.
        View root = inflater.inflate(R.layout.layout_invite_customers_dialog_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInviteCustomersDialogBottomBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run cancel, name_one, name_three, name_two, next, share_one, share_two,
        // threeLayout; the first null breaks out of this block and skips the return.
        missingId: {
            id = com.prinorix.vsrecordevo.R.id.cancel;
            TextView cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.name_one;
            TextView nameOne = rootView.findViewById(id);
            if (nameOne == null) {
                break missingId;
            }

            id = R.id.name_three;
            TextView nameThree = rootView.findViewById(id);
            if (nameThree == null) {
                break missingId;
            }

            id = R.id.name_two;
            TextView nameTwo = rootView.findViewById(id);
            if (nameTwo == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.next;
            TextView next = rootView.findViewById(id);
            if (next == null) {
                break missingId;
            }

            id = R.id.share_one;
            TextView shareOne = rootView.findViewById(id);
            if (shareOne == null) {
                break missingId;
            }

            id = R.id.share_two;
            TextView shareTwo = rootView.findViewById(id);
            if (shareTwo == null) {
                break missingId;
            }

            // Found by id with an implicit cast, so the view carrying this id must be a
            // RelativeLayout or a ClassCastException is thrown.
            id = R.id.threeLayout;
            RelativeLayout threeLayout = rootView.findViewById(id);
            if (threeLayout == null) {
                break missingId;
            }

            return new LayoutInviteCustomersDialogBottomBinding((LinearLayout) rootView, cancel, nameOne,
                    nameThree, nameTwo, next, shareOne, shareTwo, threeLayout);
        }
        // For example, if name_two is the first absent view, id holds its value here and the
        // message ends with its resource name, even if later views are also missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
