/*
 * Binds the splash-launch layout, which holds a LinearProgressIndicator as well as the splash
 * image. inflate builds R.layout.activity_splash_launch, attaches it on request and passes it to
 * bind, which looks up the image and then the indicator before building the object around the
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.valtavo.green.R;

public final class ActivitySplashLaunchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView igSplashImage;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  private ActivitySplashLaunchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView igSplashImage, @NonNull LinearProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.igSplashImage = igSplashImage;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout parameters for the root and
    // returns the root itself for bind; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashLaunchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.igSplashImage;
      ImageView igSplashImage = ViewBindings.findChildViewById(rootView, id);
      if (igSplashImage == null) {
        break missingId;
      }

      // Checked after the image, so when both children are absent the exception names
      // igSplashImage.
      id = R.id.progressIndicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires a ConstraintLayout root.
      return new ActivitySplashLaunchBinding((ConstraintLayout) rootView, igSplashImage,
          progressIndicator);
    }
    // Converts the stored id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
