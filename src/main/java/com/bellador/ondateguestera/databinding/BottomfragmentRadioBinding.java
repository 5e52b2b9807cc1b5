/*
 * Gives callers typed, non-null references to the views of the bottomfragment_radio layout, so
 * they read fields instead of calling findViewById again and again. Either inflate overload builds
 * the view tree from the layout and hands its root to bind. bind looks up each required child by
 * id, casts it to the declared type and passes them all to the private constructor, which is the
 * only way to get an instance. Lookups stop at the first child that is not found, and the shared
 * local id then names that child in the thrown exception. The root must be a RelativeLayout,
 * because it is cast to one and also exposed as relativeRadioMain.
 */
package com.bellador.ondateguestera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.balysv.materialripple.MaterialRippleLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bellador.ondateguestera.R;

import eu.gsottbauer.equalizerview.EqualizerView;

/**
 * Every field is final and set once in the constructor, so a binding always points at the views it
 * was built from, even after the layout changes.
 */
public final class BottomfragmentRadioBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind passes the same object as relativeRadioMain,
   * so both refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView albumArt;

  @NonNull
  public final TextView alreadyPlayingTooltip;

  /**
   * Each public field matches an id in bind: the snake_case ids become camelCase, as btn_facebook
   * gives btnFacebook, and camelCase ids such as constraintButtons keep their name.
   */
  @NonNull
  public final ImageView btnFacebook;

  @NonNull
  public final ImageView btnInstagram;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnTv;

  @NonNull
  public final ImageView btnWebsite;

  @NonNull
  public final ImageView btnWhatsapp;

  @NonNull
  public final ImageView btnYoutube;

  @NonNull
  public final ConstraintLayout constraintButtons;

  @NonNull
  public final ConstraintLayout constraintTexts;

  @NonNull
  public final CoordinatorLayout coordinatoSingleRadio;

  /**
   * bind casts the view at R.id.equalizer to this library type, so the layout must declare
   * EqualizerView or a subclass there, or bind throws ClassCastException.
   */
  @NonNull
  public final EqualizerView equalizer;

  @NonNull
  public final RoundedImageView imageArrowtopRadio;

  @NonNull
  public final ImageView imageBottomFondoMain;

  @NonNull
  public final RoundedImageView imageBottomRadio;

  @NonNull
  public final ImageView imageFondoRadio;

  /**
   * Typed as ImageButton, while imageNextMini is a plain ImageView; the casts in bind enforce each
   * declared type against what the layout inflates.
   */
  @NonNull
  public final ImageButton imageNext;

  @NonNull
  public final ImageView imageNextMini;

  @NonNull
  public final RoundedImageView imagePlayRadio;

  @NonNull
  public final ImageButton imagePrev;

  @NonNull
  public final ImageView imagePrevMini;

  @NonNull
  public final ImageButton imgTimer;

  @NonNull
  public final ImageButton imgVolume;

  @NonNull
  public final ConstraintLayout layoutAction;

  @NonNull
  public final MaterialRippleLayout layoutFacebook;

  @NonNull
  public final MaterialRippleLayout layoutInstagram;

  @NonNull
  public final MaterialRippleLayout layoutShare;

  @NonNull
  public final MaterialRippleLayout layoutTv;

  @NonNull
  public final MaterialRippleLayout layoutWebsite;

  @NonNull
  public final MaterialRippleLayout layoutWhatsapp;

  @NonNull
  public final MaterialRippleLayout layoutYoutube;

  @NonNull
  public final LinearLayout linearBottomRadio;

  @NonNull
  public final LinearLayout lytMetadata;

  @NonNull
  public final LinearLayout lytPlaybar;

  @NonNull
  public final TextView nowPlaying;

  @NonNull
  public final TextView nowPlayingTitle;

  /**
   * Found by looking up R.id.relative_radio, unlike relativeRadioMain, which is the root itself.
   */
  @NonNull
  public final RelativeLayout relativeRadio;

  /**
   * Not looked up: bind assigns the root view here, so this field and getRoot() return the same
   * object.
   */
  @NonNull
  public final RelativeLayout relativeRadioMain;

  @NonNull
  public final TextView textArtistaRadio;

  @NonNull
  public final TextView textCancionRadio;

  @NonNull
  public final TextView textEnVivo;

  @NonNull
  public final TextView textRep;

  @NonNull
  public final TextView textSubtitRadio;

  @NonNull
  public final TextView textTitRadio;

  @NonNull
  public final Toolbar toolbarRadio;

  @NonNull
  public final ViewPager2 viewpagerMultiradio;

  /**
   * Private, so instances come only from bind, which has already null-checked every view argument;
   * the constructor just stores them.
   */
  private BottomfragmentRadioBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView albumArt, @NonNull TextView alreadyPlayingTooltip,
      @NonNull ImageView btnFacebook, @NonNull ImageView btnInstagram,
      @NonNull ImageView btnPlayPause, @NonNull ImageView btnShare, @NonNull ImageView btnTv,
      @NonNull ImageView btnWebsite, @NonNull ImageView btnWhatsapp, @NonNull ImageView btnYoutube,
      @NonNull ConstraintLayout constraintButtons, @NonNull ConstraintLayout constraintTexts,
      @NonNull CoordinatorLayout coordinatoSingleRadio, @NonNull EqualizerView equalizer,
      @NonNull RoundedImageView imageArrowtopRadio, @NonNull ImageView imageBottomFondoMain,
      @NonNull RoundedImageView imageBottomRadio, @NonNull ImageView imageFondoRadio,
      @NonNull ImageButton imageNext, @NonNull ImageView imageNextMini,
      @NonNull RoundedImageView imagePlayRadio, @NonNull ImageButton imagePrev,
      @NonNull ImageView imagePrevMini, @NonNull ImageButton imgTimer,
      @NonNull ImageButton imgVolume, @NonNull ConstraintLayout layoutAction,
      @NonNull MaterialRippleLayout layoutFacebook, @NonNull MaterialRippleLayout layoutInstagram,
      @NonNull MaterialRippleLayout layoutShare, @NonNull MaterialRippleLayout layoutTv,
      @NonNull MaterialRippleLayout layoutWebsite, @NonNull MaterialRippleLayout layoutWhatsapp,
      @NonNull MaterialRippleLayout layoutYoutube, @NonNull LinearLayout linearBottomRadio,
      @NonNull LinearLayout lytMetadata, @NonNull LinearLayout lytPlaybar,
      @NonNull TextView nowPlaying, @NonNull TextView nowPlayingTitle,
      @NonNull RelativeLayout relativeRadio, @NonNull RelativeLayout relativeRadioMain,
      @NonNull TextView textArtistaRadio, @NonNull TextView textCancionRadio,
      @NonNull TextView textEnVivo, @NonNull TextView textRep, @NonNull TextView textSubtitRadio,
      @NonNull TextView textTitRadio, @NonNull Toolbar toolbarRadio,
      @NonNull ViewPager2 viewpagerMultiradio) {
    this.rootView = rootView;
    this.albumArt = albumArt;
    this.alreadyPlayingTooltip = alreadyPlayingTooltip;
    this.btnFacebook = btnFacebook;
    this.btnInstagram = btnInstagram;
    this.btnPlayPause = btnPlayPause;
    this.btnShare = btnShare;
    this.btnTv = btnTv;
    this.btnWebsite = btnWebsite;
    this.btnWhatsapp = btnWhatsapp;
    this.btnYoutube = btnYoutube;
    this.constraintButtons = constraintButtons;
    this.constraintTexts = constraintTexts;
    this.coordinatoSingleRadio = coordinatoSingleRadio;
    this.equalizer = equalizer;
    this.imageArrowtopRadio = imageArrowtopRadio;
    this.imageBottomFondoMain = imageBottomFondoMain;
    this.imageBottomRadio = imageBottomRadio;
    this.imageFondoRadio = imageFondoRadio;
    this.imageNext = imageNext;
    this.imageNextMini = imageNextMini;
    this.imagePlayRadio = imagePlayRadio;
    this.imagePrev = imagePrev;
    this.imagePrevMini = imagePrevMini;
    this.imgTimer = imgTimer;
    this.imgVolume = imgVolume;
    this.layoutAction = layoutAction;
    this.layoutFacebook = layoutFacebook;
    this.layoutInstagram = layoutInstagram;
    this.layoutShare = layoutShare;
    this.layoutTv = layoutTv;
    this.layoutWebsite = layoutWebsite;
    this.layoutWhatsapp = layoutWhatsapp;
    this.layoutYoutube = layoutYoutube;
    this.linearBottomRadio = linearBottomRadio;
    this.lytMetadata = lytMetadata;
    this.lytPlaybar = lytPlaybar;
    this.nowPlaying = nowPlaying;
    this.nowPlayingTitle = nowPlayingTitle;
    this.relativeRadio = relativeRadio;
    this.relativeRadioMain = relativeRadioMain;
    this.textArtistaRadio = textArtistaRadio;
    this.textCancionRadio = textCancionRadio;
    this.textEnVivo = textEnVivo;
    this.textRep = textRep;
    this.textSubtitRadio = textSubtitRadio;
    this.textTitRadio = textTitRadio;
    this.toolbarRadio = toolbarRadio;
    this.viewpagerMultiradio = viewpagerMultiradio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomfragmentRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // container; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomfragmentRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but a non-null parent still lets it build the
    // root's layout params; attaching, when asked, happens just below.
    View root = inflater.inflate(R.layout.bottomfragment_radio, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; the
    // one-argument overload passes false, so its null parent never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same whether or not the root was attached, since findViewById searches the
    // root's own subtree, not the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the layout's ids, not only one from inflate; if every
   * lookup before relativeRadioMain succeeds but the root is not a RelativeLayout, the cast there
   * throws ClassCastException.
   */
  @NonNull
  public static BottomfragmentRadioBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Labeled block: each break missingId skips the return and jumps to the code after the block,
    // with id still holding the id that failed, so that code runs only when a lookup fails.
    missingId: {
      id = R.id.albumArt;
      // findViewById searches rootView and its descendants; if a view with this id exists but has
      // another type, the cast throws ClassCastException rather than taking the missing-view path.
      RoundedImageView albumArt = (RoundedImageView) rootView.findViewById(id);
      if (albumArt == null) {
        break missingId;
      }

      // Checks run in this fixed order, so if several views are missing, only the first in this
      // order is reported.
      id = R.id.already_playing_tooltip;
      TextView alreadyPlayingTooltip = (TextView) rootView.findViewById(id);
      if (alreadyPlayingTooltip == null) {
        break missingId;
      }

      id = R.id.btn_facebook;
      ImageView btnFacebook = (ImageView) rootView.findViewById(id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btn_instagram;
      ImageView btnInstagram = (ImageView) rootView.findViewById(id);
      if (btnInstagram == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageView btnPlayPause = (ImageView) rootView.findViewById(id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = (ImageView) rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_tv;
      ImageView btnTv = (ImageView) rootView.findViewById(id);
      if (btnTv == null) {
        break missingId;
      }

      id = R.id.btn_website;
      ImageView btnWebsite = (ImageView) rootView.findViewById(id);
      if (btnWebsite == null) {
        break missingId;
      }

      id = R.id.btn_whatsapp;
      ImageView btnWhatsapp = (ImageView) rootView.findViewById(id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      id = R.id.btn_youtube;
      ImageView btnYoutube = (ImageView) rootView.findViewById(id);
      if (btnYoutube == null) {
        break missingId;
      }

      id = R.id.constraintButtons;
      ConstraintLayout constraintButtons = (ConstraintLayout) rootView.findViewById(id);
      if (constraintButtons == null) {
        break missingId;
      }

      id = R.id.constraintTexts;
      ConstraintLayout constraintTexts = (ConstraintLayout) rootView.findViewById(id);
      if (constraintTexts == null) {
        break missingId;
      }

      id = R.id.coordinatoSingleRadio;
      CoordinatorLayout coordinatoSingleRadio = (CoordinatorLayout) rootView.findViewById(id);
      if (coordinatoSingleRadio == null) {
        break missingId;
      }

      id = R.id.equalizer;
      EqualizerView equalizer = (EqualizerView) rootView.findViewById(id);
      if (equalizer == null) {
        break missingId;
      }

      id = R.id.image_arrowtop_radio;
      RoundedImageView imageArrowtopRadio = (RoundedImageView) rootView.findViewById(id);
      if (imageArrowtopRadio == null) {
        break missingId;
      }

      id = R.id.imageBottomFondoMain;
      ImageView imageBottomFondoMain = (ImageView) rootView.findViewById(id);
      if (imageBottomFondoMain == null) {
        break missingId;
      }

      id = R.id.image_bottom_radio;
      RoundedImageView imageBottomRadio = (RoundedImageView) rootView.findViewById(id);
      if (imageBottomRadio == null) {
        break missingId;
      }

      id = R.id.image_fondo_radio;
      ImageView imageFondoRadio = (ImageView) rootView.findViewById(id);
      if (imageFondoRadio == null) {
        break missingId;
      }

      id = R.id.image_next;
      ImageButton imageNext = (ImageButton) rootView.findViewById(id);
      if (imageNext == null) {
        break missingId;
      }

      id = R.id.image_next_mini;
      ImageView imageNextMini = (ImageView) rootView.findViewById(id);
      if (imageNextMini == null) {
        break missingId;
      }

      id = R.id.image_play_radio;
      RoundedImageView imagePlayRadio = (RoundedImageView) rootView.findViewById(id);
      if (imagePlayRadio == null) {
        break missingId;
      }

      id = R.id.image_prev;
      ImageButton imagePrev = (ImageButton) rootView.findViewById(id);
      if (imagePrev == null) {
        break missingId;
      }

      id = R.id.image_prev_mini;
      ImageView imagePrevMini = (ImageView) rootView.findViewById(id);
      if (imagePrevMini == null) {
        break missingId;
      }

      id = R.id.img_timer;
      ImageButton imgTimer = (ImageButton) rootView.findViewById(id);
      if (imgTimer == null) {
        break missingId;
      }

      id = R.id.img_volume;
      ImageButton imgVolume = (ImageButton) rootView.findViewById(id);
      if (imgVolume == null) {
        break missingId;
      }

      id = R.id.layout_action;
      ConstraintLayout layoutAction = (ConstraintLayout) rootView.findViewById(id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.layout_facebook;
      MaterialRippleLayout layoutFacebook = (MaterialRippleLayout) rootView.findViewById(id);
      if (layoutFacebook == null) {
        break missingId;
      }

      id = R.id.layout_instagram;
      MaterialRippleLayout layoutInstagram = (MaterialRippleLayout) rootView.findViewById(id);
      if (layoutInstagram == null) {
        break missingId;
      }

      id = R.id.layout_share;
      MaterialRippleLayout layoutShare = (MaterialRippleLayout) rootView.findViewById(id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.layout_tv;
      MaterialRippleLayout layoutTv = (MaterialRippleLayout) rootView.findViewById(id);
      if (layoutTv == null) {
        break missingId;
      }

      id = R.id.layout_website;
      MaterialRippleLayout layoutWebsite = (MaterialRippleLayout) rootView.findViewById(id);
      if (layoutWebsite == null) {
        break missingId;
      }

      id = R.id.layout_whatsapp;
      MaterialRippleLayout layoutWhatsapp = (MaterialRippleLayout) rootView.findViewById(id);
      if (layoutWhatsapp == null) {
        break missingId;
      }

      id = R.id.layout_youtube;
      MaterialRippleLayout layoutYoutube = (MaterialRippleLayout) rootView.findViewById(id);
      if (layoutYoutube == null) {
        break missingId;
      }

      id = R.id.linear_bottom_radio;
      LinearLayout linearBottomRadio = (LinearLayout) rootView.findViewById(id);
      if (linearBottomRadio == null) {
        break missingId;
      }

      id = R.id.lyt_metadata;
      LinearLayout lytMetadata = (LinearLayout) rootView.findViewById(id);
      if (lytMetadata == null) {
        break missingId;
      }

      id = R.id.lyt_playbar;
      LinearLayout lytPlaybar = (LinearLayout) rootView.findViewById(id);
      if (lytPlaybar == null) {
        break missingId;
      }

      id = R.id.now_playing;
      TextView nowPlaying = (TextView) rootView.findViewById(id);
      if (nowPlaying == null) {
        break missingId;
      }

      id = R.id.now_playing_title;
      TextView nowPlayingTitle = (TextView) rootView.findViewById(id);
      if (nowPlayingTitle == null) {
        break missingId;
      }

      id = R.id.relative_radio;
      RelativeLayout relativeRadio = (RelativeLayout) rootView.findViewById(id);
      if (relativeRadio == null) {
        break missingId;
      }

      // No lookup and no null check here: the root itself is used, so id still holds
      // R.id.relative_radio until the next assignment overwrites it.
      RelativeLayout relativeRadioMain = (RelativeLayout) rootView;

      id = R.id.text_artista_radio;
      TextView textArtistaRadio = (TextView) rootView.findViewById(id);
      if (textArtistaRadio == null) {
        break missingId;
      }

      id = R.id.text_cancion_radio;
      TextView textCancionRadio = (TextView) rootView.findViewById(id);
      if (textCancionRadio == null) {
        break missingId;
      }

      id = R.id.textEnVivo;
      TextView textEnVivo = (TextView) rootView.findViewById(id);
      if (textEnVivo == null) {
        break missingId;
      }

      id = R.id.textRep;
      TextView textRep = (TextView) rootView.findViewById(id);
      if (textRep == null) {
        break missingId;
      }

      id = R.id.textSubtitRadio;
      TextView textSubtitRadio = (TextView) rootView.findViewById(id);
      if (textSubtitRadio == null) {
        break missingId;
      }

      id = R.id.textTitRadio;
      TextView textTitRadio = (TextView) rootView.findViewById(id);
      if (textTitRadio == null) {
        break missingId;
      }

      id = R.id.toolbarRadio;
      Toolbar toolbarRadio = (Toolbar) rootView.findViewById(id);
      if (toolbarRadio == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 48 required views were found.
      id = R.id.viewpagerMultiradio;
      ViewPager2 viewpagerMultiradio = (ViewPager2) rootView.findViewById(id);
      if (viewpagerMultiradio == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field, while relativeRadioMain passes the earlier
      // cast of the same object, so both fields refer to one view.
      return new BottomfragmentRadioBinding((RelativeLayout) rootView, albumArt,
          alreadyPlayingTooltip, btnFacebook, btnInstagram, btnPlayPause, btnShare, btnTv,
          btnWebsite, btnWhatsapp, btnYoutube, constraintButtons, constraintTexts,
          coordinatoSingleRadio, equalizer, imageArrowtopRadio, imageBottomFondoMain, imageBottomRadio,
          imageFondoRadio, imageNext, imageNextMini, imagePlayRadio, imagePrev, imagePrevMini,
          imgTimer, imgVolume, layoutAction, layoutFacebook, layoutInstagram, layoutShare, layoutTv,
          layoutWebsite, layoutWhatsapp, layoutYoutube, linearBottomRadio, lytMetadata, lytPlaybar,
          nowPlaying, nowPlayingTitle, relativeRadio, relativeRadioMain, textArtistaRadio,
          textCancionRadio, textEnVivo, textRep, textSubtitRadio, textTitRadio, toolbarRadio,
          viewpagerMultiradio);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a failed lookup of
    // R.id.btn_share gives a name ending in id/btn_share; it throws Resources.NotFoundException if
    // the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, in line with the @NonNull promise on
    // every field, so callers who want to handle a layout without a required id must catch this
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
