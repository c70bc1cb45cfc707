/*
 * Binds the activity_home layout, a DrawerLayout root holding a navigation view, a version label
 * and an included home content layout, into typed final references. inflate builds the tree and
 * calls bind. bind throws a NullPointerException naming the first required id it cannot find.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.valtavo.green.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout clVersion;

  /**
   * Same object as rootView: bind casts the root once for each field.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Nested binding for the layout found at R.id.homeContent; its own children are reached through
   * this object.
   */
  @NonNull
  public final HomeContentBinding homeContent;

  @NonNull
  public final NavigationView nvDrawer;

  @NonNull
  public final TextView txVersionName;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull ConstraintLayout clVersion,
      @NonNull DrawerLayout drawerLayout, @NonNull HomeContentBinding homeContent,
      @NonNull NavigationView nvDrawer, @NonNull TextView txVersionName) {
    this.rootView = rootView;
    this.clVersion = clVersion;
    this.drawerLayout = drawerLayout;
    this.homeContent = homeContent;
    this.nvDrawer = nvDrawer;
    this.txVersionName = txVersionName;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attach is false so the DrawerLayout root comes back
    // for bind, and attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.clVersion;
      ConstraintLayout clVersion = ViewBindings.findChildViewById(rootView, id);
      if (clVersion == null) {
        break missingId;
      }

      // Not a lookup: the root itself is the drawer, so this cast throws ClassCastException if the
      // layout's root is another class, after clVersion was found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.homeContent;
      View homeContent = ViewBindings.findChildViewById(rootView, id);
      if (homeContent == null) {
        break missingId;
      }
      // Hands the included layout's children to HomeContentBinding.bind, so callers get a binding
      // rather than a bare view.
      HomeContentBinding binding_homeContent = HomeContentBinding.bind(homeContent);

      id = R.id.nvDrawer;
      NavigationView nvDrawer = ViewBindings.findChildViewById(rootView, id);
      if (nvDrawer == null) {
        break missingId;
      }

      id = R.id.txVersionName;
      TextView txVersionName = ViewBindings.findChildViewById(rootView, id);
      if (txVersionName == null) {
        break missingId;
      }

      return new ActivityHomeBinding((DrawerLayout) rootView, clVersion, drawerLayout,
          binding_homeContent, nvDrawer, txVersionName);
    }
    // Turns the id into a name such as <package>:id/nvDrawer for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
