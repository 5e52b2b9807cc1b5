// Stand-in for com.labo.kaji.relativepopupwindow.RelativePopupWindow (RelativePopupWindow library): a
// PopupWindow shown beside an anchor. vertPos: 0 centred on the anchor, 1 above it, 2 below it;
// horizPos: 0 centred on the anchor, 1 to its left, 2 to its right.
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View content = getContentView();
        content.measure(spec(getWidth()), spec(getHeight()));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        // showAsDropDown places the popup's top-left corner at the anchor's bottom-left corner plus (x, y).
        int x = 0;
        int y = 0;
        if (vertPos == 1) {
            y = -(anchor.getHeight() + h);
        } else if (vertPos == 0) {
            y = -(anchor.getHeight() + h) / 2;
        }
        if (horizPos == 0) {
            x = (anchor.getWidth() - w) / 2;
        } else if (horizPos == 1) {
            x = -w;
        } else if (horizPos == 2) {
            x = anchor.getWidth();
        }
        showAsDropDown(anchor, x, y);
    }

    private static int spec(int size) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
