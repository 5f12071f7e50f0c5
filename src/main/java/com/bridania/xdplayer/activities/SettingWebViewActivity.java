package com.bridania.xdplayer.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one of the app's local pages (Help, Legal, Policy, ThankYou, CastHelp), named by the
 * "content" extra, from the assets.
 */
public class SettingWebViewActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra("content");
        if (content == null) {
            content = "Help";
        }
        setTitle(content);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/" + content + ".html");
    }
}
