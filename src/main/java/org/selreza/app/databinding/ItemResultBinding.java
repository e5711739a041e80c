/*
 * Binds the item_result card layout to typed references for its grade, score, session info and
 * subject name text views. The inflate overloads create the view from the layout, optionally add
 * it to a parent, and pass it to bind. bind can also wrap an already inflated view. bind checks
 * the four children in a fixed order and throws on the first one absent, so a returned object
 * always carries all four non-null views.
 */
package org.selreza.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import org.selreza.app.R;

public final class ItemResultBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView gradeValue;

  @NonNull
  public final TextView scoreValue;

  @NonNull
  public final TextView sessionInfo;

  @NonNull
  public final TextView subjectName;

  private ItemResultBinding(@NonNull MaterialCardView rootView, @NonNull TextView gradeValue,
      @NonNull TextView scoreValue, @NonNull TextView sessionInfo,
      @NonNull TextView subjectName) {
    this.rootView = rootView;
    this.gradeValue = gradeValue;
    this.scoreValue = scoreValue;
    this.sessionInfo = sessionInfo;
    this.subjectName = subjectName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. parent.addView is called directly below, so a
    // null parent with attachToParent true fails with a NullPointerException.
    View root = inflater.inflate(R.layout.item_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run gradeValue, scoreValue, sessionInfo, subjectName. If scoreValue is absent, the
    // break leaves id at R.id.scoreValue, and the message carries that ID's full resource name.
    missingId: {
      id = R.id.gradeValue;
      TextView gradeValue = ViewBindings.findChildViewById(rootView, id);
      if (gradeValue == null) {
        break missingId;
      }

      id = R.id.scoreValue;
      TextView scoreValue = ViewBindings.findChildViewById(rootView, id);
      if (scoreValue == null) {
        break missingId;
      }

      id = R.id.sessionInfo;
      TextView sessionInfo = ViewBindings.findChildViewById(rootView, id);
      if (sessionInfo == null) {
        break missingId;
      }

      id = R.id.subjectName;
      TextView subjectName = ViewBindings.findChildViewById(rootView, id);
      if (subjectName == null) {
        break missingId;
      }

      // Casting assumes the layout root is a MaterialCardView. Any other root type throws
      // ClassCastException.
      return new ItemResultBinding((MaterialCardView) rootView, gradeValue, scoreValue, sessionInfo,
          subjectName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
