/*
 * Wraps the reject screen's view tree and keeps typed references to its title, list,
 * pull-to-refresh container and empty/error sub-layout. Callers either call inflate, which builds
 * the layout and then calls bind, or pass an already inflated root straight to bind. bind looks up
 * each child by ID and throws with the name of the first one missing. All references are set once
 * in the private constructor, so a returned instance holds no null view.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class FragmentRejectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutEmptyBinding loadErrLayout;

  @NonNull
  public final RecyclerView rejectList;

  @NonNull
  public final SwipeRefreshLayout rejectRefresh;

  @NonNull
  public final TextView tvTitle;

  private FragmentRejectBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyBinding loadErrLayout, @NonNull RecyclerView rejectList,
      @NonNull SwipeRefreshLayout rejectRefresh, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.loadErrLayout = loadErrLayout;
    this.rejectList = rejectList;
    this.rejectRefresh = rejectRefresh;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRejectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the parent only supplies layout
    // parameters; attaching is done by hand below, and passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_reject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRejectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // These child IDs come from the com.prinorix.vsrecordevo R class while the layout comes from
      // this package's R, so each constant must match an ID inside fragment_reject or the lookup
      // returns null.
      id = com.prinorix.vsrecordevo.R.id.load_err_layout;
      View loadErrLayout = rootView.findViewById(id);
      if (loadErrLayout == null) {
        break missingId;
      }
      // The empty/error child is passed to LayoutEmptyBinding.bind, and the field stores that
      // binding rather than the bare View.
      LayoutEmptyBinding binding_loadErrLayout = LayoutEmptyBinding.bind(loadErrLayout);

      id = com.prinorix.vsrecordevo.R.id.rejectList;
      RecyclerView rejectList = rootView.findViewById(id);
      if (rejectList == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.reject_refresh;
      SwipeRefreshLayout rejectRefresh = rootView.findViewById(id);
      if (rejectRefresh == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root type
      // throws ClassCastException here, not the missing-view exception.
      return new FragmentRejectBinding((RelativeLayout) rootView, binding_loadErrLayout, rejectList,
          rejectRefresh, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
