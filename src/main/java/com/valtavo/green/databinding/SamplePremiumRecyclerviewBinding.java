/*
 * Gives typed access to the sample_premium_recyclerview layout, whose root is a SwipeLayout. It
 * has eighteen public view fields: seventeen are found by ID and one is the root itself. inflate
 * creates the tree and delegates to bind. bind looks up each required view in a fixed order and
 * builds the binding only when every lookup returned a view. A caller holding an already inflated
 * row can call bind on its own. All fields are final and set once in the private constructor, so a
 * binding keeps the references found at bind time.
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

public final class SamplePremiumRecyclerviewBinding implements ViewBinding {
  /**
   * This is the same object as swipeLayout. It is kept private and exposed through getRoot.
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
  public final ImageView igPlay;

  @NonNull
  public final ImageView igServerSelection;

  @NonNull
  public final ImageView igServerStrength;

  @NonNull
  public final ImageView igTvFavorite;

  @NonNull
  public final LinearLayout llRecommendedServer;

  @NonNull
  public final LinearLayout llSelection;

  @NonNull
  public final LinearLayout llServer;

  @NonNull
  public final LinearLayout llStreaming;

  /**
   * This is not a child lookup. bind assigns the root view here, so this field and getRoot return
   * the same SwipeLayout.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView txCountryName;

  @NonNull
  public final MaterialTextView txRecommended;

  @NonNull
  public final MaterialTextView txStreaming;

  /**
   * Declared as a plain View, so any view type carrying the viewLine ID passes the lookup and the
   * cast in bind.
   */
  @NonNull
  public final View viewLine;

  private SamplePremiumRecyclerviewBinding(@NonNull SwipeLayout rootView,
      @NonNull ConstraintLayout clCountryServer, @NonNull ImageView igArrowDown,
      @NonNull CircleImageView igCountryFlag, @NonNull ImageView igCrown,
      @NonNull ImageView igFavorite, @NonNull ImageView igPlay,
      @NonNull ImageView igServerSelection, @NonNull ImageView igServerStrength,
      @NonNull ImageView igTvFavorite, @NonNull LinearLayout llRecommendedServer,
      @NonNull LinearLayout llSelection, @NonNull LinearLayout llServer,
      @NonNull LinearLayout llStreaming, @NonNull SwipeLayout swipeLayout,
      @NonNull TextView txCountryName, @NonNull MaterialTextView txRecommended,
      @NonNull MaterialTextView txStreaming, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clCountryServer = clCountryServer;
    this.igArrowDown = igArrowDown;
    this.igCountryFlag = igCountryFlag;
    this.igCrown = igCrown;
    this.igFavorite = igFavorite;
    this.igPlay = igPlay;
    this.igServerSelection = igServerSelection;
    this.igServerStrength = igServerStrength;
    this.igTvFavorite = igTvFavorite;
    this.llRecommendedServer = llRecommendedServer;
    this.llSelection = llSelection;
    this.llServer = llServer;
    this.llStreaming = llStreaming;
    this.swipeLayout = swipeLayout;
    this.txCountryName = txCountryName;
    this.txRecommended = txRecommended;
    this.txStreaming = txStreaming;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SamplePremiumRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until
    // something adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SamplePremiumRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent for layout parameters.
    // Any attaching is done explicitly below.
    View root = inflater.inflate(R.layout.sample_premium_recyclerview, parent, false);
    // If this is true, parent must be non-null. A null parent with true makes addView throw before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SamplePremiumRecyclerviewBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. When a check breaks out of the block, the message below
    // names exactly the view that was absent.
    int id;
    // Example: if the first twelve lookups succeed and llStreaming is missing, control leaves the
    // block with id equal to R.id.llStreaming. No binding is constructed.
    missingId: {
      id = R.id.clCountryServer;
      ConstraintLayout clCountryServer = ViewBindings.findChildViewById(rootView, id);
      if (clCountryServer == null) {
        break missingId;
      }

      id = R.id.igArrowDown;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with the right ID but an incompatible class throws ClassCastException instead of
      // taking the missing-view path.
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

      id = R.id.igServerStrength;
      ImageView igServerStrength = ViewBindings.findChildViewById(rootView, id);
      if (igServerStrength == null) {
        break missingId;
      }

      id = R.id.igTvFavorite;
      ImageView igTvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (igTvFavorite == null) {
        break missingId;
      }

      id = R.id.llRecommendedServer;
      LinearLayout llRecommendedServer = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendedServer == null) {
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

      // This is a cast, not a lookup. It sits after the thirteen lookups above, so a root of
      // another type is only detected once all of them have passed.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.txCountryName;
      TextView txCountryName = ViewBindings.findChildViewById(rootView, id);
      if (txCountryName == null) {
        break missingId;
      }

      id = R.id.txRecommended;
      MaterialTextView txRecommended = ViewBindings.findChildViewById(rootView, id);
      if (txRecommended == null) {
        break missingId;
      }

      id = R.id.txStreaming;
      MaterialTextView txStreaming = ViewBindings.findChildViewById(rootView, id);
      if (txStreaming == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The same root reference is passed twice: once as the private root for getRoot, and once as
      // the public swipeLayout field.
      return new SamplePremiumRecyclerviewBinding((SwipeLayout) rootView, clCountryServer,
          igArrowDown, igCountryFlag, igCrown, igFavorite, igPlay, igServerSelection,
          igServerStrength, igTvFavorite, llRecommendedServer, llSelection, llServer, llStreaming,
          swipeLayout, txCountryName, txRecommended, txStreaming, viewLine);
    }
    // getResourceName turns the integer ID into its package:type/entry name, which gives the
    // message a readable identifier instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException. Callers need no try block, but an
    // incomplete layout fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
