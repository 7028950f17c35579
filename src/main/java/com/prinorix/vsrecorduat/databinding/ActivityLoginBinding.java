/*
 * Binds the activity_login layout to six typed child views. inflate builds the tree from the
 * layout, optionally adds it to a parent, and hands the root to bind. bind finds each child by id
 * and returns an instance only when all of them are present. A missing child ends in a
 * NullPointerException naming its id.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btuLogin;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView tvWelcome;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btuLogin,
      @NonNull EditText etAccount, @NonNull EditText etPassword,
      @NonNull RelativeLayout inputLayout, @NonNull LinearLayout titleLayout,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.btuLogin = btuLogin;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.inputLayout = inputLayout;
    this.titleLayout = titleLayout;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to inform inflation; attach is forced false here and done by addView
    // below, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out with id still set to the id just searched,
    // skipping the return; findViewById also checks rootView itself, not only its descendants.
    missingId: {
      id = com.prinorix.vsrecordevo.R.id.btuLogin;
      Button btuLogin = rootView.findViewById(id);
      if (btuLogin == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.etAccount;
      EditText etAccount = rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.etPassword;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = com.prinorix.vsrecordevo.R.id.input_layout;
      RelativeLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = rootView.findViewById(id);
      if (tvWelcome == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout or the cast throws ClassCastException.
      return new ActivityLoginBinding((RelativeLayout) rootView, btuLogin, etAccount, etPassword,
          inputLayout, titleLayout, tvWelcome);
    }
    // Only the first missing view is reported, since the checks stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
