/*
 * Gives typed access to the dialog_main layout: inflate builds the tree, and bind looks up a close
 * Button, a ProgressBar and a WebView by id before the private constructor stores them.
 * coordinatorDialogMain is the root cast to CoordinatorLayout, not a lookup, so it is the same
 * object getRoot returns. The first missing view stops bind and is named in a
 * NullPointerException.
 */
package com.bellador.ondateguestera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.bellador.ondateguestera.R;

public final class DialogMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonCerrarDialogMain;

  @NonNull
  public final CoordinatorLayout coordinatorDialogMain;

  @NonNull
  public final ProgressBar progressbarDialogMain;

  @NonNull
  public final WebView webviewMain;

  private DialogMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonCerrarDialogMain, @NonNull CoordinatorLayout coordinatorDialogMain,
      @NonNull ProgressBar progressbarDialogMain, @NonNull WebView webviewMain) {
    this.rootView = rootView;
    this.buttonCerrarDialogMain = buttonCerrarDialogMain;
    this.coordinatorDialogMain = coordinatorDialogMain;
    this.progressbarDialogMain = progressbarDialogMain;
    this.webviewMain = webviewMain;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, even with a parent; when attachToParent is true, parent must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the return, so the code after the block runs only
    // when a lookup fails, with id holding that view's id.
    missingId: {
      id = R.id.button_cerrar_dialog_main;
      Button buttonCerrarDialogMain = (Button) rootView.findViewById(id);
      if (buttonCerrarDialogMain == null) {
        break missingId;
      }

      // Taken from the root with no id check, so a root that is not a CoordinatorLayout throws
      // ClassCastException here, after the button lookup has succeeded.
      CoordinatorLayout coordinatorDialogMain = (CoordinatorLayout) rootView;

      id = R.id.progressbar_dialog_main;
      ProgressBar progressbarDialogMain = (ProgressBar) rootView.findViewById(id);
      if (progressbarDialogMain == null) {
        break missingId;
      }

      id = R.id.webview_main;
      WebView webviewMain = (WebView) rootView.findViewById(id);
      if (webviewMain == null) {
        break missingId;
      }

      return new DialogMainBinding((CoordinatorLayout) rootView, buttonCerrarDialogMain,
          coordinatorDialogMain, progressbarDialogMain, webviewMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
