package com.self.promote.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy page given by the "url" extra, under the "title" extra, with the status
 * bar in the "statusBarColor" extra.
 */
public class PolicyActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        getWindow().setStatusBarColor(getIntent().getIntExtra("statusBarColor", getWindow().getStatusBarColor()));
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
