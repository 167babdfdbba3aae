/*
 * A title bar over a WebView that loads the usage guide from a fixed host plus WebConfig.URL_USE;
 * the back button finishes the screen.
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
 * @classname UseActivity
 * @description:使用说明，页面与用户协议在同一主机上
 */
public class UseActivity extends BaseActivity {

    private ImageButton mTitleBack;
    private TextView mTitleText;
    private WebView mUseWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use);
    }

    @Override
    protected void initView() {
        mTitleBack = (ImageButton) findViewById(R.id.part_title_header_left);
        mTitleText = (TextView) findViewById(R.id.part_title_header_title);
        mTitleText.setText(getText(R.string.use_text));
        mUseWeb = (WebView) findViewById(R.id.activity_use_web);
        // URL_USE is joined directly after the host's trailing slash, so a leading slash in it
        // would double up.
        mUseWeb.loadUrl("http://protocol.example/" + WebConfig.URL_USE);
    }

    @Override
    protected void initEvent() {
        setClickListener(mTitleBack);
        // Links open inside this WebView.
        mUseWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // The URL is loaded into this same view and true is returned, which keeps the
                // system from resolving the link to another app.
                return true;
            }
        });
        // Switched on in initEvent, which follows initView, where loadUrl has already been called.
        mUseWeb.getSettings().setJavaScriptEnabled(true);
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
