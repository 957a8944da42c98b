/*
 * Binds the item_country_layout layout, a LinearLayout root with a flag image and a name text
 * view, to typed fields. inflate inflates the layout and calls bind. bind resolves both children
 * by id and returns the binding, or throws naming the first one missing.
 */
package com.talviro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talviro.app.R;

public final class ItemCountryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only when bind found this view, so it and name are never null in an instance.
   */
  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView name;

  private ItemCountryLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView flag,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.flag = flag;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent has to be non-null, since the root is added to it.
   */
  @NonNull
  public static ItemCountryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the call returns this layout's own root for bind rather
    // than parent.
    View root = inflater.inflate(R.layout.item_country_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks flag before name; a missing flag is reported even if name is also absent. rootView must
   * be a LinearLayout for the cast.
   */
  @NonNull
  public static ItemCountryLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemCountryLayoutBinding((LinearLayout) rootView, flag, name);
    }
    // The id left by the failed step becomes a resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
