/*
 * Wraps the limited_offer_benefits_layout layout, whose root is held as a LinearLayoutCompat, and
 * exposes its one required text view, tvBenefits. inflate builds the tree and delegates to bind,
 * which finds tvBenefits among the root's descendants. bind throws a NullPointerException naming
 * the id when that view is absent.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.valtavo.green.R;

public final class LimitedOfferBenefitsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView tvBenefits;

  /**
   * Private: bind is the only caller, and it passes a tvBenefits it has already checked for null.
   */
  private LimitedOfferBenefitsLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView tvBenefits) {
    this.rootView = rootView;
    this.tvBenefits = tvBenefits;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LimitedOfferBenefitsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LimitedOfferBenefitsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attachment waits for the addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.limited_offer_benefits_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LimitedOfferBenefitsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, id can only hold R.id.tvBenefits when the block is left by the break.
    missingId: {
      id = R.id.tvBenefits;
      MaterialTextView tvBenefits = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefits == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds. A root of another type throws a
      // ClassCastException here instead of the missing-view exception.
      return new LimitedOfferBenefitsLayoutBinding((LinearLayoutCompat) rootView, tvBenefits);
    }
    // Builds the error text from the full resource name of the id that was not found, here always
    // tvBenefits.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
