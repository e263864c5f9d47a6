/*
 * Settings-screen actions: share a store link, show a privacy page, send support mail, open the
 * store rating page and show an About text. The constructor stores the context and the five row
 * layouts in static fields, and event() must run after it to attach a click listener to each row
 * that calls the matching static action. Every action starts its activity or dialog from the
 * stored context.
 */
package com.evvovan.familylocation.ulti;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovan.familylocation.R;
import com.evvovan.familylocation.ui.feature.setting.SettingFragment;

import org.pcc.webviewOverlay.WebViewOverlay;

public class Setting {
    /**
     * Static, so the most recent Setting construction decides which rows and context every static
     * method uses.
     */
    private static LinearLayout linearShare,
            linearSupport,
            linearPrivacy,
            linearAbout,
            linearRateApp;

    private static Context context;
    private static WebViewOverlay webViewOverlay;

    /**
     * Only stores its arguments; no listeners are attached until event() is called.
     */
    public Setting(Context context, LinearLayout linearPrivacy, LinearLayout linearRateApp,
                   LinearLayout linearShare, LinearLayout linearSupport, LinearLayout linearAbout) {
        Setting.linearPrivacy = linearPrivacy;
        Setting.linearRateApp = linearRateApp;
        Setting.linearShare = linearShare;
        Setting.linearSupport = linearSupport;
        Setting.linearAbout = linearAbout;

        Setting.context = context;
    }

    /**
     * Each row gets one listener; calling event() before any Setting has been constructed fails
     * because the static fields are still null.
     */
    public static void event() {

        linearPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacy();
            }
        });

        linearRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();

            }
        });
        linearSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMail();

            }
        });

        linearAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutUs();
            }
        });

        linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();

            }
        });
    }

    public static void share() {
        // Sends a plain-text ACTION_SEND whose text ends with the store listing link for
        // SettingFragment.PACKAGE_NAME, shown through a chooser.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Down load app on: https://play.google.com/store/apps/details?id=" + SettingFragment.PACKAGE_NAME);
        context.startActivity(Intent.createChooser(sendIntent, "Share URL"));
    }

    public static void privacy() {
        // A new overlay is created and stored on each call, replacing the previous one.
        webViewOverlay = new WebViewOverlay(context);
        webViewOverlay.loadWebViewOverlay("https://vendor.example/privacy-policy/", null, "Privacy Policy");
    }

    public static void sendMail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.myEmail)});
        emailIntent.setType("text/html");
        // Limits the intent to the Gmail app package and pre-fills the recipient with the myEmail
        // string resource.
        emailIntent.setPackage("com.google.android.gm");
        context.startActivity(Intent.createChooser(emailIntent, "Send mail"));
    }


    public static void rateApp() {
        final String appPackageName = SettingFragment.PACKAGE_NAME;
        try {
            // Tries the market: scheme first; when no app handles it, ActivityNotFoundException
            // leads to the web listing of the same package.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static void aboutUs() {
        // Passes the about string resource to the fullscreen text dialog below.
        privacy(R.string.about);
    }

    /**
     * Shows the string resource i full screen with a back button that cancels the dialog; the
     * title is always set to "About us", whatever resource is passed.
     */
    public static void privacy(int i) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.frame_dialog);

        ImageView imageButton = dialog.findViewById(R.id.btn_back);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setText("About us");
        TextView textView = dialog.findViewById(R.id.tvContent);
        textView.setText(i);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

}
