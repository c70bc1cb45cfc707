/*
 * Binds the activity_server_location layout, rooted at a CoordinatorLayout, to typed fields, two
 * of which are nested binding objects built from child views. inflate builds the tree and hands
 * the root to bind. bind finds each child in order and wraps the bottom sheet and toolbar views by
 * calling their own classes' bind. It then either builds the object or throws with the first
 * missing required ID.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valtavo.green.R;

public final class ActivityServerLocationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nullable because bind never checks this lookup, so the field is null whenever the tree has no
   * view with this ID; callers must check it before use.
   */
  @Nullable
  public final AppCompatEditText etServerLocation;

  /**
   * Wraps the child view with ID recommendedServerBottomSheet; its own fields come from
   * BottomSheetRecommendedServerBinding.bind, called with that child as root.
   */
  @NonNull
  public final BottomSheetRecommendedServerBinding recommendedServerBottomSheet;

  @NonNull
  public final SearchView svServerLocation;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ToolbarWithBackBinding toolbar;

  @NonNull
  public final ViewPager viewpager;

  private ActivityServerLocationBinding(@NonNull CoordinatorLayout rootView,
      @Nullable AppCompatEditText etServerLocation,
      @NonNull BottomSheetRecommendedServerBinding recommendedServerBottomSheet,
      @NonNull SearchView svServerLocation, @NonNull TabLayout tabLayout,
      @NonNull ToolbarWithBackBinding toolbar, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.etServerLocation = etServerLocation;
    this.recommendedServerBottomSheet = recommendedServerBottomSheet;
    this.svServerLocation = svServerLocation;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params; attachment, if asked for,
    // happens below before bind runs.
    View root = inflater.inflate(R.layout.activity_server_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerLocationBinding bind(@NonNull View rootView) {
    // etServerLocation is optional; every other view is required and the first missing ID is reported.
    int id;
    missingId: {
      // There is no id assignment and no null check here, so a missing etServerLocation never
      // breaks out and never appears in the exception message.
      AppCompatEditText etServerLocation = ViewBindings.findChildViewById(rootView, R.id.etServerLocation);

      id = R.id.recommendedServerBottomSheet;
      View recommendedServerBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (recommendedServerBottomSheet == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found, before the later IDs are checked, so
      // any exception from it surfaces ahead of a missing svServerLocation, tabLayout, toolbar or
      // viewpager.
      BottomSheetRecommendedServerBinding binding_recommendedServerBottomSheet = BottomSheetRecommendedServerBinding.bind(recommendedServerBottomSheet);

      id = R.id.svServerLocation;
      SearchView svServerLocation = ViewBindings.findChildViewById(rootView, id);
      if (svServerLocation == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarWithBackBinding binding_toolbar = ToolbarWithBackBinding.bind(toolbar);

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout; the cast happens only after all required children
      // are found.
      return new ActivityServerLocationBinding((CoordinatorLayout) rootView, etServerLocation,
          binding_recommendedServerBottomSheet, svServerLocation, tabLayout, binding_toolbar,
          viewpager);
    }
    // Reached only by a break, with id holding the last required ID tried; for example, a missing
    // tabLayout puts its package:id/tabLayout name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
