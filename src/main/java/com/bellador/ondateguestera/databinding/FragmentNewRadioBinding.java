/*
 * View binding for the new-radio fragment layout, holding typed references to a root
 * RelativeLayout, one CardView, six ImageViews, a PanoramaImageView and a TextView. inflate always
 * inflates unattached, adds the root to the parent itself when asked, and passes the root to bind.
 * bind resolves the nine children by id in declaration order and throws NullPointerException
 * naming the first one not found. Instances therefore exist only with every field non-null.
 */
package com.bellador.ondateguestera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bellador.ondateguestera.R;
import com.gjiazhe.panoramaimageview.PanoramaImageView;

public final class FragmentNewRadioBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardTvNewRadio;

  @NonNull
  public final ImageView imageDownRadio;

  @NonNull
  public final ImageView imageFacebookNewRadio;

  @NonNull
  public final ImageView imageInstagramNewRadio;

  @NonNull
  public final ImageView imageWebNewRadio;

  @NonNull
  public final ImageView imageWhatsappNewRadio;

  @NonNull
  public final ImageView imageYoutubeNewRadio;

  /**
   * A view type from a library. bind casts the found view to it, so the layout must declare this
   * class for that id.
   */
  @NonNull
  public final PanoramaImageView panoramaImageNewRadio;

  @NonNull
  public final TextView textTitNewRadio;

  /**
   * Called only from bind, after every lookup has succeeded.
   */
  private FragmentNewRadioBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardTvNewRadio, @NonNull ImageView imageDownRadio,
      @NonNull ImageView imageFacebookNewRadio, @NonNull ImageView imageInstagramNewRadio,
      @NonNull ImageView imageWebNewRadio, @NonNull ImageView imageWhatsappNewRadio,
      @NonNull ImageView imageYoutubeNewRadio, @NonNull PanoramaImageView panoramaImageNewRadio,
      @NonNull TextView textTitNewRadio) {
    this.rootView = rootView;
    this.cardTvNewRadio = cardTvNewRadio;
    this.imageDownRadio = imageDownRadio;
    this.imageFacebookNewRadio = imageFacebookNewRadio;
    this.imageInstagramNewRadio = imageInstagramNewRadio;
    this.imageWebNewRadio = imageWebNewRadio;
    this.imageWhatsappNewRadio = imageWhatsappNewRadio;
    this.imageYoutubeNewRadio = imageYoutubeNewRadio;
    this.panoramaImageNewRadio = panoramaImageNewRadio;
    this.textTitNewRadio = textTitNewRadio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Form for a root that is not put into any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned view the layout's own root, which bind needs; an
    // attaching inflate would return the parent.
    View root = inflater.inflate(R.layout.fragment_new_radio, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewRadioBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the id that was not
    // found, for the message below.
    missingId: {
      // The order of lookups decides which id the error names when several are missing: the card
      // is checked first.
      id = R.id.cardTvNewRadio;
      CardView cardTvNewRadio = (CardView) rootView.findViewById(id);
      if (cardTvNewRadio == null) {
        break missingId;
      }

      id = R.id.imageDownRadio;
      ImageView imageDownRadio = (ImageView) rootView.findViewById(id);
      if (imageDownRadio == null) {
        break missingId;
      }

      id = R.id.imageFacebookNewRadio;
      ImageView imageFacebookNewRadio = (ImageView) rootView.findViewById(id);
      if (imageFacebookNewRadio == null) {
        break missingId;
      }

      id = R.id.imageInstagramNewRadio;
      ImageView imageInstagramNewRadio = (ImageView) rootView.findViewById(id);
      if (imageInstagramNewRadio == null) {
        break missingId;
      }

      id = R.id.imageWebNewRadio;
      ImageView imageWebNewRadio = (ImageView) rootView.findViewById(id);
      if (imageWebNewRadio == null) {
        break missingId;
      }

      id = R.id.imageWhatsappNewRadio;
      ImageView imageWhatsappNewRadio = (ImageView) rootView.findViewById(id);
      if (imageWhatsappNewRadio == null) {
        break missingId;
      }

      id = R.id.imageYoutubeNewRadio;
      ImageView imageYoutubeNewRadio = (ImageView) rootView.findViewById(id);
      if (imageYoutubeNewRadio == null) {
        break missingId;
      }

      // The cast throws ClassCastException if this id belongs to a plain ImageView in the layout
      // rather than a PanoramaImageView.
      id = R.id.panoramaImageNewRadio;
      PanoramaImageView panoramaImageNewRadio = (PanoramaImageView) rootView.findViewById(id);
      if (panoramaImageNewRadio == null) {
        break missingId;
      }

      id = R.id.textTitNewRadio;
      TextView textTitNewRadio = (TextView) rootView.findViewById(id);
      if (textTitNewRadio == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their view. The root cast fails if the layout's
      // root is not a RelativeLayout.
      return new FragmentNewRadioBinding((RelativeLayout) rootView, cardTvNewRadio, imageDownRadio,
          imageFacebookNewRadio, imageInstagramNewRadio, imageWebNewRadio, imageWhatsappNewRadio,
          imageYoutubeNewRadio, panoramaImageNewRadio, textTitNewRadio);
    }
    // getResourceName gives the package:type/name form of the id, and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
