/*
 * Holds typed references to every view of the activity_sales_launch layout. The inflate overloads
 * build the view tree and hand its root to bind. bind resolves the IDs in a fixed order and either
 * returns the immutable holder or throws, naming the first absent view. Every lookup here is
 * required, so once an instance exists none of its fields is null.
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
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.green.R;

public final class ActivitySalesLaunchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The continue button, typed as CircularProgressButton, so the progress-animation API of that
   * library is available without a cast.
   */
  @NonNull
  public final CircularProgressButton btnContinue;

  @NonNull
  public final ConstraintLayout clActionBar;

  @NonNull
  public final ImageView igClose;

  @NonNull
  public final ImageView igPageImage;

  @NonNull
  public final LinearLayout llTermsPrivacy;

  @NonNull
  public final RecyclerView rvReview;

  @NonNull
  public final RecyclerView rvSalesPoint;

  /**
   * Required in this layout, so a layout without this ID makes bind throw instead of leaving the
   * field null.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialTextView txAutoRenewCancel;

  @NonNull
  public final MaterialTextView txLimitedOffer;

  @NonNull
  public final MaterialTextView txPageTitle;

  @NonNull
  public final MaterialTextView txPlanFreeTrial;

  @NonNull
  public final MaterialTextView txPrivacy;

  @NonNull
  public final MaterialTextView txRestore;

  @NonNull
  public final MaterialTextView txTerms;

  private ActivitySalesLaunchBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressButton btnContinue, @NonNull ConstraintLayout clActionBar,
      @NonNull ImageView igClose, @NonNull ImageView igPageImage,
      @NonNull LinearLayout llTermsPrivacy, @NonNull RecyclerView rvReview,
      @NonNull RecyclerView rvSalesPoint, @NonNull NestedScrollView scrollView,
      @NonNull MaterialTextView txAutoRenewCancel, @NonNull MaterialTextView txLimitedOffer,
      @NonNull MaterialTextView txPageTitle, @NonNull MaterialTextView txPlanFreeTrial,
      @NonNull MaterialTextView txPrivacy, @NonNull MaterialTextView txRestore,
      @NonNull MaterialTextView txTerms) {
    // Reached only from bind, after every lookup has passed its null check, so each @NonNull field
    // receives a non-null view here.
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clActionBar = clActionBar;
    this.igClose = igClose;
    this.igPageImage = igPageImage;
    this.llTermsPrivacy = llTermsPrivacy;
    this.rvReview = rvReview;
    this.rvSalesPoint = rvSalesPoint;
    this.scrollView = scrollView;
    this.txAutoRenewCancel = txAutoRenewCancel;
    this.txLimitedOffer = txLimitedOffer;
    this.txPageTitle = txPageTitle;
    this.txPlanFreeTrial = txPlanFreeTrial;
    this.txPrivacy = txPrivacy;
    this.txRestore = txRestore;
    this.txTerms = txTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The ConstraintLayout passed to bind, which is the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static ActivitySalesLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySalesLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is left to the explicit addView, so the
    // root is added at most once. Passing attachToParent true with a null parent makes addView
    // throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_sales_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySalesLaunchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so after a break it holds the first ID in this order
    // whose view is absent. For example, if btnContinue and clActionBar are found but igClose is
    // not, id is R.id.igClose and the remaining lookups are skipped.
    missingId: {
      id = R.id.btnContinue;
      CircularProgressButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.clActionBar;
      ConstraintLayout clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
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

      id = R.id.llTermsPrivacy;
      LinearLayout llTermsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llTermsPrivacy == null) {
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

      // Unlike the main sales page binding, this lookup is checked, so a layout without this view
      // makes bind fail.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txAutoRenewCancel;
      MaterialTextView txAutoRenewCancel = ViewBindings.findChildViewById(rootView, id);
      if (txAutoRenewCancel == null) {
        break missingId;
      }

      id = R.id.txLimitedOffer;
      MaterialTextView txLimitedOffer = ViewBindings.findChildViewById(rootView, id);
      if (txLimitedOffer == null) {
        break missingId;
      }

      id = R.id.txPageTitle;
      MaterialTextView txPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (txPageTitle == null) {
        break missingId;
      }

      id = R.id.txPlanFreeTrial;
      MaterialTextView txPlanFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (txPlanFreeTrial == null) {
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

      // Throws ClassCastException if the root is not a ConstraintLayout. That can only happen
      // after every lookup has succeeded.
      return new ActivitySalesLaunchBinding((ConstraintLayout) rootView, btnContinue, clActionBar,
          igClose, igPageImage, llTermsPrivacy, rvReview, rvSalesPoint, scrollView,
          txAutoRenewCancel, txLimitedOffer, txPageTitle, txPlanFreeTrial, txPrivacy, txRestore,
          txTerms);
    }
    // Reached only when a lookup broke out of the block. The stored ID is turned into its resource
    // name so the message says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
