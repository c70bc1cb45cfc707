/*
 * Wraps the item_pricing_plan layout in an object whose final fields hold its views, so callers
 * never look views up themselves. Both inflate overloads build the view tree and hand its root to
 * bind, and code that already has an inflated root can call bind directly. bind casts the root,
 * finds eight child views by id in a fixed order, and builds the object only when all of them
 * exist. The first id that is missing stops the search and raises a NullPointerException that
 * names that id's resource.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.green.R;

public final class ItemPricingPlanBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns. bind also stores this same object in
   * cvPlan.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: bind casts the root view itself into this field, so cvPlan == getRoot()
   * always holds.
   */
  @NonNull
  public final ConstraintLayout cvPlan;

  @NonNull
  public final LinearLayoutCompat llPlanContainer;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final MaterialCardView rlPlan;

  @NonNull
  public final MaterialTextView tvDiscountedPrice;

  @NonNull
  public final MaterialTextView tvMonthlyRate;

  @NonNull
  public final MaterialTextView tvOriginalPrice;

  @NonNull
  public final MaterialTextView tvPlanTitle;

  @NonNull
  public final MaterialTextView tvSaveBadge;

  private ItemPricingPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvPlan, @NonNull LinearLayoutCompat llPlanContainer,
      @NonNull LinearLayout llPrice, @NonNull MaterialCardView rlPlan,
      @NonNull MaterialTextView tvDiscountedPrice, @NonNull MaterialTextView tvMonthlyRate,
      @NonNull MaterialTextView tvOriginalPrice, @NonNull MaterialTextView tvPlanTitle,
      @NonNull MaterialTextView tvSaveBadge) {
    this.rootView = rootView;
    this.cvPlan = cvPlan;
    this.llPlanContainer = llPlanContainer;
    this.llPrice = llPrice;
    this.rlPlan = rlPlan;
    this.tvDiscountedPrice = tvDiscountedPrice;
    this.tvMonthlyRate = tvMonthlyRate;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPlanTitle = tvPlanTitle;
    this.tvSaveBadge = tvSaveBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPricingPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater gives the root no LayoutParams from a parent. The caller
    // must supply layout params when it adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPricingPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams of the parent's type. Attaching is
    // always deferred to the addView call below. attachToParent set to true needs a non-null
    // parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_pricing_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path goes through bind, so a layout lacking any required id fails here rather than
    // later at a field access.
    return bind(root);
  }

  @NonNull
  public static ItemPricingPlanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id it just
    // tried. Only the path where every lookup succeeds reaches the return inside the block.
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout fails with a
      // ClassCastException before a missing child could be reported.
      ConstraintLayout cvPlan = (ConstraintLayout) rootView;

      id = R.id.llPlanContainer;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // descendant has the id. The null check turns that into the error path.
      LinearLayoutCompat llPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPlanContainer == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.rlPlan;
      MaterialCardView rlPlan = ViewBindings.findChildViewById(rootView, id);
      if (rlPlan == null) {
        break missingId;
      }

      id = R.id.tvDiscountedPrice;
      MaterialTextView tvDiscountedPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountedPrice == null) {
        break missingId;
      }

      id = R.id.tvMonthlyRate;
      MaterialTextView tvMonthlyRate = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyRate == null) {
        break missingId;
      }

      id = R.id.tvOriginalPrice;
      MaterialTextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tvPlanTitle;
      MaterialTextView tvPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      id = R.id.tvSaveBadge;
      MaterialTextView tvSaveBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveBadge == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as cvPlan, so both fields refer to
      // one object.
      return new ItemPricingPlanBinding((ConstraintLayout) rootView, cvPlan, llPlanContainer,
          llPrice, rlPlan, tvDiscountedPrice, tvMonthlyRate, tvOriginalPrice, tvPlanTitle,
          tvSaveBadge);
    }
    // Example: if llPlanContainer is found but llPrice is not, id is still R.id.llPrice at the
    // break. The message then names llPrice's full resource name, and the later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
