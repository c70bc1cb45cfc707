/*
 * Binds toolbar_home, whose root is a MaterialToolbar that is also exposed as the public
 * homeToolbar field. inflate creates the tree and calls bind. bind checks seven child IDs in order
 * and uses the root itself for homeToolbar. The binding is constructed only after every lookup
 * succeeds; otherwise a NullPointerException names the first missing ID.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.valtavo.green.R;

public final class ToolbarHomeBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final LinearLayout btnReview;

  /**
   * This is the same object as rootView. bind takes it from the root, not from an ID lookup.
   */
  @NonNull
  public final MaterialToolbar homeToolbar;

  @NonNull
  public final ImageView igGift;

  @NonNull
  public final ImageView igMenu;

  @NonNull
  public final ImageView igShare;

  @NonNull
  public final ImageView ivRate;

  /**
   * The lookup in bind casts its result to ConstraintLayout. A view with this ID but another type
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llBanner;

  @NonNull
  public final TextView txVpn;

  private ToolbarHomeBinding(@NonNull MaterialToolbar rootView, @NonNull LinearLayout btnReview,
      @NonNull MaterialToolbar homeToolbar, @NonNull ImageView igGift, @NonNull ImageView igMenu,
      @NonNull ImageView igShare, @NonNull ImageView ivRate, @NonNull ConstraintLayout llBanner,
      @NonNull TextView txVpn) {
    this.rootView = rootView;
    this.btnReview = btnReview;
    this.homeToolbar = homeToolbar;
    this.igGift = igGift;
    this.igMenu = igMenu;
    this.igShare = igShare;
    this.ivRate = ivRate;
    this.llBanner = llBanner;
    this.txVpn = txVpn;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    // Returns the same MaterialToolbar as homeToolbar.
    return rootView;
  }

  @NonNull
  public static ToolbarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout parameters at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout parameters. Attaching happens in the
    // branch below.
    View root = inflater.inflate(R.layout.toolbar_home, parent, false);
    // A true flag requires a non-null parent, or addView throws before any view is checked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarHomeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so the failure message after the block
    // names exactly the view that broke out.
    missingId: {
      id = R.id.btnReview;
      LinearLayout btnReview = ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      // This cast sits between the btnReview and igGift checks. A root that is not a
      // MaterialToolbar is caught only after btnReview has been found, and it fails with
      // ClassCastException.
      MaterialToolbar homeToolbar = (MaterialToolbar) rootView;

      id = R.id.igGift;
      ImageView igGift = ViewBindings.findChildViewById(rootView, id);
      if (igGift == null) {
        break missingId;
      }

      id = R.id.igMenu;
      ImageView igMenu = ViewBindings.findChildViewById(rootView, id);
      if (igMenu == null) {
        break missingId;
      }

      id = R.id.igShare;
      ImageView igShare = ViewBindings.findChildViewById(rootView, id);
      if (igShare == null) {
        break missingId;
      }

      id = R.id.ivRate;
      ImageView ivRate = ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      id = R.id.llBanner;
      ConstraintLayout llBanner = ViewBindings.findChildViewById(rootView, id);
      if (llBanner == null) {
        break missingId;
      }

      id = R.id.txVpn;
      TextView txVpn = ViewBindings.findChildViewById(rootView, id);
      if (txVpn == null) {
        break missingId;
      }

      // rootView is passed twice: as the private root returned by getRoot and as homeToolbar.
      return new ToolbarHomeBinding((MaterialToolbar) rootView, btnReview, homeToolbar, igGift,
          igMenu, igShare, ivRate, llBanner, txVpn);
    }
    // Example: if every view up to llBanner is found but txVpn is missing, id is R.id.txVpn here,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
