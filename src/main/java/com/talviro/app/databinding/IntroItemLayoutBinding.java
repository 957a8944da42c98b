/*
 * Binds the intro_item_layout layout, a LinearLayout root with an image and two text views, to
 * typed fields. inflate creates the view tree and hands it to bind. bind looks up image, title and
 * title1 by id, and only if all are found does it build the binding; otherwise it throws with the
 * missing id's name.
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

public final class IntroItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned only in bind's successful path, so it is non-null in every instance, as are both
   * titles.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title1;

  /**
   * Private, so the only way to get an instance is through bind or inflate.
   */
  private IntroItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView title, @NonNull TextView title1) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: a non-null parent when attachToParent is true, because the root is added to it
   * after inflation.
   */
  @NonNull
  public static IntroItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of checks is image, title, title1, and the earliest missing one is reported. rootView
   * must be a LinearLayout or the cast fails.
   */
  @NonNull
  public static IntroItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The block ends in a return, so control reaches the code after it only through a break.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      return new IntroItemLayoutBinding((LinearLayout) rootView, image, title, title1);
    }
    // Converts the id of the failed lookup into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
