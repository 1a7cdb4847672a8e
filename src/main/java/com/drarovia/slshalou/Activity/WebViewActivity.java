/*
 * A screen that loads a single web page named by its starting intent, with a title bar whose back
 * button closes it.
 */
package com.drarovia.slshalou.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.drarovia.slshalou.R;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows the page of the "url" extra under a title bar with the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        // Only back does anything; menu and title taps are ignored.
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
        WebView webView = (WebView) findViewById(R.id.id_web_view);
        // getStringExtra gives null when the intent carries no url extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
