/*
 * Connects the inflated speed-test screen layout to typed references for its views. One of the two
 * inflate methods builds the view tree from R.layout.activity_speed_test, and bind then looks up
 * each required child by id and passes all of them to the private constructor. The fields are
 * final and set once, so an object stays tied to the single view tree given to bind, and binding
 * another tree needs a new object. Binding stops with an exception naming the first child id that
 * cannot be found.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.apachat.loadingbutton.core.customViews.CircularProgressButton;
import com.google.android.material.button.MaterialButton;
import com.valtavo.green.R;

public final class ActivitySpeedTestBinding implements ViewBinding {
  /**
   * The layout's top view, which bind casts to LinearLayout; getRoot returns it, and it is the
   * same object as rlMain.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnStartButton;

  @NonNull
  public final CircularProgressButton circularProgressButton;

  @NonNull
  public final CardView cvLocationName;

  @NonNull
  public final ImageView igBackIcon;

  @NonNull
  public final LinearLayout llBackIcon;

  @NonNull
  public final LinearLayoutCompat llDownloadBack;

  @NonNull
  public final LinearLayoutCompat llPingBack;

  @NonNull
  public final LinearLayout llSpeedCounting;

  @NonNull
  public final LinearLayoutCompat llUploadBack;

  @NonNull
  public final LinearLayout lnlPing;

  /**
   * Not searched for by id: bind fills this with the root view itself, so rlMain and getRoot()
   * refer to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout rlMain;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView txDownloadTextView;

  @NonNull
  public final TextView txHostName;

  @NonNull
  public final TextView txMbPerSecond;

  @NonNull
  public final TextView txPingTextView;

  @NonNull
  public final TextView txTotalDownloadSpeed;

  @NonNull
  public final TextView txTotalSpeed;

  @NonNull
  public final TextView txTotalUploadSpeed;

  @NonNull
  public final TextView txUploadTextView;

  @NonNull
  public final AppCompatTextView txtSpeedText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null before calling this; the constructor only stores references and does no lookups.
   */
  private ActivitySpeedTestBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnStartButton, @NonNull CircularProgressButton circularProgressButton,
      @NonNull CardView cvLocationName, @NonNull ImageView igBackIcon,
      @NonNull LinearLayout llBackIcon, @NonNull LinearLayoutCompat llDownloadBack,
      @NonNull LinearLayoutCompat llPingBack, @NonNull LinearLayout llSpeedCounting,
      @NonNull LinearLayoutCompat llUploadBack, @NonNull LinearLayout lnlPing,
      @NonNull LinearLayout rlMain, @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView txDownloadTextView,
      @NonNull TextView txHostName, @NonNull TextView txMbPerSecond,
      @NonNull TextView txPingTextView, @NonNull TextView txTotalDownloadSpeed,
      @NonNull TextView txTotalSpeed, @NonNull TextView txTotalUploadSpeed,
      @NonNull TextView txUploadTextView, @NonNull AppCompatTextView txtSpeedText) {
    this.rootView = rootView;
    this.btnStartButton = btnStartButton;
    this.circularProgressButton = circularProgressButton;
    this.cvLocationName = cvLocationName;
    this.igBackIcon = igBackIcon;
    this.llBackIcon = llBackIcon;
    this.llDownloadBack = llDownloadBack;
    this.llPingBack = llPingBack;
    this.llSpeedCounting = llSpeedCounting;
    this.llUploadBack = llUploadBack;
    this.lnlPing = lnlPing;
    this.rlMain = rlMain;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.txDownloadTextView = txDownloadTextView;
    this.txHostName = txHostName;
    this.txMbPerSecond = txMbPerSecond;
    this.txPingTextView = txPingTextView;
    this.txTotalDownloadSpeed = txTotalDownloadSpeed;
    this.txTotalSpeed = txTotalSpeed;
    this.txTotalUploadSpeed = txTotalUploadSpeed;
    this.txUploadTextView = txUploadTextView;
    this.txtSpeedText = txtSpeedText;
  }

  /**
   * Returns the root view that bind received, typed as LinearLayout through a covariant return on
   * the ViewBinding method.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root is created without parent-derived
   * layout parameters and the caller must add it to a container itself.
   */
  @NonNull
  public static ActivitySpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, and binds it; when attachToParent is true,
   * parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static ActivitySpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout parameters
    // from parent for the root, but leaves attaching to the explicit addView below, so the
    // inflated root itself, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_speed_test, parent, false);
    // Attaching happens before bind, so if a required child is missing, the root is already inside
    // parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from a view tree that is already inflated, whether by inflate or by other
   * code. Lookups run in field order, each searching from rootView, and the root must be a
   * LinearLayout because it is cast for both rootView and rlMain.
   */
  @NonNull
  public static ActivitySpeedTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The labelled block lets every failed lookup share one error path: a null result breaks out
    // to the code after the block, while full success returns from inside it, so the throw below
    // runs only on failure.
    missingId: {
      id = R.id.btnStartButton;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view whose id matches but whose class differs raises ClassCastException
      // rather than being reported as missing.
      MaterialButton btnStartButton = ViewBindings.findChildViewById(rootView, id);
      if (btnStartButton == null) {
        break missingId;
      }

      id = R.id.circularProgressButton;
      CircularProgressButton circularProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressButton == null) {
        break missingId;
      }

      id = R.id.cvLocationName;
      CardView cvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (cvLocationName == null) {
        break missingId;
      }

      id = R.id.igBackIcon;
      ImageView igBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (igBackIcon == null) {
        break missingId;
      }

      id = R.id.llBackIcon;
      LinearLayout llBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (llBackIcon == null) {
        break missingId;
      }

      id = R.id.llDownloadBack;
      LinearLayoutCompat llDownloadBack = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadBack == null) {
        break missingId;
      }

      id = R.id.llPingBack;
      LinearLayoutCompat llPingBack = ViewBindings.findChildViewById(rootView, id);
      if (llPingBack == null) {
        break missingId;
      }

      id = R.id.llSpeedCounting;
      LinearLayout llSpeedCounting = ViewBindings.findChildViewById(rootView, id);
      if (llSpeedCounting == null) {
        break missingId;
      }

      id = R.id.llUploadBack;
      LinearLayoutCompat llUploadBack = ViewBindings.findChildViewById(rootView, id);
      if (llUploadBack == null) {
        break missingId;
      }

      id = R.id.lnlPing;
      LinearLayout lnlPing = ViewBindings.findChildViewById(rootView, id);
      if (lnlPing == null) {
        break missingId;
      }

      // Taken from the root itself instead of from a child lookup, so it can never be reported
      // missing; the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rlMain = (LinearLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.txDownloadTextView;
      TextView txDownloadTextView = ViewBindings.findChildViewById(rootView, id);
      if (txDownloadTextView == null) {
        break missingId;
      }

      id = R.id.txHostName;
      TextView txHostName = ViewBindings.findChildViewById(rootView, id);
      if (txHostName == null) {
        break missingId;
      }

      id = R.id.txMbPerSecond;
      TextView txMbPerSecond = ViewBindings.findChildViewById(rootView, id);
      if (txMbPerSecond == null) {
        break missingId;
      }

      id = R.id.txPingTextView;
      TextView txPingTextView = ViewBindings.findChildViewById(rootView, id);
      if (txPingTextView == null) {
        break missingId;
      }

      id = R.id.txTotalDownloadSpeed;
      TextView txTotalDownloadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txTotalDownloadSpeed == null) {
        break missingId;
      }

      id = R.id.txTotalSpeed;
      TextView txTotalSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txTotalSpeed == null) {
        break missingId;
      }

      id = R.id.txTotalUploadSpeed;
      TextView txTotalUploadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txTotalUploadSpeed == null) {
        break missingId;
      }

      id = R.id.txUploadTextView;
      TextView txUploadTextView = ViewBindings.findChildViewById(rootView, id);
      if (txUploadTextView == null) {
        break missingId;
      }

      id = R.id.txtSpeedText;
      AppCompatTextView txtSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeedText == null) {
        break missingId;
      }

      // Reached only after all 22 lookups returned non-null views, which satisfies the
      // constructor's non-null parameters.
      return new ActivitySpeedTestBinding((LinearLayout) rootView, btnStartButton,
          circularProgressButton, cvLocationName, igBackIcon, llBackIcon, llDownloadBack, llPingBack,
          llSpeedCounting, llUploadBack, lnlPing, rlMain, textView, textView2, textView3,
          txDownloadTextView, txHostName, txMbPerSecond, txPingTextView, txTotalDownloadSpeed,
          txTotalSpeed, txTotalUploadSpeed, txUploadTextView, txtSpeedText);
    }
    // id still holds the value set just before the failing lookup, so only the first missing view
    // is named. For example, if textView2 and txHostName were both absent, the sequence stops at
    // textView2, and getResourceName turns its id into a name of the form package:id/textView2.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException with the resource name
    // appended, so callers receive it at run time from inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
