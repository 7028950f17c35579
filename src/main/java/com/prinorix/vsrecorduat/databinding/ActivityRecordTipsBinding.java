/*
 * Gives typed access to the views of the activity_record_tips layout, so callers look each view up
 * once. Either inflate overload builds the view tree and hands its root to bind. bind finds eight
 * children by id and stops at the first that is absent. If all are found, it passes them with the
 * root to the private constructor. The binding holds only final references fixed at construction,
 * so each instance stays tied to the one view tree it was bound to.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class ActivityRecordTipsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView hasMemory;

    @NonNull
    public final RadioButton one;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView record;

    @NonNull
    public final RadioGroup startRecordType;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final RadioButton two;

    @NonNull
    public final Toolbar webAdd;

    /**
     * Private, so instances come only from bind, which stores an argument only after finding it in
     * the tree.
     */
    private ActivityRecordTipsBinding(@NonNull RelativeLayout rootView,
                                      @NonNull TextView hasMemory,
                                      @NonNull RadioButton one,
                                      @NonNull ProgressBar progress,
                                      @NonNull TextView record,
                                      @NonNull RadioGroup startRecordType,
                                      @NonNull TextView tvContent,
                                      @NonNull RadioButton two,
                                      @NonNull Toolbar webAdd) {
        this.rootView = rootView;
        this.hasMemory = hasMemory;
        this.one = one;
        this.progress = progress;
        this.record = record;
        this.startRecordType = startRecordType;
        this.tvContent = tvContent;
        this.two = two;
        this.webAdd = webAdd;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecordTipsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container and is left
        // unattached, so the caller must place getRoot() itself, for example with setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecordTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater build layout parameters for the root
        // from the parent without attaching it; attaching happens below, only on request. If
        // attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_record_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecordTipsBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // The labeled block turns a failed lookup into a jump past the return, with id still
        // holding the id that failed. Lookups run in field order, so if both one and two are
        // absent, only one is named in the message.
        missingId:
        {
            id = com.prinorix.vsrecordevo.R.id.hasMemory;
            TextView hasMemory = (TextView) rootView.findViewById(id);
            if (hasMemory == null) {
                break missingId;
            }

            id = R.id.one;
            // If a view with this id exists but is of another type, the cast throws
            // ClassCastException instead of the missing-view error.
            RadioButton one = (RadioButton) rootView.findViewById(id);
            if (one == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.progress;
            ProgressBar progress = (ProgressBar) rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.record;
            TextView record = (TextView) rootView.findViewById(id);
            if (record == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.startRecordType;
            RadioGroup startRecordType = (RadioGroup) rootView.findViewById(id);
            if (startRecordType == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tvContent;
            TextView tvContent = (TextView) rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.two;
            RadioButton two = (RadioButton) rootView.findViewById(id);
            if (two == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.webAdd;
            Toolbar webAdd = (Toolbar) rootView.findViewById(id);
            if (webAdd == null) {
                break missingId;
            }

            // The root cast requires the layout's top view to be a RelativeLayout; any other root
            // type fails here with ClassCastException.
            return new ActivityRecordTipsBinding((RelativeLayout) rootView, hasMemory, one, progress,
                    record, startRecordType, tvContent, two, webAdd);
        }
        // getResourceName returns the full name in package:type/entry form, so a missing one gives
        // a message ending in ":id/one". It throws Resources.NotFoundException instead if the id
        // is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
