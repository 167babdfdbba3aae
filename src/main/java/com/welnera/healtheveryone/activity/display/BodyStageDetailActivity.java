/*
 * Shows an item's description and marks the trunk and four limb regions of a body figure whose fat
 * or muscle level is not normal. initData reads the description, the item key and five region
 * states from the intent. initView relies on those fields: it sets each flagged region's label and
 * picture and starts a repeating fade on its image. Only the close button is handled here, and
 * other clicks go to the base class.
 */
package com.welnera.healtheveryone.activity.display;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.model.HealthItemLevel;

public class BodyStageDetailActivity extends BaseActivity {
    /**
     * Labels shown beside a flagged region: high or low muscle, and high or low fat.
     */
    private static final String MUSCLE_HIGH = "肌肉过多";
    private static final String MUSCLE_LOW = "肌肉过少";
    private static final String FAT_HIGH = "脂肪过多";
    private static final String FAT_LOW = "脂肪过少";
    /**
     * Item key from the intent. Only the fat-rate and muscle keys select labels and images in
     * initView.
     */
    private String mBodyItem;

    private String mDes;
    private ImageButton cCloseBtn;
    private TextView cDesText;

    private TextView cTrunkText;
    private TextView cTopLeftText;
    private TextView cTopRightText;
    private TextView cBottomLeftText;
    private TextView cBottomRightText;

    private ImageView cTrunkImage;
    private ImageView cTopLeftImage;
    private ImageView cTopRightImage;
    private ImageView cBottomLeftImage;
    private ImageView cBottomRightImage;

    // 0 normal, 1 or 3 high, 2 low
    private int mTrunkState;
    /**
     * Level of each region, read from the intent and compared against the HealthItemLevel
     * constants.
     */
    private int mTopLeftState;
    private int mTopRightState;
    private int mBottomLeftState;
    private int mBottomRightState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_stage_detail);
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
        // initView reads mDes, mBodyItem and the state fields, so initData must have run before
        // it.
        cCloseBtn = (ImageButton) findViewById(R.id.activity_body_stage_detail_close);
        cDesText = (TextView) findViewById(R.id.activity_body_stage_detail_des);
        cDesText.setText(mDes);

        cTrunkText = (TextView) findViewById(R.id.activity_body_stage_detail_trunk_des);
        cTopLeftText = (TextView) findViewById(R.id.activity_body_stage_detail_top_lef_des);
        cTopRightText = (TextView) findViewById(R.id.activity_body_stage_detail_top_right_des);
        cBottomLeftText = (TextView) findViewById(R.id.activity_body_stage_detail_bottom_left_des);
        cBottomRightText = (TextView) findViewById(R.id.activity_body_stage_detail_bottom_right_des);

        cTrunkImage = (ImageView) findViewById(R.id.activity_body_stage_detail_trunk);
        cTopLeftImage = (ImageView) findViewById(R.id.activity_body_stage_detail_top_left);
        cTopRightImage = (ImageView) findViewById(R.id.activity_body_stage_detail_top_right);
        cBottomLeftImage = (ImageView) findViewById(R.id.activity_body_stage_detail_bottom_left);
        cBottomRightImage = (ImageView) findViewById(R.id.activity_body_stage_detail_bottom_right);

        // Each region follows the same steps. A higher or highest level sets both the label and
        // the image for the item; a lower level sets only the label, so the image keeps what the
        // layout gives it. Any level other than normal gets the blinking animation and a visible
        // label, even for an item key that set neither text nor image.
        if (mTrunkState != HealthItemLevel.HEALTH_ITEM_LEVEL_NORMAL) {
            if (mTrunkState == HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHER || mTrunkState == HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHEST) {
                // mBodyItem must not be null here, since equals is called on it for any region
                // that is not normal.
                if (mBodyItem.equals("body_item_fat_rate")) {
                    cTrunkText.setText(FAT_HIGH);
                    cTrunkImage.setImageResource(R.mipmap.body_stage_detail_fat_high_trunk);
                } else if (mBodyItem.equals("body_item_muscle")) {
                    cTrunkText.setText(MUSCLE_HIGH);
                    cTrunkImage.setImageResource(R.mipmap.body_stage_detail_muscle_high_trunk);
                }
            }
            // Checked separately from the high branch; the lower level changes only the label.
            if (mTrunkState == HealthItemLevel.HEALTH_ITEM_LEVEL_LOWER) {
                if (mBodyItem.equals("body_item_fat_rate")) {
                    cTrunkText.setText(FAT_LOW);
                } else if (mBodyItem.equals("body_item_muscle")) {
                    cTrunkText.setText(MUSCLE_LOW);
                }
            }

            // Alpha runs from 0 to 1 and back to 0 over 1000 ms and repeats without end, so the
            // region fades in and out once per second.
            ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(cTrunkImage, "alpha",
                    new float[]{0.0f, 1f, 0f}).setDuration(1000);
            alphaObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaObjectAnimator.start();

            cTrunkText.setVisibility(View.VISIBLE);
        }
        // Top-left region: same rules as the trunk, with its own image resources.
        if (mTopLeftState != HealthItemLevel.HEALTH_ITEM_LEVEL_NORMAL) {
            if (mTopLeftState == HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHER || mTopLeftState == HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHEST) {
                if (mBodyItem.equals("body_item_fat_rate")) {
                    cTopLeftText.setText(FAT_HIGH);
                    cTopLeftImage.setImageResource(R.mipmap.body_stage_detail_fat_high_left_top);
                } else if (mBodyItem.equals("body_item_muscle")) {
                    cTopLeftText.setText(MUSCLE_HIGH);
                    cTopLeftImage.setImageResource(R.mipmap.body_stage_detail_muscle_high_left_top);
                }
            }
            if (mTopLeftState == HealthItemLevel.HEALTH_ITEM_LEVEL_LOWER) {
                if (mBodyItem.equals("body_item_fat_rate")) {
                    cTopLeftText.setText(FAT_LOW);
                } else if (mBodyItem.equals("body_item_muscle")) {
                    cTopLeftText.setText(MUSCLE_LOW);
                }
            }

            ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(cTopLeftImage, "alpha",
                    new float[]{0.0f, 1f, 0f}).setDuration(1000);
            alphaObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaObjectAnimator.start();
            cTopLeftText.setVisibility(View.VISIBLE);
        }
        // Top-right region: same rules as the trunk, with its own image resources.
        if (mTopRightState != HealthItemLevel.HEALTH_ITEM_LEVEL_NORMAL) {
            if (mTopRightState == HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHER || mTopRightState == HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHEST) {
                if (mBodyItem.equals("body_item_fat_rate")) {
                    cTopRightText.setText(FAT_HIGH);
                    cTopRightImage.setImageResource(R.mipmap.body_stage_detail_fat_high_right_top);
                } else if (mBodyItem.equals("body_item_muscle")) {
                    cTopRightText.setText(MUSCLE_HIGH);
                    cTopRightImage.setImageResource(R.mipmap.body_stage_detail_muscle_high_right_top);
                }
            }
            if (mTopRightState == HealthItemLevel.HEALTH_ITEM_LEVEL_LOWER) {
                if (mBodyItem.equals("body_item_fat_rate")) {
                    cTopRightText.setText(FAT_LOW);
                } else if (mBodyItem.equals("body_item_muscle")) {
                    cTopRightText.setText(MUSCLE_LOW);
                }
            }

            ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(cTopRightImage, "alpha",
                    new float[]{0.0f, 1f, 0f}).setDuration(1000);
            alphaObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaObjectAnimator.start();

            cTopRightText.setVisibility(View.VISIBLE);
        }
        // Bottom-left region: same rules as the trunk, with its own image resources.
        if (mBottomLeftState != HealthItemLevel.HEALTH_ITEM_LEVEL_NORMAL) {
            if (mBottomLeftState == HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHER || mBottomLeftState == HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHEST) {
                if (mBodyItem.equals("body_item_fat_rate")) {
                    cBottomLeftText.setText(FAT_HIGH);
                    cBottomLeftImage.setImageResource(R.mipmap.body_stage_detail_fat_high_left_bottom);
                } else if (mBodyItem.equals("body_item_muscle")) {
                    cBottomLeftText.setText(MUSCLE_HIGH);
                    cBottomLeftImage.setImageResource(R.mipmap.body_stage_detail_muscle_high_left_bottom);
                }
            }
            if (mBottomLeftState == HealthItemLevel.HEALTH_ITEM_LEVEL_LOWER) {
                if (mBodyItem.equals("body_item_fat_rate")) {
                    cBottomLeftText.setText(FAT_LOW);
                } else if (mBodyItem.equals("body_item_muscle")) {
                    cBottomLeftText.setText(MUSCLE_LOW);
                }
            }

            ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(cBottomLeftImage, "alpha",
                    new float[]{0.0f, 1f, 0f}).setDuration(1000);
            alphaObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaObjectAnimator.start();

            cBottomLeftText.setVisibility(View.VISIBLE);
        }
        // Bottom-right region: same rules as the trunk, with its own image resources.
        if (mBottomRightState != HealthItemLevel.HEALTH_ITEM_LEVEL_NORMAL) {
            if (mBottomRightState == HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHER || mBottomRightState == HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHEST) {
                if (mBodyItem.equals("body_item_fat_rate")) {
                    cBottomRightText.setText(FAT_HIGH);
                    cBottomRightImage.setImageResource(R.mipmap.body_stage_detail_fat_high_right_bottom);
                } else if (mBodyItem.equals("body_item_muscle")) {
                    cBottomRightText.setText(MUSCLE_HIGH);
                    cBottomRightImage.setImageResource(R.mipmap.body_stage_detail_muscle_high_right_bottom);
                }
            }
            if (mBottomRightState == HealthItemLevel.HEALTH_ITEM_LEVEL_LOWER) {
                if (mBodyItem.equals("body_item_fat_rate")) {
                    cBottomRightText.setText(FAT_LOW);
                } else if (mBodyItem.equals("body_item_muscle")) {
                    cBottomRightText.setText(MUSCLE_LOW);
                }
            }

            ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(cBottomRightImage, "alpha",
                    new float[]{0.0f, 1f, 0f}).setDuration(1000);
            alphaObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaObjectAnimator.start();

            cBottomRightText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        // Only the close button gets a listener here; onClick finishes the activity for it.
        setClickListener(cCloseBtn);
    }

    @Override
    protected void initData() {
        // The description extra is required: without it mDes is null and the replace call below
        // throws NullPointerException.
        mDes = this.getIntent().getStringExtra("intent_body_item_des");
        // Each "<br />" becomes two CRLF pairs, so a break in the text shows as an empty line in
        // the TextView.
        mDes = mDes.replace("<br />", "\r\n\r\n");

        mBodyItem = this.getIntent().getStringExtra("intent_body_item_detail");

        // Any state extra that is missing defaults to 0.
        mTrunkState = this.getIntent().getIntExtra("intent_body_trunk_state", 0);
        mTopLeftState = this.getIntent().getIntExtra("intent_body_tl_state", 0);
        mTopRightState = this.getIntent().getIntExtra("intent_body_tr_state", 0);
        mBottomLeftState = this.getIntent().getIntExtra("intent_body_bl_state", 0);
        mBottomRightState = this.getIntent().getIntExtra("intent_body_br_state", 0);
    }

    @Override
    protected void refreshView() {
        super.refreshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_body_stage_detail_close:
                this.finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
