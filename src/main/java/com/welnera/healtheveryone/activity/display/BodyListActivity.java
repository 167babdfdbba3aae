/*
 * Lists the selected user's health records, fetched page by page from the server, with optional
 * start and end date filters, pull-to-refresh, tap-through to a single record and a screenshot
 * share. The adapter first shows records cached in the local database, then onCreate posts the
 * first page request. Every request goes through a new GetHealthRecordListInterface with
 * httpListener as its callback. mPage, isFirstNetData and isNetNow are shared by the scroll
 * listener, refresh listener, date pickers and httpListener: resetting to page 1 with
 * isFirstNetData true makes the next success replace the list, otherwise results are appended and
 * mPage advances.
 */
package com.welnera.healtheveryone.activity.display;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import com.welnera.healtheveryone.adapter.BodyListAdapter;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.views.dialog.DatePickerReviseDialog;
import com.welnera.healtheveryone.web.interfaces.GetHealthRecordListInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.math.DateMath;

import java.util.Calendar;
import java.util.List;

public class BodyListActivity
        extends ShareBaseActivity {

    public static final String DATE_PICKER_START_TAG = "date_picker_start";
    public static final String DATE_PICKER_END_TAG = "date_picker_end";
    private ImageButton mLeftBtn;
    private ImageButton mRightBtn;
    private TextView mTitleText;
    private LinearLayout mTimeStart;
    private LinearLayout mTimeEnd;
    private TextView cTimeStartText;
    private TextView cTimeEndText;
    private ImageView cTimeStartImage;
    private ImageView cTimeEndImage;

    private RecyclerView mBodyList;
    private LinearLayoutManager linearLayoutManager;
    private BodyListAdapter mBodyListAdapter;

    private SwipeRefreshLayout cSwipeRefreshLayout;

    /**
     * An empty string means no bound on that side; it is sent as-is in every request and skips the
     * cross-check in the date pickers.
     */
    private String mStartDate = "";
    private String mEndDate = "";
    /**
     * Next page number to request; set back to 1 on every reset and to curPage + 1 after each
     * success.
     */
    private int mPage = 1;
    /**
     * While true, the next successful response replaces the adapter's list instead of appending to
     * it, and scroll-triggered loading is blocked.
     */
    private boolean isFirstNetData = true;
    //是否正在加载下一页，true是，false否
    private boolean isNetNow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_list);
        // Posting the first load as a later main-thread message runs it after onCreate has
        // returned rather than inside it; it shows the refresh spinner and asks for page 1 with
        // the current, initially empty, dates.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                cSwipeRefreshLayout.setRefreshing(true);
                GetHealthRecordListInterface getHealthRecordListInterface
                        = new GetHealthRecordListInterface(BodyListActivity.this, httpListener);
                getHealthRecordListInterface.request(getApp().getSelectUserInfo().getId(), mStartDate, mEndDate, mPage);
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
        // The right title button is shown and reused as this screen's share action.
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setImageResource(R.drawable.btn_base_info_share);
        mTitleText = (TextView) findViewById(R.id.part_title_header_title);
        mTitleText.setText(getText(R.string.body_list_text));

        mTimeStart = (LinearLayout) findViewById(R.id.activity_body_list_time_start);
        mTimeEnd = (LinearLayout) findViewById(R.id.activity_body_list_time_end);

        cTimeStartText = (TextView) findViewById(R.id.activity_body_list_time_start_text);
        cTimeEndText = (TextView) findViewById(R.id.activity_body_list_time_end_text);
        cTimeStartImage = (ImageView) findViewById(R.id.activity_body_list_time_start_image);
        cTimeEndImage = (ImageView) findViewById(R.id.activity_body_list_time_end_image);

        mBodyList = (RecyclerView) findViewById(R.id.activity_body_list_time_list);
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip full relayouts.
        mBodyList.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBodyList.setLayoutManager(linearLayoutManager);
        mBodyListAdapter = new BodyListAdapter(this);
        // Records already saved locally for this user appear at once, before any server page
        // arrives; later successes overwrite or extend this list.
        mBodyListAdapter.setHealthRecordEntityList(HealthEveryOneDbService
                .getInstance().loadAllHealthRecordEntityList(getApp().getSelectUserInfo().getId()));
        mBodyList.setAdapter(mBodyListAdapter);

        cSwipeRefreshLayout
                = (SwipeRefreshLayout) findViewById(R.id.activity_body_list_time_list_swipe_refresh);
        cSwipeRefreshLayout
                .setColorSchemeResources(R.color.bg_gradient_blue, R.color.text_main_black_color,
                        R.color.bg_gradient_green, R.color.text_gate_deep_black_color);

        super.initView();
    }

    @Override
    protected void initEvent() {
        setClickListener(mLeftBtn, mRightBtn, mTimeStart, mTimeEnd);
        mBodyList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load-more waits for the first server page: while isFirstNetData is true a first
                // or reset load is still pending, and a page fetched now would be appended to
                // stale data.
                if (!isFirstNetData) {
                    // Fires when the adapter still reports more data, the last visible position is
                    // its last item and no request is pending. Example: with getItemCount() 21,
                    // seeing position 20 requests mPage. isNetNow is set first so later scroll
                    // events during the same request do nothing.
                    if (mBodyListAdapter.isHasData() && linearLayoutManager
                            .findLastVisibleItemPosition() == mBodyListAdapter.getItemCount() - 1 && !isNetNow) {
                        isNetNow = true;
                        GetHealthRecordListInterface getHealthRecordListInterface
                                = new GetHealthRecordListInterface(BodyListActivity.this, httpListener);
                        getHealthRecordListInterface
                                .request(getApp().getSelectUserInfo().getId(), mStartDate, mEndDate, mPage);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        cSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets to page 1 so the response replaces the list; SwipeRefreshLayout
                // shows its own spinner on a pull, so setRefreshing(true) is not called here.
                isFirstNetData = true;
                mPage = 1;
                GetHealthRecordListInterface getHealthRecordListInterface
                        = new GetHealthRecordListInterface(BodyListActivity.this, httpListener);
                getHealthRecordListInterface
                        .request(getApp().getSelectUserInfo().getId(), mStartDate, mEndDate, mPage);
            }
        });
        mBodyListAdapter.setRecyclerViewClickItemListener(new BodyListAdapter.RecyclerViewClickItemListener() {
            @Override
            public void onRecyclerViewClickItemListener(int position) {
                // A tap on the last adapter position opens nothing. For any other position, the
                // entity at the same index supplies the user id and record id passed to
                // BodyItemActivity.
                if(position != mBodyListAdapter.getItemCount() - 1) {
                    Intent intent = new Intent(BodyListActivity.this, BodyItemActivity.class);
                    intent.putExtra("intent_user_info_id", mBodyListAdapter
                            .getHealthRecordEntityList().get(position).getUserid());
                    intent.putExtra("intent_health_record_id", mBodyListAdapter
                            .getHealthRecordEntityList().get(position).getId());
                    startActivity(intent);
                }
            }
        });
        super.initEvent();
    }

    @Override
    protected void initData() {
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
            case R.id.activity_body_list_time_start:
                //选择开始日期
                Calendar calendar = Calendar.getInstance();
                int defaultYear = calendar.get(Calendar.YEAR);
                int defaultMonth = calendar.get(Calendar.MONTH);
                int defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerReviseDialog datePickerDialog
                        = new DatePickerReviseDialog(this, R.style.targetWeightDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, so one is added before
                                // formatting; month and day are zero-padded to two digits, e.g.
                                // monthOfYear 2 becomes "03" and dayOfMonth 5 becomes "05".
                                monthOfYear++;
                                String month, day;
                                if (monthOfYear > 9) {
                                    month = monthOfYear + "";
                                } else {
                                    month = "0" + monthOfYear;
                                }
                                if (dayOfMonth > 9) {
                                    day = dayOfMonth + "";
                                } else {
                                    day = "0" + dayOfMonth;
                                }
                                // The old value is kept so a rejected choice can be undone. A date
                                // after today, or, when an end date is set, a pair
                                // DateMath.isAllowed rejects, restores mStartDate and shows a
                                // toast without reloading.
                                String lastStartDate = mStartDate;
                                mStartDate = year + "-" + month + "-" + day;
                                if (DateMath.isAfterToday(mStartDate)) {
                                    showToastShort("请输入正确的日期");
                                    mStartDate = lastStartDate;
                                    return;
                                } else if (!TextUtils.isEmpty(mEndDate)) {
                                    if (!DateMath.isAllowed(mStartDate, mEndDate)) {
                                        showToastShort("请输入正确的日期");
                                        mStartDate = lastStartDate;
                                        return;
                                    }
                                }

                                // An accepted date replaces the hint icon, and the list reloads
                                // from page 1 for the new range with the spinner shown.
                                cTimeStartText.setText(mStartDate);
                                cTimeStartImage.setVisibility(View.GONE);
                                isFirstNetData = true;
                                mPage = 1;
                                cSwipeRefreshLayout.setRefreshing(true);
                                GetHealthRecordListInterface getHealthRecordListInterface
                                        = new GetHealthRecordListInterface(BodyListActivity.this, httpListener);
                                getHealthRecordListInterface
                                        .request(getApp().getSelectUserInfo().getId(), mStartDate, mEndDate, mPage);
                            }
                        }, defaultYear, defaultMonth, defaultDay);
                datePickerDialog.setCanceledOnTouchOutside(false);
                datePickerDialog.show();
                break;
            case R.id.activity_body_list_time_end:
                //选择结束日期
                calendar = Calendar.getInstance();
                defaultYear = calendar.get(Calendar.YEAR);
                defaultMonth = calendar.get(Calendar.MONTH);
                defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog
                        = new DatePickerReviseDialog(this, R.style.targetWeightDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                monthOfYear++;
                                String month, day;
                                if (monthOfYear > 9) {
                                    month = monthOfYear + "";
                                } else {
                                    month = "0" + monthOfYear;
                                }
                                if (dayOfMonth > 9) {
                                    day = dayOfMonth + "";
                                } else {
                                    day = "0" + dayOfMonth;
                                }
                                // On rejection mEndDate returns to its previous value, so the
                                // filter sent in requests matches the text still shown.
                                String lastEndDate = mEndDate;
                                mEndDate = year + "-" + month + "-" + day;
                                if (DateMath.isAfterToday(mEndDate)) {
                                    showToastShort("请输入正确的日期");
                                    mEndDate = lastEndDate;
                                    return;
                                } else if (!TextUtils.isEmpty(mStartDate)) {
                                    if (!DateMath.isAllowed(mStartDate, mEndDate)) {
                                        showToastShort("请输入正确的日期");
                                        mEndDate = lastEndDate;
                                        return;
                                    }
                                }

                                cTimeEndText.setText(mEndDate);
                                cTimeEndImage.setVisibility(View.GONE);
                                // Same reset as for the start date: page 1, replace mode and a
                                // fresh request with both bounds.
                                isFirstNetData = true;
                                mPage = 1;
                                cSwipeRefreshLayout.setRefreshing(true);
                                GetHealthRecordListInterface getHealthRecordListInterface
                                        = new GetHealthRecordListInterface(BodyListActivity.this, httpListener);
                                getHealthRecordListInterface
                                        .request(getApp().getSelectUserInfo().getId(), mStartDate, mEndDate, mPage);
                            }
                        }, defaultYear, defaultMonth, defaultDay);
                datePickerDialog.setCanceledOnTouchOutside(false);
                datePickerDialog.show();
                break;
            case R.id.part_title_header_right:
                // Share captures the whole window: the root view's drawing cache gives a bitmap of
                // what is on screen, and nothing is shared if no bitmap could be built.
                View rootView = v.getRootView();
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache();
                Bitmap bitmap = rootView.getDrawingCache();
                if(bitmap != null) {
                    showShareDialog("", bitmap);
                }
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One callback object serves every request on this screen, so its handling depends on the
     * shared paging flags at the time a response arrives.
     */
    HttpListener httpListener = new HttpListener() {
        @Override
        public void getHealthRecordListSuccess(List<HealthRecordEntity> healthRecordEntityList
                , int allSize, int curPage) {
            // The next page is derived from the page the server reports, e.g. curPage 1 sets mPage
            // to 2.
            mPage = curPage + 1;
            cSwipeRefreshLayout.setRefreshing(false);
            // A first or reset load replaces the list and marks more data as possible; later pages
            // are appended.
            if (isFirstNetData) {
                mBodyListAdapter.setHealthRecordEntityList(healthRecordEntityList);
                mBodyListAdapter.setHasData(true);
            } else {
                mBodyListAdapter.addHealthRecordEntityList(healthRecordEntityList);
            }
            // Once the list holds as many records as allSize reports, hasData is cleared so the
            // scroll listener stops requesting; e.g. allSize 25 with 25 entries loaded.
            if (mBodyListAdapter.getHealthRecordEntityList().size() == allSize) {
                mBodyListAdapter.setHasData(false);
            }
            // Clearing both flags re-enables scroll-triggered loading for the following page.
            isFirstNetData = false;
            isNetNow = false;
            // Each received page is also written to the local database, the same store initView
            // reads its first list from.
            HealthEveryOneDbService.getInstance().saveHealthRecordEntityList(healthRecordEntityList);
            mBodyListAdapter.notifyDataSetChanged();
        }

        @Override
        public void getHealthRecordListFail(int code, String errorMsg) {
            // On failure mPage and isFirstNetData stay as they were, so a later request asks for
            // the same page again; while isFirstNetData is still true, only a refresh or a date
            // change can start it.
            cSwipeRefreshLayout.setRefreshing(false);
            showToastShort(errorMsg);
            isNetNow = false;
        }
    };

}
