/*
 * Wraps the bottom panel of a share dialog: a LinearLayout root holding a RecyclerView list and
 * two TextViews. inflate always leads to bind, and bind resolves the three children in order. A
 * returned binding therefore guarantees that all three were found beneath the given root, and the
 * references are final and set only by the private constructor.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class LayoutShareDialogBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView buttonList;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView determine;

  private LayoutShareDialogBottomBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView buttonList, @NonNull TextView cancel, @NonNull TextView determine) {
    this.rootView = rootView;
    this.buttonList = buttonList;
    this.cancel = cancel;
    this.determine = determine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareDialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareDialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_share_dialog_bottom, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; parent must then be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareDialogBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup overwrites id before it is tested, so at break time id holds the first missing
    // view. For example, with cancel and determine both absent, the block exits after cancel and
    // the message names cancel.
    missingId: {
      id = R.id.buttonList;
      RecyclerView buttonList = rootView.findViewById(id);
      if (buttonList == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.determine;
      TextView determine = rootView.findViewById(id);
      if (determine == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new LayoutShareDialogBottomBinding((LinearLayout) rootView, buttonList, cancel,
          determine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
