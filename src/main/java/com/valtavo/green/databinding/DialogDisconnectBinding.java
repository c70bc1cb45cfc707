/*
 * Binds the disconnect dialog layout: inflate builds R.layout.dialog_disconnect and attaches it on
 * request, then bind looks up six children (a TemplateViewSmall, two buttons, a LinearLayout and
 * two text views) before wrapping them with the ConstraintLayout root. A missing child ends
 * binding with a NullPointerException that names it.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galberio.adslib.template.TemplateViewSmall;
import com.valtavo.green.R;

public final class DialogDisconnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TemplateViewSmall from an external library; bind only finds and stores it, with no
   * setup of its own.
   */
  @NonNull
  public final TemplateViewSmall adNative;

  @NonNull
  public final AppCompatButton btnNo;

  @NonNull
  public final AppCompatButton btnYes;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final TextView txDialogTitle;

  @NonNull
  public final TextView txLoading;

  private DialogDisconnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TemplateViewSmall adNative, @NonNull AppCompatButton btnNo,
      @NonNull AppCompatButton btnYes, @NonNull LinearLayout llButton,
      @NonNull TextView txDialogTitle, @NonNull TextView txLoading) {
    this.rootView = rootView;
    this.adNative = adNative;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.llButton = llButton;
    this.txDialogTitle = txDialogTitle;
    this.txLoading = txLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, supplies layout parameters; because attachToRoot is false, the root
    // comes back and addView attaches it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_disconnect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisconnectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // adNative is looked up first, so its absence is reported even if later children are also
      // missing.
      id = R.id.adNative;
      // A view with this id but of another class would throw ClassCastException at this assignment
      // rather than reach the missing-view path.
      TemplateViewSmall adNative = ViewBindings.findChildViewById(rootView, id);
      if (adNative == null) {
        break missingId;
      }

      id = R.id.btnNo;
      AppCompatButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      AppCompatButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.llButton;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.txDialogTitle;
      TextView txDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txDialogTitle == null) {
        break missingId;
      }

      id = R.id.txLoading;
      TextView txLoading = ViewBindings.findChildViewById(rootView, id);
      if (txLoading == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root cast requires a ConstraintLayout.
      return new DialogDisconnectBinding((ConstraintLayout) rootView, adNative, btnNo, btnYes,
          llButton, txDialogTitle, txLoading);
    }
    // id holds the last id tried, which is the one whose lookup returned null, for example
    // R.id.btnYes when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
