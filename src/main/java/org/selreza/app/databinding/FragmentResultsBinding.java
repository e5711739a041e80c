/*
 * Binds the views of the fragment_results layout to typed fields. Both inflate overloads inflate
 * the layout, optionally add it to a parent, and then pass the root to bind. bind looks up each
 * required child id under the root in a fixed order and stops at the first one it cannot find,
 * throwing with that view's resource name. getRoot returns the root view that was passed to bind,
 * cast to LinearLayout.
 */
package org.selreza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.selreza.app.R;

/**
 * Binds the fragment_results root, its login panel and the results list. Only bind constructs it,
 * so no field is ever null.
 */
public final class FragmentResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText admissionInput;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginMessage;

  @NonNull
  public final LinearLayout loginPanel;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final RecyclerView resultsList;

  /**
   * Stores each view reference as passed. Reached only from bind, after every lookup has
   * succeeded.
   */
  private FragmentResultsBinding(@NonNull LinearLayout rootView, @NonNull EditText admissionInput,
      @NonNull Button loginButton, @NonNull TextView loginMessage,
      @NonNull LinearLayout loginPanel, @NonNull Button logoutButton,
      @NonNull EditText nameInput, @NonNull RecyclerView resultsList) {
    this.rootView = rootView;
    this.admissionInput = admissionInput;
    this.loginButton = loginButton;
    this.loginMessage = loginMessage;
    this.loginPanel = loginPanel;
    this.logoutButton = logoutButton;
    this.nameInput = nameInput;
    this.resultsList = resultsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the new root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here matters: with true, LayoutInflater.inflate returns the parent instead of
    // the inflated layout, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_results, parent, false);
    if (attachToParent) {
      // The root is added after inflation, so the view handed to bind is the same whether or not
      // it is attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResultsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that failed.
    int id;
    // id names the first view that is not found.
    missingId: {
      id = R.id.admissionInput;
      EditText admissionInput = ViewBindings.findChildViewById(rootView, id);
      if (admissionInput == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginMessage;
      TextView loginMessage = ViewBindings.findChildViewById(rootView, id);
      if (loginMessage == null) {
        break missingId;
      }

      id = R.id.loginPanel;
      LinearLayout loginPanel = ViewBindings.findChildViewById(rootView, id);
      if (loginPanel == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.nameInput;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.resultsList;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here, not the NullPointerException below.
      return new FragmentResultsBinding((LinearLayout) rootView, admissionInput, loginButton,
          loginMessage, loginPanel, logoutButton, nameInput, resultsList);
    }
    // getResourceName gives the full "package:type/entry" name, so the message identifies the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
