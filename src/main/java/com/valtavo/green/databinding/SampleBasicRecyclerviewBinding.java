/*
 * Binds the sample_basic_recyclerview layout, whose root is a SwipeLayout, and exposes the root
 * and fifteen descendant views as final fields. Both inflate overloads create the tree and pass
 * its root to bind. bind looks up the fifteen views by id in a fixed order and casts the root
 * partway through. It constructs the binding only when every lookup succeeds. The first id that is
 * not found ends bind with a NullPointerException carrying that id's resource name, and no later
 * view is looked up.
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

public final class SampleBasicRecyclerviewBinding implements ViewBinding {
  /**
   * Returned by getRoot. The same object is also stored in swipeLayout.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ConstraintLayout clCountryServer;

  @NonNull
  public final ImageView igArrowDown;

  @NonNull
  public final CircleImageView igCountryFlag;

  @NonNull
  public final ImageView igCrown;

  @NonNull
  public final ImageView igFavorite;

  @NonNull
  public final ImageView igServerSelection;

  @NonNull
  public final ImageView igTvFavorite;

  @NonNull
  public final LinearLayout llBasic;

  @NonNull
  public final ConstraintLayout llFree;

  @NonNull
  public final LinearLayout llSelection;

  @NonNull
  public final LinearLayout llServer;

  /**
   * The root view itself, not a child looked up by id. swipeLayout and getRoot() always return the
   * same object.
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
   * Declared as a plain View, so a descendant of any view class carrying the viewLine id satisfies
   * the lookup.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private: bind creates every instance and passes the root twice, once as rootView and once as
   * swipeLayout.
   */
  private SampleBasicRecyclerviewBinding(@NonNull SwipeLayout rootView,
      @NonNull ConstraintLayout clCountryServer, @NonNull ImageView igArrowDown,
      @NonNull CircleImageView igCountryFlag, @NonNull ImageView igCrown,
      @NonNull ImageView igFavorite, @NonNull ImageView igServerSelection,
      @NonNull ImageView igTvFavorite, @NonNull LinearLayout llBasic,
      @NonNull ConstraintLayout llFree, @NonNull LinearLayout llSelection,
      @NonNull LinearLayout llServer, @NonNull SwipeLayout swipeLayout,
      @NonNull TextView txCountryName, @NonNull MaterialTextView txFree,
      @NonNull MaterialTextView txStreaming, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clCountryServer = clCountryServer;
    this.igArrowDown = igArrowDown;
    this.igCountryFlag = igCountryFlag;
    this.igCrown = igCrown;
    this.igFavorite = igFavorite;
    this.igServerSelection = igServerSelection;
    this.igTvFavorite = igTvFavorite;
    this.llBasic = llBasic;
    this.llFree = llFree;
    this.llSelection = llSelection;
    this.llServer = llServer;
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
  public static SampleBasicRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no parent-derived LayoutParams. The caller has
    // to provide them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleBasicRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's LayoutParams match the parent's type. Adding to the
    // parent is done separately below. Asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sample_basic_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleBasicRecyclerviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run top to bottom, and each null result breaks out with id set to the id just tried.
    // The order therefore decides which view is reported when several are missing.
    missingId: {
      id = R.id.clCountryServer;
      // findChildViewById only searches the descendants of rootView and returns null when none
      // carries the id.
      ConstraintLayout clCountryServer = ViewBindings.findChildViewById(rootView, id);
      if (clCountryServer == null) {
        break missingId;
      }

      id = R.id.igArrowDown;
      ImageView igArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (igArrowDown == null) {
        break missingId;
      }

      id = R.id.igCountryFlag;
      CircleImageView igCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (igCountryFlag == null) {
        break missingId;
      }

      id = R.id.igCrown;
      ImageView igCrown = ViewBindings.findChildViewById(rootView, id);
      if (igCrown == null) {
        break missingId;
      }

      id = R.id.igFavorite;
      ImageView igFavorite = ViewBindings.findChildViewById(rootView, id);
      if (igFavorite == null) {
        break missingId;
      }

      id = R.id.igServerSelection;
      ImageView igServerSelection = ViewBindings.findChildViewById(rootView, id);
      if (igServerSelection == null) {
        break missingId;
      }

      id = R.id.igTvFavorite;
      ImageView igTvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (igTvFavorite == null) {
        break missingId;
      }

      id = R.id.llBasic;
      LinearLayout llBasic = ViewBindings.findChildViewById(rootView, id);
      if (llBasic == null) {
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

      // The cast sits after the first eleven lookups. A root that is not a SwipeLayout raises a
      // ClassCastException only when all eleven were found; if any of them was missing, that view
      // is reported instead.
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
      // viewLine is the last lookup, so reaching the return means all fifteen descendants were
      // found.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Casts the root again for the rootView argument. This is the same object already cast into
      // swipeLayout.
      return new SampleBasicRecyclerviewBinding((SwipeLayout) rootView, clCountryServer, igArrowDown,
          igCountryFlag, igCrown, igFavorite, igServerSelection, igTvFavorite, llBasic, llFree,
          llSelection, llServer, swipeLayout, txCountryName, txFree, txStreaming, viewLine);
    }
    // Example: with every view present except txFree, id equals R.id.txFree at the break. The
    // message ends with that id's full resource name, and viewLine and txStreaming are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
