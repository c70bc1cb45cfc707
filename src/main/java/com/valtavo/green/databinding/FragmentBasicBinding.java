/*
 * Binds the basic fragment layout, which mixes a ShimmerFrameLayout, a SwipeMenuRecyclerView and
 * circular image views from outside libraries with ordinary views. inflate builds the tree from
 * the layout resource and hands the root to bind. bind looks up sixteen children in field order
 * and either returns a binding with all of them set or throws NullPointerException naming the
 * first absent id. bind can also be called directly on a view that was inflated elsewhere.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aitsuki.swipe.SwipeMenuRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.green.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentBasicBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with its ConstraintLayout type so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView circleImageView;

  @NonNull
  public final ConstraintLayout clBasicServer;

  @NonNull
  public final ConstraintLayout clFreeServer;

  @NonNull
  public final ConstraintLayout clServerLayout;

  @NonNull
  public final CircleImageView igCountryFlag;

  @NonNull
  public final ImageView igServerSelection;

  @NonNull
  public final LinearLayout llSelection;

  @NonNull
  public final LinearLayout llServer;

  /**
   * Filled from the id region_title; it is the only field here whose id is not spelled the same as
   * the field.
   */
  @NonNull
  public final TextView regionTitle;

  @NonNull
  public final SwipeMenuRecyclerView rvBasic;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final TextView tvBasicServer;

  @NonNull
  public final TextView txAllServer;

  @NonNull
  public final TextView txNoServer;

  @NonNull
  public final TextView txServerName;

  @NonNull
  public final MaterialTextView txStreaming;

  /**
   * Private, called only from bind once all sixteen lookups have returned non-null views.
   */
  private FragmentBasicBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView circleImageView, @NonNull ConstraintLayout clBasicServer,
      @NonNull ConstraintLayout clFreeServer, @NonNull ConstraintLayout clServerLayout,
      @NonNull CircleImageView igCountryFlag, @NonNull ImageView igServerSelection,
      @NonNull LinearLayout llSelection, @NonNull LinearLayout llServer,
      @NonNull TextView regionTitle, @NonNull SwipeMenuRecyclerView rvBasic,
      @NonNull ShimmerFrameLayout shimmerFrameLayout, @NonNull TextView tvBasicServer,
      @NonNull TextView txAllServer, @NonNull TextView txNoServer, @NonNull TextView txServerName,
      @NonNull MaterialTextView txStreaming) {
    this.rootView = rootView;
    this.circleImageView = circleImageView;
    this.clBasicServer = clBasicServer;
    this.clFreeServer = clFreeServer;
    this.clServerLayout = clServerLayout;
    this.igCountryFlag = igCountryFlag;
    this.igServerSelection = igServerSelection;
    this.llSelection = llSelection;
    this.llServer = llServer;
    this.regionTitle = regionTitle;
    this.rvBasic = rvBasic;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.tvBasicServer = tvBasicServer;
    this.txAllServer = txAllServer;
    this.txNoServer = txNoServer;
    this.txServerName = txServerName;
    this.txStreaming = txStreaming;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBasicBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in only for layout params. Attaching is left to the line below, so this call
    // returns the fragment root and not the parent.
    View root = inflater.inflate(R.layout.fragment_basic, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBasicBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    // Lookups follow field order. If both rvBasic and txStreaming are absent, the break at rvBasic
    // leaves id at R.id.rvBasic, and the message names only that one.
    missingId: {
      id = R.id.circleImageView;
      // The assignment casts to CircleImageView, so a view with this id but of another class
      // throws ClassCastException instead of taking the missing-view path.
      CircleImageView circleImageView = ViewBindings.findChildViewById(rootView, id);
      if (circleImageView == null) {
        break missingId;
      }

      id = R.id.clBasicServer;
      ConstraintLayout clBasicServer = ViewBindings.findChildViewById(rootView, id);
      if (clBasicServer == null) {
        break missingId;
      }

      id = R.id.clFreeServer;
      ConstraintLayout clFreeServer = ViewBindings.findChildViewById(rootView, id);
      if (clFreeServer == null) {
        break missingId;
      }

      id = R.id.clServerLayout;
      ConstraintLayout clServerLayout = ViewBindings.findChildViewById(rootView, id);
      if (clServerLayout == null) {
        break missingId;
      }

      id = R.id.igCountryFlag;
      CircleImageView igCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (igCountryFlag == null) {
        break missingId;
      }

      id = R.id.igServerSelection;
      ImageView igServerSelection = ViewBindings.findChildViewById(rootView, id);
      if (igServerSelection == null) {
        break missingId;
      }

      id = R.id.llSelection;
      LinearLayout llSelection = ViewBindings.findChildViewById(rootView, id);
      if (llSelection == null) {
        break missingId;
      }

      id = R.id.llServer;
      LinearLayout llServer = ViewBindings.findChildViewById(rootView, id);
      if (llServer == null) {
        break missingId;
      }

      // Uses the resource id region_title, which differs from the field name; renaming that id in
      // the layout has to be matched here.
      id = R.id.region_title;
      TextView regionTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionTitle == null) {
        break missingId;
      }

      id = R.id.rvBasic;
      SwipeMenuRecyclerView rvBasic = ViewBindings.findChildViewById(rootView, id);
      if (rvBasic == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.tvBasicServer;
      TextView tvBasicServer = ViewBindings.findChildViewById(rootView, id);
      if (tvBasicServer == null) {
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

      id = R.id.txServerName;
      TextView txServerName = ViewBindings.findChildViewById(rootView, id);
      if (txServerName == null) {
        break missingId;
      }

      id = R.id.txStreaming;
      MaterialTextView txStreaming = ViewBindings.findChildViewById(rootView, id);
      if (txStreaming == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout; it
      // runs only after all lookups pass.
      return new FragmentBasicBinding((ConstraintLayout) rootView, circleImageView, clBasicServer,
          clFreeServer, clServerLayout, igCountryFlag, igServerSelection, llSelection, llServer,
          regionTitle, rvBasic, shimmerFrameLayout, tvBasicServer, txAllServer, txNoServer,
          txServerName, txStreaming);
    }
    // Turns the saved int id into its resource name, so the message shows a readable id, such as
    // one ending in :id/region_title, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
