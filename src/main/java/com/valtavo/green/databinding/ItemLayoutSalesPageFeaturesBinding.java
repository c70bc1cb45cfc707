/*
 * Binds the item_layout_sales_page_features layout, whose root is a LinearLayout, exposing two
 * ShapeableImageView fields and one MaterialTextView field. Either inflate overload inflates the
 * layout and hands the root to bind. bind looks up the three ids in order and either constructs
 * the binding or throws naming the first id that is absent.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.green.R;

public final class ItemLayoutSalesPageFeaturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivLeading;

  @NonNull
  public final ShapeableImageView ivTick;

  @NonNull
  public final MaterialTextView tvFeature;

  private ItemLayoutSalesPageFeaturesBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivLeading, @NonNull ShapeableImageView ivTick,
      @NonNull MaterialTextView tvFeature) {
    this.rootView = rootView;
    this.ivLeading = ivLeading;
    this.ivTick = ivTick;
    this.tvFeature = tvFeature;
  }

  /**
   * Returns the root as LinearLayout, the type bind cast it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutSalesPageFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither given parent layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutSalesPageFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the root gets layout params from it but is not attached by the
    // inflater; attachToParent decides that, and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_layout_sales_page_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutSalesPageFeaturesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order is ivLeading, ivTick, tvFeature; if ivLeading and tvFeature are both missing, only
    // ivLeading is reported.
    missingId: {
      id = R.id.ivLeading;
      ShapeableImageView ivLeading = ViewBindings.findChildViewById(rootView, id);
      if (ivLeading == null) {
        break missingId;
      }

      id = R.id.ivTick;
      ShapeableImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.tvFeature;
      MaterialTextView tvFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature == null) {
        break missingId;
      }

      // Runs only when all three views were found; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new ItemLayoutSalesPageFeaturesBinding((LinearLayout) rootView, ivLeading, ivTick,
          tvFeature);
    }
    // E.g. a missing tvFeature leaves id at R.id.tvFeature and the message ends in "id/tvFeature".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
