/*
 * Wraps the upload screen's view tree and keeps typed references to its empty/error sub-layout,
 * time selector text, title, list, pull-to-refresh container and an inner container. inflate
 * builds fragment_upload and passes the root to bind, or a caller passes an existing root to bind
 * directly. bind checks six children in order and throws with the resource name of the first one
 * missing. All references are fixed once the private constructor runs.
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

public final class FragmentUploadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutEmptyBinding loadErrLayout;

  @NonNull
  public final TextView selectUploadedTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView uploadList;

  @NonNull
  public final SwipeRefreshLayout uploadRefresh;

  @NonNull
  public final RelativeLayout viewLayout;

  private FragmentUploadBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyBinding loadErrLayout, @NonNull TextView selectUploadedTime,
      @NonNull TextView tvTitle, @NonNull RecyclerView uploadList,
      @NonNull SwipeRefreshLayout uploadRefresh, @NonNull RelativeLayout viewLayout) {
    this.rootView = rootView;
    this.loadErrLayout = loadErrLayout;
    this.selectUploadedTime = selectUploadedTime;
    this.tvTitle = tvTitle;
    this.uploadList = uploadList;
    this.uploadRefresh = uploadRefresh;
    this.viewLayout = viewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the parent only supplies layout parameters; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If, say, tv_title is missing, id still holds tv_title's value at the break, so the message
    // names it and the uploadList, upload_refresh and viewLayout lookups are skipped.
    missingId: {
      id = com.prinorix.vsrecordevo.R.id.load_err_layout;
      View loadErrLayout = rootView.findViewById(id);
      if (loadErrLayout == null) {
        break missingId;
      }
      // The empty/error child is passed to LayoutEmptyBinding.bind, and the field stores that
      // binding rather than the bare View.
      LayoutEmptyBinding binding_loadErrLayout = LayoutEmptyBinding.bind(loadErrLayout);

      id = com.prinorix.vsrecordevo.R.id.select_uploaded_time;
      TextView selectUploadedTime = rootView.findViewById(id);
      if (selectUploadedTime == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.uploadList;
      RecyclerView uploadList = rootView.findViewById(id);
      if (uploadList == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.upload_refresh;
      SwipeRefreshLayout uploadRefresh = rootView.findViewById(id);
      if (uploadRefresh == null) {
        break missingId;
      }

      // Only this lookup reads its ID from this package's R; the five before it use the
      // com.prinorix.vsrecordevo R class, and each must match an ID in fragment_upload.
      id = R.id.viewLayout;
      RelativeLayout viewLayout = rootView.findViewById(id);
      if (viewLayout == null) {
        break missingId;
      }

      // The layout's root element must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentUploadBinding((RelativeLayout) rootView, binding_loadErrLayout,
          selectUploadedTime, tvTitle, uploadList, uploadRefresh, viewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
