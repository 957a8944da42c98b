/*
 * Binds the activity_upgrade layout, whose root is a CardView, exposing an exit image and two
 * buttons as typed fields. inflate creates the tree and delegates to bind. bind builds the binding
 * only when all three children are found by id, and otherwise throws with the missing id's
 * resource name.
 */
package com.talviro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talviro.app.R;

public final class ActivityUpgradeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Like the buttons below, this is set only by bind and is non-null once the binding exists.
   */
  @NonNull
  public final ImageView exit;

  @NonNull
  public final Button requestPurchaseYearly;

  @NonNull
  public final Button txtStatMonthly;

  private ActivityUpgradeBinding(@NonNull CardView rootView, @NonNull ImageView exit,
      @NonNull Button requestPurchaseYearly, @NonNull Button txtStatMonthly) {
    this.rootView = rootView;
    this.exit = exit;
    this.requestPurchaseYearly = requestPurchaseYearly;
    this.txtStatMonthly = txtStatMonthly;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Typed as CardView, so callers can use card methods on the root without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since the inflated root is added to it
   * directly.
   */
  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the call returns the card itself instead
    // of parent.
    View root = inflater.inflate(R.layout.activity_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks exit, then requestPurchaseYearly, then txtStatMonthly. id is updated before each
   * lookup, so a break leaves it naming the one that failed. The root must be a CardView for the
   * final cast to succeed.
   */
  @NonNull
  public static ActivityUpgradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exit;
      ImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.requestPurchaseYearly;
      Button requestPurchaseYearly = ViewBindings.findChildViewById(rootView, id);
      if (requestPurchaseYearly == null) {
        break missingId;
      }

      id = R.id.txtStatMonthly;
      Button txtStatMonthly = ViewBindings.findChildViewById(rootView, id);
      if (txtStatMonthly == null) {
        break missingId;
      }

      return new ActivityUpgradeBinding((CardView) rootView, exit, requestPurchaseYearly,
          txtStatMonthly);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
