/*
 * View binding for the splash layout, holding typed references to its root RelativeLayout and two
 * ImageViews. inflate builds the layout and hands it to bind. bind looks up each child by id and
 * throws if one is missing, so every field is non-null once an instance exists.
 */
package com.bellador.ondateguestera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bellador.ondateguestera.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageFondoSplash;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Same object as rootView, exposed under the root's own id.
   */
  @NonNull
  public final RelativeLayout RelativeLayout1;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageFondoSplash, @NonNull ImageView imgLogo,
      @NonNull RelativeLayout RelativeLayout1) {
    this.rootView = rootView;
    this.imageFondoSplash = imageFondoSplash;
    this.imgLogo = imgLogo;
    this.RelativeLayout1 = RelativeLayout1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view itself, so bind gets the inflated root instead
    // of the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the missing view's
    // id, which the message after the block names.
    missingId: {
      id = R.id.imageFondoSplash;
      ImageView imageFondoSplash = (ImageView) rootView.findViewById(id);
      if (imageFondoSplash == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = (ImageView) rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      // The root is itself this view, so no lookup is needed. The cast throws ClassCastException
      // if the layout's root is another type.
      RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

      return new ActivitySplashBinding((RelativeLayout) rootView, imageFondoSplash, imgLogo,
          RelativeLayout1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
