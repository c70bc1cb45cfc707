/*
 * Wraps the views of the activity_intro layout in one object, so a screen can reach its nine named
 * children without repeated lookups. Either inflate overload inflates the layout and hands the
 * root to bind. bind can also be called on a view inflated elsewhere. It looks up every child by
 * id and builds the binding only when all nine are found. Otherwise it throws, naming the first id
 * it could not find.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.valtavo.green.R;

public final class ActivityIntroBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to ConstraintLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final ConstraintLayout llActionBar;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView txBottomText;

  @NonNull
  public final TextView txBottomTrial;

  @NonNull
  public final TextView txRestore;

  @NonNull
  public final TextView txSkipForNow;

  @NonNull
  public final ViewPager2 vpIntroViewPager;

  /**
   * Private, so bind is the only code shown that builds an instance; every reference is stored as
   * given and, being final, never reassigned.
   */
  private ActivityIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull DotsIndicator dotsIndicator,
      @NonNull ConstraintLayout llActionBar, @NonNull LinearLayout llBottom,
      @NonNull TextView txBottomText, @NonNull TextView txBottomTrial, @NonNull TextView txRestore,
      @NonNull TextView txSkipForNow, @NonNull ViewPager2 vpIntroViewPager) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.dotsIndicator = dotsIndicator;
    this.llActionBar = llActionBar;
    this.llBottom = llBottom;
    this.txBottomText = txBottomText;
    this.txBottomTrial = txBottomTrial;
    this.txRestore = txRestore;
    this.txSkipForNow = txSkipForNow;
    this.vpIntroViewPager = vpIntroViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's LayoutParams from, and
    // the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater fit LayoutParams to parent
    // but leaves the attach itself to the step below.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent fails here with a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every required lookup first stores its id in id and breaks out of this block on null. After
    // the block, id therefore names the first view not found in this order: if btnContinue exists
    // but dotsIndicator does not, the error names dotsIndicator.
    missingId: {
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.llActionBar;
      ConstraintLayout llActionBar = ViewBindings.findChildViewById(rootView, id);
      if (llActionBar == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.txBottomText;
      TextView txBottomText = ViewBindings.findChildViewById(rootView, id);
      if (txBottomText == null) {
        break missingId;
      }

      id = R.id.txBottomTrial;
      TextView txBottomTrial = ViewBindings.findChildViewById(rootView, id);
      if (txBottomTrial == null) {
        break missingId;
      }

      id = R.id.txRestore;
      TextView txRestore = ViewBindings.findChildViewById(rootView, id);
      if (txRestore == null) {
        break missingId;
      }

      id = R.id.txSkipForNow;
      TextView txSkipForNow = ViewBindings.findChildViewById(rootView, id);
      if (txSkipForNow == null) {
        break missingId;
      }

      id = R.id.vpIntroViewPager;
      ViewPager2 vpIntroViewPager = ViewBindings.findChildViewById(rootView, id);
      if (vpIntroViewPager == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityIntroBinding((ConstraintLayout) rootView, btnContinue, dotsIndicator,
          llActionBar, llBottom, txBottomText, txBottomTrial, txRestore, txSkipForNow,
          vpIntroViewPager);
    }
    // getResourceName gives the package:type/entry form, so the message reads, for example,
    // "Missing required view with ID: com.valtavo.green:id/btnContinue".
    String missingId = rootView.getResources().getResourceName(id);
    // The return inside the block is the only other exit, so bind either yields a binding with
    // every field non-null or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
