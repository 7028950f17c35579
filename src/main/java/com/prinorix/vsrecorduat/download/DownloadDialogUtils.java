/*
 * Shows the app-update prompt and then the APK download progress dialog, keeping one static Dialog
 * and its progress views shared across calls. dialogUpload shows the version and update notes, and
 * its confirm button hands control to the caller's listener. progressApkDialog replaces that
 * prompt with a progress bar whose maximum is the download size. updateApkProgress is fed byte
 * counts and, once the count reaches that maximum, opens the downloaded APK in the system
 * installer through a FileProvider URI and finishes the hosting Activity. A message with code 265
 * on the static handler makes the current dialog cancelable.
 */
package com.prinorix.vsrecorduat.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.prinorix.vsrecorduat.R;
import com.prinorix.vsrecorduat.bean.UpdateInfo;
import com.prinorix.vsrecorduat.utils.DataStore;
import com.prinorix.vsrecorduat.utils.ExtendedKt;
import com.prinorix.vsrecorduat.utils.SpeedUtils;

import java.io.File;

public class DownloadDialogUtils {

    /**
     * Only one dialog is held at a time; each show method dismisses the previous one before
     * replacing this reference.
     */
    private static Dialog dialog;
    /**
     * Set by progressApkDialog and read by updateApkProgress; nothing here clears them, so they
     * keep pointing at the last progress layout.
     */
    private static ProgressBar progress;
    private static TextView sub_content;
    private static TextView percentage;
    private static TextView tv_size;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that initializes
     * this class; message 265 lifts the non-cancelable lock that each show method sets.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog may be null here if a show call failed and cleared it.
            if (msg.what == 265 && dialog != null) {
                dialog.setCancelable(true);
            } }
    };

    public static void dialogUpload(final Context context, final UpdateInfo updateInfo, final DialogButtonListener listener) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Drops any pending 265 so an unlock queued for an earlier dialog cannot make the new
            // one cancelable.
            handler.removeMessages(265);


            int style = R.style.CustomDialog;

            View dialogView=LayoutInflater.from(context).inflate(R.layout.layout_dialog_download, null);
            TextView introduce=dialogView.findViewById(com.prinorix.vsrecordevo.R.id.tv_content);
            ImageView close=dialogView.findViewById(R.id.clear);
            TextView version=dialogView.findViewById(R.id.sub_content);

            version.setText(updateInfo.getVersion());
            introduce.setText(updateInfo.getUpdateDetails());
            TextView ok=dialogView.findViewById(com.prinorix.vsrecordevo.R.id.next);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then lets the listener start the download.
                    dialog.dismiss();
                    if(listener!=null)
                        listener.confirm();
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Stores "close" under the version string as the key, recording that this
                    // version's prompt was dismissed.
                    DataStore.INSTANCE.putString(updateInfo.getVersion(),"close");
                }
            });
            // For a forced update the close icon is hidden, and because the dialog is
            // non-cancelable, confirm is the only way out.
            if(updateInfo.getForceUpdate()){
                close.setVisibility(View.GONE);
            }else {
                close.setVisibility(View.VISIBLE);
            }

            dialog=new Dialog(context, style);
            Window window=dialog.getWindow();

            window.setGravity(Gravity.CENTER);
            dialog.setContentView(dialogView);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            // On any exception the reference is cleared, so later calls do not act on a half-built
            // dialog.
            dialog=null;
        }
    }

    /**
     * max is the total size that updateApkProgress later compares progress values against.
     */
    public static void progressApkDialog(final Context context, String title, int max) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            handler.removeMessages(265);


            int style = R.style.CustomDialog;

            View dialogView=LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
            sub_content=dialogView.findViewById(R.id.sub_content);
            percentage= dialogView.findViewById(R.id.percentage);
            tv_size= dialogView.findViewById(R.id.tv_size);
            progress=dialogView.findViewById(com.prinorix.vsrecordevo.R.id.progress);
            sub_content.setText(title);
            percentage.setText("0%");
            tv_size.setText("0MB/0MB");

            progress=dialogView.findViewById(com.prinorix.vsrecordevo.R.id.progress);
            // This maximum is the completion threshold: any later progress value at or above it
            // starts the install.
            progress.setMax(max);
            dialog=new Dialog(context, style);
            Window window=dialog.getWindow();

            window.setGravity(Gravity.CENTER);
            dialog.setContentView(dialogView);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            dialog=null;
        }
    }


    /**
     * Example: with max 5,000,000 and progressing 2,500,000, the bar is set halfway, SpeedUtils
     * formats the percentage, and the size label shows both values through getStringFormatSize;
     * maxLength feeds only that label, and version picks the APK file name.
     */
    public static void updateApkProgress(int maxLength, final int progressing,int version) {
        if (progress != null && percentage != null) {
            if (progressing >= progress.getMax()) {
                percentage.setText("100%");
                progress.setProgress(progress.getMax());
                // The path is the download directory plus a fixed prefix and the version, so it
                // has to match the name the download was saved under.
                File f = new File(ExtendedKt.getSaveDownloadFile() + "/中意双录3.0_" + version + ".apk");
                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The FileProvider authority turns the file into a content URI, and the read-grant
                // flag lets the installer open it.
                Uri data = FileProvider.getUriForFile(progress.getContext(), "com.prinorix.vsrecordevo.FileProvider",f);
                localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                localIntent.setDataAndType(data, "application/vnd.android.package-archive");
                progress.getContext().startActivity(localIntent);
                ((Activity)progress.getContext()).finish();
            } else {
                percentage.setText(SpeedUtils.percentage(progressing, progress.getMax()));
                progress.setProgress(progressing);
                tv_size.setText(ExtendedKt.getStringFormatSize(progressing)+"/"+ExtendedKt.getStringFormatSize(maxLength));
            }
        }else if (dialog != null) {
            File f = new File(ExtendedKt.getSaveDownloadFile() + "/中意双录3.0_" + version + ".apk");
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data = FileProvider.getUriForFile(dialog.getContext(), "com.prinorix.vsrecordevo.FileProvider",f);
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.setDataAndType(data, "application/vnd.android.package-archive");
            dialog.getContext().startActivity(localIntent);
            ((Activity) dialog.getContext()).finish();
        }
    }

}
