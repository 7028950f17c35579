/*
 * Builds a loading dialog that cannot be cancelled, shows the loading_dialog_view layout centred
 * on screen, and tints its progress bar with the base colour. createDialog stores each new dialog
 * in a static field, and setMessage writes the tip text into whichever dialog that field holds.
 */
package com.prinorix.vsrecorduat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.prinorix.vsrecorduat.R;

public class CustomProgressDialog extends Dialog {

    /**
     * The field is shared by every instance and is overwritten by each createDialog call, so it
     * refers to the most recently created dialog.
     */
    private static CustomProgressDialog customProgressDialog = null;

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static CustomProgressDialog createDialog(Context context){
        customProgressDialog = new CustomProgressDialog(context, R.style.loading_dialog);
        customProgressDialog.setContentView(R.layout.loading_dialog_view);
        customProgressDialog.setCancelable(false);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // If the content view has no view with this id, findViewById returns null and the next
        // line throws.
        ContentLoadingProgressBar progressBar = customProgressDialog.findViewById(com.prinorix.vsrecordevo.R.id.progress);
        // MULTIPLY multiplies the indeterminate drawable's colours by base_color, which tints the
        // spinner.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.base_color), PorterDuff.Mode.MULTIPLY);
        return customProgressDialog;
    }

    public CustomProgressDialog setMessage(String content){
        // The lookup goes through the static dialog, not this, and a missing tipTextView is
        // skipped; the return value lets the call be chained after createDialog.
        TextView tipText = customProgressDialog.findViewById(R.id.tipTextView);
        if (tipText != null) {
            tipText.setText(content);
        }
        return customProgressDialog;
    }
}
