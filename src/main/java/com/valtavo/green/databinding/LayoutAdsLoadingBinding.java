/*
 * Wraps the layout_ads_loading layout: inflates it or takes an existing root, finds the image view
 * iv_progress and the text view txLoading by id, and exposes them as final fields. If either one
 * is absent, bind throws a NullPointerException naming the missing id's resource. The root itself
 * is held as a RelativeLayout.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.green.R;

public final class LayoutAdsLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivProgress;

  @NonNull
  public final TextView txLoading;

  /**
   * Reached only from bind, after both lookups have returned non-null views.
   */
  private LayoutAdsLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivProgress, @NonNull TextView txLoading) {
    this.rootView = rootView;
    this.ivProgress = ivProgress;
    this.txLoading = txLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here. Attaching happens through addView, and
    // only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_ads_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdsLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // iv_progress is checked before txLoading. When both are missing, only iv_progress is named in
    // the exception.
    missingId: {
      id = R.id.iv_progress;
      AppCompatImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.txLoading;
      TextView txLoading = ViewBindings.findChildViewById(rootView, id);
      if (txLoading == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after the lookups. A missing child is therefore reported
      // before a wrong root type would raise a ClassCastException.
      return new LayoutAdsLoadingBinding((RelativeLayout) rootView, ivProgress, txLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
