/*
 * Shows a closable card with a description text and a chart image for one body item. initData
 * reads the description, a gender code and a weight/height type from the launching intent.
 * initView shows the text and picks one of four chart images from the two codes. The close button
 * finishes the screen.
 */
package com.welnera.healtheveryone.activity.display;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;

public class BodyItemChildActivity
        extends BaseActivity {

    private TextView cDesText;
    private ImageButton cCloseBtn;
    private ImageView cImageView;
    private String mDes;
    private int gander;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_item_child);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        cCloseBtn = (ImageButton) findViewById(R.id.activity_body_item_child_close);
        cDesText = (TextView) findViewById(R.id.activity_body_item_child_des);
        // Relies on initData having already read mDes; a missing extra leaves it null, and the
        // TextView then shows empty text.
        cDesText.setText(mDes);
        cImageView = (ImageView) findViewById(R.id.activity_body_item_child_image);
        // gander 1 selects the boy images and 2 the girl images, while type 1 picks weight and 2
        // height; any other value, including the default 0 for a missing extra, sets no bitmap
        // here.
        if (gander == 1) {
            if (type == 1) {
                cImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.body_item_child_boy_weight));
            } else if (type == 2) {
                cImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.body_item_child_boy_height));
            }
        } else if (gander == 2) {
            if (type == 1) {
                cImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.body_item_child_girl_weight));
            } else if (type == 2) {
                cImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.body_item_child_girl_height));
            }
        }
    }


    @Override
    protected void initEvent() {
        setClickListener(cCloseBtn);
    }

    @Override
    protected void initData() {
        // The description may be null when the extra is absent.
        mDes = getIntent().getStringExtra("intent_body_item_des");
        //将"<br />"替换成"\r\n\r\n"
        if(!TextUtils.isEmpty(mDes)) {
            mDes = mDes.replace("<br />","\r\n\r\n");
        }
        // Both codes default to 0 when the intent lacks them, and 0 matches no image branch in
        // initView.
        gander = getIntent().getIntExtra("intent_gander", 0);
        type = getIntent().getIntExtra("intent_weight_height_type", 0);
    }

    @Override
    protected void refreshView() {
        super.refreshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close button ends the activity; any other id goes to the base handler.
            case R.id.activity_body_item_child_close:
                finish();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
