/*
 * Binds the activity_free_trial layout's widgets into typed final references. Either inflate
 * creates the tree and then calls bind, or bind is called directly on an existing tree. bind
 * checks each required id in turn, stops at the first absent one with a NullPointerException
 * naming it, and leaves the six optional text views null when they are absent. The root also
 * serves as the main field, so getRoot and main return the same ConstraintLayout.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.green.R;

public final class ActivityFreeTrialBinding implements ViewBinding {
  /**
   * Same object as main; bind casts the root twice and stores it in both fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFreeTrial;

  @NonNull
  public final ConstraintLayout clNotification;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final AppCompatButton freeTrialButton;

  @NonNull
  public final ShapeableImageView ivBackground;

  @NonNull
  public final ShapeableImageView ivBell;

  @NonNull
  public final ShapeableImageView ivNotification;

  /**
   * Not looked up by id: bind takes the root view itself, so main is never a child and is
   * identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout timelineLayout;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final AppCompatButton tryButton;

  /**
   * First of six nullable text views (tvInThreeDays, tvInThreeDaysDesc, tvInTwoDays,
   * tvInTwoDaysDesc, tvToday, tvTodayDesc); bind accepts them missing, so any code touching them
   * must null-check.
   */
  @Nullable
  public final MaterialTextView tvInThreeDays;

  @Nullable
  public final MaterialTextView tvInThreeDaysDesc;

  @Nullable
  public final MaterialTextView tvInTwoDays;

  @Nullable
  public final MaterialTextView tvInTwoDaysDesc;

  @NonNull
  public final MaterialTextView tvNotificationDesc;

  @NonNull
  public final MaterialTextView tvNotificationTitle;

  @Nullable
  public final MaterialTextView tvToday;

  @Nullable
  public final MaterialTextView tvTodayDesc;

  private ActivityFreeTrialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFreeTrial, @NonNull ConstraintLayout clNotification,
      @NonNull ViewFlipper flipper, @NonNull AppCompatButton freeTrialButton,
      @NonNull ShapeableImageView ivBackground, @NonNull ShapeableImageView ivBell,
      @NonNull ShapeableImageView ivNotification, @NonNull ConstraintLayout main,
      @NonNull LinearLayout timelineLayout, @NonNull MaterialTextView titleText,
      @NonNull AppCompatButton tryButton, @Nullable MaterialTextView tvInThreeDays,
      @Nullable MaterialTextView tvInThreeDaysDesc, @Nullable MaterialTextView tvInTwoDays,
      @Nullable MaterialTextView tvInTwoDaysDesc, @NonNull MaterialTextView tvNotificationDesc,
      @NonNull MaterialTextView tvNotificationTitle, @Nullable MaterialTextView tvToday,
      @Nullable MaterialTextView tvTodayDesc) {
    this.rootView = rootView;
    this.clFreeTrial = clFreeTrial;
    this.clNotification = clNotification;
    this.flipper = flipper;
    this.freeTrialButton = freeTrialButton;
    this.ivBackground = ivBackground;
    this.ivBell = ivBell;
    this.ivNotification = ivNotification;
    this.main = main;
    this.timelineLayout = timelineLayout;
    this.titleText = titleText;
    this.tryButton = tryButton;
    this.tvInThreeDays = tvInThreeDays;
    this.tvInThreeDaysDesc = tvInThreeDaysDesc;
    this.tvInTwoDays = tvInTwoDays;
    this.tvInTwoDaysDesc = tvInTwoDaysDesc;
    this.tvNotificationDesc = tvNotificationDesc;
    this.tvNotificationTitle = tvNotificationTitle;
    this.tvToday = tvToday;
    this.tvTodayDesc = tvTodayDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent, so the inflated root gets no parent-derived layout params and is not
   * attached.
   */
  @NonNull
  public static ActivityFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when attachToParent is true: the inflater then returns the layout root
    // rather than parent, which bind needs, and addView attaches it afterwards.
    View root = inflater.inflate(R.layout.activity_free_trial, parent, false);
    // A true flag needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, since it is cast for both rootView and main; another
   * class fails with ClassCastException at the cast that builds main.
   */
  @NonNull
  public static ActivityFreeTrialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Lookups run in field order; each required one assigns id first, so after a break id names
    // the view that was null.
    missingId: {
      id = R.id.clFreeTrial;
      ConstraintLayout clFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (clFreeTrial == null) {
        break missingId;
      }

      id = R.id.clNotification;
      ConstraintLayout clNotification = ViewBindings.findChildViewById(rootView, id);
      if (clNotification == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.freeTrialButton;
      AppCompatButton freeTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialButton == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ShapeableImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivBell;
      ShapeableImageView ivBell = ViewBindings.findChildViewById(rootView, id);
      if (ivBell == null) {
        break missingId;
      }

      id = R.id.ivNotification;
      ShapeableImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched for; this line leaves id untouched.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.timelineLayout;
      LinearLayout timelineLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tryButton;
      AppCompatButton tryButton = ViewBindings.findChildViewById(rootView, id);
      if (tryButton == null) {
        break missingId;
      }

      // Optional from here through tvInTwoDaysDesc: id is reassigned but no check follows, so a
      // missing view is passed on as null and the error path never reports these ids.
      id = R.id.tvInThreeDays;
      MaterialTextView tvInThreeDays = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvInThreeDaysDesc;
      MaterialTextView tvInThreeDaysDesc = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvInTwoDays;
      MaterialTextView tvInTwoDays = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvInTwoDaysDesc;
      MaterialTextView tvInTwoDaysDesc = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvNotificationDesc;
      MaterialTextView tvNotificationDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationDesc == null) {
        break missingId;
      }

      id = R.id.tvNotificationTitle;
      MaterialTextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      // tvToday and tvTodayDesc are optional in the same way.
      id = R.id.tvToday;
      MaterialTextView tvToday = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvTodayDesc;
      MaterialTextView tvTodayDesc = ViewBindings.findChildViewById(rootView, id);

      // Reached only if all twelve required lookups succeeded; argument order must match the
      // constructor, since many neighbours share a type and a swap would still compile.
      return new ActivityFreeTrialBinding((ConstraintLayout) rootView, clFreeTrial, clNotification,
          flipper, freeTrialButton, ivBackground, ivBell, ivNotification, main, timelineLayout,
          titleText, tryButton, tvInThreeDays, tvInThreeDaysDesc, tvInTwoDays, tvInTwoDaysDesc,
          tvNotificationDesc, tvNotificationTitle, tvToday, tvTodayDesc);
    }
    // Converts the numeric id to its resource name, e.g. a missing flipper gives
    // <package>:id/flipper in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
