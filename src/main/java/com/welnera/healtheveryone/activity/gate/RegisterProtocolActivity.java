/*
 * Shows the user agreement. initView sets the title and starts loading a fixed page into a
 * WebView. initEvent adds a client that keeps followed links inside that WebView and turns on
 * JavaScript. The header back button just finishes the activity.
 */
package com.welnera.healtheveryone.activity.gate;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;

/**
 * 
 * 注册用户协议界面
 * 
 */
public class RegisterProtocolActivity extends BaseActivity {

    private ImageButton mTitleBack;
    private TextView mTitleText;
    private WebView mProtocolWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_protocol);
    }

    @Override
    protected void initEvent() {
        setClickListener(mTitleBack);
        // mProtocolWeb must already be assigned by initView, or this call throws a
        // NullPointerException.
        mProtocolWeb.setWebViewClient(new WebViewClient() { 
            @Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
                    // Loading the link here and returning true keeps navigation in this WebView
                    // instead of handing it to another app.
                    view.loadUrl(url); 
                return true; 
            } 
        }); 
        mProtocolWeb.getSettings().setJavaScriptEnabled(true); 
    }

    @Override
    protected void initView() {
        mTitleBack = (ImageButton) findViewById(R.id.part_title_header_left);
        mTitleText = (TextView) findViewById(R.id.part_title_header_title);
        mTitleText.setText(getText(R.string.user_protocol_text));
        mProtocolWeb = (WebView) findViewById(R.id.activity_register_protocol_web);
        mProtocolWeb.loadUrl("http://protocol.example/userprotocol");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.part_title_header_left:
            // Plain finish, without the right-slide animation the registration steps use.
            finish();
            break;
        default:
            super.onClick(v);
            break;
        }
    }

}
