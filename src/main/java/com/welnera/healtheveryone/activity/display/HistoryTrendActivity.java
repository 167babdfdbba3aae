/*
 * Shows a chart of one body-composition item over a week, month, quarter or year window that ends
 * at a chosen date, with the data fetched from the server. initData reads the user, item, end date
 * and age from the intent. onCreate sends the first request through toNet. Each click on an item,
 * range tab or page arrow then changes mBodyItem, mTimeType or mEndDate and calls toNet again. The
 * response arrives in httpListener, is kept in mHealthGraph and drawn by refreshUI, which picks
 * the chart's value range and description for the current item, while a listener on the chart
 * shows the touched value below it.
 */
package com.welnera.healtheveryone.activity.display;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.ShareBaseActivity;
import com.welnera.healtheveryone.model.HealthGraph;
import com.welnera.healtheveryone.utils.HealthUtils;
import com.welnera.healtheveryone.views.HistoryGraph;
import com.welnera.healtheveryone.web.interfaces.GetHealthRecordGraphInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.math.DateMath;
import com.welnera.library.math.StringMath;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史趋势
 * 
 */
public class HistoryTrendActivity extends ShareBaseActivity {
    /**
     * ******************************* 常量区 ********************************
     */
    public static final String TIME_WEEKEND = "week";
    /**
     * Each of these values can be held in mTimeType, which is sent as the period of the graph
     * request, passed to HistoryGraph.setData, and used to choose which DateMath step the page
     * arrows take.
     */
    public static final String TIME_MONTH = "month";
    public static final String TIME_QUARTER = "quarter";
    public static final String TIME_YEAR = "year";

    /**
     * ******************************* 控件 *********************************
     */
    /** head view **/
    private ImageButton mLeftBtn;
    /**
     * Right header button, made visible in initView as the share button that captures the whole
     * screen.
     */
    private ImageButton mRightBtn;
    private TextView mTitleText;

    /** 历史记录 **/
    private LinearLayout cHistoryRecord;
    /** 身体成分 **/
    private LinearLayout cTrendItemLayout;
    /**
     * Label showing the chosen item; tapping its enclosing layout opens the item picker.
     */
    private TextView cTrendItem;
    /** 时间范围 **/
    private TextView cTrendTimeWeekend;
    /**
     * Range tabs; setTimeView gives the chosen one white text and the highlight background, and
     * the other three get black text on a transparent background.
     */
    private TextView cTrendTimeMonth;
    private TextView cTrendTimeQuarter;
    private TextView cTrendTimeYear;
    /** 更改统计时间 **/
    private ImageButton cLeftPage;
    /**
     * Arrows that move mEndDate one period back or forward; refreshUI hides the forward arrow once
     * mEndDate is no longer before today.
     */
    private ImageButton cRightPage;
    /** 图 **/
    private HistoryGraph cHistoryGraph;
    /**
     * Description text for the current item, taken from the last record's interpretation and
     * hidden with its layout when empty.
     */
    private TextView mGraphDes;
    /** 图当前值 **/
    private TextView cGraphValue;

    /**
     * ************************** 逻辑相关变量区 *****************************
     */
    private int mUserId;

    /** 默认 week **/
    private String mTimeType = TIME_WEEKEND;
    /** 数据的末时间 **/
    private String mEndDate = "";
    /** 默认传递进来的时间 **/
    private String mDefaultEndDate = "";

    /** 身体指数 **/
    private String mBodyItem = "";

    /**
     * Age that decides which items the picker offers (18 and over drops the first item); it
     * defaults to the selected user's age when the intent carries none.
     */
    private int mRecordAge = 0;

    /**
     * Last successful graph response, replaced on each success and read only by refreshUI.
     */
    private HealthGraph mHealthGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_trend);
        // The first request uses whatever mUserId, mBodyItem, mEndDate and mTimeType (week by
        // default) hold at this point.
        toNet();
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
        // head
        mLeftBtn = (ImageButton) findViewById(R.id.part_title_header_left);
        mRightBtn = (ImageButton) findViewById(R.id.part_title_header_right);
        // The right header button is hidden by default in the shared header and is shown here as
        // the share action.
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setImageResource(R.drawable.btn_base_info_share);
        mTitleText = (TextView) findViewById(R.id.part_title_header_title);
        mTitleText.setText(getText(R.string.history_trend_text));

        // others
        cHistoryRecord = (LinearLayout) findViewById(R.id.activity_history_trend_history);
        cTrendItemLayout = (LinearLayout) findViewById(R.id.activity_history_trend_item_layout);
        cTrendItem = (TextView) findViewById(R.id.activity_history_trend_item);
        // Reads mBodyItem, so it needs the item already set before views are looked up.
        cTrendItem.setText(HealthUtils.getItemName(mBodyItem));
        cTrendTimeWeekend = (TextView) findViewById(R.id.activity_history_trend_time_weekend);
        cTrendTimeMonth = (TextView) findViewById(R.id.activity_history_trend_time_month);
        cTrendTimeQuarter = (TextView) findViewById(R.id.activity_history_trend_time_quarter);
        cTrendTimeYear = (TextView) findViewById(R.id.activity_history_trend_time_year);
        cLeftPage = (ImageButton) findViewById(R.id.activity_history_trend_left_page);
        cRightPage = (ImageButton) findViewById(R.id.activity_history_trend_right_page);
        cHistoryGraph = (HistoryGraph) findViewById(R.id.activity_history_trend_history_graph);
        mGraphDes = (TextView) findViewById(R.id.activity_history_trend_des);
        cGraphValue = (TextView) findViewById(R.id.activity_history_trend_history_graph_value);

        // The base class runs its own view setup after this screen's views are bound.
        super.initView();
    }

    @Override
    protected void initEvent() {
        // Every one of these views routes to this activity's onClick, which switches on the view
        // id.
        setClickListener(mLeftBtn, mRightBtn, cHistoryRecord, cTrendItemLayout, cTrendTimeWeekend,
                cTrendTimeMonth, cTrendTimeQuarter, cTrendTimeYear, cLeftPage, cRightPage);

        cHistoryGraph.setHistoryGraphValueListener(new HistoryGraph.HistoryGraphValueListener() {
            @Override
            public void onHistoryGraphValueListener(float value, String date) {
                // A value of exactly 0 or an empty date is taken as no selection and hides the
                // value line instead of printing zero.
                if (value != 0f && !TextUtils.isEmpty(date)) {
                    // 显示图表对应数值
                    cGraphValue.setVisibility(View.VISIBLE);
                    // Basal metabolic rate is the only item whose value goes through
                    // StringMath.fourRemoveFiveAdd before display.
                    if (mBodyItem.equals("body_item_basal_metabolic_rate")) {
                        // 基础代谢
                        cGraphValue.setText(HealthUtils.getItemName(mBodyItem) + "："
                                + StringMath.fourRemoveFiveAdd(value + "")
                                + HealthUtils.getUnits(mBodyItem) + "    " + date);
                    } else {
                        // Other items print the raw float, so a value of 65.5 shows as the item
                        // name, "：65.5", the unit, four spaces and the date.
                        cGraphValue.setText(HealthUtils.getItemName(mBodyItem) + "：" + value
                                + HealthUtils.getUnits(mBodyItem) + "    " + date);
                    }
                } else {
                    cGraphValue.setVisibility(View.INVISIBLE);
                }
            }
        });

        super.initEvent();
    }

    @Override
    protected void initData() {
        // Without the extra the chart is for the logged-in user's id.
        mUserId = getIntent().getIntExtra("intent_user_info_id",
                getApp().getLoginUserInfo().getId());
        mDefaultEndDate = getIntent().getStringExtra("intent_health_record_date");
        // The page arrows move mEndDate, while mDefaultEndDate keeps the passed-in date so that
        // switching range tabs can go back to it.
        mEndDate = mDefaultEndDate;
        mBodyItem = getIntent().getStringExtra("intent_body_item_detail");
        // Without the extra the age of the currently selected user is used.
        mRecordAge = getIntent().getIntExtra("intent_body_record_age",
                getApp().getSelectUserInfo().getAge());

        super.initData();
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_title_header_left:
                finish();
                break;
            case R.id.part_title_header_right:
                // Captures the whole window, not just the clicked button, by enabling and building
                // the root view's drawing cache.
                View rootView = v.getRootView();
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache();
                Bitmap bitmap = rootView.getDrawingCache();
                // If no cache bitmap could be built, nothing is shared and no message is shown.
                if (bitmap != null) {
                    showShareDialog("", bitmap);
                }
                break;
            case R.id.activity_history_trend_item_layout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Adults get the item list without its first entry, so picker positions are
                // shifted by one against itemCN and itemEN.
                if (mRecordAge >= 18) {
                    List<String> adultItems = new ArrayList<String>();
                    for (int i = 1; i < HealthUtils.itemCN.length; i++) {
                        adultItems.add(HealthUtils.itemCN[i]);
                    }
                    builder.setItems(adultItems.toArray(new String[adultItems.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Adds 1 to map back to the full arrays; tapping the first adult entry
                            // (which = 0) selects itemCN[1] and itemEN[1].
                            cTrendItem.setText(HealthUtils.itemCN[which + 1]);
                            mBodyItem = HealthUtils.itemEN[which + 1];
                            toNet();
                        }
                    });
                    builder.show();
                } else {
                    // Under 18 the full list is shown, so the picker position indexes itemCN and
                    // itemEN directly.
                    builder.setItems(HealthUtils.itemCN,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    cTrendItem.setText(HealthUtils.itemCN[which]);
                                    mBodyItem = HealthUtils.itemEN[which];
                                    toNet();
                                }
                            });
                    builder.show();
                }
                break;
            case R.id.activity_history_trend_history:
                // Opens the list screen for the same item; only the item is passed, not the user
                // or date.
                Intent intent = new Intent(HistoryTrendActivity.this, BodyOneListActivity.class);
                intent.putExtra("intent_body_item_detail", mBodyItem);
                startActivity(intent);
                break;
            case R.id.activity_history_trend_time_weekend:
                // setTimeView switches the range and resets the end date only when the tab differs
                // from the current one, yet toNet runs either way, so tapping the active tab
                // requests the same data again.
                setTimeView(TIME_WEEKEND);
                toNet();
                break;
            case R.id.activity_history_trend_time_month:
                setTimeView(TIME_MONTH);
                toNet();
                break;
            case R.id.activity_history_trend_time_quarter:
                setTimeView(TIME_QUARTER);
                toNet();
                break;
            case R.id.activity_history_trend_time_year:
                setTimeView(TIME_YEAR);
                toNet();
                break;
            case R.id.activity_history_trend_left_page:
                // Moves the window back by one period of the current range type, starting from the
                // current end date.
                if (mTimeType.equals(TIME_WEEKEND)) {
                    mEndDate = DateMath.getWeekendAgo(mEndDate);
                } else if (mTimeType.equals(TIME_MONTH)) {
                    mEndDate = DateMath.getMonthAgo(mEndDate);
                } else if (mTimeType.equals(TIME_QUARTER)) {
                    mEndDate = DateMath.getQuarterAgo(mEndDate);
                } else if (mTimeType.equals(TIME_YEAR)) {
                    mEndDate = DateMath.getYearAgo(mEndDate);
                }
                toNet();
                break;
            case R.id.activity_history_trend_right_page:
                if (mTimeType.equals(TIME_WEEKEND)) {
                    mEndDate = DateMath.getWeekendLater(mEndDate);
                } else if (mTimeType.equals(TIME_MONTH)) {
                    mEndDate = DateMath.getMonthLater(mEndDate);
                } else if (mTimeType.equals(TIME_QUARTER)) {
                    mEndDate = DateMath.getQuarterLater(mEndDate);
                } else if (mTimeType.equals(TIME_YEAR)) {
                    mEndDate = DateMath.getYearLater(mEndDate);
                }

                // A forward step that lands after today is pulled back to the current date, so the
                // newest window always ends on today.
                if (DateMath.isAfterToday(mEndDate)) {
                    mEndDate = DateMath.getCurrentDate();
                }
                toNet();
                break;
        }

        // Base class click handling runs after this screen's own cases.
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 联网
     */
    private void toNet() {
        // The loading dialog is dismissed in both the success and the failure callback of
        // httpListener.
        showNetLoadingDialog(getText(R.string.network_get).toString());
        // A new request object is built on each call, and all of them report to the same
        // httpListener.
        GetHealthRecordGraphInterface getHealthRecordGraphInterface = new GetHealthRecordGraphInterface(HistoryTrendActivity.this, httpListener);
        // The item is converted with HealthUtils.getItemNet before sending, and the current end
        // date and range type go along unchanged.
        getHealthRecordGraphInterface.request(
                mUserId,
                HealthUtils.getItemNet(mBodyItem),
                mEndDate,
                mTimeType);
    }

    /**
     * Both callbacks close the loading dialog first; only success touches mHealthGraph and the
     * chart.
     */
    HttpListener httpListener = new HttpListener() {
        @Override
        public void getHealthRecordGraphSuccess(HealthGraph healthGraph) {
            dismissNetLoadingDialog();
            // The response is stored before refreshUI runs because refreshUI reads only this
            // field.
            mHealthGraph = healthGraph;
            refreshUI();
        }

        @Override
        public void getHealthRecordGraphFail(int code, String message) {
            dismissNetLoadingDialog();
            // On failure the chart keeps its previous data and only the server message is shown.
            showToastShort(message);
        }
    };

    /**
     * Does nothing when the requested range equals mTimeType. Otherwise it stores the new type,
     * resets mEndDate to the passed-in date so paging starts over, and restyles all four tabs so
     * that exactly one is highlighted.
     */
    private void setTimeView(String time) {
        if (time.equals(TIME_WEEKEND)) {
            if (!mTimeType.equals(TIME_WEEKEND)) {
                mTimeType = TIME_WEEKEND;
                // Going back to mDefaultEndDate drops any paging done under the previous range.
                mEndDate = mDefaultEndDate;

                // Text color and background are set on all four tabs, so a tab that was
                // highlighted before is cleared.
                cTrendTimeWeekend.setTextColor(getResources().getColor(R.color.white));
                cTrendTimeWeekend
                        .setBackgroundResource(R.drawable.shape_history_trend_time_item_bg);
                cTrendTimeMonth.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
                cTrendTimeQuarter.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeQuarter.setBackgroundColor(getResources().getColor(R.color.transparent));
                cTrendTimeYear.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeYear.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } else if (time.equals(TIME_MONTH)) {
            if (!mTimeType.equals(TIME_MONTH)) {
                mTimeType = TIME_MONTH;
                mEndDate = mDefaultEndDate;

                cTrendTimeWeekend.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeWeekend.setBackgroundColor(getResources().getColor(R.color.transparent));
                cTrendTimeMonth.setTextColor(getResources().getColor(R.color.white));
                cTrendTimeMonth.setBackgroundResource(R.drawable.shape_history_trend_time_item_bg);
                cTrendTimeQuarter.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeQuarter.setBackgroundColor(getResources().getColor(R.color.transparent));
                cTrendTimeYear.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeYear.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } else if (time.equals(TIME_QUARTER)) {
            if (!mTimeType.equals(TIME_QUARTER)) {
                mTimeType = TIME_QUARTER;
                mEndDate = mDefaultEndDate;

                cTrendTimeWeekend.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeWeekend.setBackgroundColor(getResources().getColor(R.color.transparent));
                cTrendTimeMonth.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
                cTrendTimeQuarter.setTextColor(getResources().getColor(R.color.white));
                cTrendTimeQuarter
                        .setBackgroundResource(R.drawable.shape_history_trend_time_item_bg);
                cTrendTimeYear.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeYear.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } else if (time.equals(TIME_YEAR)) {
            if (!mTimeType.equals(TIME_YEAR)) {
                mTimeType = TIME_YEAR;
                mEndDate = mDefaultEndDate;

                cTrendTimeWeekend.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeWeekend.setBackgroundColor(getResources().getColor(R.color.transparent));
                cTrendTimeMonth.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
                cTrendTimeQuarter.setTextColor(getResources().getColor(R.color.black));
                cTrendTimeQuarter.setBackgroundColor(getResources().getColor(R.color.transparent));
                cTrendTimeYear.setTextColor(getResources().getColor(R.color.white));
                cTrendTimeYear.setBackgroundResource(R.drawable.shape_history_trend_time_item_bg);
            }
        }
    }

    /**
     * Redraws the chart from mHealthGraph. It shows or hides the forward arrow, then sets the
     * y-axis range and description for the current item: height uses the last recorded height, and
     * the other items use the server's range for that item. Last, it passes the range type, bounds
     * and points to HistoryGraph and invalidates it.
     */
    private void refreshUI() {
        // 后一页
        if (!DateMath.isBeforeToday(mEndDate)) {
            cRightPage.setVisibility(View.GONE);
        } else {
            cRightPage.setVisibility(View.VISIBLE);
        }

        // 范围
        float max = 0;
        float min = 0;
        // The item chain compares mBodyItem with itemEN[0] through itemEN[9]. If none matches, max
        // and min stay 0 and the description layout keeps its previous state.
        if (HealthUtils.itemEN[0].equals(mBodyItem)) {
            // Height has no range from the server, so the axis spans 30 units either side of the
            // last height; a last height of 170 gives min 140 and max 200.
            max = mHealthGraph.getLastrecord().getRecord().getHeight() + 30;
            min = mHealthGraph.getLastrecord().getRecord().getHeight() - 30;
            // An empty description hides the whole description layout and clears the text, so no
            // empty box is left on screen.
            if (TextUtils.isEmpty(mHealthGraph.getLastrecord().getInterpretation()
                    .getHeight_desc())) {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.GONE);
                mGraphDes.setText("");
            } else {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.VISIBLE);
                // Server text uses "<br />" as its line break, which is turned into CRLF for the
                // TextView.
                mGraphDes.setText(mHealthGraph.getLastrecord().getInterpretation().getHeight_desc()
                        .replace("<br />", "\r\n"));
            }
        } else if (HealthUtils.itemEN[1].equals(mBodyItem)) {
            // Every item after height takes its bounds from the range block of the last record.
            max = mHealthGraph.getLastrecord().getRange().getWeight_max();
            min = mHealthGraph.getLastrecord().getRange().getWeight_min();
            if (TextUtils.isEmpty(mHealthGraph.getLastrecord().getInterpretation()
                    .getWeight_desc())) {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.GONE);
                mGraphDes.setText("");
            } else {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.VISIBLE);
                mGraphDes.setText(mHealthGraph.getLastrecord().getInterpretation().getWeight_desc()
                        .replace("<br />", "\r\n"));
            }
        } else if (HealthUtils.itemEN[2].equals(mBodyItem)) {
            max = mHealthGraph.getLastrecord().getRange().getBmi_max();
            min = mHealthGraph.getLastrecord().getRange().getBmi_min();
            if (TextUtils.isEmpty(mHealthGraph.getLastrecord().getInterpretation().getBmi_desc())) {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.GONE);
                mGraphDes.setText("");
            } else {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.VISIBLE);
                mGraphDes.setText(mHealthGraph.getLastrecord().getInterpretation().getBmi_desc()
                        .replace("<br />", "\r\n"));
            }
        } else if (HealthUtils.itemEN[3].equals(mBodyItem)) {
            max = mHealthGraph.getLastrecord().getRange().getBodyfatrate_max();
            min = mHealthGraph.getLastrecord().getRange().getBodyfatrate_min();
            if (TextUtils.isEmpty(mHealthGraph.getLastrecord().getInterpretation()
                    .getBodyfatrate_desc())) {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.GONE);
                mGraphDes.setText("");
            } else {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.VISIBLE);
                mGraphDes.setText(mHealthGraph.getLastrecord().getInterpretation().getBodyfatrate_desc()
                        .replace("<br />", "\r\n"));
            }
        } else if (HealthUtils.itemEN[4].equals(mBodyItem)) {
            max = mHealthGraph.getLastrecord().getRange().getFatfreemass_max();
            min = mHealthGraph.getLastrecord().getRange().getFatfreemass_min();
            if (TextUtils.isEmpty(mHealthGraph.getLastrecord().getInterpretation()
                    .getFatfreemass_desc())) {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.GONE);
                mGraphDes.setText("");
            } else {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.VISIBLE);
                mGraphDes.setText(mHealthGraph.getLastrecord().getInterpretation().getFatfreemass_desc()
                        .replace("<br />", "\r\n"));
            }
        } else if (HealthUtils.itemEN[5].equals(mBodyItem)) {
            max = mHealthGraph.getLastrecord().getRange().getBonemass_max();
            min = mHealthGraph.getLastrecord().getRange().getBonemass_min();
            if (TextUtils.isEmpty(mHealthGraph.getLastrecord().getInterpretation()
                    .getBonemass_desc())) {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.GONE);
                mGraphDes.setText("");
            } else {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.VISIBLE);
                mGraphDes.setText(mHealthGraph.getLastrecord().getInterpretation().getBonemass_desc()
                        .replace("<br />", "\r\n"));
            }
        } else if (HealthUtils.itemEN[6].equals(mBodyItem)) {
            max = mHealthGraph.getLastrecord().getRange().getMusclemass_max();
            min = mHealthGraph.getLastrecord().getRange().getMusclemass_min();
            if (TextUtils.isEmpty(mHealthGraph.getLastrecord().getInterpretation()
                    .getMusclemass_desc())) {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.GONE);
                mGraphDes.setText("");
            } else {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.VISIBLE);
                mGraphDes.setText(mHealthGraph.getLastrecord().getInterpretation().getMusclemass_desc()
                        .replace("<br />", "\r\n"));
            }
        } else if (HealthUtils.itemEN[7].equals(mBodyItem)) {
            max = mHealthGraph.getLastrecord().getRange().getWatercontentrate_max();
            min = mHealthGraph.getLastrecord().getRange().getWatercontentrate_min();
            if (TextUtils.isEmpty(mHealthGraph.getLastrecord().getInterpretation()
                    .getWatercontentrate_desc())) {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.GONE);
                mGraphDes.setText("");
            } else {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.VISIBLE);
                mGraphDes.setText(mHealthGraph.getLastrecord().getInterpretation()
                        .getWatercontentrate_desc().replace("<br />", "\r\n"));
            }
        } else if (HealthUtils.itemEN[8].equals(mBodyItem)) {
            max = mHealthGraph.getLastrecord().getRange().getVisceralfatindex_max();
            min = mHealthGraph.getLastrecord().getRange().getVisceralfatindex_min();
            if (TextUtils.isEmpty(mHealthGraph.getLastrecord().getInterpretation()
                    .getVisceralfatindex_desc())) {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.GONE);
                mGraphDes.setText("");
            } else {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.VISIBLE);
                mGraphDes.setText(mHealthGraph.getLastrecord().getInterpretation()
                        .getVisceralfatindex_desc().replace("<br />", "\r\n"));
            }
        } else if (HealthUtils.itemEN[9].equals(mBodyItem)) {
            // Basal metabolic rate is the last item checked.
            max = mHealthGraph.getLastrecord().getRange().getBasalmetabolicrate_max();
            min = mHealthGraph.getLastrecord().getRange().getBasalmetabolicrate_min();
            if (TextUtils.isEmpty(mHealthGraph.getLastrecord().getInterpretation()
                    .getBasalmetabolicrate_desc())) {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.GONE);
                mGraphDes.setText("");
            } else {
                findViewById(R.id.activity_history_trend_des_layout).setVisibility(View.VISIBLE);
                mGraphDes.setText(mHealthGraph.getLastrecord().getInterpretation()
                        .getBasalmetabolicrate_desc().replace("<br />", "\r\n"));
            }
        }

        // Only height for a user under 18 gets false as the last argument; every other case passes
        // true. This check uses the selected user's current age, not mRecordAge.
        if (getApp().getSelectUserInfo().getAge() < 18
                && HealthUtils.itemEN[0].equals(mBodyItem)) {
            cHistoryGraph.setData(mTimeType, max, min, false);
        } else {
            cHistoryGraph.setData(mTimeType, max, min, true);
        }

        // The chart's points come from the response, separately from the bounds set above.
        cHistoryGraph.setPointList(mHealthGraph.getChart());
        // 刷新
        cHistoryGraph.invalidate();
    }
}
