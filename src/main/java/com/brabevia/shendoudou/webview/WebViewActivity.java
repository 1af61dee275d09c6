/*
 * Shows a web page under a title bar with a close button. onCreate reads the title and the address
 * from the starting intent, and tapping the close image finishes the activity.
 */
package com.brabevia.shendoudou.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevia.shendoudou.R;

/**
 * Shows the page of extra "url" under a title bar named by extra "name".
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

    private ImageView iv_finish_webview;
    private TextView tv_webview_title;
    private WebView wv_show_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        iv_finish_webview = (ImageView) findViewById(R.id.iv_finish_webview);
        iv_finish_webview.setOnClickListener(this);
        tv_webview_title = (TextView) findViewById(R.id.tv_webview_title);
        tv_webview_title.setText(getIntent().getStringExtra("name"));
        wv_show_webview = (WebView) findViewById(R.id.wv_show_webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        wv_show_webview.setWebViewClient(new WebViewClient());
        wv_show_webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // Only the close image is registered with this listener, so any other id falls through
        // without effect.
        switch (v.getId()) {
            case R.id.iv_finish_webview:
                finish();
                break;
        }
    }
}
