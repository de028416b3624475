/*
 * View binding of item_pending_disposition: the card root and its title, subtitle and meta text
 * views. PendingDispositionAdapter looks the views up and builds it.
 */
package com.quadetec.mobilego.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ItemPendingDispositionBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView meta;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ItemPendingDispositionBinding(@NonNull MaterialCardView card, @NonNull TextView meta,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.card = card;
    this.meta = meta;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return card;
  }
}
