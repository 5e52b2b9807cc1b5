/*
 * View binding for the menu dialog layout, holding typed references to its root LinearLayout, six
 * ImageViews and nine TextViews. inflate always inflates without attaching and adds the view
 * itself when asked, then passes the root to bind. bind resolves each child by id in a fixed order
 * and stops at the first one missing, throwing NullPointerException with that id's resource name.
 * Because the constructor is private and bind calls it only after every lookup has succeeded,
 * every field of an instance is non-null.
 */
package com.bellador.ondateguestera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bellador.ondateguestera.R;

public final class DialogMenuBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageDownMenu;

  @NonNull
  public final ImageView imageFacebookMenu;

  @NonNull
  public final ImageView imageInstagramMenu;

  @NonNull
  public final ImageView imageMenuMenu;

  @NonNull
  public final ImageView imageWebMenu;

  @NonNull
  public final ImageView imageWhatsappMenu;

  @NonNull
  public final TextView textChatMenu;

  @NonNull
  public final TextView textInicioMenu;

  @NonNull
  public final TextView textMensajesMenu;

  @NonNull
  public final TextView textNotMenu;

  @NonNull
  public final TextView textProg2Menu;

  @NonNull
  public final TextView textProgMenu;

  @NonNull
  public final TextView textTvMenu;

  @NonNull
  public final TextView textVideoMenu;

  @NonNull
  public final TextView textWebMenu;

  /**
   * Called only from bind, once all fifteen child views have been found.
   */
  private DialogMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageDownMenu,
      @NonNull ImageView imageFacebookMenu, @NonNull ImageView imageInstagramMenu,
      @NonNull ImageView imageMenuMenu, @NonNull ImageView imageWebMenu,
      @NonNull ImageView imageWhatsappMenu, @NonNull TextView textChatMenu,
      @NonNull TextView textInicioMenu, @NonNull TextView textMensajesMenu,
      @NonNull TextView textNotMenu, @NonNull TextView textProg2Menu,
      @NonNull TextView textProgMenu, @NonNull TextView textTvMenu, @NonNull TextView textVideoMenu,
      @NonNull TextView textWebMenu) {
    this.rootView = rootView;
    this.imageDownMenu = imageDownMenu;
    this.imageFacebookMenu = imageFacebookMenu;
    this.imageInstagramMenu = imageInstagramMenu;
    this.imageMenuMenu = imageMenuMenu;
    this.imageWebMenu = imageWebMenu;
    this.imageWhatsappMenu = imageWhatsappMenu;
    this.textChatMenu = textChatMenu;
    this.textInicioMenu = textInicioMenu;
    this.textMensajesMenu = textMensajesMenu;
    this.textNotMenu = textNotMenu;
    this.textProg2Menu = textProg2Menu;
    this.textProgMenu = textProgMenu;
    this.textTvMenu = textTvMenu;
    this.textVideoMenu = textVideoMenu;
    this.textWebMenu = textWebMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Form for a root that is not put into any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned view the layout's own root, which bind needs;
    // attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_menu, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found, so the message below names exactly that view.
    missingId: {
      // Lookups run in this order, so when several ids are missing the error names only the first
      // of them, starting with imageDownMenu.
      id = R.id.imageDownMenu;
      ImageView imageDownMenu = (ImageView) rootView.findViewById(id);
      if (imageDownMenu == null) {
        break missingId;
      }

      id = R.id.imageFacebookMenu;
      ImageView imageFacebookMenu = (ImageView) rootView.findViewById(id);
      if (imageFacebookMenu == null) {
        break missingId;
      }

      id = R.id.imageInstagramMenu;
      ImageView imageInstagramMenu = (ImageView) rootView.findViewById(id);
      if (imageInstagramMenu == null) {
        break missingId;
      }

      id = R.id.imageMenuMenu;
      ImageView imageMenuMenu = (ImageView) rootView.findViewById(id);
      if (imageMenuMenu == null) {
        break missingId;
      }

      id = R.id.imageWebMenu;
      ImageView imageWebMenu = (ImageView) rootView.findViewById(id);
      if (imageWebMenu == null) {
        break missingId;
      }

      id = R.id.imageWhatsappMenu;
      ImageView imageWhatsappMenu = (ImageView) rootView.findViewById(id);
      if (imageWhatsappMenu == null) {
        break missingId;
      }

      // The text views follow the image views. Each cast assumes its id belongs to a TextView and
      // throws ClassCastException otherwise.
      id = R.id.textChatMenu;
      TextView textChatMenu = (TextView) rootView.findViewById(id);
      if (textChatMenu == null) {
        break missingId;
      }

      id = R.id.textInicioMenu;
      TextView textInicioMenu = (TextView) rootView.findViewById(id);
      if (textInicioMenu == null) {
        break missingId;
      }

      id = R.id.textMensajesMenu;
      TextView textMensajesMenu = (TextView) rootView.findViewById(id);
      if (textMensajesMenu == null) {
        break missingId;
      }

      id = R.id.textNotMenu;
      TextView textNotMenu = (TextView) rootView.findViewById(id);
      if (textNotMenu == null) {
        break missingId;
      }

      id = R.id.textProg2Menu;
      TextView textProg2Menu = (TextView) rootView.findViewById(id);
      if (textProg2Menu == null) {
        break missingId;
      }

      id = R.id.textProgMenu;
      TextView textProgMenu = (TextView) rootView.findViewById(id);
      if (textProgMenu == null) {
        break missingId;
      }

      id = R.id.textTvMenu;
      TextView textTvMenu = (TextView) rootView.findViewById(id);
      if (textTvMenu == null) {
        break missingId;
      }

      id = R.id.textVideoMenu;
      TextView textVideoMenu = (TextView) rootView.findViewById(id);
      if (textVideoMenu == null) {
        break missingId;
      }

      id = R.id.textWebMenu;
      TextView textWebMenu = (TextView) rootView.findViewById(id);
      if (textWebMenu == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found their view. The root cast fails if the
      // layout's root is not a LinearLayout.
      return new DialogMenuBinding((LinearLayout) rootView, imageDownMenu, imageFacebookMenu,
          imageInstagramMenu, imageMenuMenu, imageWebMenu, imageWhatsappMenu, textChatMenu,
          textInicioMenu, textMensajesMenu, textNotMenu, textProg2Menu, textProgMenu, textTvMenu,
          textVideoMenu, textWebMenu);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
