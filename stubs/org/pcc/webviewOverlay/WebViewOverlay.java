package org.pcc.webviewOverlay;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the web view overlay library: a dialog that shows the title above a WebView
 * loading the url.
 */
public class WebViewOverlay {
    private final Context context;

    public WebViewOverlay(Context context) {
        this.context = context;
    }

    public void loadWebViewOverlay(String url, WebViewClient client, String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setPadding(32, 32, 32, 32);
        layout.addView(titleView);
        WebView webView = new WebView(context);
        webView.setWebViewClient(client == null ? new WebViewClient() : client);
        webView.loadUrl(url);
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.show();
    }
}
