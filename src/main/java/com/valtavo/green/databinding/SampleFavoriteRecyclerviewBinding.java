/*
 * Binds the sample_favorite_recyclerview layout, whose root is a SwipeLayout, and exposes the root
 * and fourteen descendant views as final fields. inflate builds the tree and passes the root to
 * bind. bind finds the fourteen views by id in a fixed order and casts the root between the tenth
 * and eleventh lookup. It returns a binding only when all are found. The first missing id stops
 * bind with a NullPointerException built from that id's resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aitsuki.swipe.SwipeLayout;
import com.google.android.material.textview.MaterialTextView;
import com.valtavo.green.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SampleFavoriteRecyclerviewBinding implements ViewBinding {
  /**
   * What getRoot returns. bind puts the same object into swipeLayout.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ConstraintLayout clCountryServer;

  @NonNull
  public final CircleImageView igCountryFlag;

  @NonNull
  public final ImageView igPlay;

  @NonNull
  public final ImageView igServerSelection;

  @NonNull
  public final ImageView igUnFavorite;

  @NonNull
  public final ImageView igUnFavoriteSwipe;

  @NonNull
  public final ConstraintLayout llFree;

  @NonNull
  public final LinearLayout llSelection;

  @NonNull
  public final LinearLayout llServer;

  @NonNull
  public final LinearLayout llStreaming;

  /**
   * The root itself, cast rather than found by id, so it always matches getRoot().
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView txCountryName;

  @NonNull
  public final MaterialTextView txFree;

  @NonNull
  public final MaterialTextView txStreaming;

  /**
   * Typed as a bare View: any descendant with the viewLine id passes, whatever its class.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private: only bind calls it, after every lookup is non-null, and it passes the root as both
   * rootView and swipeLayout.
   */
  private SampleFavoriteRecyclerviewBinding(@NonNull SwipeLayout rootView,
      @NonNull ConstraintLayout clCountryServer, @NonNull CircleImageView igCountryFlag,
      @NonNull ImageView igPlay, @NonNull ImageView igServerSelection,
      @NonNull ImageView igUnFavorite, @NonNull ImageView igUnFavoriteSwipe,
      @NonNull ConstraintLayout llFree, @NonNull LinearLayout llSelection,
      @NonNull LinearLayout llServer, @NonNull LinearLayout llStreaming,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView txCountryName,
      @NonNull MaterialTextView txFree, @NonNull MaterialTextView txStreaming,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.clCountryServer = clCountryServer;
    this.igCountryFlag = igCountryFlag;
    this.igPlay = igPlay;
    this.igServerSelection = igServerSelection;
    this.igUnFavorite = igUnFavorite;
    this.igUnFavoriteSwipe = igUnFavoriteSwipe;
    this.llFree = llFree;
    this.llSelection = llSelection;
    this.llServer = llServer;
    this.llStreaming = llStreaming;
    this.swipeLayout = swipeLayout;
    this.txCountryName = txCountryName;
    this.txFree = txFree;
    this.txStreaming = txStreaming;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleFavoriteRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived LayoutParams. The caller must set
    // them when attaching the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleFavoriteRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only decides the type of the root's LayoutParams. Attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sample_favorite_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleFavoriteRecyclerviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go in the written order, and each failure breaks out with id still naming the view
    // that was not found.
    missingId: {
      id = R.id.clCountryServer;
      // findChildViewById looks among descendants of rootView only, never rootView itself, and
      // yields null when the id is absent.
      ConstraintLayout clCountryServer = ViewBindings.findChildViewById(rootView, id);
      if (clCountryServer == null) {
        break missingId;
      }

      id = R.id.igCountryFlag;
      CircleImageView igCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (igCountryFlag == null) {
        break missingId;
      }

      id = R.id.igPlay;
      ImageView igPlay = ViewBindings.findChildViewById(rootView, id);
      if (igPlay == null) {
        break missingId;
      }

      id = R.id.igServerSelection;
      ImageView igServerSelection = ViewBindings.findChildViewById(rootView, id);
      if (igServerSelection == null) {
        break missingId;
      }

      id = R.id.igUnFavorite;
      ImageView igUnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (igUnFavorite == null) {
        break missingId;
      }

      id = R.id.igUnFavoriteSwipe;
      ImageView igUnFavoriteSwipe = ViewBindings.findChildViewById(rootView, id);
      if (igUnFavoriteSwipe == null) {
        break missingId;
      }

      id = R.id.llFree;
      ConstraintLayout llFree = ViewBindings.findChildViewById(rootView, id);
      if (llFree == null) {
        break missingId;
      }

      id = R.id.llSelection;
      LinearLayout llSelection = ViewBindings.findChildViewById(rootView, id);
      if (llSelection == null) {
        break missingId;
      }

      id = R.id.llServer;
      LinearLayout llServer = ViewBindings.findChildViewById(rootView, id);
      if (llServer == null) {
        break missingId;
      }

      id = R.id.llStreaming;
      LinearLayout llStreaming = ViewBindings.findChildViewById(rootView, id);
      if (llStreaming == null) {
        break missingId;
      }

      // Comes after the first ten lookups. A root of another type throws a ClassCastException only
      // once those ten views were all found.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.txCountryName;
      TextView txCountryName = ViewBindings.findChildViewById(rootView, id);
      if (txCountryName == null) {
        break missingId;
      }

      id = R.id.txFree;
      MaterialTextView txFree = ViewBindings.findChildViewById(rootView, id);
      if (txFree == null) {
        break missingId;
      }

      id = R.id.txStreaming;
      MaterialTextView txStreaming = ViewBindings.findChildViewById(rootView, id);
      if (txStreaming == null) {
        break missingId;
      }

      id = R.id.viewLine;
      // The final lookup: passing this check means all fourteen descendants exist.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView and swipeLayout receive the same root object, cast twice.
      return new SampleFavoriteRecyclerviewBinding((SwipeLayout) rootView, clCountryServer,
          igCountryFlag, igPlay, igServerSelection, igUnFavorite, igUnFavoriteSwipe, llFree,
          llSelection, llServer, llStreaming, swipeLayout, txCountryName, txFree, txStreaming,
          viewLine);
    }
    // Example: if igPlay is the first view absent, id equals R.id.igPlay. The exception names its
    // resource, and igServerSelection and the later views are never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
