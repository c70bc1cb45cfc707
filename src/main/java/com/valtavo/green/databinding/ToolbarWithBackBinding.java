/*
 * Binds toolbar_with_back, a ConstraintLayout root holding a back image, a share image and a text
 * view, and exposes the root again as clToolbar. inflate creates the tree and calls bind. bind
 * resolves three IDs in order and throws, naming the first one missing.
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

public final class ToolbarWithBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, assigned from the root in bind rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ImageView igBack;

  @NonNull
  public final ImageView igShare;

  @NonNull
  public final TextView txVpnServerLocation;

  private ToolbarWithBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clToolbar, @NonNull ImageView igBack, @NonNull ImageView igShare,
      @NonNull TextView txVpnServerLocation) {
    this.rootView = rootView;
    this.clToolbar = clToolbar;
    this.igBack = igBack;
    this.igShare = igShare;
    this.txVpnServerLocation = txVpnServerLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWithBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWithBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters. When attachToParent is
    // true, parent must be non-null for the add below.
    View root = inflater.inflate(R.layout.toolbar_with_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWithBackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before any ID is assigned, so a wrong root type throws
      // ClassCastException without ever touching id. Because no break can happen before id is set,
      // the read after the block always sees an assigned value.
      ConstraintLayout clToolbar = (ConstraintLayout) rootView;

      id = R.id.igBack;
      ImageView igBack = ViewBindings.findChildViewById(rootView, id);
      // If igBack is missing, id is R.id.igBack and the remaining lookups are skipped.
      if (igBack == null) {
        break missingId;
      }

      id = R.id.igShare;
      ImageView igShare = ViewBindings.findChildViewById(rootView, id);
      if (igShare == null) {
        break missingId;
      }

      id = R.id.txVpnServerLocation;
      TextView txVpnServerLocation = ViewBindings.findChildViewById(rootView, id);
      if (txVpnServerLocation == null) {
        break missingId;
      }

      // The same root reference fills both rootView and clToolbar.
      return new ToolbarWithBackBinding((ConstraintLayout) rootView, clToolbar, igBack, igShare,
          txVpnServerLocation);
    }
    // getResourceName converts the failing ID into its package:type/entry name for the message,
    // which is then thrown as an unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
