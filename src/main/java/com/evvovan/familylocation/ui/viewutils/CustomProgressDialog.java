/*
 * Shows a non-cancelable dialog with a title over an inflated progress layout, keeping the latest
 * one in a static field so other code can close it through the static dismiss call.
 */
package com.evvovan.familylocation.ui.viewutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvovan.familylocation.R;

public class CustomProgressDialog extends Dialog {

    /**
     * Holds the dialog most recently created by show(), shared by every caller; it stays null
     * until the first show().
     */
    public static CustomProgressDialog dialog;

    public CustomProgressDialog(Context context, String title) {
        super(context);
        // With cancelable false, the back key and outside touches leave the dialog open, so only a
        // dismiss call closes it.
        setCancelable(false);
        setOnCancelListener(null);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_custom_progress, null);

        TextView textTitle=v.findViewById(R.id.tvTitle);

        textTitle.setText(title);

        setContentView(v);
    }

    /**
     * Each call replaces the stored instance, so a dialog still showing is dismissed first; else it
     * would be left with no handle to close it.
     */
    public static void show(Context context, String title) {
        if (dialog != null) dialog.dismiss();
        dialog = new CustomProgressDialog(context,title);
        // Window size and background are set after construction and before show(); the transparent
        // background leaves only the inflated layout visible, without the default dialog frame.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void dismiss(int dismiss) {
        // Closes whichever instance show() stored last.
        dialog.dismiss();
    }
}
