/*
 * Lets the user pick a child's height on a number wheel spanning GlobalVariables.MIN_HEIGHT to
 * MAX_HEIGHT. The choice is reported through ChildHeightDialogListener when the confirm button is
 * pressed. setData must be called before the dialog is first shown, because onCreate reads the
 * stored height to position the wheel. A stored 0 falls back to an average height for the
 * logged-in user's gender and age.
 */
package com.welnera.healtheveryone.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.config.GlobalVariables;
import com.welnera.healtheveryone.utils.HealthUtils;
import com.welnera.library.widght.wheel.select.NumericWheelAdapter;
import com.welnera.library.widght.wheel.select.WheelView;

public class ChildHeightDialog extends Dialog {
    private Context mContext;
    private ChildHeightDialogListener mChildHeightDialogListener;

    //控件
    private ImageButton cEnter;
    private WheelView cHeight;
    private HeightNumericAdapter mHeightAdapter;

    /**
     * A value of 0 means the height is not set, and onCreate replaces it with the average height.
     */
    private int mHeight;

    // Shadows colors
    private static final int[] WHITE_SHADOWS_COLORS = new int[] {
            Color.WHITE,
            0x00FFFFFF, 0x00FFFFFF
    };

    public ChildHeightDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public void setData(int height) {
        mHeight = height;
    }

    public void setChildHeightDialogListener(ChildHeightDialogListener listener) {
        mChildHeightDialogListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_child_height);

        cEnter = (ImageButton) findViewById(R.id.dialog_child_height_enter);
        cHeight = (WheelView) findViewById(R.id.dialog_child_height_height);

        if (mHeight == 0)
            mHeight = HealthUtils.getAverageHeight(HealthEverOneApplication.getInstance()
                            .getLoginUserInfo()
                            .getGender(),
                    HealthEverOneApplication.getInstance().getLoginUserInfo().getAge());

        // height
        mHeightAdapter = new HeightNumericAdapter(mContext, GlobalVariables.MIN_HEIGHT, GlobalVariables.MAX_HEIGHT, mHeight);
        // Wheel items are indexed from the minimum, so height h sits at item h - MIN_HEIGHT. If
        // MIN_HEIGHT were 50, a height of 120 would be item 70; the click handler adds the minimum
        // back.
        cHeight.setViewAdapter(mHeightAdapter);
        // set current height
        cHeight.setCurrentItem(mHeight - GlobalVariables.MIN_HEIGHT);
        cHeight.setVisibleItems(3);
        // The shadow gradient goes from opaque white to fully transparent white over three visible
        // rows.
        cHeight.setShadowsColors(ChildHeightDialog.WHITE_SHADOWS_COLORS);

        cEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a listener is set, it gets the picked height before the dialog closes.
                // Without a listener, the pick is discarded.
                if (mChildHeightDialogListener != null) mChildHeightDialogListener
                        .ChildHeightDialogClick(cHeight.getCurrentItem() + GlobalVariables.MIN_HEIGHT);

                dismiss();
            }
        });
    }

    /**
     * Adapter for numeric wheels.
     */
    private class HeightNumericAdapter extends NumericWheelAdapter {
        /**
         * The item text size and colour come from the dialog's context resources.
         */
        public HeightNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            setTextSize(ChildHeightDialog.this.mContext.getResources().getDimension(R.dimen
                    .text_small_size));
            setTextColor(ChildHeightDialog.this.mContext.getResources().getColor(R.color
                    .text_gate_deep_black_color));
        }

        /**
         * Both overrides defer to NumericWheelAdapter unchanged.
         */
        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
        }

        @Override
        public CharSequence getItemText(int index) {
            return super.getItemText(index);
        }
    }

    public interface ChildHeightDialogListener {
        void ChildHeightDialogClick(int height);
    }
}
