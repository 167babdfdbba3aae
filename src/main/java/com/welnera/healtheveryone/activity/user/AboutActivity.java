/*
 * A title bar over a WebView that loads the page from a fixed host plus the path in
 * WebConfig.URL_ABOUT; the back button closes the screen.
 */
package com.welnera.healtheveryone.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.config.WebConfig;

/**
 * @classname AboutActivity
 * @description:关于我们，页面与用户协议在同一主机上
 */
public class AboutActivity extends BaseActivity {

    private ImageButton mTitleBack;
    private TextView mTitleText;
    private WebView mAboutWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        mTitleBack = (ImageButton) findViewById(R.id.part_title_header_left);
        mTitleText = (TextView) findViewById(R.id.part_title_header_title);
        mTitleText.setText(getText(R.string.about_text));
        mAboutWeb = (WebView) findViewById(R.id.activity_about_web);
        // The path is appended straight after the host's trailing slash, so a leading slash in
        // URL_ABOUT would produce a double slash.
        mAboutWeb.loadUrl("http://protocol.example/" + WebConfig.URL_ABOUT);
    }

    @Override
    protected void initEvent() {
        setClickListener(mTitleBack);
        // Links open inside this WebView.
        mAboutWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Loading the URL into the same view and returning true marks the navigation as
                // handled, so the system does not hand it to another app.
                return true;
            }
        });
        // JavaScript is enabled in initEvent, after initView has already called loadUrl.
        mAboutWeb.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_title_header_left:
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
