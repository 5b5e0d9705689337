/*
 * Shows a web page whose URL and title come from the launching intent, in a WebView with
 * JavaScript enabled. After layout, one of two runnables adjusts the toolbar, chosen by whether
 * the URL mentions "help". Load progress flows from ProgressWebChromeClient into updateProgress,
 * which drives the progress bar.
 */
package com.bridelor;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class ActivityHelp extends BaseActivity {

    private ProgressBar progressBar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Toolbar setup
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // functionality to toolbar back button
        View backButton = toolbar.findViewById(R.id.img_back);
        backButton.setOnClickListener(new HelpBackClickListener(this));
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        // get the url
        String url = getIntent().getStringExtra("url");
        title.setText(getIntent().getStringExtra("title"));
        // A plain substring test, so "help" anywhere in the URL, including its query, takes this
        // branch.
        if (url.contains("help")) {
            // Posted so the runnable runs on the UI thread after the toolbar has been attached and
            // laid out.
            toolbar.post(new ToolbarTopMarginRunnable(this, toolbar));
        } else {
            toolbar.post(new ToolbarOffsetRunnable(this, toolbar));
        }
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new ProgressWebChromeClient(this));
        // load the url in the webview
        this.webView.loadUrl(url);
    }

    /**
     * Takes progress from 0 to 100. The bar hides only at exactly 100 and shows again for any
     * lower value, so a new navigation brings it back.
     */
    public final void updateProgress(int progress) {
        this.progressBar.setProgress(progress);
        if (progress == 100) {
            this.progressBar.setVisibility(View.GONE);
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home or up action behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
