/*
 * Binds the activity_intro layout under a ConstraintLayout root: a close image, a DotsIndicator,
 * privacy and terms texts, a start button and a ViewPager. bind looks each view up by ID in
 * declaration order, and the first one not found ends the labelled block with id still set to it.
 * Its resource name is then thrown in a NullPointerException, and only when all six views are
 * present is the holder built.
 */
package com.talviro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.talviro.app.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final Button start;

  @NonNull
  public final TextView terms;

  @NonNull
  public final ViewPager viewpager;

  private ActivityIntroBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull DotsIndicator dotsIndicator, @NonNull TextView privacy, @NonNull Button start,
      @NonNull TextView terms, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.close = close;
    this.dotsIndicator = dotsIndicator;
    this.privacy = privacy;
    this.start = start;
    this.terms = terms;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters; attaching is done
    // separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block early; falling through to the return means every lookup succeeded.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.start;
      Button start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different root type fails here
      // rather than in the ID checks.
      return new ActivityIntroBinding((ConstraintLayout) rootView, close, dotsIndicator, privacy,
          start, terms, viewpager);
    }
    // getResourceName turns the numeric ID back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
