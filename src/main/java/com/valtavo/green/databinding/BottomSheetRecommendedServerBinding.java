/*
 * Binds the recommended-server bottom sheet layout: inflate builds
 * R.layout.bottom_sheet_recommended_server, attaches it on request, and bind collects a dismiss
 * button and four text views under a LinearLayoutCompat root. The root also serves as the
 * bottomSheet field, so only the five children can be reported missing.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.green.R;

public final class BottomSheetRecommendedServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object as rootView, assigned by bind from the root rather than found by id.
   */
  @NonNull
  public final LinearLayoutCompat bottomSheet;

  @NonNull
  public final AppCompatButton btnDismiss;

  @NonNull
  public final AppCompatTextView tvBenefit;

  @NonNull
  public final AppCompatTextView tvBenefitList;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTitle;

  private BottomSheetRecommendedServerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat bottomSheet, @NonNull AppCompatButton btnDismiss,
      @NonNull AppCompatTextView tvBenefit, @NonNull AppCompatTextView tvBenefitList,
      @NonNull AppCompatTextView tvText, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.btnDismiss = btnDismiss;
    this.tvBenefit = tvBenefit;
    this.tvBenefitList = tvBenefitList;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetRecommendedServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetRecommendedServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; the explicit addView attaches the root, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_recommended_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRecommendedServerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Set before any lookup and outside the id bookkeeping, so it cannot trigger the
      // missing-view error; a root of another type fails here with ClassCastException instead.
      LinearLayoutCompat bottomSheet = (LinearLayoutCompat) rootView;

      // Lookups run btnDismiss, tvBenefit, tvBenefitList, tvText, tvTitle, and the first null in
      // that order is the one reported.
      id = R.id.btnDismiss;
      AppCompatButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.tvBenefit;
      AppCompatTextView tvBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit == null) {
        break missingId;
      }

      id = R.id.tvBenefitList;
      AppCompatTextView tvBenefitList = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitList == null) {
        break missingId;
      }

      id = R.id.tvText;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as bottomSheet.
      return new BottomSheetRecommendedServerBinding((LinearLayoutCompat) rootView, bottomSheet,
          btnDismiss, tvBenefit, tvBenefitList, tvText, tvTitle);
    }
    // For example, if tvText is missing, id holds R.id.tvText and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
