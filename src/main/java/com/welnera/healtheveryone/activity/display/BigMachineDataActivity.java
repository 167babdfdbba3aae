/*
 * Shows a web page of body data for the logged-in user inside a WebView, under a title bar with a
 * back button. initView fills the page address with the user's age, phone and username and starts
 * loading it. initEvent keeps followed links inside the same WebView and turns JavaScript on. Back
 * navigation steps through the WebView's history before the screen closes.
 */
package com.welnera.healtheveryone.activity.display;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;

public class BigMachineDataActivity
        extends BaseActivity {

    private ImageButton mTitleBack;
    private TextView mTitleText;
    private WebView mBigMachineWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_machine_data);
    }

    @Override
    protected void initEvent() {
        setClickListener(mTitleBack);
        // Loading the URL into the same view and returning true keeps followed links inside this
        // WebView instead of handing them to another app.
        mBigMachineWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mBigMachineWeb.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initView() {
        mTitleBack = (ImageButton) findViewById(R.id.part_title_header_left);
        mTitleText = (TextView) findViewById(R.id.part_title_header_title);
        mTitleText.setText(getText(R.string.left_menu_body_info));
        mBigMachineWeb = (WebView) findViewById(R.id.activity_big_machine_data);
        // The braced placeholders are swapped for user values by plain string replace; phone and
        // name go through Uri.encode so spaces or symbols stay one query value, while age is an
        // int and needs no encoding.
        String youYunUrl = "https://pod.health-data.example/bodyanaly.php?mobilePhone={mobilePhone}&age={age}&name={name}";
        youYunUrl = youYunUrl.replace("{age}", "" + getApp().getLoginUserInfo().getAge());
        youYunUrl = youYunUrl.replace("{mobilePhone}", Uri.encode(getApp().getLoginUserInfo().getPhone()));
        youYunUrl = youYunUrl.replace("{name}", Uri.encode(getApp().getLoginUserInfo().getUsername()));
        mBigMachineWeb.loadUrl(youYunUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_title_header_left:
                finish();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's page history first, so the activity closes only once no earlier
        // page is left.
        if (mBigMachineWeb.canGoBack()) {
            mBigMachineWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
