/*
 * Binds the item_news card layout to typed references for its date, summary and title text views.
 * Both inflate overloads create the view from the layout and hand it to bind, and bind can also be
 * called directly on an existing view. bind looks up each child by ID and throws on the first one
 * missing, so a returned object holds all three views.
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

public final class ItemNewsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView newsItemDate;

  @NonNull
  public final TextView newsItemSummary;

  @NonNull
  public final TextView newsItemTitle;

  private ItemNewsBinding(@NonNull MaterialCardView rootView, @NonNull TextView newsItemDate,
      @NonNull TextView newsItemSummary, @NonNull TextView newsItemTitle) {
    this.rootView = rootView;
    this.newsItemDate = newsItemDate;
    this.newsItemSummary = newsItemSummary;
    this.newsItemTitle = newsItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params only. The view is
    // added just below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the ID that was
    // not found, so the exception below names that exact view.
    missingId: {
      id = R.id.newsItemDate;
      TextView newsItemDate = ViewBindings.findChildViewById(rootView, id);
      if (newsItemDate == null) {
        break missingId;
      }

      id = R.id.newsItemSummary;
      TextView newsItemSummary = ViewBindings.findChildViewById(rootView, id);
      if (newsItemSummary == null) {
        break missingId;
      }

      id = R.id.newsItemTitle;
      TextView newsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsItemTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView, otherwise it throws
      // ClassCastException.
      return new ItemNewsBinding((MaterialCardView) rootView, newsItemDate, newsItemSummary,
          newsItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
