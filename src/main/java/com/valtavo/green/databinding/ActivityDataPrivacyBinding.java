/*
 * Binds the activity_data_privacy layout's widgets into typed final references, either after
 * inflating it through inflate or on an existing tree via bind. bind fails with a
 * NullPointerException naming the first required id it cannot find, while the card and scroll view
 * are optional and may be null.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valtavo.green.R;

public final class ActivityDataPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAcceptContinue;

  /**
   * Nullable because bind stores whatever the lookup returns, including null, without aborting.
   */
  @Nullable
  public final MaterialCardView cvConnectionReport;

  @NonNull
  public final ImageView igClose;

  /**
   * Optional like cvConnectionReport; callers must null-check it before scrolling or styling it.
   */
  @Nullable
  public final ScrollView scrollView;

  @NonNull
  public final TextView txDataPrivacyText;

  @NonNull
  public final TextView txDataPrivacyTitle;

  private ActivityDataPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAcceptContinue, @Nullable MaterialCardView cvConnectionReport,
      @NonNull ImageView igClose, @Nullable ScrollView scrollView,
      @NonNull TextView txDataPrivacyText, @NonNull TextView txDataPrivacyTitle) {
    this.rootView = rootView;
    this.btnAcceptContinue = btnAcceptContinue;
    this.cvConnectionReport = cvConnectionReport;
    this.igClose = igClose;
    this.scrollView = scrollView;
    this.txDataPrivacyText = txDataPrivacyText;
    this.txDataPrivacyTitle = txDataPrivacyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent yet
    // return the layout root itself; attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_data_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataPrivacyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.btnAcceptContinue;
      AppCompatButton btnAcceptContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptContinue == null) {
        break missingId;
      }

      // Optional view: its id is still assigned but no break follows, so the error path never
      // reports it.
      id = R.id.cvConnectionReport;
      MaterialCardView cvConnectionReport = ViewBindings.findChildViewById(rootView, id);

      id = R.id.igClose;
      ImageView igClose = ViewBindings.findChildViewById(rootView, id);
      if (igClose == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txDataPrivacyText;
      TextView txDataPrivacyText = ViewBindings.findChildViewById(rootView, id);
      if (txDataPrivacyText == null) {
        break missingId;
      }

      id = R.id.txDataPrivacyTitle;
      TextView txDataPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (txDataPrivacyTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new ActivityDataPrivacyBinding((ConstraintLayout) rootView, btnAcceptContinue,
          cvConnectionReport, igClose, scrollView, txDataPrivacyText, txDataPrivacyTitle);
    }
    // getResourceName gives a name like <package>:id/igClose, which makes the exception message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
