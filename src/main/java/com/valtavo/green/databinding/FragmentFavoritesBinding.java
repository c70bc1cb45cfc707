/*
 * Inflates or wraps the fragment_favorites layout and exposes its root and six required child
 * views as typed, non-null fields. Both inflate overloads end in bind. bind looks up each child by
 * id in a fixed order, stops at the first one that is absent, and throws with that id's resource
 * name. Otherwise it calls the private constructor, so every instance holds a complete set of
 * views. The binding only keeps references to views owned by the hierarchy, set once and never
 * reassigned.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtavo.green.R;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView igFavoriteBgImage;

  @NonNull
  public final LinearLayout llNoItem;

  @NonNull
  public final RecyclerView rvFavorite;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView txSwipeSubText;

  @NonNull
  public final TextView txSwipeText;

  private FragmentFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView igFavoriteBgImage, @NonNull LinearLayout llNoItem,
      @NonNull RecyclerView rvFavorite, @NonNull NestedScrollView scrollView,
      @NonNull TextView txSwipeSubText, @NonNull TextView txSwipeText) {
    this.rootView = rootView;
    this.igFavoriteBgImage = igFavoriteBgImage;
    this.llNoItem = llNoItem;
    this.rvFavorite = rvFavorite;
    this.scrollView = scrollView;
    this.txSwipeSubText = txSwipeSubText;
    this.txSwipeText = txSwipeText;
  }

  /**
   * Returns the root typed as ConstraintLayout; the cast in bind is what guarantees that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while leaving the attach step to the next lines; attachToParent true needs a
    // non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before the lookup, so on break id names the view that failed; e.g.
    // if igFavoriteBgImage is found but llNoItem is not, id is R.id.llNoItem and the message ends
    // in "id/llNoItem".
    missingId: {
      id = R.id.igFavoriteBgImage;
      // findChildViewById is generic, so the assignment casts to ImageView; a view of another
      // class under this id throws ClassCastException instead of reaching the break.
      ImageView igFavoriteBgImage = ViewBindings.findChildViewById(rootView, id);
      if (igFavoriteBgImage == null) {
        break missingId;
      }

      id = R.id.llNoItem;
      LinearLayout llNoItem = ViewBindings.findChildViewById(rootView, id);
      if (llNoItem == null) {
        break missingId;
      }

      id = R.id.rvFavorite;
      RecyclerView rvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorite == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txSwipeSubText;
      TextView txSwipeSubText = ViewBindings.findChildViewById(rootView, id);
      if (txSwipeSubText == null) {
        break missingId;
      }

      id = R.id.txSwipeText;
      TextView txSwipeText = ViewBindings.findChildViewById(rootView, id);
      if (txSwipeText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root itself must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new FragmentFavoritesBinding((ConstraintLayout) rootView, igFavoriteBgImage, llNoItem,
          rvFavorite, scrollView, txSwipeSubText, txSwipeText);
    }
    // getResourceName turns the numeric id back into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
