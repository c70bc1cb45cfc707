/*
 * Binds the widgets of the activity_connection_report layout into one object of typed, final
 * references, so callers reach each view without repeated lookups. Callers either inflate the
 * layout through one of the inflate methods, which end in bind, or call bind on a view tree they
 * already hold. bind resolves every id under the root and stops at the first required one that is
 * absent. Otherwise it hands all references to the private constructor, and getRoot then returns
 * the outer ConstraintLayout.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.apachat.loadingbutton.core.customViews.CircularProgressButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.galberio.adslib.template.TemplateView;
import com.valtavo.green.R;

public final class ActivityConnectionReportBinding implements ViewBinding {
  /**
   * Outer view of the layout, kept private and exposed only through getRoot; typed as
   * ConstraintLayout because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TemplateView adNative;

  @NonNull
  public final CircularProgressButton btnRateNow;

  @NonNull
  public final Chronometer chronometer;

  /**
   * May be null: bind looks this card up without a null check, so a tree lacking this id still
   * binds and callers must test before use.
   */
  @Nullable
  public final MaterialCardView cvConnectionReport;

  @NonNull
  public final MaterialCardView cvReview;

  @NonNull
  public final ImageView igSelectedServer;

  @NonNull
  public final ImageView igServer;

  @NonNull
  public final ImageView igTimeDuration;

  @NonNull
  public final ImageView igTimeDurationIcon;

  /**
   * Nullable for the same reason as cvConnectionReport; every other view field is checked in bind,
   * so it is non-null once an instance exists.
   */
  @Nullable
  public final LinearLayout llConnectionReport;

  @NonNull
  public final LinearLayout llServer;

  @NonNull
  public final LinearLayout llTimeDuration;

  /**
   * A nested binding for the included toolbar layout rather than a plain view; the toolbar's
   * children are reached through it.
   */
  @NonNull
  public final ToolbarWithBackBinding toolbar;

  @NonNull
  public final MaterialTextView tvReviewText;

  @NonNull
  public final MaterialTextView tvReviewTitle;

  @NonNull
  public final MaterialTextView txSelectedServer;

  @NonNull
  public final MaterialTextView txServer;

  @NonNull
  public final MaterialTextView txTimeDuration;

  private ActivityConnectionReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TemplateView adNative, @NonNull CircularProgressButton btnRateNow,
      @NonNull Chronometer chronometer, @Nullable MaterialCardView cvConnectionReport,
      @NonNull MaterialCardView cvReview, @NonNull ImageView igSelectedServer,
      @NonNull ImageView igServer, @NonNull ImageView igTimeDuration,
      @NonNull ImageView igTimeDurationIcon, @Nullable LinearLayout llConnectionReport,
      @NonNull LinearLayout llServer, @NonNull LinearLayout llTimeDuration,
      @NonNull ToolbarWithBackBinding toolbar, @NonNull MaterialTextView tvReviewText,
      @NonNull MaterialTextView tvReviewTitle, @NonNull MaterialTextView txSelectedServer,
      @NonNull MaterialTextView txServer, @NonNull MaterialTextView txTimeDuration) {
    this.rootView = rootView;
    this.adNative = adNative;
    this.btnRateNow = btnRateNow;
    this.chronometer = chronometer;
    this.cvConnectionReport = cvConnectionReport;
    this.cvReview = cvReview;
    this.igSelectedServer = igSelectedServer;
    this.igServer = igServer;
    this.igTimeDuration = igTimeDuration;
    this.igTimeDurationIcon = igTimeDurationIcon;
    this.llConnectionReport = llConnectionReport;
    this.llServer = llServer;
    this.llTimeDuration = llTimeDuration;
    this.toolbar = toolbar;
    this.tvReviewText = tvReviewText;
    this.tvReviewTitle = tvReviewTitle;
    this.txSelectedServer = txSelectedServer;
    this.txServer = txServer;
    this.txTimeDuration = txTimeDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater returns the layout's own root rather than parent,
    // while still using parent to build layout params; the addView below then attaches it.
    View root = inflater.inflate(R.layout.activity_connection_report, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout holding the expected ids; a root of another
   * class makes the final cast throw ClassCastException.
   */
  @NonNull
  public static ActivityConnectionReportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Each required lookup sets id before searching, so a break leaves id naming the view not
    // found; the optional lookups also overwrite id, which is harmless because no break follows
    // them.
    missingId: {
      id = R.id.adNative;
      TemplateView adNative = ViewBindings.findChildViewById(rootView, id);
      if (adNative == null) {
        break missingId;
      }

      id = R.id.btnRateNow;
      CircularProgressButton btnRateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnRateNow == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      // No null check: a missing card is passed on as null instead of aborting the bind.
      id = R.id.cvConnectionReport;
      MaterialCardView cvConnectionReport = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cvReview;
      MaterialCardView cvReview = ViewBindings.findChildViewById(rootView, id);
      if (cvReview == null) {
        break missingId;
      }

      id = R.id.igSelectedServer;
      ImageView igSelectedServer = ViewBindings.findChildViewById(rootView, id);
      if (igSelectedServer == null) {
        break missingId;
      }

      id = R.id.igServer;
      ImageView igServer = ViewBindings.findChildViewById(rootView, id);
      if (igServer == null) {
        break missingId;
      }

      id = R.id.igTimeDuration;
      ImageView igTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (igTimeDuration == null) {
        break missingId;
      }

      id = R.id.igTimeDurationIcon;
      ImageView igTimeDurationIcon = ViewBindings.findChildViewById(rootView, id);
      if (igTimeDurationIcon == null) {
        break missingId;
      }

      id = R.id.llConnectionReport;
      LinearLayout llConnectionReport = ViewBindings.findChildViewById(rootView, id);

      id = R.id.llServer;
      LinearLayout llServer = ViewBindings.findChildViewById(rootView, id);
      if (llServer == null) {
        break missingId;
      }

      id = R.id.llTimeDuration;
      LinearLayout llTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (llTimeDuration == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The include's root is found as a plain View and its children are bound by
      // ToolbarWithBackBinding.bind, so the toolbar is required as a whole.
      ToolbarWithBackBinding binding_toolbar = ToolbarWithBackBinding.bind(toolbar);

      id = R.id.tvReviewText;
      MaterialTextView tvReviewText = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewText == null) {
        break missingId;
      }

      id = R.id.tvReviewTitle;
      MaterialTextView tvReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewTitle == null) {
        break missingId;
      }

      id = R.id.txSelectedServer;
      MaterialTextView txSelectedServer = ViewBindings.findChildViewById(rootView, id);
      if (txSelectedServer == null) {
        break missingId;
      }

      id = R.id.txServer;
      MaterialTextView txServer = ViewBindings.findChildViewById(rootView, id);
      if (txServer == null) {
        break missingId;
      }

      id = R.id.txTimeDuration;
      MaterialTextView txTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (txTimeDuration == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; argument order must match the
      // constructor exactly, since neighbouring arguments share types and a swap would still
      // compile.
      return new ActivityConnectionReportBinding((ConstraintLayout) rootView, adNative, btnRateNow,
          chronometer, cvConnectionReport, cvReview, igSelectedServer, igServer, igTimeDuration,
          igTimeDurationIcon, llConnectionReport, llServer, llTimeDuration, binding_toolbar,
          tvReviewText, tvReviewTitle, txSelectedServer, txServer, txTimeDuration);
    }
    // Turns the numeric id into its full resource name, e.g. a missing btnRateNow gives a name of
    // the form <package>:id/btnRateNow, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
