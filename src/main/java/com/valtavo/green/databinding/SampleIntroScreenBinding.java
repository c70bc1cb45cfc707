/*
 * Binds the sample_intro_screen layout, whose root is a ConstraintLayout. It exposes one image
 * view and two text views as final fields. inflate builds the tree and calls bind, which finds the
 * three views by id and creates the binding only if all three exist. Otherwise bind throws a
 * NullPointerException naming the first missing id.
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

public final class SampleIntroScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView igIntroImage;

  @NonNull
  public final TextView txIntroText;

  @NonNull
  public final TextView txIntroTitle;

  /**
   * Private: bind is the only caller, and only after its three null checks pass.
   */
  private SampleIntroScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView igIntroImage, @NonNull TextView txIntroText,
      @NonNull TextView txIntroTitle) {
    this.rootView = rootView;
    this.igIntroImage = igIntroImage;
    this.txIntroText = txIntroText;
    this.txIntroTitle = txIntroTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleIntroScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleIntroScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only determines the root's LayoutParams. Attachment is a separate addView call
    // that requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sample_intro_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleIntroScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checked in the order igIntroImage, txIntroText, txIntroTitle, so the text view is reported
    // before the title when both are missing.
    missingId: {
      id = R.id.igIntroImage;
      ImageView igIntroImage = ViewBindings.findChildViewById(rootView, id);
      if (igIntroImage == null) {
        break missingId;
      }

      id = R.id.txIntroText;
      TextView txIntroText = ViewBindings.findChildViewById(rootView, id);
      if (txIntroText == null) {
        break missingId;
      }

      id = R.id.txIntroTitle;
      TextView txIntroTitle = ViewBindings.findChildViewById(rootView, id);
      if (txIntroTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast follows the lookups. A root of another type fails here with a
      // ClassCastException rather than in the missing-view path.
      return new SampleIntroScreenBinding((ConstraintLayout) rootView, igIntroImage, txIntroText,
          txIntroTitle);
    }
    // Example: if only txIntroTitle is absent, id holds R.id.txIntroTitle at the break, and the
    // message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
