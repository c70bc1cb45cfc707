/*
 * Binds the drawer header layout. inflate builds the view tree from the layout resource, and bind
 * turns its root into one object holding typed references to the root and twenty-seven views
 * looked up beneath it. bind checks the children one by one in a fixed order. The first absent one
 * makes it leave the labeled block and throw NullPointerException naming that id, so no
 * half-filled binding is returned. The root is exposed twice, through getRoot and as navHeader,
 * and both point at the same ConstraintLayout.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valtavo.green.R;

public final class DrawerHeaderBinding implements ViewBinding {
  /**
   * Private root reference, handed out by getRoot; the same object is also stored in the public
   * navHeader field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFeedback;

  @NonNull
  public final ConstraintLayout clRateUs;

  @NonNull
  public final ConstraintLayout clRestorePurchase;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final ConstraintLayout clSpeedTest;

  @NonNull
  public final ConstraintLayout clTryPremium;

  @NonNull
  public final MaterialCardView cvPremiumBanner;

  @NonNull
  public final ImageView igClose;

  @NonNull
  public final ImageView igRightArrow;

  @NonNull
  public final AppCompatImageView ivBasicIcon;

  @NonNull
  public final AppCompatImageView ivPremiumIcon;

  @NonNull
  public final LinearLayoutCompat llBanner;

  @NonNull
  public final LinearLayoutCompat llBannerIcon;

  @NonNull
  public final LinearLayoutCompat llClose;

  @NonNull
  public final LinearLayout llGetPremium;

  @NonNull
  public final LinearLayoutCompat llGetPremiumButton;

  @NonNull
  public final LinearLayout llMenu;

  /**
   * Holds the root itself, not a child. bind casts rootView into it instead of looking it up, so
   * it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout navHeader;

  @NonNull
  public final TextView txEnjoyPremiumFeatures;

  @NonNull
  public final TextView txFeedback;

  @NonNull
  public final TextView txGetPremiumServer;

  @NonNull
  public final TextView txPremiumUser;

  @NonNull
  public final TextView txRateUs;

  @NonNull
  public final TextView txRestorePurchase;

  @NonNull
  public final TextView txShare;

  @NonNull
  public final TextView txSpeedTest;

  @NonNull
  public final TextView txTryPremiumForFree;

  /**
   * Typed only as View, so whatever widget carries the id view in the layout is accepted without a
   * narrower cast.
   */
  @NonNull
  public final View view;

  /**
   * Private and reached only from bind, after all twenty-seven lookups succeeded, so each
   * parameter is non-null. Many parameters share a type, so a swapped argument would still
   * compile; the argument order in bind must match this parameter order.
   */
  private DrawerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFeedback, @NonNull ConstraintLayout clRateUs,
      @NonNull ConstraintLayout clRestorePurchase, @NonNull ConstraintLayout clShare,
      @NonNull ConstraintLayout clSpeedTest, @NonNull ConstraintLayout clTryPremium,
      @NonNull MaterialCardView cvPremiumBanner, @NonNull ImageView igClose,
      @NonNull ImageView igRightArrow, @NonNull AppCompatImageView ivBasicIcon,
      @NonNull AppCompatImageView ivPremiumIcon, @NonNull LinearLayoutCompat llBanner,
      @NonNull LinearLayoutCompat llBannerIcon, @NonNull LinearLayoutCompat llClose,
      @NonNull LinearLayout llGetPremium, @NonNull LinearLayoutCompat llGetPremiumButton,
      @NonNull LinearLayout llMenu, @NonNull ConstraintLayout navHeader,
      @NonNull TextView txEnjoyPremiumFeatures, @NonNull TextView txFeedback,
      @NonNull TextView txGetPremiumServer, @NonNull TextView txPremiumUser,
      @NonNull TextView txRateUs, @NonNull TextView txRestorePurchase, @NonNull TextView txShare,
      @NonNull TextView txSpeedTest, @NonNull TextView txTryPremiumForFree, @NonNull View view) {
    this.rootView = rootView;
    this.clFeedback = clFeedback;
    this.clRateUs = clRateUs;
    this.clRestorePurchase = clRestorePurchase;
    this.clShare = clShare;
    this.clSpeedTest = clSpeedTest;
    this.clTryPremium = clTryPremium;
    this.cvPremiumBanner = cvPremiumBanner;
    this.igClose = igClose;
    this.igRightArrow = igRightArrow;
    this.ivBasicIcon = ivBasicIcon;
    this.ivPremiumIcon = ivPremiumIcon;
    this.llBanner = llBanner;
    this.llBannerIcon = llBannerIcon;
    this.llClose = llClose;
    this.llGetPremium = llGetPremium;
    this.llGetPremiumButton = llGetPremiumButton;
    this.llMenu = llMenu;
    this.navHeader = navHeader;
    this.txEnjoyPremiumFeatures = txEnjoyPremiumFeatures;
    this.txFeedback = txFeedback;
    this.txGetPremiumServer = txGetPremiumServer;
    this.txPremiumUser = txPremiumUser;
    this.txRateUs = txRateUs;
    this.txRestorePurchase = txRestorePurchase;
    this.txShare = txShare;
    this.txSpeedTest = txSpeedTest;
    this.txTryPremiumForFree = txTryPremiumForFree;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout attributes that need a container are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from that parent while still returning the root. The explicit addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this throw NullPointerException; the
      // one-argument overload avoids this by passing false.
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so the lookups do not depend on the
    // parent.
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    // Each lookup sets id first, so after a break the value left in id is the one that failed.
    // R.id.clFeedback is checked first, so a layout lacking all children reports clFeedback.
    missingId: {
      id = R.id.clFeedback;
      // The result is cast to the local's declared type on assignment. A view with this id but of
      // another class throws ClassCastException here instead of reaching the null check.
      ConstraintLayout clFeedback = ViewBindings.findChildViewById(rootView, id);
      if (clFeedback == null) {
        break missingId;
      }

      id = R.id.clRateUs;
      ConstraintLayout clRateUs = ViewBindings.findChildViewById(rootView, id);
      if (clRateUs == null) {
        break missingId;
      }

      id = R.id.clRestorePurchase;
      ConstraintLayout clRestorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (clRestorePurchase == null) {
        break missingId;
      }

      id = R.id.clShare;
      ConstraintLayout clShare = ViewBindings.findChildViewById(rootView, id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.clSpeedTest;
      ConstraintLayout clSpeedTest = ViewBindings.findChildViewById(rootView, id);
      if (clSpeedTest == null) {
        break missingId;
      }

      id = R.id.clTryPremium;
      ConstraintLayout clTryPremium = ViewBindings.findChildViewById(rootView, id);
      if (clTryPremium == null) {
        break missingId;
      }

      id = R.id.cvPremiumBanner;
      MaterialCardView cvPremiumBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvPremiumBanner == null) {
        break missingId;
      }

      id = R.id.igClose;
      ImageView igClose = ViewBindings.findChildViewById(rootView, id);
      if (igClose == null) {
        break missingId;
      }

      id = R.id.igRightArrow;
      ImageView igRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (igRightArrow == null) {
        break missingId;
      }

      id = R.id.ivBasicIcon;
      AppCompatImageView ivBasicIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBasicIcon == null) {
        break missingId;
      }

      id = R.id.ivPremiumIcon;
      AppCompatImageView ivPremiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumIcon == null) {
        break missingId;
      }

      id = R.id.llBanner;
      LinearLayoutCompat llBanner = ViewBindings.findChildViewById(rootView, id);
      if (llBanner == null) {
        break missingId;
      }

      id = R.id.llBannerIcon;
      LinearLayoutCompat llBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (llBannerIcon == null) {
        break missingId;
      }

      id = R.id.llClose;
      LinearLayoutCompat llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.llGetPremium;
      LinearLayout llGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (llGetPremium == null) {
        break missingId;
      }

      id = R.id.llGetPremiumButton;
      LinearLayoutCompat llGetPremiumButton = ViewBindings.findChildViewById(rootView, id);
      if (llGetPremiumButton == null) {
        break missingId;
      }

      id = R.id.llMenu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      // No lookup and no change to id here: the root is taken as it is. A root of another type
      // fails with ClassCastException at this point, after the seventeen lookups above have
      // passed.
      ConstraintLayout navHeader = (ConstraintLayout) rootView;

      id = R.id.txEnjoyPremiumFeatures;
      TextView txEnjoyPremiumFeatures = ViewBindings.findChildViewById(rootView, id);
      if (txEnjoyPremiumFeatures == null) {
        break missingId;
      }

      id = R.id.txFeedback;
      TextView txFeedback = ViewBindings.findChildViewById(rootView, id);
      if (txFeedback == null) {
        break missingId;
      }

      id = R.id.txGetPremiumServer;
      TextView txGetPremiumServer = ViewBindings.findChildViewById(rootView, id);
      if (txGetPremiumServer == null) {
        break missingId;
      }

      id = R.id.txPremiumUser;
      TextView txPremiumUser = ViewBindings.findChildViewById(rootView, id);
      if (txPremiumUser == null) {
        break missingId;
      }

      id = R.id.txRateUs;
      TextView txRateUs = ViewBindings.findChildViewById(rootView, id);
      if (txRateUs == null) {
        break missingId;
      }

      id = R.id.txRestorePurchase;
      TextView txRestorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (txRestorePurchase == null) {
        break missingId;
      }

      id = R.id.txShare;
      TextView txShare = ViewBindings.findChildViewById(rootView, id);
      if (txShare == null) {
        break missingId;
      }

      id = R.id.txSpeedTest;
      TextView txSpeedTest = ViewBindings.findChildViewById(rootView, id);
      if (txSpeedTest == null) {
        break missingId;
      }

      id = R.id.txTryPremiumForFree;
      TextView txTryPremiumForFree = ViewBindings.findChildViewById(rootView, id);
      if (txTryPremiumForFree == null) {
        break missingId;
      }

      // Last check; once it passes, all twenty-seven children are present.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView is cast again and passed both as the private root and as navHeader, giving two
      // fields the same object.
      return new DrawerHeaderBinding((ConstraintLayout) rootView, clFeedback, clRateUs,
          clRestorePurchase, clShare, clSpeedTest, clTryPremium, cvPremiumBanner, igClose,
          igRightArrow, ivBasicIcon, ivPremiumIcon, llBanner, llBannerIcon, llClose, llGetPremium,
          llGetPremiumButton, llMenu, navHeader, txEnjoyPremiumFeatures, txFeedback,
          txGetPremiumServer, txPremiumUser, txRateUs, txRestorePurchase, txShare, txSpeedTest,
          txTryPremiumForFree, view);
    }
    // getResourceName yields the full package:type/entry form. If txShare is the first absent
    // view, the message ends in :id/txShare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
