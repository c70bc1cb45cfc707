/*
 * Wraps the inflated sample_parent_favorite_recyclerview layout and exposes its
 * SwipeMenuRecyclerView, its TextView and its ConstraintLayout root as typed fields. Both inflate
 * overloads build the view tree and pass it to bind, which is where every field is resolved. A
 * caller that already holds an inflated tree can call bind directly.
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
import com.valtavo.green.R;

/**
 * swipeLayout and the private rootView hold the same ConstraintLayout, because bind fills both
 * from the view it is given.
 */
public final class SampleParentFavoriteRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeMenuRecyclerView rvChildFavorite;

  @NonNull
  public final ConstraintLayout swipeLayout;

  @NonNull
  public final TextView txServerType;

  private SampleParentFavoriteRecyclerviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeMenuRecyclerView rvChildFavorite, @NonNull ConstraintLayout swipeLayout,
      @NonNull TextView txServerType) {
    this.rootView = rootView;
    this.rvChildFavorite = rvChildFavorite;
    this.swipeLayout = swipeLayout;
    this.txServerType = txServerType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleParentFavoriteRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleParentFavoriteRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater give the root the parent's layout
    // parameters, and the add is left to the branch below. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.sample_parent_favorite_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleParentFavoriteRecyclerviewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being tried, so a break names the absent view. For example, if
    // rvChildFavorite is found but txServerType is not, id is R.id.txServerType when the message
    // is built.
    missingId: {
      id = R.id.rvChildFavorite;
      SwipeMenuRecyclerView rvChildFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvChildFavorite == null) {
        break missingId;
      }

      // This comes from the root itself, not from an ID lookup. A root that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view exception.
      ConstraintLayout swipeLayout = (ConstraintLayout) rootView;

      id = R.id.txServerType;
      TextView txServerType = ViewBindings.findChildViewById(rootView, id);
      if (txServerType == null) {
        break missingId;
      }

      return new SampleParentFavoriteRecyclerviewBinding((ConstraintLayout) rootView,
          rvChildFavorite, swipeLayout, txServerType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
