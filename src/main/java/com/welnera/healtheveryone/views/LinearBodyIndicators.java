/*
 * Draws a horizontal range gauge: a background strip with the low and high limits written at one
 * quarter and three quarters of the width, plus a marker bitmap and vertical line placed where the
 * current value falls. setData stores the values, and for the basal metabolic rate item it also
 * stores integer forms, which onDraw shows instead of the floats when they are nonzero. Both
 * bitmaps are decoded once in the constructor and stretched into place on each draw.
 */
package com.welnera.healtheveryone.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welnera.healtheveryone.R;
import com.welnera.library.math.DensityMath;
import com.welnera.library.math.StringMath;

public class LinearBodyIndicators extends View {
    private float curLineWidth = 1.5f;
    private float curTextTop = 6;
    private String mUnits = "";
    private String mBodyItem = "";
    private float mLow;
    private float mHigh;
    private float mCur;
    /**
     * These stay 0 unless setData sees the basal metabolic rate item, and onDraw reads 0 as a
     * signal to show the float text instead.
     */
    private int mLowInt;
    private int mHighInt;
    private int mCurInt;
    Bitmap mLinearBg;
    Bitmap mCurBitmap;

    public LinearBodyIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinearBg = BitmapFactory.decodeResource(getResources(), R.mipmap.body_item_detail_linear_bg);
        mCurBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.body_item_detail_linear_cur);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景
        float top = getResources().getDimension(R.dimen.body_item_detail_linear_height) -
                getResources().getDimension(R.dimen.body_item_detail_linear_bg_height);

        // The strip fills the bottom band of the view, since top is the layout height dimension
        // minus the strip height; the space above it holds the marker.
        canvas.drawBitmap(mLinearBg, null, new RectF(0, top, getWidth(), getHeight()), null);

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_dialog_num_size));
        textPaint.setColor(getResources().getColor(R.color.white));

        //绘制低值
        String lowText = mLow + mUnits;
        if (mLowInt != 0) {
            lowText = mLowInt + mUnits;
        }
        float textWidth = textPaint.measureText(lowText);
        // The text is centred on width/4, using integer division, so a width of 400 px gives 100.
        // The baseline sits half a text size below the strip's middle so the digits look roughly
        // centred.
        canvas.drawText(lowText, getWidth() / 4 - textWidth / 2,
                top + getResources().getDimension(R.dimen.body_item_detail_linear_bg_height) / 2 +
                        getResources().getDimension(R.dimen.text_dialog_num_size) / 2, textPaint);

        //绘制高值
        String highText = mHigh + mUnits;
        if (mHighInt != 0) {
            highText = mHighInt + mUnits;
        }
        textWidth = textPaint.measureText(highText);
        canvas.drawText(highText, getWidth() / 4 * 3 - textWidth / 2,
                top + getResources().getDimension(R.dimen.body_item_detail_linear_bg_height) / 2 +
                        getResources().getDimension(R.dimen.text_dialog_num_size) / 2, textPaint);

        //绘制当前值
        float curWidth;
        // Values outside the range are pinned beyond the labels: below low goes to width/8 and
        // above high goes to 7*width/8. Inside the range, x maps linearly from width/4 to
        // 3*width/4, so width 400, low 18.5, high 24 and cur 21.25 give 100 + 0.5 * 200 = 200. If
        // low equals high, every cur lands in one of the first four branches, so the division is
        // never reached.
        if (mCur < mLow) {
            curWidth = getWidth() / 8;
        } else if (mCur == mLow) {
            curWidth = getWidth() / 4;
        } else if (mCur == mHigh) {
            curWidth = getWidth() / 4 * 3;
        } else if (mCur > mHigh) {
            curWidth = getWidth() / 8 * 7;
        } else {
            curWidth = getWidth() / 4 + ((mCur - mLow) / (mHigh - mLow)) * getWidth() / 2.0f;
        }

        //绘制指引线
        //背景
        canvas.drawBitmap(mCurBitmap, null, new RectF(
                curWidth - (mCurBitmap.getWidth() / 2),
                0,
                curWidth + (mCurBitmap.getWidth() / 2),
                mCurBitmap.getHeight()), null);

        // The line runs from the view's bottom up to the marker bitmap's bottom edge and is
        // shifted left by half its 1.5 dp stroke width.
        float[] pts_target = {curWidth - DensityMath.dp2px(getContext(), curLineWidth) / 2,
                getHeight(), curWidth - DensityMath
                .dp2px(getContext(), curLineWidth) / 2, mCurBitmap.getHeight()};
        //划线
        Paint paintTarget = new Paint();
        paintTarget.setStrokeWidth(DensityMath.dp2px(getContext(), curLineWidth));
        paintTarget.setColor(getResources().getColor(R.color.half_white_transparent));
        canvas.drawLines(pts_target, paintTarget);

        //绘制指引线当前值
        textPaint.setColor(getResources().getColor(R.color.text_main_black_color));
        // The current value is drawn in dark text, centred inside the marker bitmap with its
        // baseline half a text size below the bitmap's middle.
        String curText = mCur + "";
        if (mCurInt != 0) {
            curText = mCurInt + "";
        }
        textWidth = textPaint.measureText(curText);
        canvas.drawText(curText, curWidth - textWidth / 2,
                mCurBitmap.getHeight() / 2 +
                        getResources().getDimension(R.dimen.text_dialog_num_size) / 2,
                textPaint);

        super.onDraw(canvas);
    }

    /**
     * For the key "body_item_basal_metabolic_rate", the string form of each float is passed to
     * StringMath.fourRemoveFiveAdd and the returned ints are kept for display.
     */
    public void setData(String bodyItem, float low, float high, float cur, String units) {
        mBodyItem = bodyItem;
        mLow = low;
        mHigh = high;
        mCur = cur;
        mUnits = units;
        if (!TextUtils.isEmpty(mBodyItem) &&
                mBodyItem.equals("body_item_basal_metabolic_rate")) {
            mLowInt = StringMath.fourRemoveFiveAdd(mLow + "");
            mHighInt = StringMath.fourRemoveFiveAdd(mHigh + "");
            mCurInt = StringMath.fourRemoveFiveAdd(mCur + "");
        }
    }
}
