/*
 * Shows a paged, date-filterable list of records for one body-measurement item of the selected
 * user, and lets the screen be shared as a screenshot. initData picks the item key, initView
 * builds the list and its refresh spinner, and initEvent wires up clicks, scrolling and
 * pull-to-refresh. Every load goes through getDataForNet, and its answer arrives in httpListener.
 * The fields mPage, isNetDataLoaded and isNetNow are shared across these paths to decide which
 * page to ask for, whether to replace or append, and whether a request is already running. Picking
 * a valid start or end date restarts paging from page 1.
 */
package com.welnera.healtheveryone.activity.display;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.ShareBaseActivity;
import com.welnera.healtheveryone.adapter.BodyOneListAdapter;
import com.welnera.healtheveryone.model.OneRecord;
import com.welnera.healtheveryone.utils.HealthUtils;
import com.welnera.healtheveryone.views.dialog.DatePickerReviseDialog;
import com.welnera.healtheveryone.web.interfaces.GetOneRecordListInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.math.DateMath;

import java.util.Calendar;
import java.util.List;

public class BodyOneListActivity extends ShareBaseActivity {
    public static final String DATE_PICKER_START_TAG = "date_picker_start";
    public static final String DATE_PICKER_END_TAG = "date_picker_end";

    /**
     * Item key read from the intent in initData. It drives the title, the adapter and the server
     * item sent with each request, so initData has to run before initView.
     */
    private String mOneItem;

    private ImageButton mLeftBtn;
    private ImageButton mRightBtn;
    private TextView mTitleText;

    private LinearLayout mTimeStart;
    private LinearLayout mTimeEnd;

    private TextView cTimeStartText;
    private TextView cTimeEndText;

    private ImageView cTimeStartImage;
    private ImageView cTimeEndImage;

    /**
     * Date filters as "yyyy-MM-dd". They stay empty when no bound is set and keep the last accepted
     * date when a picked date is rejected.
     */
    private String mStartDate = "";
    private String mEndDate = "";
    /**
     * Next page to request. It is reset to 1 for a fresh load and set to the returned page plus
     * one after each success.
     */
    private int mPage = 1;

    /**
     * False means the next successful response replaces the adapter's list; true means it is
     * appended as a further page. Pull-to-refresh and an accepted date clear it, and every success
     * sets it.
     */
    private boolean isNetDataLoaded = false;

    private RecyclerView mOneList;
    private BodyOneListAdapter mOneListAdapter;

    private SwipeRefreshLayout cSwipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;

    //是否正在访问网络，true是，false否
    private boolean isNetNow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_one_list);
        // Posted rather than run inline, so the first load starts only after onCreate returns. The
        // Runnable uses cSwipeRefreshLayout, so initView must have assigned it before this message
        // is handled.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                cSwipeRefreshLayout.setRefreshing(true);
                getDataForNet();
            }
        });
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
        mLeftBtn = (ImageButton) findViewById(R.id.part_title_header_left);
        mRightBtn = (ImageButton) findViewById(R.id.part_title_header_right);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setImageResource(R.drawable.btn_base_info_share);

        mTitleText = (TextView) findViewById(R.id.part_title_header_title);
        mTitleText.setText(HealthUtils.getItemName(mOneItem));

        mTimeStart = (LinearLayout) findViewById(R.id.activity_body_one_list_time_start);
        mTimeEnd = (LinearLayout) findViewById(R.id.activity_body_one_list_time_end);

        cTimeStartText = (TextView) findViewById(R.id.activity_body_one_list_time_start_text);
        cTimeEndText = (TextView) findViewById(R.id.activity_body_one_list_time_end_text);
        cTimeStartImage = (ImageView) findViewById(R.id.activity_body_one_list_time_start_image);
        cTimeEndImage = (ImageView) findViewById(R.id.activity_body_one_list_time_end_image);

        mOneList = (RecyclerView) findViewById(R.id.activity_body_one_list_time_list);
        mOneList.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOneList.setLayoutManager(linearLayoutManager);
        mOneListAdapter = new BodyOneListAdapter(this, mOneItem);
        // Starts with no records; the first successful response fills the list.
        mOneListAdapter.setOneRecordList(null);
        mOneList.setAdapter(mOneListAdapter);

        cSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_body_one_list_time_list_swipe_refresh);
        cSwipeRefreshLayout.setColorSchemeResources(R.color.bg_gradient_blue, R.color.text_main_black_color, R.color.bg_gradient_green, R.color.text_gate_deep_black_color);
        super.initView();
    }

    @Override
    protected void initEvent() {
        setClickListener(mLeftBtn, mRightBtn, mTimeStart, mTimeEnd);

        mOneList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page only when the adapter still expects more data, the last row
                // is on screen and no request is running. onScrolled fires many times during one
                // fling, and the isNetNow check is what stops repeated requests for the same page.
                if (mOneListAdapter.isHasData() && linearLayoutManager.findLastVisibleItemPosition() == mOneListAdapter.getItemCount() - 1 && !isNetNow) {
                    getDataForNet();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        cSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and replaces the list instead of appending
                // to it.
                isNetDataLoaded = false;
                mPage = 1;
                getDataForNet();
            }
        });
        super.initEvent();
    }

    @Override
    protected void initData() {
        mOneItem = this.getIntent().getStringExtra("intent_body_item_detail");
        // A missing or empty extra falls back to a fixed item key, so mOneItem is never empty for
        // initView or the requests.
        if (TextUtils.isEmpty(mOneItem)) {
            //如果无数据，自动进入身体质量页面
            mOneItem = "body_item_bmi";
        }
        super.initData();
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_body_one_list_time_start:
                // The picker opens on today's date. Calendar months are zero-based, so
                // defaultMonth is shifted up here and back down by one when passed to the dialog.
                Calendar calendar = Calendar.getInstance();
                int defaultYear = calendar.get(Calendar.YEAR);
                int defaultMonth = calendar.get(Calendar.MONTH) + 1;
                int defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerReviseDialog datePickerDialog = new DatePickerReviseDialog(this, R.style.targetWeightDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based. Month and day are padded to
                                // two digits to build yyyy-MM-dd: for example, monthOfYear 2
                                // becomes 3 and then "03", and day 7 becomes "07".
                                monthOfYear = monthOfYear + 1;
                                String monthStr = "";
                                if (monthOfYear > 9) {
                                    monthStr = monthOfYear + "";
                                } else {
                                    monthStr = 0 + "" + monthOfYear;
                                }
                                String dayStr = "";
                                if (dayOfMonth > 9) {
                                    dayStr = dayOfMonth + "";
                                } else {
                                    dayStr = 0 + "" + dayOfMonth;
                                }
                                // The candidate is written into mStartDate before validation
                                // because DateMath works on the strings. On rejection the previous
                                // value is restored, so the field only ever holds an accepted date
                                // or stays empty.
                                String lastStartDate = mStartDate;
                                mStartDate = year + "-" + monthStr + "-" + dayStr;
                                if (DateMath.isAfterToday(mStartDate)) {
                                    showToastShort("请输入正确的日期");
                                    mStartDate = lastStartDate;
                                } else if (!TextUtils.isEmpty(mEndDate) && !DateMath.isAllowed(mStartDate, mEndDate)) {
                                    showToastShort("请输入正确的日期");
                                    mStartDate = lastStartDate;
                                } else {
                                    cTimeStartText.setText(mStartDate);
                                    cTimeStartImage.setVisibility(View.GONE);
                                    // An accepted date restarts paging: it shows the spinner, goes
                                    // back to page 1 in replace mode, then requests again with
                                    // both current bounds.
                                    isNetDataLoaded = false;
                                    cSwipeRefreshLayout.setRefreshing(true);

                                    isNetDataLoaded = false;
                                    mPage = 1;
                                    getDataForNet();
                                }
                            }
                        }, defaultYear, defaultMonth - 1, defaultDay);
                datePickerDialog.setCanceledOnTouchOutside(false);
                datePickerDialog.show();
                break;
            case R.id.activity_body_one_list_time_end:
                Calendar calendar1 = Calendar.getInstance();
                int defaultYear1 = calendar1.get(Calendar.YEAR);
                int defaultMonth1 = calendar1.get(Calendar.MONTH) + 1;
                int defaultDay1 = calendar1.get(Calendar.DAY_OF_MONTH);
                DatePickerReviseDialog datePickerDialog1 = new DatePickerReviseDialog(this, R.style.targetWeightDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                monthOfYear = monthOfYear + 1;
                                String monthStr = "";
                                if (monthOfYear > 9) {
                                    monthStr = monthOfYear + "";
                                } else {
                                    monthStr = 0 + "" + monthOfYear;
                                }
                                String dayStr = "";
                                if (dayOfMonth > 9) {
                                    dayStr = dayOfMonth + "";
                                } else {
                                    dayStr = 0 + "" + dayOfMonth;
                                }
                                // Same validation as for the start date. The end date is rejected
                                // if it lies after today, or if it fails DateMath.isAllowed
                                // against a start date that is already set; the previous end date
                                // is then restored.
                                String lastEndDate = mEndDate;
                                mEndDate = year + "-" + monthStr + "-" + dayStr;
                                if (DateMath.isAfterToday(mEndDate)) {
                                    showToastShort("请输入正确的日期");
                                    mEndDate = lastEndDate;
                                } else if (!TextUtils.isEmpty(mStartDate) && !DateMath.isAllowed(mStartDate, mEndDate)) {
                                    showToastShort("请输入正确的日期");
                                    mEndDate = lastEndDate;
                                } else {
                                    cTimeEndText.setText(mEndDate);
                                    cTimeEndImage.setVisibility(View.GONE);
                                    isNetDataLoaded = false;
                                    cSwipeRefreshLayout.setRefreshing(true);
                                    isNetDataLoaded = false;
                                    mPage = 1;
                                    getDataForNet();
                                }
                            }
                        }, defaultYear1, defaultMonth1 - 1, defaultDay1);
                datePickerDialog1.setCanceledOnTouchOutside(false);
                datePickerDialog1.show();
                break;
            case R.id.part_title_header_left:
                this.finish();
                break;
            case R.id.part_title_header_right:
                // Captures the whole window through the root view's drawing cache. If no bitmap
                // can be built, no share dialog is shown.
                View view = v.getRootView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                if (bitmap != null)
                    showShareDialog("", bitmap);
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

    /**
     * Receives the results of getDataForNet. On success it advances mPage, replaces or appends
     * depending on isNetDataLoaded, and stops scroll loading once the adapter holds allSize
     * records. With allSize 25 and pages of 10, the list grows to 10, then 20, then 25; at 25
     * hasData is cleared and onScrolled stops requesting.
     */
    HttpListener httpListener = new HttpListener() {
        @Override
        public void getOneRecordListSuccess(List<OneRecord> oneRecordList, int allSize, int curPage) {
            mPage = curPage + 1;
            cSwipeRefreshLayout.setRefreshing(false);
            if (!isNetDataLoaded) {
                mOneListAdapter.setOneRecordList(oneRecordList);
                mOneListAdapter.setHasData(true);
            } else {
                mOneListAdapter.addOneRecordList(oneRecordList);
            }
            if (mOneListAdapter.getOneRecordList().size() == allSize) {
                mOneListAdapter.setHasData(false);
            }
            // Any later success before a refresh or date change is treated as a further page and
            // appended.
            isNetDataLoaded = true;
            mOneListAdapter.notifyDataSetChanged();

            // Clearing this lets onScrolled request the next page again.
            isNetNow = false;
        }

        @Override
        public void getOneRecordListFail(int code, String error) {
            // A failure leaves mPage and isNetDataLoaded unchanged, so the next scroll to the end
            // asks for the same page again.
            cSwipeRefreshLayout.setRefreshing(false);
            showToastShort(error);
            isNetNow = false;
        }
    };

    private void getDataForNet() {
        // Marked busy before the request is sent; only httpListener clears the flag, on success or
        // on failure. When no bound was picked, an empty mStartDate or mEndDate is sent as it is.
        isNetNow = true;
        GetOneRecordListInterface getOneRecordListInterface = new GetOneRecordListInterface(this, httpListener);
        getOneRecordListInterface.request(getApp().getSelectUserInfo().getId(), mStartDate, mEndDate, mPage, HealthUtils.getItemNet(mOneItem));
    }
}
