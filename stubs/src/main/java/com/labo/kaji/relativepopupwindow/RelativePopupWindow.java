// Stand-in for com.labo.kaji.relativepopupwindow.RelativePopupWindow (RelativePopupWindow library): a
// PopupWindow shown beside an anchor. Only the placement the app asks for is kept: vertPos 1 (above the
// anchor), horizPos 0 (centred on it).
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(Context context) {
        super(context);
    }

    /**
     * vertPos and horizPos are ignored here; the library places the popup by them.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View content = getContentView();
        content.measure(spec(getWidth()), spec(getHeight()));
        // showAsDropDown places the popup's top-left corner at the anchor's bottom-left corner plus (x, y).
        showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2,
                -(anchor.getHeight() + content.getMeasuredHeight()));
    }

    private static int spec(int size) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
