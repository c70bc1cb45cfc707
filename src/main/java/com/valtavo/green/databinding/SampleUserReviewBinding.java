/*
 * Gives typed access to the views of the sample_user_review layout under a ConstraintLayout root:
 * an inner ConstraintLayout, a circular image, a LinearLayout, a RatingBar and two text views.
 * Either inflate overload produces the tree and passes it to bind. bind checks the six IDs in
 * declaration order, stops at the first one missing, and builds the binding only after all are
 * found.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.green.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SampleUserReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by ID among the root's descendants. The root is instead the view passed to bind, so this
   * field and getRoot are looked up separately even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout clUserReview;

  @NonNull
  public final CircleImageView igUserImage;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView txUserName;

  @NonNull
  public final TextView txUserReview;

  private SampleUserReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUserReview, @NonNull CircleImageView igUserImage,
      @NonNull LinearLayout linearLayout, @NonNull RatingBar ratingBar,
      @NonNull TextView txUserName, @NonNull TextView txUserReview) {
    this.rootView = rootView;
    this.clUserReview = clUserReview;
    this.igUserImage = igUserImage;
    this.linearLayout = linearLayout;
    this.ratingBar = ratingBar;
    this.txUserName = txUserName;
    this.txUserReview = txUserReview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleUserReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleUserReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sample_user_review, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws before
    // bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleUserReviewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block replaces nested ifs. Each null result breaks out with id still holding
    // the ID just tried, and code after the block runs only on failure.
    missingId: {
      id = R.id.clUserReview;
      ConstraintLayout clUserReview = ViewBindings.findChildViewById(rootView, id);
      if (clUserReview == null) {
        break missingId;
      }

      id = R.id.igUserImage;
      CircleImageView igUserImage = ViewBindings.findChildViewById(rootView, id);
      if (igUserImage == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // The assignment casts the generic result to RatingBar. A view with this ID but another
      // class throws ClassCastException instead of the missing-view error.
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.txUserName;
      TextView txUserName = ViewBindings.findChildViewById(rootView, id);
      if (txUserName == null) {
        break missingId;
      }

      id = R.id.txUserReview;
      TextView txUserReview = ViewBindings.findChildViewById(rootView, id);
      if (txUserReview == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root of another type throws ClassCastException only
      // after all six lookups have succeeded.
      return new SampleUserReviewBinding((ConstraintLayout) rootView, clUserReview, igUserImage,
          linearLayout, ratingBar, txUserName, txUserReview);
    }
    // Example: if txUserName is found but txUserReview is not, id is R.id.txUserReview here, and
    // its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
