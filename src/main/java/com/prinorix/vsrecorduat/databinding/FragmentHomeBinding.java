/*
 * Binds the home fragment layout: a RelativeLayout root with a TextView, a RecyclerView, a
 * SwipeRefreshLayout and two included layouts that get their own bindings. bind looks up each
 * child in order. For the two included layouts, it finds the include's root by id and passes it to
 * LayoutEmptyBinding.bind or LayoutLoadErrBinding.bind, storing the nested binding instead of the
 * raw view. The first missing id ends binding with a NullPointerException naming it.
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

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cgx;

  /**
   * Nested binding for the layout included under the empty_layout id; its views are reached
   * through this object, not through fields of this class.
   */
  @NonNull
  public final LayoutEmptyBinding emptyLayout;

  @NonNull
  public final RecyclerView homeList;

  @NonNull
  public final LayoutLoadErrBinding loadErrLayout;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull TextView cgx,
      @NonNull LayoutEmptyBinding emptyLayout, @NonNull RecyclerView homeList,
      @NonNull LayoutLoadErrBinding loadErrLayout, @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.cgx = cgx;
    this.emptyLayout = emptyLayout;
    this.homeList = homeList;
    this.loadErrLayout = loadErrLayout;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cgx;
      TextView cgx = rootView.findViewById(id);
      if (cgx == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.empty_layout;
      View emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The nested bind runs before homeList is looked up, so any exception it throws comes ahead
      // of the checks for later children.
      LayoutEmptyBinding binding_emptyLayout = LayoutEmptyBinding.bind(emptyLayout);

      id = com.prinorix.vsrecordevo.R.id.homeList;
      RecyclerView homeList = rootView.findViewById(id);
      if (homeList == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.load_err_layout;
      View loadErrLayout = rootView.findViewById(id);
      if (loadErrLayout == null) {
        break missingId;
      }
      // Follows the same pattern as the empty layout: the include root is found by id and the
      // nested binding is built from it.
      LayoutLoadErrBinding binding_loadErrLayout = LayoutLoadErrBinding.bind(loadErrLayout);

      id = com.prinorix.vsrecordevo.R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentHomeBinding((RelativeLayout) rootView, cgx, binding_emptyLayout, homeList,
          binding_loadErrLayout, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
