/*
 * Wraps the fragment_premium layout in a binding whose root is a ConstraintLayout and whose five
 * child views are exposed as final non-null fields. Two of these views, a SwipeMenuRecyclerView
 * and a ShimmerFrameLayout, come from outside libraries. inflate always delegates to bind. bind
 * either finds all five ids below the root in a fixed order and calls the private constructor, or
 * throws naming the first id it could not find.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aitsuki.swipe.SwipeMenuRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.valtavo.green.R;

public final class FragmentPremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clServerLayout;

  /**
   * Declared as SwipeMenuRecyclerView rather than RecyclerView, so the layout must use that class,
   * or a subclass of it, under this id.
   */
  @NonNull
  public final SwipeMenuRecyclerView rvPremium;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final TextView txAllServer;

  @NonNull
  public final TextView txNoServer;

  private FragmentPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clServerLayout, @NonNull SwipeMenuRecyclerView rvPremium,
      @NonNull ShimmerFrameLayout shimmerFrameLayout, @NonNull TextView txAllServer,
      @NonNull TextView txNoServer) {
    this.rootView = rootView;
    this.clServerLayout = clServerLayout;
    this.rvPremium = rvPremium;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.txAllServer = txAllServer;
    this.txNoServer = txNoServer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order is clServerLayout, rvPremium, shimmerFrameLayout, txAllServer, txNoServer; when
    // several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.clServerLayout;
      ConstraintLayout clServerLayout = ViewBindings.findChildViewById(rootView, id);
      if (clServerLayout == null) {
        break missingId;
      }

      id = R.id.rvPremium;
      SwipeMenuRecyclerView rvPremium = ViewBindings.findChildViewById(rootView, id);
      if (rvPremium == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      // The assignment casts to ShimmerFrameLayout; a different view class under this id fails
      // with ClassCastException rather than the missing-view error.
      ShimmerFrameLayout shimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.txAllServer;
      TextView txAllServer = ViewBindings.findChildViewById(rootView, id);
      if (txAllServer == null) {
        break missingId;
      }

      id = R.id.txNoServer;
      TextView txNoServer = ViewBindings.findChildViewById(rootView, id);
      if (txNoServer == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null, which the @NonNull fields rely on;
      // the root must itself be a ConstraintLayout for the cast.
      return new FragmentPremiumBinding((ConstraintLayout) rootView, clServerLayout, rvPremium,
          shimmerFrameLayout, txAllServer, txNoServer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, e.g. a name ending in
    // "id/txNoServer" when that is the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
