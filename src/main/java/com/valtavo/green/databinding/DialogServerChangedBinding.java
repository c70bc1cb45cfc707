/*
 * Inflates or wraps the server-changed dialog layout and returns one object holding typed
 * references to its root and five child views. Both inflate overloads end in bind. bind looks up
 * each child by id and throws at the first one that is absent, so a returned binding has all
 * fields filled. Callers either inflate a new tree or pass an already inflated root to bind, then
 * read the public fields.
 */
package com.valtavo.green.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.valtavo.green.R;

public final class DialogServerChangedBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it with its concrete
   * LinearLayoutCompat type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnConnectToNewServer;

  @NonNull
  public final TextView btnWillDoItLater;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final TextView txDialogText;

  @NonNull
  public final TextView txDialogTitle;

  /**
   * Private, so bind is the only way in, and bind calls this only after all five lookups came back
   * non-null.
   */
  private DialogServerChangedBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnConnectToNewServer, @NonNull TextView btnWillDoItLater,
      @NonNull MaterialCheckBox checkBox, @NonNull TextView txDialogText,
      @NonNull TextView txDialogTitle) {
    this.rootView = rootView;
    this.btnConnectToNewServer = btnConnectToNewServer;
    this.btnWillDoItLater = btnWillDoItLater;
    this.checkBox = checkBox;
    this.txDialogText = txDialogText;
    this.txDialogTitle = txDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogServerChangedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogServerChangedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attaching is done
    // separately below, so inflate returns the layout root itself and not the parent.
    View root = inflater.inflate(R.layout.dialog_server_changed, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; with null, this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogServerChangedBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.btnConnectToNewServer;
      AppCompatButton btnConnectToNewServer = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectToNewServer == null) {
        break missingId;
      }

      id = R.id.btnWillDoItLater;
      TextView btnWillDoItLater = ViewBindings.findChildViewById(rootView, id);
      if (btnWillDoItLater == null) {
        break missingId;
      }

      id = R.id.checkBox;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.txDialogText;
      TextView txDialogText = ViewBindings.findChildViewById(rootView, id);
      if (txDialogText == null) {
        break missingId;
      }

      id = R.id.txDialogTitle;
      TextView txDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txDialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayoutCompat.
      return new DialogServerChangedBinding((LinearLayoutCompat) rootView, btnConnectToNewServer,
          btnWillDoItLater, checkBox, txDialogText, txDialogTitle);
    }
    // Only the first absent child in lookup order is named. If both checkBox and txDialogTitle are
    // absent, id still holds R.id.checkBox, so checkBox is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
