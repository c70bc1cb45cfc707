/*
 * Holds typed references to the views of the activity_main_sales_page layout, so callers do not
 * look views up one by one. Both inflate overloads build the view tree and pass its root to bind.
 * bind resolves each ID once and either builds the immutable holder or throws, naming the first
 * required view it could not find. clPlans and scrollView are the only lookups allowed to fail, so
 * those two fields can be null and need null checks. The root is stored twice, as rootView
 * (returned by getRoot) and as main, and both refer to the same object.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.apachat.loadingbutton.core.customViews.CircularProgressButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.green.R;

public final class ActivityMainSalesPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no view with this ID, because bind looks it up without the
   * required-view check.
   */
  @Nullable
  public final ConstraintLayout clPlans;

  @NonNull
  public final FrameLayout flToggleContainer;

  @NonNull
  public final ShapeableImageView ivWorld;

  @NonNull
  public final LinearLayout llFeatures;

  @NonNull
  public final LinearLayout llTermsPrivacy;

  @NonNull
  public final LinearLayout llToggleButtons;

  /**
   * Same instance that getRoot returns: bind casts the root view itself instead of searching the
   * tree for this ID.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MaterialCardView mcvToggleContainer;

  @NonNull
  public final RecyclerView rvPlans;

  /**
   * Like clPlans, left null rather than raising an error when the inflated layout has no view with
   * this ID.
   */
  @Nullable
  public final NestedScrollView scrollView;

  /**
   * The call-to-action button, typed as CircularProgressButton, so the progress-animation API of
   * that library is available without a cast.
   */
  @NonNull
  public final CircularProgressButton tryButton;

  @NonNull
  public final MaterialTextView tvPremium;

  @NonNull
  public final MaterialTextView tvPremiumPlus;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView txClose;

  @NonNull
  public final MaterialTextView txFreeTrial;

  @NonNull
  public final MaterialTextView txPrivacy;

  @NonNull
  public final MaterialTextView txRestore;

  @NonNull
  public final MaterialTextView txTerms;

  @NonNull
  public final View viewToggleBg;

  private ActivityMainSalesPageBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout clPlans, @NonNull FrameLayout flToggleContainer,
      @NonNull ShapeableImageView ivWorld, @NonNull LinearLayout llFeatures,
      @NonNull LinearLayout llTermsPrivacy, @NonNull LinearLayout llToggleButtons,
      @NonNull ConstraintLayout main, @NonNull MaterialCardView mcvToggleContainer,
      @NonNull RecyclerView rvPlans, @Nullable NestedScrollView scrollView,
      @NonNull CircularProgressButton tryButton, @NonNull MaterialTextView tvPremium,
      @NonNull MaterialTextView tvPremiumPlus, @NonNull MaterialTextView tvSubtitle,
      @NonNull MaterialTextView tvTitle, @NonNull MaterialTextView txClose,
      @NonNull MaterialTextView txFreeTrial, @NonNull MaterialTextView txPrivacy,
      @NonNull MaterialTextView txRestore, @NonNull MaterialTextView txTerms,
      @NonNull View viewToggleBg) {
    // Only bind calls this constructor, and only after every required lookup succeeded, so each
    // @NonNull field receives a non-null view here.
    this.rootView = rootView;
    this.clPlans = clPlans;
    this.flToggleContainer = flToggleContainer;
    this.ivWorld = ivWorld;
    this.llFeatures = llFeatures;
    this.llTermsPrivacy = llTermsPrivacy;
    this.llToggleButtons = llToggleButtons;
    this.main = main;
    this.mcvToggleContainer = mcvToggleContainer;
    this.rvPlans = rvPlans;
    this.scrollView = scrollView;
    this.tryButton = tryButton;
    this.tvPremium = tvPremium;
    this.tvPremiumPlus = tvPremiumPlus;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.txClose = txClose;
    this.txFreeTrial = txFreeTrial;
    this.txPrivacy = txPrivacy;
    this.txRestore = txRestore;
    this.txTerms = txTerms;
    this.viewToggleBg = viewToggleBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The ConstraintLayout that was passed to bind, which is the top of the inflated tree;
    // activities usually pass it to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityMainSalesPageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainSalesPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching happens in
    // the explicit addView below, so the root is added at most once. If attachToParent is true
    // while parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_main_sales_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Works the same whether or not the root was attached, because bind only searches below the
    // given root.
    return bind(root);
  }

  @NonNull
  public static ActivityMainSalesPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup first stores its ID in id, so a break out of this block leaves id
    // naming the first absent view in this order. For example, if every view up to tvPremiumPlus
    // is found but tvSubtitle is not, id holds R.id.tvSubtitle and no later lookups run.
    missingId: {
      // Optional lookup: there is no id assignment and no null check, so a missing view simply
      // yields null.
      ConstraintLayout clPlans = ViewBindings.findChildViewById(rootView, R.id.clPlans);

      id = R.id.flToggleContainer;
      FrameLayout flToggleContainer = ViewBindings.findChildViewById(rootView, id);
      if (flToggleContainer == null) {
        break missingId;
      }

      id = R.id.ivWorld;
      ShapeableImageView ivWorld = ViewBindings.findChildViewById(rootView, id);
      if (ivWorld == null) {
        break missingId;
      }

      id = R.id.llFeatures;
      LinearLayout llFeatures = ViewBindings.findChildViewById(rootView, id);
      if (llFeatures == null) {
        break missingId;
      }

      id = R.id.llTermsPrivacy;
      LinearLayout llTermsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llTermsPrivacy == null) {
        break missingId;
      }

      id = R.id.llToggleButtons;
      LinearLayout llToggleButtons = ViewBindings.findChildViewById(rootView, id);
      if (llToggleButtons == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout. It only runs
      // after the preceding required lookups have succeeded.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.mcvToggleContainer;
      MaterialCardView mcvToggleContainer = ViewBindings.findChildViewById(rootView, id);
      if (mcvToggleContainer == null) {
        break missingId;
      }

      id = R.id.rvPlans;
      RecyclerView rvPlans = ViewBindings.findChildViewById(rootView, id);
      if (rvPlans == null) {
        break missingId;
      }

      // Optional, like clPlans: it does not take part in the missing-ID report.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);

      id = R.id.tryButton;
      CircularProgressButton tryButton = ViewBindings.findChildViewById(rootView, id);
      if (tryButton == null) {
        break missingId;
      }

      id = R.id.tvPremium;
      MaterialTextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tvPremiumPlus;
      MaterialTextView tvPremiumPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumPlus == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txClose;
      MaterialTextView txClose = ViewBindings.findChildViewById(rootView, id);
      if (txClose == null) {
        break missingId;
      }

      id = R.id.txFreeTrial;
      MaterialTextView txFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (txFreeTrial == null) {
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

      id = R.id.viewToggleBg;
      View viewToggleBg = ViewBindings.findChildViewById(rootView, id);
      if (viewToggleBg == null) {
        break missingId;
      }

      // This cast of rootView yields the same object already held in main.
      return new ActivityMainSalesPageBinding((ConstraintLayout) rootView, clPlans,
          flToggleContainer, ivWorld, llFeatures, llTermsPrivacy, llToggleButtons, main,
          mcvToggleContainer, rvPlans, scrollView, tryButton, tvPremium, tvPremiumPlus, tvSubtitle,
          tvTitle, txClose, txFreeTrial, txPrivacy, txRestore, txTerms, viewToggleBg);
    }
    // Reached only through a break. getResourceName turns the stored integer into its readable
    // resource name, so the exception message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
