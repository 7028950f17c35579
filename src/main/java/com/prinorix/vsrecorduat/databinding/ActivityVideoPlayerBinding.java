/*
 * Gives typed access to the activity_video_player layout: a RelativeLayout root with a toolbar
 * named back, an ExoPlayer PlayerView and a TextView. The inflate overloads build the tree and
 * pass its root to bind, which finds the three children and builds the binding. If a child is
 * absent, bind throws naming it. The binding only holds references; it creates and attaches no
 * player.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityVideoPlayerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Toolbar back;

    @NonNull
    public final PlayerView exoPlayer;

    @NonNull
    public final TextView tvContent;

    /**
     * Private, so a binding exists only after bind has found all three children.
     */
    private ActivityVideoPlayerBinding(@NonNull RelativeLayout rootView,
                                       @NonNull Toolbar back,
                                       @NonNull PlayerView exoPlayer,
                                       @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.back = back;
        this.exoPlayer = exoPlayer;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the root's layout parameters; with attachToParent
        // true it must be non-null for the addView call below.
        View root = inflater.inflate(R.layout.activity_video_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Lookups go in the order back, exoPlayer, tvContent, and a break leaves id at the one
        // that failed.
        missingId:
        {
            id = androidx.camera.view.R.id.back;
            // findViewById matches only on the integer id, so this finds whichever view in the
            // tree carries that value. A match that is not a Toolbar throws ClassCastException.
            Toolbar back = (Toolbar) rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.exo_player;
            // bind only locates the PlayerView; connecting a player to it is left to the caller.
            PlayerView exoPlayer = (PlayerView) rootView.findViewById(id);
            if (exoPlayer == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tvContent;
            TextView tvContent = (TextView) rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout's top view is not a
            // RelativeLayout.
            return new ActivityVideoPlayerBinding((RelativeLayout) rootView, back, exoPlayer,
                    tvContent);
        }
        // The failure message carries the full package:id/entry name of the failed id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
