/*
 * Gives typed access to the views of activity_video_record_child_item, a RelativeLayout root with
 * twelve required children. The children are two text buttons and a subtitle, plus four layout and
 * image pairs (copy, face, sign and voice), with a face_num counter in the face group. Both
 * inflate overloads build the tree and pass its root to bind, which finds each child in turn and
 * passes them all to the private constructor. If a child is absent, bind throws naming the first
 * one missing. Fields are final and public, so code holding the binding reads the views directly.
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
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class ActivityVideoRecordChildItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btuScore;

    @NonNull
    public final TextView btuUpdate;

    @NonNull
    public final LinearLayout copyLayout;

    @NonNull
    public final ImageView copyView;

    @NonNull
    public final LinearLayout faceLayout;

    @NonNull
    public final TextView faceNum;

    @NonNull
    public final ImageView faceView;

    @NonNull
    public final LinearLayout signLayout;

    @NonNull
    public final ImageView signView;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final LinearLayout voiceLayout;

    @NonNull
    public final ImageView voiceView;

    /**
     * The parameters follow the lookup order in bind, and the call there passes them by position.
     * Adding or moving a view means keeping the fields, the parameters, the assignments and that
     * call in the same order.
     */
    private ActivityVideoRecordChildItemBinding(@NonNull RelativeLayout rootView,
                                                @NonNull TextView btuScore,
                                                @NonNull TextView btuUpdate,
                                                @NonNull LinearLayout copyLayout,
                                                @NonNull ImageView copyView,
                                                @NonNull LinearLayout faceLayout,
                                                @NonNull TextView faceNum,
                                                @NonNull ImageView faceView,
                                                @NonNull LinearLayout signLayout,
                                                @NonNull ImageView signView,
                                                @NonNull TextView subTitle,
                                                @NonNull LinearLayout voiceLayout,
                                                @NonNull ImageView voiceView) {
        this.rootView = rootView;
        this.btuScore = btuScore;
        this.btuUpdate = btuUpdate;
        this.copyLayout = copyLayout;
        this.copyView = copyView;
        this.faceLayout = faceLayout;
        this.faceNum = faceNum;
        this.faceView = faceView;
        this.signLayout = signLayout;
        this.signView = signView;
        this.subTitle = subTitle;
        this.voiceLayout = voiceLayout;
        this.voiceView = voiceView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoRecordChildItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is created without a parent and with no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoRecordChildItemBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        // The parent lets the inflater create layout parameters for the root without attaching it.
        // Attaching happens only when requested, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_video_record_child_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end in bind, so inflating never returns a binding with a missing
        // child.
        return bind(root);
    }

    @NonNull
    public static ActivityVideoRecordChildItemBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // A break leaves id holding the id that failed. For example, if btuScore, btuUpdate and
        // copyLayout are found but copyView is not, the message names copyView, and no later view
        // is looked up.
        missingId:
        {
            id = R.id.btu_score;
            TextView btuScore = (TextView) rootView.findViewById(id);
            if (btuScore == null) {
                break missingId;
            }

            id = R.id.btu_update;
            TextView btuUpdate = (TextView) rootView.findViewById(id);
            if (btuUpdate == null) {
                break missingId;
            }

            id = R.id.copy_layout;
            // A view with this id that is not a LinearLayout throws ClassCastException, not the
            // missing-view error.
            LinearLayout copyLayout = (LinearLayout) rootView.findViewById(id);
            if (copyLayout == null) {
                break missingId;
            }

            id = R.id.copyView;
            ImageView copyView = (ImageView) rootView.findViewById(id);
            if (copyView == null) {
                break missingId;
            }

            id = R.id.face_layout;
            LinearLayout faceLayout = (LinearLayout) rootView.findViewById(id);
            if (faceLayout == null) {
                break missingId;
            }

            id = R.id.face_num;
            // findViewById also checks rootView itself and every descendant, so face_num is found
            // however deeply it is nested.
            TextView faceNum = (TextView) rootView.findViewById(id);
            if (faceNum == null) {
                break missingId;
            }

            id = R.id.faceView;
            ImageView faceView = (ImageView) rootView.findViewById(id);
            if (faceView == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.sign_layout;
            // As with the other lookups, findViewById compares only the integer value, so any view
            // in the tree carrying it is the one bound.
            LinearLayout signLayout = (LinearLayout) rootView.findViewById(id);
            if (signLayout == null) {
                break missingId;
            }

            id = R.id.signView;
            ImageView signView = (ImageView) rootView.findViewById(id);
            if (signView == null) {
                break missingId;
            }

            id = R.id.sub_title;
            // subTitle is the last TextView looked up; each of the three TextViews must keep its
            // declared type, or its cast fails.
            TextView subTitle = (TextView) rootView.findViewById(id);
            if (subTitle == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.voice_layout;
            LinearLayout voiceLayout = (LinearLayout) rootView.findViewById(id);
            if (voiceLayout == null) {
                break missingId;
            }

            id = R.id.voiceView;
            ImageView voiceView = (ImageView) rootView.findViewById(id);
            if (voiceView == null) {
                break missingId;
            }

            // All twelve children are non-null by here. The root cast throws ClassCastException if
            // the top view of the layout is not a RelativeLayout.
            return new ActivityVideoRecordChildItemBinding((RelativeLayout) rootView, btuScore,
                    btuUpdate, copyLayout, copyView, faceLayout, faceNum, faceView, signLayout, signView,
                    subTitle, voiceLayout, voiceView);
        }
        // getResourceName gives a name such as package:id/copyView, taken from the root view's
        // resources. It throws Resources.NotFoundException if the id is unknown there.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
