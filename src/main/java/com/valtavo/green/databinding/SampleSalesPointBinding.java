/*
 * Binds the sample_sales_point layout, a ConstraintLayout holding one ImageView and one TextView.
 * inflate creates the tree and calls bind. bind finds both views by ID and throws, naming the
 * first one it cannot find.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.green.R;

public final class SampleSalesPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView igPoint;

  @NonNull
  public final TextView txPlanPoints;

  /**
   * Private, so instances come only from bind, after both views have been checked to be non-null.
   */
  private SampleSalesPointBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView igPoint,
      @NonNull TextView txPlanPoints) {
    this.rootView = rootView;
    this.igPoint = igPoint;
    this.txPlanPoints = txPlanPoints;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleSalesPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleSalesPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters. Attaching happens below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sample_sales_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleSalesPointBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Trace: if igPoint is found but txPlanPoints is not, id has just been set to
      // R.id.txPlanPoints when the break happens. That ID is the one reported.
      id = R.id.igPoint;
      ImageView igPoint = ViewBindings.findChildViewById(rootView, id);
      if (igPoint == null) {
        break missingId;
      }

      id = R.id.txPlanPoints;
      TextView txPlanPoints = ViewBindings.findChildViewById(rootView, id);
      if (txPlanPoints == null) {
        break missingId;
      }

      // This cast is the only check on the root's type. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new SampleSalesPointBinding((ConstraintLayout) rootView, igPoint, txPlanPoints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
