/*
 * Binds the home_content layout, exposing its ConstraintLayout root plus 33 required descendants
 * as public final fields. These range from a toolbar, a button and a chronometer to plain Views.
 * An instance comes from either inflate overload, which inflates the layout and passes the root to
 * bind, or from calling bind directly on an already inflated root. bind resolves every id in a
 * fixed order and either builds the binding through the private constructor or throws naming the
 * first id that is absent. The constructor only copies references, and the binding never changes
 * the views it holds.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.green.R;

public final class HomeContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named exactly like its id, R.id.ConnectingProgressIndicator, including the leading capital
   * letter.
   */
  @NonNull
  public final CircularProgressIndicator ConnectingProgressIndicator;

  @NonNull
  public final LinearLayoutCompat adBanner;

  @NonNull
  public final AppCompatButton btnConnect;

  @NonNull
  public final LinearLayout btnReview;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ConstraintLayout clInnerLayout;

  @NonNull
  public final ConstraintLayout clOuterLayout;

  @NonNull
  public final ConstraintLayout clPremium;

  @NonNull
  public final ConstraintLayout clSelectedServer;

  @NonNull
  public final MaterialToolbar homeToolbar;

  @NonNull
  public final ImageView igGift;

  @NonNull
  public final ImageView igMenu;

  @NonNull
  public final ImageView igOnOff;

  @NonNull
  public final ImageView igPlay;

  @NonNull
  public final ImageView igSelectedServer;

  @NonNull
  public final ImageView igShare;

  @NonNull
  public final ImageView igTabToConnect;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivRate;

  /**
   * Typed as ConstraintLayout, so the view under R.id.llBanner must be a ConstraintLayout or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llBanner;

  @NonNull
  public final LinearLayout llConnect;

  /**
   * Also typed as ConstraintLayout; the view under R.id.llFree must match that class.
   */
  @NonNull
  public final ConstraintLayout llFree;

  @NonNull
  public final LinearLayout llStreaming;

  @NonNull
  public final LinearLayout llVip;

  /**
   * MaterialTextView is stricter than the TextView used for txOnOff; the layout must use the
   * Material class, or a subclass, under this id.
   */
  @NonNull
  public final MaterialTextView txFree;

  @NonNull
  public final TextView txOnOff;

  @NonNull
  public final TextView txSelectedServerName;

  @NonNull
  public final MaterialTextView txStreaming;

  @NonNull
  public final TextView txUnlockPremium;

  @NonNull
  public final TextView txVpn;

  /**
   * Typed as plain View, so any widget class under this id is accepted without a cast failure.
   */
  @NonNull
  public final View viewHomeBg;

  @NonNull
  public final View viewHomeBgImage;

  /**
   * Private, so bind is the only way to obtain an instance. Arguments are matched by position, and
   * ten parameters are ImageView, so swapping two of them in the call in bind still compiles but
   * binds the wrong views.
   */
  private HomeContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator ConnectingProgressIndicator,
      @NonNull LinearLayoutCompat adBanner, @NonNull AppCompatButton btnConnect,
      @NonNull LinearLayout btnReview, @NonNull Chronometer chronometer,
      @NonNull ConstraintLayout clInnerLayout, @NonNull ConstraintLayout clOuterLayout,
      @NonNull ConstraintLayout clPremium, @NonNull ConstraintLayout clSelectedServer,
      @NonNull MaterialToolbar homeToolbar, @NonNull ImageView igGift, @NonNull ImageView igMenu,
      @NonNull ImageView igOnOff, @NonNull ImageView igPlay, @NonNull ImageView igSelectedServer,
      @NonNull ImageView igShare, @NonNull ImageView igTabToConnect, @NonNull ImageView imageView,
      @NonNull ImageView imageView2, @NonNull ImageView ivRate, @NonNull ConstraintLayout llBanner,
      @NonNull LinearLayout llConnect, @NonNull ConstraintLayout llFree,
      @NonNull LinearLayout llStreaming, @NonNull LinearLayout llVip,
      @NonNull MaterialTextView txFree, @NonNull TextView txOnOff,
      @NonNull TextView txSelectedServerName, @NonNull MaterialTextView txStreaming,
      @NonNull TextView txUnlockPremium, @NonNull TextView txVpn, @NonNull View viewHomeBg,
      @NonNull View viewHomeBgImage) {
    // Only references are stored; no listener, text or visibility is set here.
    this.rootView = rootView;
    this.ConnectingProgressIndicator = ConnectingProgressIndicator;
    this.adBanner = adBanner;
    this.btnConnect = btnConnect;
    this.btnReview = btnReview;
    this.chronometer = chronometer;
    this.clInnerLayout = clInnerLayout;
    this.clOuterLayout = clOuterLayout;
    this.clPremium = clPremium;
    this.clSelectedServer = clSelectedServer;
    this.homeToolbar = homeToolbar;
    this.igGift = igGift;
    this.igMenu = igMenu;
    this.igOnOff = igOnOff;
    this.igPlay = igPlay;
    this.igSelectedServer = igSelectedServer;
    this.igShare = igShare;
    this.igTabToConnect = igTabToConnect;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.ivRate = ivRate;
    this.llBanner = llBanner;
    this.llConnect = llConnect;
    this.llFree = llFree;
    this.llStreaming = llStreaming;
    this.llVip = llVip;
    this.txFree = txFree;
    this.txOnOff = txOnOff;
    this.txSelectedServerName = txSelectedServerName;
    this.txStreaming = txStreaming;
    this.txUnlockPremium = txUnlockPremium;
    this.txVpn = txVpn;
    this.viewHomeBg = viewHomeBg;
    this.viewHomeBgImage = viewHomeBgImage;
  }

  /**
   * Returns the same ConstraintLayout that bind received, the top of the inflated hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false): no parent layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for the root; attachToRoot is
    // always false here, so the flag below makes the attach decision.
    View root = inflater.inflate(R.layout.home_content, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException, so
      // callers must pass a parent whenever they ask for attaching.
      parent.addView(root);
    }
    // bind runs whether or not the root was attached; if a view is missing it throws after the
    // attach has already happened.
    return bind(root);
  }

  @NonNull
  public static HomeContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each of the 33 steps writes id before its lookup, so when a break leaves the block, id still
    // names the view that failed, and the views found earlier are dropped.
    missingId: {
      id = R.id.ConnectingProgressIndicator;
      // findChildViewById searches below rootView and returns null when the id is absent; its
      // generic result is cast to the declared type on assignment, so a wrong widget class throws
      // ClassCastException here instead of breaking out.
      CircularProgressIndicator ConnectingProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ConnectingProgressIndicator == null) {
        break missingId;
      }

      id = R.id.adBanner;
      LinearLayoutCompat adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.btnConnect;
      AppCompatButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnReview;
      LinearLayout btnReview = ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.clInnerLayout;
      ConstraintLayout clInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (clInnerLayout == null) {
        break missingId;
      }

      id = R.id.clOuterLayout;
      ConstraintLayout clOuterLayout = ViewBindings.findChildViewById(rootView, id);
      if (clOuterLayout == null) {
        break missingId;
      }

      id = R.id.clPremium;
      ConstraintLayout clPremium = ViewBindings.findChildViewById(rootView, id);
      if (clPremium == null) {
        break missingId;
      }

      id = R.id.clSelectedServer;
      ConstraintLayout clSelectedServer = ViewBindings.findChildViewById(rootView, id);
      if (clSelectedServer == null) {
        break missingId;
      }

      id = R.id.homeToolbar;
      MaterialToolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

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

      id = R.id.igOnOff;
      ImageView igOnOff = ViewBindings.findChildViewById(rootView, id);
      if (igOnOff == null) {
        break missingId;
      }

      id = R.id.igPlay;
      ImageView igPlay = ViewBindings.findChildViewById(rootView, id);
      if (igPlay == null) {
        break missingId;
      }

      id = R.id.igSelectedServer;
      ImageView igSelectedServer = ViewBindings.findChildViewById(rootView, id);
      if (igSelectedServer == null) {
        break missingId;
      }

      id = R.id.igShare;
      ImageView igShare = ViewBindings.findChildViewById(rootView, id);
      if (igShare == null) {
        break missingId;
      }

      id = R.id.igTabToConnect;
      ImageView igTabToConnect = ViewBindings.findChildViewById(rootView, id);
      if (igTabToConnect == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.ivRate;
      ImageView ivRate = ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      // llBanner is declared ConstraintLayout, so this assignment fails with ClassCastException if
      // the layout holds another class under this id.
      id = R.id.llBanner;
      ConstraintLayout llBanner = ViewBindings.findChildViewById(rootView, id);
      if (llBanner == null) {
        break missingId;
      }

      id = R.id.llConnect;
      LinearLayout llConnect = ViewBindings.findChildViewById(rootView, id);
      if (llConnect == null) {
        break missingId;
      }

      id = R.id.llFree;
      ConstraintLayout llFree = ViewBindings.findChildViewById(rootView, id);
      if (llFree == null) {
        break missingId;
      }

      id = R.id.llStreaming;
      LinearLayout llStreaming = ViewBindings.findChildViewById(rootView, id);
      if (llStreaming == null) {
        break missingId;
      }

      id = R.id.llVip;
      LinearLayout llVip = ViewBindings.findChildViewById(rootView, id);
      if (llVip == null) {
        break missingId;
      }

      id = R.id.txFree;
      MaterialTextView txFree = ViewBindings.findChildViewById(rootView, id);
      if (txFree == null) {
        break missingId;
      }

      id = R.id.txOnOff;
      TextView txOnOff = ViewBindings.findChildViewById(rootView, id);
      if (txOnOff == null) {
        break missingId;
      }

      id = R.id.txSelectedServerName;
      TextView txSelectedServerName = ViewBindings.findChildViewById(rootView, id);
      if (txSelectedServerName == null) {
        break missingId;
      }

      id = R.id.txStreaming;
      MaterialTextView txStreaming = ViewBindings.findChildViewById(rootView, id);
      if (txStreaming == null) {
        break missingId;
      }

      id = R.id.txUnlockPremium;
      TextView txUnlockPremium = ViewBindings.findChildViewById(rootView, id);
      if (txUnlockPremium == null) {
        break missingId;
      }

      id = R.id.txVpn;
      TextView txVpn = ViewBindings.findChildViewById(rootView, id);
      if (txVpn == null) {
        break missingId;
      }

      // View needs no specific class, so only the absence of the id can make this step fail.
      id = R.id.viewHomeBg;
      View viewHomeBg = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeBg == null) {
        break missingId;
      }

      id = R.id.viewHomeBgImage;
      View viewHomeBgImage = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeBgImage == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one to one. Reaching this line means
      // all 33 lookups were non-null, which backs every @NonNull field, and the root must be a
      // ConstraintLayout for the cast.
      return new HomeContentBinding((ConstraintLayout) rootView, ConnectingProgressIndicator,
          adBanner, btnConnect, btnReview, chronometer, clInnerLayout, clOuterLayout, clPremium,
          clSelectedServer, homeToolbar, igGift, igMenu, igOnOff, igPlay, igSelectedServer, igShare,
          igTabToConnect, imageView, imageView2, ivRate, llBanner, llConnect, llFree, llStreaming,
          llVip, txFree, txOnOff, txSelectedServerName, txStreaming, txUnlockPremium, txVpn,
          viewHomeBg, viewHomeBgImage);
    }
    // Converts the id kept from the failed step to its full resource name; e.g. if every view up
    // to txVpn is found and viewHomeBg is not, id is R.id.viewHomeBg and the name ends in
    // "id/viewHomeBg".
    String missingId = rootView.getResources().getResourceName(id);
    // The name is appended with String.concat; the labeled block ensures this line runs only after
    // a break, never after a successful return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
