/*
 * Holds direct references to the views of the activity_limited_time_deal layout, so a screen can
 * reach its 28 named views without searching the tree. Either inflate overload inflates that
 * layout and passes the root to bind, which also works on a view inflated elsewhere. bind looks up
 * 25 required children by id and throws for the first one not found. It also looks up two optional
 * ones, flTag and ivLimitedTag, which may come back null. The root itself is stored twice, as
 * rootView for getRoot and as the public field main.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.green.R;
import com.valtavo.green.utils.DiagonalStrikeTextView;

public final class ActivityLimitedTimeDealBinding implements ViewBinding {
  /**
   * Same object as main; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LinearLayoutCompat clPrice;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final CardView cvBenefits;

  /**
   * Null when the inflated layout has no view with id flTag; bind accepts that, so any caller must
   * null-check before using it.
   */
  @Nullable
  public final FrameLayout flTag;

  @NonNull
  public final ImageView igCancel;

  @NonNull
  public final ShapeableImageView ivArrow;

  @NonNull
  public final ShapeableImageView ivKey;

  /**
   * Nullable for the same reason as flTag: its lookup in bind never breaks out of the block, so a
   * layout without ivLimitedTag still binds.
   */
  @Nullable
  public final ShapeableImageView ivLimitedTag;

  @NonNull
  public final ShapeableImageView ivRocket;

  @NonNull
  public final LinearLayoutCompat llBenefits;

  @NonNull
  public final LinearLayoutCompat llClaimNow;

  @NonNull
  public final LinearLayout llTermsPrivacy;

  /**
   * Not found by id: bind assigns the root view cast to ConstraintLayout, so main and getRoot()
   * return the same view for every instance.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MaterialTextView tvBenefits;

  @NonNull
  public final MaterialTextView tvClaimNow;

  @NonNull
  public final MaterialTextView tvDontSee;

  @NonNull
  public final TextView tvLimitedTag;

  @NonNull
  public final MaterialTextView tvOffer;

  @NonNull
  public final MaterialTextView tvOfferDetail;

  @NonNull
  public final MaterialTextView tvPrice;

  /**
   * findChildViewById returns whatever view carries the id, and assigning it to this type casts
   * it, so the tvStrikePrice view in the layout must be a DiagonalStrikeTextView or subclass, or
   * bind throws ClassCastException; every field follows the same rule for its own type.
   */
  @NonNull
  public final DiagonalStrikeTextView tvStrikePrice;

  @NonNull
  public final MaterialTextView tvUnlimitedAccess;

  @NonNull
  public final MaterialTextView txPrivacy;

  @NonNull
  public final MaterialTextView txRestore;

  @NonNull
  public final MaterialTextView txTerms;

  @NonNull
  public final TextView txVpnServerLocation;

  /**
   * Private, so bind is the only code shown that builds an instance. The parameters run in field
   * order, and many neighbours share a type, so swapping two MaterialTextView arguments in bind's
   * call would still compile but bind the wrong views.
   */
  private ActivityLimitedTimeDealBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clContent,
      @NonNull LinearLayoutCompat clPrice, @NonNull ConstraintLayout clToolbar,
      @NonNull CardView cvBenefits, @Nullable FrameLayout flTag, @NonNull ImageView igCancel,
      @NonNull ShapeableImageView ivArrow, @NonNull ShapeableImageView ivKey,
      @Nullable ShapeableImageView ivLimitedTag, @NonNull ShapeableImageView ivRocket,
      @NonNull LinearLayoutCompat llBenefits, @NonNull LinearLayoutCompat llClaimNow,
      @NonNull LinearLayout llTermsPrivacy, @NonNull ConstraintLayout main,
      @NonNull MaterialTextView tvBenefits, @NonNull MaterialTextView tvClaimNow,
      @NonNull MaterialTextView tvDontSee, @NonNull TextView tvLimitedTag,
      @NonNull MaterialTextView tvOffer, @NonNull MaterialTextView tvOfferDetail,
      @NonNull MaterialTextView tvPrice, @NonNull DiagonalStrikeTextView tvStrikePrice,
      @NonNull MaterialTextView tvUnlimitedAccess, @NonNull MaterialTextView txPrivacy,
      @NonNull MaterialTextView txRestore, @NonNull MaterialTextView txTerms,
      @NonNull TextView txVpnServerLocation) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clContent = clContent;
    this.clPrice = clPrice;
    this.clToolbar = clToolbar;
    this.cvBenefits = cvBenefits;
    this.flTag = flTag;
    this.igCancel = igCancel;
    this.ivArrow = ivArrow;
    this.ivKey = ivKey;
    this.ivLimitedTag = ivLimitedTag;
    this.ivRocket = ivRocket;
    this.llBenefits = llBenefits;
    this.llClaimNow = llClaimNow;
    this.llTermsPrivacy = llTermsPrivacy;
    this.main = main;
    this.tvBenefits = tvBenefits;
    this.tvClaimNow = tvClaimNow;
    this.tvDontSee = tvDontSee;
    this.tvLimitedTag = tvLimitedTag;
    this.tvOffer = tvOffer;
    this.tvOfferDetail = tvOfferDetail;
    this.tvPrice = tvPrice;
    this.tvStrikePrice = tvStrikePrice;
    this.tvUnlimitedAccess = tvUnlimitedAccess;
    this.txPrivacy = txPrivacy;
    this.txRestore = txRestore;
    this.txTerms = txTerms;
    this.txVpnServerLocation = txVpnServerLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLimitedTimeDealBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root is returned unattached and without
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLimitedTimeDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; parent, when present, only shapes the
    // root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_limited_time_deal, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLimitedTimeDealBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup writes its id before searching, then leaves this block on null. On
    // leaving, id therefore names the first required view not found in the order below: if
    // clBottom and cvBenefits were both absent, only clBottom would be reported.
    missingId: {
      id = R.id.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.clPrice;
      LinearLayoutCompat clPrice = ViewBindings.findChildViewById(rootView, id);
      if (clPrice == null) {
        break missingId;
      }

      id = R.id.clToolbar;
      ConstraintLayout clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.cvBenefits;
      CardView cvBenefits = ViewBindings.findChildViewById(rootView, id);
      if (cvBenefits == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      FrameLayout flTag = ViewBindings.findChildViewById(rootView, R.id.flTag);

      // The flTag lookup just above does not write id, and id is set again here before the next
      // check, so optional lookups never change which view an error names.
      id = R.id.igCancel;
      ImageView igCancel = ViewBindings.findChildViewById(rootView, id);
      if (igCancel == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ShapeableImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivKey;
      ShapeableImageView ivKey = ViewBindings.findChildViewById(rootView, id);
      if (ivKey == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      ShapeableImageView ivLimitedTag = ViewBindings.findChildViewById(rootView, R.id.ivLimitedTag);

      id = R.id.ivRocket;
      ShapeableImageView ivRocket = ViewBindings.findChildViewById(rootView, id);
      if (ivRocket == null) {
        break missingId;
      }

      id = R.id.llBenefits;
      LinearLayoutCompat llBenefits = ViewBindings.findChildViewById(rootView, id);
      if (llBenefits == null) {
        break missingId;
      }

      id = R.id.llClaimNow;
      LinearLayoutCompat llClaimNow = ViewBindings.findChildViewById(rootView, id);
      if (llClaimNow == null) {
        break missingId;
      }

      id = R.id.llTermsPrivacy;
      LinearLayout llTermsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llTermsPrivacy == null) {
        break missingId;
      }

      // No lookup or null check here: main is the root itself, and this cast throws
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvBenefits;
      MaterialTextView tvBenefits = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefits == null) {
        break missingId;
      }

      id = R.id.tvClaimNow;
      MaterialTextView tvClaimNow = ViewBindings.findChildViewById(rootView, id);
      if (tvClaimNow == null) {
        break missingId;
      }

      id = R.id.tvDontSee;
      MaterialTextView tvDontSee = ViewBindings.findChildViewById(rootView, id);
      if (tvDontSee == null) {
        break missingId;
      }

      // Unlike flTag and ivLimitedTag, tvLimitedTag is required, so a layout lacking it fails bind
      // even though the other two tag views may be absent.
      id = R.id.tvLimitedTag;
      TextView tvLimitedTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitedTag == null) {
        break missingId;
      }

      id = R.id.tvOffer;
      MaterialTextView tvOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer == null) {
        break missingId;
      }

      id = R.id.tvOfferDetail;
      MaterialTextView tvOfferDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferDetail == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      MaterialTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvStrikePrice;
      DiagonalStrikeTextView tvStrikePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvStrikePrice == null) {
        break missingId;
      }

      id = R.id.tvUnlimitedAccess;
      MaterialTextView tvUnlimitedAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlimitedAccess == null) {
        break missingId;
      }

      id = R.id.txPrivacy;
      MaterialTextView txPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (txPrivacy == null) {
        break missingId;
      }

      id = R.id.txRestore;
      MaterialTextView txRestore = ViewBindings.findChildViewById(rootView, id);
      if (txRestore == null) {
        break missingId;
      }

      id = R.id.txTerms;
      MaterialTextView txTerms = ViewBindings.findChildViewById(rootView, id);
      if (txTerms == null) {
        break missingId;
      }

      // Last required lookup; once it succeeds, every required local is non-null and control falls
      // through to the return.
      id = R.id.txVpnServerLocation;
      TextView txVpnServerLocation = ViewBindings.findChildViewById(rootView, id);
      if (txVpnServerLocation == null) {
        break missingId;
      }

      // The root is passed as the first argument and again as main, so both fields end up holding
      // the same view.
      return new ActivityLimitedTimeDealBinding((ConstraintLayout) rootView, clBottom, clContent,
          clPrice, clToolbar, cvBenefits, flTag, igCancel, ivArrow, ivKey, ivLimitedTag, ivRocket,
          llBenefits, llClaimNow, llTermsPrivacy, main, tvBenefits, tvClaimNow, tvDontSee,
          tvLimitedTag, tvOffer, tvOfferDetail, tvPrice, tvStrikePrice, tvUnlimitedAccess,
          txPrivacy, txRestore, txTerms, txVpnServerLocation);
    }
    // getResourceName gives the package:type/entry form, for example "Missing required view with
    // ID: com.valtavo.green:id/clBottom". The NullPointerException carries that name so the failing
    // view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches this throw; the message carries the resource name of the id held when
    // the block was left.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
