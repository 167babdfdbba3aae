/*
 * Draws a line chart of health readings over a week, month, quarter or year, with ten horizontal
 * bands, Y labels derived from a high and low reference value, date labels under the plot, and a
 * gradient fill beneath the line. Callers hand over the readings with setPointList and the scale
 * with setData before the view draws, while onLayout fixes the band height that every drawing step
 * and touch test depends on. onDraw turns each reading into a screen point stored in mPointList,
 * then paints grid, reference lines, labels, dots, segments and fill in that order. A finger
 * inside the plot area shows a red vertical line that onTouchEvent keeps under the finger, and
 * each redraw tells the listener which reading lies under it.
 */
package com.welnera.healtheveryone.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.model.HealthGraphPoint;
import com.welnera.library.math.DateMath;
import com.welnera.library.math.DensityMath;
import com.welnera.library.math.StringMath;

import java.util.ArrayList;
import java.util.List;

/**
 * The height is split into Y_AREA_SIZE bands: the plot runs from the top to the ninth band line,
 * and the tenth band holds the date labels. The band height mAreaHeight also serves as the width
 * of the Y label column left of the vertical axis.
 */
public class HistoryGraph extends View {

    /**
     * 最高值与最低值之间的区域个数
     */
    private static final int MAX_MIN_AREA_SIZE = 4;
    /**
     * Y轴区域数量
     */
    private static final int Y_AREA_SIZE = 10;
    /**
     * 周显示点的个数
     */
    private static final int WEEK_POINT_SIZE = 7;
    /**
     * 月显示点的个数
     */
    private static final int MONTH_POINT_SIZE = 28;
    /**
     * 季度显示点的个数
     */
    private static final int QUARTER_POINT_SIZE = 12;
    /**
     * 年显示点的个数
     */
    private static final int YEAR_POINT_SIZE = 12;

    private Context mContext;

    /**
     * 数据颗粒度
     */
    private String mGranularity;
    /**
     * 历史数据最高值
     */
    private float mHealthMax;
    /**
     * 历史数据最低值
     */
    private float mHealthMin;
    /**
     * 实际数据最大值加上3个区域值，加这些是为了在图表中上下留空白
     */
    private float mMax;
    /**
     * 实际数据最小值减去2个区域值，减这些是为了在图表中上下留空白
     */
    private float mMin;
    /**
     * 最大值减去最小值再除以{@code MAX_MIN_AREA_SIZE}
     */
    private float mAreaValue;
    /**
     * 要显示历史画线的数据
     */
    private List<HealthGraphPoint> mHealthGraphPointList;
    /**
     * 每个区域的高度
     */
    private float mAreaHeight;
    /**
     * Horizontal distance between neighbouring points, chosen in onDraw from the granularity so
     * that the expected point count spans from the vertical axis to the right edge.
     */
    private float mPointSpacing;
    /**
     * Screen positions rebuilt on every draw, one per entry of mHealthGraphPointList in the same
     * order, so an index into one list is valid in the other; a y of exactly 0 marks a reading of
     * 0, which is not drawn.
     */
    private List<PointF> mPointList;
    /**
     * Set by setData; when false the max and min reference lines are left out and only the grid
     * shows.
     */
    private boolean isShowHealthLine = true;

    private float mMainLineWidth;
    private float mOtherLineWidth;
    private float mPointLineWidth;
    private float mPointSize;
    /**
     * Gap between a grid line and the baseline of the label drawn above it, also added below the
     * bottom line for the date labels.
     */
    private float mYTextBottom;
    private float mYTextSize;
    private float mXTextSize;
    private float mRedLineWidth;
    private boolean isShowRedLine = false;
    /**
     * X position of the red touch line; onDraw compares it with each point's x to pick the reading
     * to report.
     */
    private float mRedLineX = 0;
    /**
     * Receives the reading under the red line, or 0 and an empty date, on each draw that has
     * points.
     */
    private HistoryGraphValueListener historyGraphValueListener;

    /**
     * Converts the fixed stroke widths and the dot size from dp to pixels once; both text sizes
     * come from the same dimension resource.
     */
    public HistoryGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mMainLineWidth = DensityMath.dp2px(mContext, 1.5f);
        mOtherLineWidth = DensityMath.dp2px(mContext, 0.5f);
        mPointLineWidth = DensityMath.dp2px(mContext, 2f);
        mRedLineWidth = DensityMath.dp2px(mContext, 1f);
        mPointSize = DensityMath.dp2px(mContext, 5f);
        mYTextBottom = DensityMath.dp2px(mContext, 2.5f);
        mYTextSize = getResources().getDimension(R.dimen.text_dialog_num_size);
        mXTextSize = getResources().getDimension(R.dimen.text_dialog_num_size);
    }

    /**
     * onDraw reads mHealthGraphPointList without a null check, so setPointList needs to have been
     * called before the first draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Points are only rebuilt for a non-empty granularity; with an unknown granularity
        // mPointSpacing keeps its last value.
        if (!TextUtils.isEmpty(mGranularity)) {
            mPointList = new ArrayList<>();
            if (mGranularity.equals("week")) {
                // Example: width 1080 px and height 600 px give mAreaHeight 60, so a week's
                // spacing is (1080 - 60) / 6 = 170 and the seven points sit at x = 60, 230, …
                // 1080.
                mPointSpacing = (getWidth() - mAreaHeight) / (WEEK_POINT_SIZE - 1);
            } else if (mGranularity.equals("month")) {
                mPointSpacing = (getWidth() - mAreaHeight) / (MONTH_POINT_SIZE - 1);
            } else if (mGranularity.equals("quarter")) {
                mPointSpacing = (getWidth() - mAreaHeight) / (QUARTER_POINT_SIZE - 1);
            } else if (mGranularity.equals("year")) {
                mPointSpacing = (getWidth() - mAreaHeight) / (YEAR_POINT_SIZE - 1);
            }
            // Each reading maps to a y by its distance below mMax in units of mAreaValue, each
            // unit being one band.
            for (int pointIndex = 0; pointIndex < mHealthGraphPointList.size(); pointIndex++) {

                float y = 0;
                // A reading of 0 gets y = 0, which later steps treat as missing: no dot, no
                // segment, no fill, no report.
                if (mHealthGraphPointList.get(pointIndex).getValue() == 0) {
                    y = 0;
                } else if (mHealthGraphPointList.get(pointIndex).getValue() <= mMin) {
                    // Readings at or below mMin are pinned to the bottom plot line, 9 ×
                    // mAreaHeight.
                    y = getHeight() - mAreaHeight;
                } else if (mHealthGraphPointList.get(pointIndex).getValue() >= mMax) {
                    // Readings at or above mMax are set to mPointSize rather than 0, so they stay
                    // visible and are not mistaken for missing.
                    y = 0 + mPointSize;
                } else {
                    // Example: with max 120 and min 80, mAreaValue is 10 and mMax is 150, so 120
                    // gives 3 bands (the max line), 80 gives 7 (the min line) and 100 gives 5.
                    y = ((mMax - mHealthGraphPointList.get(pointIndex).getValue()) / mAreaValue) * mAreaHeight;
                }

                PointF point = new PointF();
                // The last point is moved left by half a dot so the dot at the right edge is not
                // clipped.
                if (pointIndex == mHealthGraphPointList.size() - 1) {
                    point.set(mAreaHeight + (pointIndex * mPointSpacing) - (mPointSize) / 2, y);
                } else {
                    point.set(mAreaHeight + (pointIndex * mPointSpacing), y);
                }
                mPointList.add(point);
            }
        }

        Paint paintLine = new Paint();
        float[] linePts;
        // Nine horizontal grid lines at each band boundary, plus the vertical axis at x =
        // mAreaHeight running down to the bottom plot line.
        linePts = new float[]{
                0f, mAreaHeight,
                getWidth(), mAreaHeight,

                0f, mAreaHeight * 2,
                getWidth(), mAreaHeight * 2,

                0f, mAreaHeight * 3,
                getWidth(), mAreaHeight * 3,

                0f, mAreaHeight * 4,
                getWidth(), mAreaHeight * 4,

                0f, mAreaHeight * 5,
                getWidth(), mAreaHeight * 5,

                0f, mAreaHeight * 6,
                getWidth(), mAreaHeight * 6,

                0f, mAreaHeight * 7,
                getWidth(), mAreaHeight * 7,

                0f, mAreaHeight * 8,
                getWidth(), mAreaHeight * 8,

                0f, mAreaHeight * 9,
                getWidth(), mAreaHeight * 9,

                //纵线
                mAreaHeight, 0f,
                mAreaHeight, getHeight() - mAreaHeight,

        };
        paintLine.setStrokeWidth(mOtherLineWidth);
        paintLine.setColor(getResources().getColor(R.color.graph_other_line_color));
        canvas.drawLines(linePts, paintLine);

        //显示图线的线(显示最高值与最低值的线)
        if (isShowHealthLine) {
            // The reference lines sit at bands 3 and 7, exactly where setData's scale places the
            // high and low values.
            paintLine.setStrokeWidth(mMainLineWidth);
            linePts = new float[]{
                    0f, mAreaHeight * 3,
                    getWidth(), mAreaHeight * 3
            };
            paintLine.setColor(getResources().getColor(R.color.graph_max_line_color));
            canvas.drawLines(linePts, paintLine);
            linePts = new float[]{
                    0f, mAreaHeight * 7,
                    getWidth(), mAreaHeight * 7f,
            };
            paintLine.setColor(getResources().getColor(R.color.graph_min_line_color));
            canvas.drawLines(linePts, paintLine);

        }

        //Y轴数字
        if (mAreaValue != 0) {
            // Labels are drawn only when setData produced a non-zero band value; if high and low
            // were equal on the first call it stays 0 and the chart shows only lines.
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(mYTextSize);
            textPaint.setColor(getResources().getColor(R.color.text_main_black_color));
            // Each label sits mYTextBottom above its grid line; moving down one band subtracts one
            // mAreaValue, from high + 2 bands at the top line to low - 2 bands at the bottom.
            canvas.drawText("" + StringMath.fourRemoveFiveAdd("" + mHealthMax), 0, (mAreaHeight * 3) - mYTextBottom, textPaint);
            canvas.drawText("" + StringMath.fourRemoveFiveAdd("" + mHealthMin), 0, (mAreaHeight * 7) - mYTextBottom, textPaint);
            canvas.drawText("" + StringMath.fourRemoveFiveAdd("" + (mHealthMax - mAreaValue)), 0, (mAreaHeight * 4) - mYTextBottom, textPaint);
            canvas.drawText("" + StringMath.fourRemoveFiveAdd("" + (mHealthMax - 2 * mAreaValue)), 0, (mAreaHeight * 5) - mYTextBottom, textPaint);
            canvas.drawText("" + StringMath.fourRemoveFiveAdd("" + (mHealthMax - 3 * mAreaValue)), 0, (mAreaHeight * 6) - mYTextBottom, textPaint);
            canvas.drawText("" + StringMath.fourRemoveFiveAdd("" + (mHealthMax + mAreaValue)), 0, (mAreaHeight * 2) - mYTextBottom, textPaint);
            canvas.drawText("" + StringMath.fourRemoveFiveAdd("" + (mHealthMax + 2 * mAreaValue)), 0, mAreaHeight - mYTextBottom, textPaint);
            canvas.drawText("" + StringMath.fourRemoveFiveAdd("" + (mHealthMin - mAreaValue)), 0, (mAreaHeight * 8) - mYTextBottom, textPaint);
            canvas.drawText("" + StringMath.fourRemoveFiveAdd("" + (mHealthMin - 2 * mAreaValue)), 0, (mAreaHeight * 9) - mYTextBottom, textPaint);

            //X轴文字
            if (mHealthGraphPointList.size() != 0) {
                textPaint.setTextSize(mXTextSize);
                if (mGranularity.equals("week")) {
                    // Dates appear only when both lists hold exactly the expected count for the
                    // granularity; any other count leaves the X axis without labels.
                    if ((mHealthGraphPointList.size() == WEEK_POINT_SIZE) && (mPointList.size() == WEEK_POINT_SIZE)) {
                        String text = DateMath.getMonthDay(mHealthGraphPointList.get(0).getCreated());
                        float valueWidth = textPaint.measureText(text);
                        // Inner labels are centred on their point; the baseline sits one text size
                        // plus mYTextBottom below the bottom plot line, inside the tenth band.
                        canvas.drawText("" + text, mPointList.get(0).x - valueWidth / 2, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                        text = DateMath.getMonthDay(mHealthGraphPointList.get(3).getCreated());
                        valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(3).x - valueWidth / 2, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                        text = DateMath.getMonthDay(mHealthGraphPointList.get(mHealthGraphPointList.size() - 1).getCreated());
                        valueWidth = textPaint.measureText(text);
                        // The last label ends at its point's x instead of being centred, so it
                        // stays inside the view.
                        canvas.drawText("" + text, mPointList.get(mPointList.size() - 1).x - valueWidth, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                    }
                } else if (mGranularity.equals("month")) {
                    // Months label points 0, 9, 18 and 27; quarters and years label 0, 4, 8 and
                    // 11.
                    if ((mHealthGraphPointList.size() == MONTH_POINT_SIZE) && (mPointList.size() == MONTH_POINT_SIZE)) {
                        String text = DateMath.getMonthDay(mHealthGraphPointList.get(0).getCreated());
                        float valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(0).x - valueWidth / 2, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                        text = DateMath.getMonthDay(mHealthGraphPointList.get(9).getCreated());
                        valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(9).x - valueWidth / 2, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                        text = DateMath.getMonthDay(mHealthGraphPointList.get(18).getCreated());
                        valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(18).x - valueWidth / 2, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                        text = DateMath.getMonthDay(mHealthGraphPointList.get(mHealthGraphPointList.size() - 1).getCreated());
                        valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(mPointList.size() - 1).x - valueWidth, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                    }
                } else if (mGranularity.equals("quarter")) {
                    if ((mHealthGraphPointList.size() == QUARTER_POINT_SIZE) && (mPointList.size() == QUARTER_POINT_SIZE)) {
                        String text = DateMath.getMonthDay(mHealthGraphPointList.get(0).getCreated());
                        float valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(0).x - valueWidth / 2, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                        text = DateMath.getMonthDay(mHealthGraphPointList.get(4).getCreated());
                        valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(4).x - valueWidth / 2, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                        text = DateMath.getMonthDay(mHealthGraphPointList.get(8).getCreated());
                        valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(8).x - valueWidth / 2, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                        text = DateMath.getMonthDay(mHealthGraphPointList.get(mHealthGraphPointList.size() - 1).getCreated());
                        valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(mPointList.size() - 1).x - valueWidth, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                    }
                } else if (mGranularity.equals("year")) {
                    if ((mHealthGraphPointList.size() == YEAR_POINT_SIZE) && (mPointList.size() == YEAR_POINT_SIZE)) {
                        // Year points are labelled with year and month instead of month and day.
                        String text = DateMath.getYearMonth(mHealthGraphPointList.get(0).getCreated());
                        float valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(0).x - valueWidth / 2, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);

                        text = DateMath.getYearMonth(mHealthGraphPointList.get(4).getCreated());
                        valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(4).x - valueWidth / 2, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);

                        text = DateMath.getYearMonth(mHealthGraphPointList.get(8).getCreated());
                        valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(8).x - valueWidth / 2, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);

                        text = DateMath.getYearMonth(mHealthGraphPointList.get(mHealthGraphPointList.size() - 1).getCreated());
                        valueWidth = textPaint.measureText(text);
                        canvas.drawText("" + text, mPointList.get(mPointList.size() - 1).x - valueWidth, (mAreaHeight * 9) + mYTextSize + mYTextBottom, textPaint);
                    }
                }
            }
        }


        // Dots, line, fill and the listener callback all require a non-zero spacing and at least
        // one reading.
        if (mPointSpacing != 0 && mHealthGraphPointList.size() != 0) {
            //在图表中显示点
            if (mAreaValue != 0) {
                TextPaint paintPoint = new TextPaint();
                // A round cap on a stroke as wide as mPointSize draws each point as a filled
                // circle; every dot is lifted by half its size.
                paintPoint.setStrokeWidth(mPointSize);
                paintPoint.setStrokeCap(Paint.Cap.ROUND);
                paintPoint.setStyle(Paint.Style.FILL);
                paintPoint.setColor(getResources().getColor(R.color.graph_point_color));
                for (PointF point : mPointList) {
                    if (point.y != 0) {
                        canvas.drawPoint(point.x, point.y - mPointSize / 2, paintPoint);
                    }
                }

                //将图表中的点连接起来的线，就是曲线图
                paintLine.setStrokeWidth(mPointLineWidth);
                paintLine.setColor(getResources().getColor(R.color.graph_line_color));
                List<PointF> list = new ArrayList<>();
                // Missing readings are removed before connecting, so the line bridges the gap
                // straight from the previous reading to the next.
                for (int i = 0; i < mPointList.size(); i++) {
                    if (mPointList.get(i).y != 0) {
                        list.add(mPointList.get(i));
                    }
                }

                //显示纵区域颜色
                Paint p = new Paint();
                // The gradient spans from the top to the bottom plot line, and CLAMP keeps the end
                // colours beyond that range.
                LinearGradient lg = new LinearGradient(0, 0, 0, mAreaHeight * 9,
                        getResources().getColor(R.color.graph_path_start_color),
                        getResources().getColor(R.color.graph_path_end_color),
                        Shader.TileMode.CLAMP);
                p.setShader(lg);

                if (list.size() > 0) {
                    // Starting at 1 joins each kept point with the one before it; a single kept
                    // point gives no segment and no fill.
                    for (int i = 1; i < list.size(); i++) {
                        canvas.drawLine(list.get(i).x, list.get(i).y - mPointSize / 2, list.get(i - 1).x, list.get(i - 1).y - mPointSize / 2, paintLine);
                        //显示纵区域颜色
                        Path path = new Path();
                        path.moveTo(list.get(i).x, list.get(i).y - mPointSize / 2); // 此点为多边形的起点
                        path.lineTo(list.get(i - 1).x, list.get(i - 1).y - mPointSize / 2);
                        path.lineTo(list.get(i - 1).x, mAreaHeight * 9);
                        path.lineTo(list.get(i).x, mAreaHeight * 9);
                        path.lineTo(list.get(i).x, list.get(i).y - mPointSize / 2);
                        path.close(); // 使这些点构成封闭的多边形
                        canvas.drawPath(path, p);
                    }
                }
            }


            //显示红线
            if (isShowRedLine) {
                // The red line uses the same vertical extent as the axis and follows the x stored
                // by onTouchEvent.
                TextPaint paint = new TextPaint();
                paint.setStrokeWidth(mRedLineWidth);
                paint.setColor(getResources().getColor(R.color.red));
                linePts = new float[]{
                        //纵线
                        mRedLineX, 0f,
                        mRedLineX, getHeight() - mAreaHeight,

                };
                canvas.drawLines(linePts, paint);

                if (historyGraphValueListener != null) {
                    for (int pointListIndex = 0; pointListIndex < mPointList.size(); pointListIndex++) {
                        if (mPointList.get(pointListIndex).y != 0) {
                            // The first non-missing point whose x lies within one dot size either
                            // side of the red line is reported, and the early return skips the
                            // reset call below.
                            if (mRedLineX >= mPointList.get(pointListIndex).x - mPointSize && mRedLineX <= mPointList.get(pointListIndex).x + mPointSize) {
                                historyGraphValueListener.onHistoryGraphValueListener(mHealthGraphPointList.get(pointListIndex).getValue(), mHealthGraphPointList.get(pointListIndex).getCreated());
                                super.onDraw(canvas);
                                return;
                            }
                        }
                    }
                }
            }

            // Reached when the red line is hidden or no point lies under it, so the listener is
            // told there is no reading.
            if (historyGraphValueListener != null) {
                historyGraphValueListener.onHistoryGraphValueListener(0, "");
            }
        }


        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            // The band height is recomputed only when the bounds change; every y position, label
            // position and touch limit is a multiple of it.
            mAreaHeight = getHeight() / (float) Y_AREA_SIZE;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move inside the plot area, and up and cancel, are consumed here; anything else
        // goes to View's handling.
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Touches left of the vertical axis or below the bottom plot line are passed on
                // and do not show the red line.
                if (event.getX() < mAreaHeight || event.getY() > mAreaHeight * 9) {
                    handled = super.onTouchEvent(event);
                } else {
                    isShowRedLine = true;
                    mRedLineX = event.getX();
                    invalidate();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (event.getX() < mAreaHeight || event.getY() > mAreaHeight * 9) {
                    handled = super.onTouchEvent(event);
                } else {
                    // A move outside the plot area leaves the red line at its last x.
                    mRedLineX = event.getX();
                    invalidate();
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            // Lifting or cancelling hides the red line; the next draw then reports 0 and an empty
            // date.
            case MotionEvent.ACTION_UP: {
                isShowRedLine = false;
                invalidate();
            }
            break;
            default: {
                handled = super.onTouchEvent(event);
            }
            break;
        }
        return handled;
    }

    /**
     * The list is kept as given and read on each draw, so changes to it show on the next
     * invalidate.
     */
    public void setPointList(List<HealthGraphPoint> healthGraphPointList) {
        mHealthGraphPointList = healthGraphPointList;
    }

    /**
     * Example: high 120 and low 80 give mAreaValue 10, mMax 150 and mMin 60. When high equals low,
     * the band value and the limits keep their previous values, so the view does not divide by a
     * zero range here.
     */
    public void setData(String granularity, float healthMax, float healthMin, boolean isShowHealthLine) {
        this.mGranularity = granularity;
        this.mHealthMax = healthMax;
        this.mHealthMin = healthMin;
        this.isShowHealthLine = isShowHealthLine;
        if (mHealthMax != mHealthMin) {
            mAreaValue = (mHealthMax - mHealthMin) / MAX_MIN_AREA_SIZE;
            mMax = mHealthMax + (mAreaValue * (MAX_MIN_AREA_SIZE - 1));
            mMin = mHealthMin - (mAreaValue * (MAX_MIN_AREA_SIZE - 2));
        }
    }

    public void setHistoryGraphValueListener(HistoryGraphValueListener historyGraphValueListener) {
        this.historyGraphValueListener = historyGraphValueListener;
    }

    /**
     * Called from onDraw with a reading's value and created date, or with 0 and an empty string
     * when nothing is under the red line.
     */
    public interface HistoryGraphValueListener {
        void onHistoryGraphValueListener(float value, String date);
    }
}
