/*
 * Binds the views of the activity_sales_page layout to typed, final fields, so callers reach them
 * without their own findViewById calls. Callers get an instance in one of two ways. inflate builds
 * the view tree from that layout and hands its root to bind, or a caller passes bind a root
 * inflated elsewhere. bind looks up each required child ID in a fixed order, stops at the first
 * one it cannot find and throws with that ID's resource name. Only when all are found does it call
 * the private constructor, and the resulting object exposes the root through getRoot.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.apachat.loadingbutton.core.customViews.CircularProgressButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.green.R;

/**
 * Every child field is final and was found non-null by bind, so a constructed instance never holds
 * a missing view; the fields keep pointing at the same views even if the tree changes later.
 */
public final class ActivitySalesPageBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to ConstraintLayout before
   * storing it here, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressButton btnContinue;

  @NonNull
  public final ConstraintLayout clActionBar;

  @NonNull
  public final ConstraintLayout clAnimation;

  @NonNull
  public final ConstraintLayout clPlanDetail;

  @NonNull
  public final LinearLayout clPlanSelection;

  @NonNull
  public final ImageView igBasicQu;

  @NonNull
  public final ImageView igClose;

  @NonNull
  public final ImageView igPageImage;

  @NonNull
  public final ImageView igPremiumQu;

  @NonNull
  public final ConstraintLayout llMonthlyPlan;

  @NonNull
  public final LinearLayout llMonthlyPrice;

  @NonNull
  public final LinearLayout llTermsPrivacy;

  @NonNull
  public final ConstraintLayout llYearlyPlan;

  @NonNull
  public final LinearLayout llYearlyPrice;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View planBackground;

  @NonNull
  public final RecyclerView rvReview;

  @NonNull
  public final RecyclerView rvSalesPoint;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialSwitch switchPlan;

  @NonNull
  public final MaterialTextView txAutoRenewCancel;

  @NonNull
  public final MaterialTextView txBasic;

  @NonNull
  public final MaterialTextView txCountryLocked;

  @NonNull
  public final MaterialTextView txFreeTrial;

  @NonNull
  public final MaterialTextView txMonthlyBestSeller;

  @NonNull
  public final MaterialTextView txMonthlyPlanFreeTrial;

  @NonNull
  public final MaterialTextView txMonthlyPlanPrice;

  @NonNull
  public final MaterialTextView txMonthlyThen;

  @NonNull
  public final MaterialTextView txPageTitle;

  @NonNull
  public final MaterialTextView txPremium;

  @NonNull
  public final MaterialTextView txPrivacy;

  @NonNull
  public final MaterialTextView txRestore;

  @NonNull
  public final MaterialTextView txTerms;

  @NonNull
  public final MaterialTextView txYearlyBestSeller;

  @NonNull
  public final MaterialTextView txYearlyPlanFreeTrial;

  @NonNull
  public final MaterialTextView txYearlyPlanPrice;

  @NonNull
  public final MaterialTextView txYearlyThen;

  /**
   * Private, so bind is the only way to build an instance; it only stores references and does no
   * lookup or check of its own, relying on bind to pass non-null views.
   */
  private ActivitySalesPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressButton btnContinue, @NonNull ConstraintLayout clActionBar,
      @NonNull ConstraintLayout clAnimation, @NonNull ConstraintLayout clPlanDetail,
      @NonNull LinearLayout clPlanSelection, @NonNull ImageView igBasicQu,
      @NonNull ImageView igClose, @NonNull ImageView igPageImage, @NonNull ImageView igPremiumQu,
      @NonNull ConstraintLayout llMonthlyPlan, @NonNull LinearLayout llMonthlyPrice,
      @NonNull LinearLayout llTermsPrivacy, @NonNull ConstraintLayout llYearlyPlan,
      @NonNull LinearLayout llYearlyPrice, @NonNull View planBackground,
      @NonNull RecyclerView rvReview, @NonNull RecyclerView rvSalesPoint,
      @NonNull NestedScrollView scrollView, @NonNull MaterialSwitch switchPlan,
      @NonNull MaterialTextView txAutoRenewCancel, @NonNull MaterialTextView txBasic,
      @NonNull MaterialTextView txCountryLocked, @NonNull MaterialTextView txFreeTrial,
      @NonNull MaterialTextView txMonthlyBestSeller, @NonNull MaterialTextView txMonthlyPlanFreeTrial,
      @NonNull MaterialTextView txMonthlyPlanPrice, @NonNull MaterialTextView txMonthlyThen,
      @NonNull MaterialTextView txPageTitle, @NonNull MaterialTextView txPremium,
      @NonNull MaterialTextView txPrivacy, @NonNull MaterialTextView txRestore,
      @NonNull MaterialTextView txTerms, @NonNull MaterialTextView txYearlyBestSeller,
      @NonNull MaterialTextView txYearlyPlanFreeTrial, @NonNull MaterialTextView txYearlyPlanPrice,
      @NonNull MaterialTextView txYearlyThen) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clActionBar = clActionBar;
    this.clAnimation = clAnimation;
    this.clPlanDetail = clPlanDetail;
    this.clPlanSelection = clPlanSelection;
    this.igBasicQu = igBasicQu;
    this.igClose = igClose;
    this.igPageImage = igPageImage;
    this.igPremiumQu = igPremiumQu;
    this.llMonthlyPlan = llMonthlyPlan;
    this.llMonthlyPrice = llMonthlyPrice;
    this.llTermsPrivacy = llTermsPrivacy;
    this.llYearlyPlan = llYearlyPlan;
    this.llYearlyPrice = llYearlyPrice;
    this.planBackground = planBackground;
    this.rvReview = rvReview;
    this.rvSalesPoint = rvSalesPoint;
    this.scrollView = scrollView;
    this.switchPlan = switchPlan;
    this.txAutoRenewCancel = txAutoRenewCancel;
    this.txBasic = txBasic;
    this.txCountryLocked = txCountryLocked;
    this.txFreeTrial = txFreeTrial;
    this.txMonthlyBestSeller = txMonthlyBestSeller;
    this.txMonthlyPlanFreeTrial = txMonthlyPlanFreeTrial;
    this.txMonthlyPlanPrice = txMonthlyPlanPrice;
    this.txMonthlyThen = txMonthlyThen;
    this.txPageTitle = txPageTitle;
    this.txPremium = txPremium;
    this.txPrivacy = txPrivacy;
    this.txRestore = txRestore;
    this.txTerms = txTerms;
    this.txYearlyBestSeller = txYearlyBestSeller;
    this.txYearlyPlanFreeTrial = txYearlyPlanFreeTrial;
    this.txYearlyPlanPrice = txYearlyPlanPrice;
    this.txYearlyThen = txYearlyThen;
  }

  /**
   * Returns the same root object on every call, typed as ConstraintLayout rather than View so
   * callers can use its ConstraintLayout members without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attachment, so the root gets no
   * layout params generated from a parent.
   */
  @NonNull
  public static ActivitySalesPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySalesPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false; a non-null parent is still passed so LayoutInflater
    // can build layout params for the root from it, and attachment, when wanted, is done by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.activity_sales_page, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a required view is missing, the root has already been
    // added to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any root whose descendants carry these IDs, whether inflated here or elsewhere;
   * ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns null
   * if rootView is not a ViewGroup.
   */
  @NonNull
  public static ActivitySalesPageBinding bind(@NonNull View rootView) {
    // Look up every required view; the first missing ID is reported in the exception.
    int id;
    // The labeled block lets each failed lookup break out to the shared throw below with id still
    // set to the ID just tried; the only way out of the block without breaking is the return at
    // its end.
    missingId: {
      // id is assigned before each lookup so that, on a break, it names exactly the view that was
      // not found.
      id = R.id.btnContinue;
      // findChildViewById is generic, so its result is cast to the declared type; a view with this
      // ID but of another class fails here with ClassCastException rather than returning null.
      CircularProgressButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.clActionBar;
      ConstraintLayout clActionBar = ViewBindings.findChildViewById(rootView, id);
      // Example: if btnContinue is found but clActionBar is not, the break happens here with id
      // equal to R.id.clActionBar, and the message reads Missing required view with ID: followed
      // by its full name in the form package:id/clActionBar.
      if (clActionBar == null) {
        break missingId;
      }

      id = R.id.clAnimation;
      ConstraintLayout clAnimation = ViewBindings.findChildViewById(rootView, id);
      if (clAnimation == null) {
        break missingId;
      }

      id = R.id.clPlanDetail;
      ConstraintLayout clPlanDetail = ViewBindings.findChildViewById(rootView, id);
      if (clPlanDetail == null) {
        break missingId;
      }

      id = R.id.clPlanSelection;
      LinearLayout clPlanSelection = ViewBindings.findChildViewById(rootView, id);
      if (clPlanSelection == null) {
        break missingId;
      }

      id = R.id.igBasicQu;
      ImageView igBasicQu = ViewBindings.findChildViewById(rootView, id);
      if (igBasicQu == null) {
        break missingId;
      }

      id = R.id.igClose;
      ImageView igClose = ViewBindings.findChildViewById(rootView, id);
      if (igClose == null) {
        break missingId;
      }

      id = R.id.igPageImage;
      ImageView igPageImage = ViewBindings.findChildViewById(rootView, id);
      if (igPageImage == null) {
        break missingId;
      }

      id = R.id.igPremiumQu;
      ImageView igPremiumQu = ViewBindings.findChildViewById(rootView, id);
      if (igPremiumQu == null) {
        break missingId;
      }

      id = R.id.llMonthlyPlan;
      ConstraintLayout llMonthlyPlan = ViewBindings.findChildViewById(rootView, id);
      if (llMonthlyPlan == null) {
        break missingId;
      }

      id = R.id.llMonthlyPrice;
      LinearLayout llMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (llMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.llTermsPrivacy;
      LinearLayout llTermsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llTermsPrivacy == null) {
        break missingId;
      }

      id = R.id.llYearlyPlan;
      ConstraintLayout llYearlyPlan = ViewBindings.findChildViewById(rootView, id);
      if (llYearlyPlan == null) {
        break missingId;
      }

      id = R.id.llYearlyPrice;
      LinearLayout llYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (llYearlyPrice == null) {
        break missingId;
      }

      id = R.id.planBackground;
      // Any view class carrying this ID passes this lookup, since the target type is plain View.
      View planBackground = ViewBindings.findChildViewById(rootView, id);
      if (planBackground == null) {
        break missingId;
      }

      id = R.id.rvReview;
      RecyclerView rvReview = ViewBindings.findChildViewById(rootView, id);
      if (rvReview == null) {
        break missingId;
      }

      id = R.id.rvSalesPoint;
      RecyclerView rvSalesPoint = ViewBindings.findChildViewById(rootView, id);
      if (rvSalesPoint == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switchPlan;
      MaterialSwitch switchPlan = ViewBindings.findChildViewById(rootView, id);
      if (switchPlan == null) {
        break missingId;
      }

      id = R.id.txAutoRenewCancel;
      MaterialTextView txAutoRenewCancel = ViewBindings.findChildViewById(rootView, id);
      if (txAutoRenewCancel == null) {
        break missingId;
      }

      id = R.id.txBasic;
      MaterialTextView txBasic = ViewBindings.findChildViewById(rootView, id);
      if (txBasic == null) {
        break missingId;
      }

      id = R.id.txCountryLocked;
      MaterialTextView txCountryLocked = ViewBindings.findChildViewById(rootView, id);
      if (txCountryLocked == null) {
        break missingId;
      }

      id = R.id.txFreeTrial;
      MaterialTextView txFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (txFreeTrial == null) {
        break missingId;
      }

      id = R.id.txMonthlyBestSeller;
      MaterialTextView txMonthlyBestSeller = ViewBindings.findChildViewById(rootView, id);
      if (txMonthlyBestSeller == null) {
        break missingId;
      }

      id = R.id.txMonthlyPlanFreeTrial;
      MaterialTextView txMonthlyPlanFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (txMonthlyPlanFreeTrial == null) {
        break missingId;
      }

      id = R.id.txMonthlyPlanPrice;
      MaterialTextView txMonthlyPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (txMonthlyPlanPrice == null) {
        break missingId;
      }

      id = R.id.txMonthlyThen;
      MaterialTextView txMonthlyThen = ViewBindings.findChildViewById(rootView, id);
      if (txMonthlyThen == null) {
        break missingId;
      }

      id = R.id.txPageTitle;
      MaterialTextView txPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (txPageTitle == null) {
        break missingId;
      }

      id = R.id.txPremium;
      MaterialTextView txPremium = ViewBindings.findChildViewById(rootView, id);
      if (txPremium == null) {
        break missingId;
      }

      id = R.id.txPrivacy;
      MaterialTextView txPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (txPrivacy == null) {
        break missingId;
      }

      id = R.id.txRestore;
      MaterialTextView txRestore = ViewBindings.findChildViewById(rootView, id);
      if (txRestore == null) {
        break missingId;
      }

      id = R.id.txTerms;
      MaterialTextView txTerms = ViewBindings.findChildViewById(rootView, id);
      if (txTerms == null) {
        break missingId;
      }

      id = R.id.txYearlyBestSeller;
      MaterialTextView txYearlyBestSeller = ViewBindings.findChildViewById(rootView, id);
      if (txYearlyBestSeller == null) {
        break missingId;
      }

      id = R.id.txYearlyPlanFreeTrial;
      MaterialTextView txYearlyPlanFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (txYearlyPlanFreeTrial == null) {
        break missingId;
      }

      id = R.id.txYearlyPlanPrice;
      MaterialTextView txYearlyPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (txYearlyPlanPrice == null) {
        break missingId;
      }

      id = R.id.txYearlyThen;
      MaterialTextView txYearlyThen = ViewBindings.findChildViewById(rootView, id);
      if (txYearlyThen == null) {
        // Last required view; once it is found, the block falls through to the return.
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after every child was found, so a missing
      // ID is reported before a root of the wrong type, which then fails with ClassCastException.
      return new ActivitySalesPageBinding((ConstraintLayout) rootView, btnContinue, clActionBar,
          clAnimation, clPlanDetail, clPlanSelection, igBasicQu, igClose, igPageImage, igPremiumQu,
          llMonthlyPlan, llMonthlyPrice, llTermsPrivacy, llYearlyPlan, llYearlyPrice,
          planBackground, rvReview, rvSalesPoint, scrollView, switchPlan, txAutoRenewCancel, txBasic,
          txCountryLocked, txFreeTrial, txMonthlyBestSeller, txMonthlyPlanFreeTrial,
          txMonthlyPlanPrice, txMonthlyThen, txPageTitle, txPremium, txPrivacy, txRestore, txTerms,
          txYearlyBestSeller, txYearlyPlanFreeTrial, txYearlyPlanPrice, txYearlyThen);
    }
    // Reached only through a break; getResourceName turns the int ID into its package:type/entry
    // name for the message and throws Resources.NotFoundException if the ID has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
