/*
 * Binds the views of the activity_main layout to typed fields, so callers can reach them without
 * repeated lookups. A caller gets an instance from inflate, which inflates the layout and hands
 * the new tree to bind, or calls bind directly on an existing tree. bind finds every required
 * child view by id, treats the root itself as the DrawerLayout, and passes everything to the
 * private constructor. Because only bind can build an instance and it checks each lookup first,
 * every public field refers to a view in that one tree. If any id is missing, bind throws instead
 * of returning a partly filled binding.
 */
package com.talviro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.navigation.NavigationView;
import com.skyfishjy.library.RippleBackground;
import com.talviro.app.R;

/**
 * Holds the views of one inflated activity_main tree. All fields are final, so the references
 * never change after construction, though the views they point to stay mutable.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot as ViewBinding requires; it
   * is the same object as the public drawerLayout field.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Each public field below is the view that bind found under the root with the matching id. None
   * is null in a built instance, because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final FrameLayout adViewLayout;

  @NonNull
  public final FrameLayout adViewLayout1;

  @NonNull
  public final LinearLayout adViewLayout2;

  @NonNull
  public final FrameLayout adViewLayout3;

  @NonNull
  public final AppCompatImageButton arrow;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView connect;

  @NonNull
  public final RelativeLayout connectLayout;

  @NonNull
  public final RippleBackground connectRipple;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView currentCountry;

  @NonNull
  public final AppCompatImageView currentFlag;

  @NonNull
  public final ImageView disconnect;

  /**
   * This field is not found by id like the others: bind passes the root itself here, so
   * drawerLayout and getRoot() return the same object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout locationSelector;

  @NonNull
  public final TemplateView myTemplate;

  @NonNull
  public final Button navApps;

  @NonNull
  public final ImageButton navClose;

  @NonNull
  public final Button navContact;

  @NonNull
  public final Button navHome;

  @NonNull
  public final Button navRate;

  @NonNull
  public final Button navShare;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final AppCompatImageButton openMenu;

  @NonNull
  public final AppCompatImageButton purchase;

  @NonNull
  public final LinearLayout speedMeterLayout;

  @NonNull
  public final TextView textDownload;

  @NonNull
  public final TextView textUpload;

  @NonNull
  public final TextView tvCountrySelect;

  @NonNull
  public final TextView txtStat;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. It only stores the references, with the root first and the rest in the order of the
   * parameter list.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout adViewLayout,
      @NonNull FrameLayout adViewLayout1, @NonNull LinearLayout adViewLayout2,
      @NonNull FrameLayout adViewLayout3, @NonNull AppCompatImageButton arrow,
      @NonNull Barrier barrier, @NonNull ImageView connect, @NonNull RelativeLayout connectLayout,
      @NonNull RippleBackground connectRipple, @NonNull ConstraintLayout container,
      @NonNull TextView currentCountry, @NonNull AppCompatImageView currentFlag,
      @NonNull ImageView disconnect, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout locationSelector, @NonNull TemplateView myTemplate,
      @NonNull Button navApps, @NonNull ImageButton navClose, @NonNull Button navContact,
      @NonNull Button navHome, @NonNull Button navRate, @NonNull Button navShare,
      @NonNull NavigationView navView, @NonNull AppCompatImageButton openMenu,
      @NonNull AppCompatImageButton purchase, @NonNull LinearLayout speedMeterLayout,
      @NonNull TextView textDownload, @NonNull TextView textUpload,
      @NonNull TextView tvCountrySelect, @NonNull TextView txtStat) {
    this.rootView = rootView;
    this.adViewLayout = adViewLayout;
    this.adViewLayout1 = adViewLayout1;
    this.adViewLayout2 = adViewLayout2;
    this.adViewLayout3 = adViewLayout3;
    this.arrow = arrow;
    this.barrier = barrier;
    this.connect = connect;
    this.connectLayout = connectLayout;
    this.connectRipple = connectRipple;
    this.container = container;
    this.currentCountry = currentCountry;
    this.currentFlag = currentFlag;
    this.disconnect = disconnect;
    this.drawerLayout = drawerLayout;
    this.locationSelector = locationSelector;
    this.myTemplate = myTemplate;
    this.navApps = navApps;
    this.navClose = navClose;
    this.navContact = navContact;
    this.navHome = navHome;
    this.navRate = navRate;
    this.navShare = navShare;
    this.navView = navView;
    this.openMenu = openMenu;
    this.purchase = purchase;
    this.speedMeterLayout = speedMeterLayout;
    this.textDownload = textDownload;
    this.textUpload = textUpload;
    this.tvCountrySelect = tvCountrySelect;
    this.txtStat = txtStat;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to DrawerLayout, so callers need no cast
   * to use drawer methods on the root.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   * The caller must add getRoot() to a hierarchy or use it as content itself.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without adding the view yet. That way the call returns the layout's own root rather
    // than parent, and bind always gets the root it expects.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view in a fixed order and stops at the first one that is absent.
   * Precondition: rootView must be a DrawerLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last id tried after a break, which
    // is what the error message reports.
    int id;
    // Labeled block: any break skips the return and falls through to the throw below, giving all
    // the lookups one shared failure path.
    missingId: {
      // Each step sets id before its lookup, so a failed step leaves id naming that view. For
      // example, if connect is absent, the checks up to disconnect never run and the message names
      // R.id.connect.
      id = R.id.adViewLayout;
      // findChildViewById searches the descendants of rootView but never rootView itself, and
      // returns null when nothing matches. Its generic return type fits the result to the declared
      // local type.
      FrameLayout adViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (adViewLayout == null) {
        break missingId;
      }

      id = R.id.adViewLayout1;
      FrameLayout adViewLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (adViewLayout1 == null) {
        break missingId;
      }

      id = R.id.adViewLayout2;
      LinearLayout adViewLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (adViewLayout2 == null) {
        break missingId;
      }

      id = R.id.adViewLayout3;
      FrameLayout adViewLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (adViewLayout3 == null) {
        break missingId;
      }

      id = R.id.arrow;
      AppCompatImageButton arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.connect;
      ImageView connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.connect_layout;
      RelativeLayout connectLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectLayout == null) {
        break missingId;
      }

      id = R.id.connectRipple;
      RippleBackground connectRipple = ViewBindings.findChildViewById(rootView, id);
      if (connectRipple == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.currentCountry;
      TextView currentCountry = ViewBindings.findChildViewById(rootView, id);
      if (currentCountry == null) {
        break missingId;
      }

      id = R.id.currentFlag;
      AppCompatImageView currentFlag = ViewBindings.findChildViewById(rootView, id);
      if (currentFlag == null) {
        break missingId;
      }

      id = R.id.disconnect;
      ImageView disconnect = ViewBindings.findChildViewById(rootView, id);
      if (disconnect == null) {
        break missingId;
      }

      // The root is used directly rather than looked up, which matters because findChildViewById
      // never matches the root view itself.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.locationSelector;
      LinearLayout locationSelector = ViewBindings.findChildViewById(rootView, id);
      if (locationSelector == null) {
        break missingId;
      }

      id = R.id.my_template;
      TemplateView myTemplate = ViewBindings.findChildViewById(rootView, id);
      if (myTemplate == null) {
        break missingId;
      }

      id = R.id.navApps;
      Button navApps = ViewBindings.findChildViewById(rootView, id);
      if (navApps == null) {
        break missingId;
      }

      id = R.id.navClose;
      ImageButton navClose = ViewBindings.findChildViewById(rootView, id);
      if (navClose == null) {
        break missingId;
      }

      id = R.id.navContact;
      Button navContact = ViewBindings.findChildViewById(rootView, id);
      if (navContact == null) {
        break missingId;
      }

      id = R.id.navHome;
      Button navHome = ViewBindings.findChildViewById(rootView, id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.navRate;
      Button navRate = ViewBindings.findChildViewById(rootView, id);
      if (navRate == null) {
        break missingId;
      }

      id = R.id.navShare;
      Button navShare = ViewBindings.findChildViewById(rootView, id);
      if (navShare == null) {
        break missingId;
      }

      id = R.id.navView;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.openMenu;
      AppCompatImageButton openMenu = ViewBindings.findChildViewById(rootView, id);
      if (openMenu == null) {
        break missingId;
      }

      id = R.id.purchase;
      AppCompatImageButton purchase = ViewBindings.findChildViewById(rootView, id);
      if (purchase == null) {
        break missingId;
      }

      id = R.id.speedMeterLayout;
      LinearLayout speedMeterLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedMeterLayout == null) {
        break missingId;
      }

      id = R.id.textDownload;
      TextView textDownload = ViewBindings.findChildViewById(rootView, id);
      if (textDownload == null) {
        break missingId;
      }

      id = R.id.textUpload;
      TextView textUpload = ViewBindings.findChildViewById(rootView, id);
      if (textUpload == null) {
        break missingId;
      }

      id = R.id.tv_country_select;
      TextView tvCountrySelect = ViewBindings.findChildViewById(rootView, id);
      if (tvCountrySelect == null) {
        break missingId;
      }

      id = R.id.txtStat;
      TextView txtStat = ViewBindings.findChildViewById(rootView, id);
      if (txtStat == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again for the private root
      // field, and drawerLayout is the same object.
      return new ActivityMainBinding((DrawerLayout) rootView, adViewLayout, adViewLayout1,
          adViewLayout2, adViewLayout3, arrow, barrier, connect, connectLayout, connectRipple,
          container, currentCountry, currentFlag, disconnect, drawerLayout, locationSelector,
          myTemplate, navApps, navClose, navContact, navHome, navRate, navShare, navView, openMenu,
          purchase, speedMeterLayout, textDownload, textUpload, tvCountrySelect, txtStat);
    }
    // getResourceName turns the failing id into its full resource name, so the message names the
    // missing view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null so the @NonNull contract of bind holds. The exception type
    // is NullPointerException whichever view was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
