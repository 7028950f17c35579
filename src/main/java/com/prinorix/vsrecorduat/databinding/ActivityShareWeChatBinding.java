/*
 * Gives typed access to the views of the activity_share_we_chat layout, a RelativeLayout root with
 * sixteen required children. The children include three text and list pairs, the screen-selection
 * layouts with their image and labels, tvTips and the webAdd toolbar. Both inflate overloads
 * create the tree and delegate to bind, the only path to the private constructor. bind checks the
 * children one by one and either returns a binding holding all of them or throws before any
 * binding exists. No state is shared between instances, and fields never change after
 * construction.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class ActivityShareWeChatBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView add1;

    @NonNull
    public final RecyclerView add1List;

    @NonNull
    public final TextView add2;

    @NonNull
    public final RecyclerView add2List;

    @NonNull
    public final TextView add3;

    @NonNull
    public final RecyclerView add3List;

    @NonNull
    public final RelativeLayout invitationScreenThreeLayout;

    @NonNull
    public final TextView inviteCustomers;

    @NonNull
    public final TextView pleaseSelectScreen;

    @NonNull
    public final RelativeLayout screenThreeLayout;

    @NonNull
    public final ImageView screenThreeSelect;

    @NonNull
    public final LinearLayout selectScreen;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvScreenThreeSelect;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final Toolbar webAdd;

    /**
     * The argument order matches the order of the lookups in bind, and the constructor call there
     * passes them positionally. A new child must be added in the same position in the fields, the
     * parameters, the assignments and that call.
     */
    private ActivityShareWeChatBinding(@NonNull RelativeLayout rootView,
                                       @NonNull TextView add1,
                                       @NonNull RecyclerView add1List,
                                       @NonNull TextView add2,
                                       @NonNull RecyclerView add2List,
                                       @NonNull TextView add3,
                                       @NonNull RecyclerView add3List,
                                       @NonNull RelativeLayout invitationScreenThreeLayout,
                                       @NonNull TextView inviteCustomers,
                                       @NonNull TextView pleaseSelectScreen,
                                       @NonNull RelativeLayout screenThreeLayout,
                                       @NonNull ImageView screenThreeSelect,
                                       @NonNull LinearLayout selectScreen,
                                       @NonNull TextView tvContent,
                                       @NonNull TextView tvScreenThreeSelect,
                                       @NonNull TextView tvTips,
                                       @NonNull Toolbar webAdd) {
        this.rootView = rootView;
        this.add1 = add1;
        this.add1List = add1List;
        this.add2 = add2;
        this.add2List = add2List;
        this.add3 = add3;
        this.add3List = add3List;
        this.invitationScreenThreeLayout = invitationScreenThreeLayout;
        this.inviteCustomers = inviteCustomers;
        this.pleaseSelectScreen = pleaseSelectScreen;
        this.screenThreeLayout = screenThreeLayout;
        this.screenThreeSelect = screenThreeSelect;
        this.selectScreen = selectScreen;
        this.tvContent = tvContent;
        this.tvScreenThreeSelect = tvScreenThreeSelect;
        this.tvTips = tvTips;
        this.webAdd = webAdd;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShareWeChatBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is not attached to any parent and has no layout parameters from a container;
        // the caller decides where getRoot() goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShareWeChatBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The parent, which may be null, is used only to create layout parameters for the root.
        // Attaching is left to the check below, which dereferences parent and so throws a
        // NullPointerException when attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.activity_share_we_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShareWeChatBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Each break leaves id set to the lookup that failed. For example, if add1 and add1List
        // are found but add2 is not, control leaves the block with id equal to add2's id, and the
        // exception names add2.
        missingId:
        {
            id = com.prinorix.vsrecordevo.R.id.add1;
            TextView add1 = (TextView) rootView.findViewById(id);
            if (add1 == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.add1List;
            // bind only finds the RecyclerView; it sets no adapter or layout manager, so any such
            // setup must come from the layout or the caller.
            RecyclerView add1List = (RecyclerView) rootView.findViewById(id);
            if (add1List == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.add2;
            TextView add2 = (TextView) rootView.findViewById(id);
            if (add2 == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.add2List;
            RecyclerView add2List = (RecyclerView) rootView.findViewById(id);
            if (add2List == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.add3;
            TextView add3 = (TextView) rootView.findViewById(id);
            if (add3 == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.add3List;
            RecyclerView add3List = (RecyclerView) rootView.findViewById(id);
            if (add3List == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.invitation_screen_three_Layout;
            // Two RelativeLayout children are bound, this one and screenThreeLayout; each is found
            // by its own id, so they remain separate views.
            RelativeLayout invitationScreenThreeLayout = (RelativeLayout) rootView.findViewById(id);
            if (invitationScreenThreeLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.invite_customers;
            TextView inviteCustomers = (TextView) rootView.findViewById(id);
            if (inviteCustomers == null) {
                break missingId;
            }

            id = R.id.please_select_screen;
            TextView pleaseSelectScreen = (TextView) rootView.findViewById(id);
            if (pleaseSelectScreen == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.screen_three_layout;
            RelativeLayout screenThreeLayout = (RelativeLayout) rootView.findViewById(id);
            if (screenThreeLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.screen_three_select;
            // A view with this id that is not an ImageView makes the cast throw ClassCastException
            // rather than the missing-view error.
            ImageView screenThreeSelect = (ImageView) rootView.findViewById(id);
            if (screenThreeSelect == null) {
                break missingId;
            }

            id = R.id.select_screen;
            // findViewById searches rootView and all of its descendants, so selectScreen may sit
            // at any depth in the tree.
            LinearLayout selectScreen = (LinearLayout) rootView.findViewById(id);
            if (selectScreen == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tvContent;
            TextView tvContent = (TextView) rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_screen_three_select;
            TextView tvScreenThreeSelect = (TextView) rootView.findViewById(id);
            if (tvScreenThreeSelect == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_tips;
            TextView tvTips = (TextView) rootView.findViewById(id);
            if (tvTips == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.webAdd;
            Toolbar webAdd = (Toolbar) rootView.findViewById(id);
            if (webAdd == null) {
                break missingId;
            }

            // All sixteen children have been checked as non-null by this point; the root is cast
            // to RelativeLayout and throws ClassCastException if the layout's top view is another
            // type.
            return new ActivityShareWeChatBinding((RelativeLayout) rootView, add1, add1List, add2,
                    add2List, add3, add3List, invitationScreenThreeLayout, inviteCustomers, pleaseSelectScreen,
                    screenThreeLayout, screenThreeSelect, selectScreen, tvContent, tvScreenThreeSelect,
                    tvTips, webAdd);
        }
        // The resource name comes from the root view's resources and has the form
        // package:id/entry. getResourceName throws Resources.NotFoundException if those resources
        // do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is signaled as a NullPointerException carrying that name, and the caller
        // gets no partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
