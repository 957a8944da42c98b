/*
 * Binds the activity_splash layout's ConstraintLayout root and four child views to typed fields.
 * inflate builds the tree and passes it to bind. bind finds each view by id in turn and either
 * constructs the binding or throws with the first missing id's name. Since the constructor is
 * private, every instance has all fields set to views from the same tree.
 */
package com.talviro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.talviro.app.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once by bind from a lookup under the root; never null in a built instance, like the other
   * public fields.
   */
  @NonNull
  public final SpinKitView loadingContent;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView txValse;

  /**
   * Only bind calls this, after confirming every argument is non-null.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpinKitView loadingContent, @NonNull ConstraintLayout loadingLayout,
      @NonNull ImageView logo, @NonNull TextView txValse) {
    this.rootView = rootView;
    this.loadingContent = loadingContent;
    this.loadingLayout = loadingLayout;
    this.logo = logo;
    this.txValse = txValse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, as the constructor call casts it. Lookups
   * run in the order loadingContent, loadingLayout, logo, txValse, and the first absent view is
   * the one reported.
   */
  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // A break anywhere in this block skips construction and goes straight to the throw.
    missingId: {
      id = R.id.loadingContent;
      SpinKitView loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.txValse;
      TextView txValse = ViewBindings.findChildViewById(rootView, id);
      if (txValse == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, loadingContent, loadingLayout,
          logo, txValse);
    }
    // id still holds the id whose lookup returned null, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
