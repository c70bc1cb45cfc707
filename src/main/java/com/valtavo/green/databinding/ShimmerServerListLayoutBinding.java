/*
 * Binds the shimmer_server_list_layout, whose root is a LinearLayoutCompat holding two
 * CircleImageViews and two text views. inflate builds the tree and delegates to bind. bind
 * resolves the four IDs in order and, if any lookup returns null, throws an exception naming the
 * first absent ID.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.green.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ShimmerServerListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CircleImageView circleImageView;

  @NonNull
  public final CircleImageView circleImageView2;

  /**
   * The field name is the camel-case form of the region_title ID that bind looks up.
   */
  @NonNull
  public final TextView regionTitle;

  @NonNull
  public final TextView tvBasicServer;

  private ShimmerServerListLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CircleImageView circleImageView, @NonNull CircleImageView circleImageView2,
      @NonNull TextView regionTitle, @NonNull TextView tvBasicServer) {
    this.rootView = rootView;
    this.circleImageView = circleImageView;
    this.circleImageView2 = circleImageView2;
    this.regionTitle = regionTitle;
    this.tvBasicServer = tvBasicServer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Narrows the ViewBinding return type to LinearLayoutCompat, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ShimmerServerListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerServerListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. parent, when given, only supplies layout parameters, and the add
    // below requires it to be non-null.
    View root = inflater.inflate(R.layout.shimmer_server_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerServerListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order, so with several IDs missing the exception reports only
      // the earliest one.
      id = R.id.circleImageView;
      CircleImageView circleImageView = ViewBindings.findChildViewById(rootView, id);
      if (circleImageView == null) {
        break missingId;
      }

      id = R.id.circleImageView2;
      CircleImageView circleImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (circleImageView2 == null) {
        break missingId;
      }

      // Unlike the others, this ID uses snake_case. Renaming it in the layout changes the R
      // constant used here, not the field name.
      id = R.id.region_title;
      TextView regionTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionTitle == null) {
        break missingId;
      }

      id = R.id.tvBasicServer;
      TextView tvBasicServer = ViewBindings.findChildViewById(rootView, id);
      if (tvBasicServer == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat. Another root type throws ClassCastException rather
      // than producing the missing-view message.
      return new ShimmerServerListLayoutBinding((LinearLayoutCompat) rootView, circleImageView,
          circleImageView2, regionTitle, tvBasicServer);
    }
    // Example: with both image views present and region_title absent, id equals R.id.region_title
    // here, so the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
