/*
 * Reads one item's range, current value, units and description from the launching intent, then
 * shows the description and hands the numbers to the indicator bar; the close button finishes the
 * page. initData has to run before initView, because initView only reads fields that initData has
 * filled.
 */
package com.welnera.healtheveryone.activity.display;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.views.LinearBodyIndicators;

/**
 * Detail page of one measurement item: its normal range as a bar with the current value marked,
 * and the item's description.
 */
public class BodyItemDetailActivity extends BaseActivity {

    private ImageButton cCloseBtn;
    private TextView cDesText;
    private LinearBodyIndicators cLinearIndicators;

    // The item key is absent when the home screen opens this page.
    private String mBodyItem;
    private float mMax;
    private float mMin;
    private float mCur;
    private String mDes;
    private String mUnits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_item_detail);
    }

    @Override
    protected void initView() {
        cCloseBtn = (ImageButton) findViewById(R.id.activity_body_item_detail_close);
        cDesText = (TextView) findViewById(R.id.activity_body_item_detail_des);
        cDesText.setText(mDes);
        cLinearIndicators = (LinearBodyIndicators) findViewById(R.id.activity_body_item_detail_linear);
        // Any extra that is missing arrives as 0. A page opened without extras draws min, max and
        // current all at 0, with a null item key and empty units.
        cLinearIndicators.setData(mBodyItem, mMin, mMax, mCur, mUnits);
        // Forces a redraw so the bar is painted with the values just set.
        cLinearIndicators.invalidate();
    }

    @Override
    protected void initEvent() {
        setClickListener(cCloseBtn);
    }

    @Override
    protected void initData() {
        mBodyItem = getIntent().getStringExtra("intent_body_item_detail");
        mMax = getIntent().getFloatExtra("intent_body_item_max", 0);
        mMin = getIntent().getFloatExtra("intent_body_item_min", 0);
        mCur = getIntent().getFloatExtra("intent_body_item_cur", 0);
        mUnits = getIntent().getStringExtra("intent_body_item_units");
        // An empty string stands in for missing units, so the bar is never given null.
        if (mUnits == null) {
            mUnits = "";
        }
        //将"<br />"替换成"\r\n\r\n"
        mDes = getIntent().getStringExtra("intent_body_item_des");
        // A null or empty description is kept as it is. Otherwise each "<br />" becomes two line
        // breaks: "A<br />B" turns into A, a blank line, then B.
        if (!TextUtils.isEmpty(mDes)) {
            mDes = mDes.replace("<br />", "\r\n\r\n");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_body_item_detail_close:
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
