/*
 * Binds the item_apps_using layout, a ConstraintLayout root holding a switch and an icon, to typed
 * fields. inflate inflates the layout and passes it to bind. bind finds both children by id and
 * builds the binding, or throws naming whichever id it could not find first.
 */
package com.talviro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talviro.app.R;

public final class ItemAppsUsingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null in any built binding, since bind throws before construction when this or icon is
   * missing.
   */
  @NonNull
  public final SwitchCompat activate;

  @NonNull
  public final ImageView icon;

  private ItemAppsUsingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat activate, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.activate = activate;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppsUsingBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is invoked on it.
   */
  @NonNull
  public static ItemAppsUsingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_apps_using, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up activate first, then icon; id tracks the current one so a failure reports it.
   * rootView must be a ConstraintLayout for the cast.
   */
  @NonNull
  public static ItemAppsUsingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activate;
      SwitchCompat activate = ViewBindings.findChildViewById(rootView, id);
      if (activate == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new ItemAppsUsingBinding((ConstraintLayout) rootView, activate, icon);
    }
    // Maps the failed id to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
