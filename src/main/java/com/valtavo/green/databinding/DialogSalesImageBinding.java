/*
 * Binds the sales-image dialog layout: inflate builds R.layout.dialog_sales_image and attaches it
 * on request, then bind finds the single ImageView child and wraps it with the ConstraintLayout
 * root.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.green.R;

public final class DialogSalesImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView igSalesImage;

  private DialogSalesImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView igSalesImage) {
    this.rootView = rootView;
    this.igSalesImage = igSalesImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root gets no parent-based layout parameters and
   * must be added by the caller.
   */
  @NonNull
  public static DialogSalesImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSalesImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the root rather than parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.dialog_sales_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSalesImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.igSalesImage;
      ImageView igSalesImage = ViewBindings.findChildViewById(rootView, id);
      if (igSalesImage == null) {
        break missingId;
      }

      return new DialogSalesImageBinding((ConstraintLayout) rootView, igSalesImage);
    }
    // Reached only when igSalesImage is absent; getResourceName turns its id into the name placed
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
