// Stand-in for HtmlTextView's OnClickATagListener (HTML TextView library, not served): told of a
// click on an <a>; returning false lets the link's default action run.
package org.sufficientlysecure.htmltextview;

import android.view.View;

public interface OnClickATagListener {
    boolean onClick(View widget, String spannedText, String href);
}
