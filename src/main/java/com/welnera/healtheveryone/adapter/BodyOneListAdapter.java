/*
 * Feeds a RecyclerView with the readings of one body item plus a trailing footer row. The position
 * equal to the reading count is the footer, and a null or empty list shows only the end-state
 * footer. A record row shows the creation value, then the reading followed by the unit
 * HealthUtils.getUnits gives for the body item passed to the constructor. It also shows a level
 * label whose text and color setLevelView picks. The caller sets the list before appending pages
 * and calls setHasData(false) when none remain.
 */
package com.welnera.healtheveryone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.model.HealthItemLevel;
import com.welnera.healtheveryone.model.OneRecord;
import com.welnera.healtheveryone.utils.HealthUtils;

import java.util.List;

public class BodyOneListAdapter extends RecyclerView.Adapter<BodyOneListAdapter.OneRecordViewHolder> {

    public interface RecyclerViewClickItemListener {
        void onRecyclerViewClickItemListener(int position);
    }

    private RecyclerViewClickItemListener mRecyclerViewClickItemListener;
    private Context mContext;
    private List<OneRecord> mOneRecordList;
    private boolean hasData = true;
    /**
     * Fixed at construction and used only to look up the unit suffix shown after each reading.
     */
    private String mBodyItem = "";

    /**
     * The context is kept for the level label's strings and colors in setLevelView.
     */
    public BodyOneListAdapter(Context context, String bodyItem) {
        this.mContext = context;
        this.mBodyItem = bodyItem;
    }

    public RecyclerViewClickItemListener getRecyclerViewClickItemListener() {
        return mRecyclerViewClickItemListener;
    }

    public void setRecyclerViewClickItemListener(
            RecyclerViewClickItemListener recyclerViewClickItemListener) {
        this.mRecyclerViewClickItemListener = recyclerViewClickItemListener;
    }

    /**
     * Stores the caller's list itself, so later appends and getOneRecordList share it.
     */
    public void setOneRecordList(List<OneRecord> oneRecordList) {
        this.mOneRecordList = oneRecordList;
    }

    /**
     * Appends to the list from setOneRecordList, which must have been set to a non-null list
     * first.
     */
    public void addOneRecordList(List<OneRecord> oneRecordList) {
        this.mOneRecordList.addAll(oneRecordList);
    }

    public List<OneRecord> getOneRecordList() {
        return mOneRecordList;
    }

    @Override
    public OneRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both the footer and the record rows, so viewType is not consulted.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_body_one_list, parent, false);

        OneRecordViewHolder holder = new OneRecordViewHolder(v);

        holder.cDataLayout = (RelativeLayout) v.findViewById(R.id.item_body_one_list_data);
        holder.cLoadingLayout = (LinearLayout) v.findViewById(R.id.item_body_one_list_loading);
        holder.cTime = (TextView) v.findViewById(R.id.item_body_one_list_time);
        holder.cValue = (TextView) v.findViewById(R.id.item_body_one_list_value);
        holder.cState = (TextView) v.findViewById(R.id.item_body_one_list_state);

        return holder;
    }

    @Override
    public void onBindViewHolder(OneRecordViewHolder holder, final int position) {

        // A null list and an empty list both give exactly one row, position 0, which lands here
        // and shows the end text with no spinner whatever hasData says.
        if (mOneRecordList == null || mOneRecordList.size() == 0) {
            // 列表为空时，直接显示没有更多
            holder.cDataLayout.setVisibility(View.GONE);
            holder.cLoadingLayout.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) holder.cLoadingLayout
                    .findViewById(R.id.item_body_one_list_loading_progress);
            TextView textView = (TextView) holder.cLoadingLayout
                    .findViewById(R.id.item_body_one_list_loading_text);
            progressBar.setVisibility(View.GONE);
            textView.setText("没有更多了");
        } else if (position == mOneRecordList
                .size()) {//position = count时，已经划到最底部了，所以这时候显示是否还有更多数据的布局
            holder.cDataLayout.setVisibility(View.GONE);
            holder.cLoadingLayout.setVisibility(View.VISIBLE);
            // With more data still expected, the footer shows the spinner and the loading text.
            if (!hasData) {//hasData为false表示没有更多数据了
                ProgressBar progressBar = (ProgressBar) holder.cLoadingLayout
                        .findViewById(R.id.item_body_one_list_loading_progress);
                TextView textView = (TextView) holder.cLoadingLayout
                        .findViewById(R.id.item_body_one_list_loading_text);
                progressBar.setVisibility(View.GONE);
                textView.setText("没有更多了");
            } else {
                // Restores the spinner and the loading text explicitly, since a reused footer
                // holder may have been set to the end state earlier.
                holder.cLoadingLayout.findViewById(R.id.item_body_one_list_loading_progress).setVisibility(View.VISIBLE);
                ((TextView) holder.cLoadingLayout.findViewById(R.id.item_body_one_list_loading_text)).setText(R.string.network_get);
            }
        } else {//正常显示数据
            // Both parts are set on each bind because a holder that showed the footer can come
            // back as a record row.
            holder.cDataLayout.setVisibility(View.VISIBLE);
            holder.cLoadingLayout.setVisibility(View.GONE);
            OneRecord oneRecord = mOneRecordList.get(position);
            holder.cTime.setText("" + oneRecord.getCreated());
            // The unit string is appended directly to the reading, with no separator.
            holder.cValue.setText(oneRecord.getViewfield() + HealthUtils.getUnits(mBodyItem));
            setLevelView(holder.cState, oneRecord.getViewcon());
            if (mRecyclerViewClickItemListener != null) {
                // The handler captures the bind-time position and reports it to the listener.
                holder.cDataLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecyclerViewClickItemListener.onRecyclerViewClickItemListener(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: four readings give five rows, positions 0 to 3 for
        // readings and 4 for the footer.
        return mOneRecordList == null ? 1 : mOneRecordList.size() + 1;
    }

    public class OneRecordViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout cDataLayout;
        private LinearLayout cLoadingLayout;
        private TextView cValue;
        private TextView cTime;
        private TextView cState;

        public OneRecordViewHolder(View itemView) {
            super(itemView);
        }
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * Makes the label visible, then maps each of the four HealthItemLevel constants to its own
     * string and color resource from mContext; any other level leaves the text and color as they
     * were.
     */
    private void setLevelView(TextView view, int level) {
        view.setVisibility(View.VISIBLE);
        switch (level) {
            case HealthItemLevel.HEALTH_ITEM_LEVEL_NORMAL:
                view.setText(mContext.getText(R.string.level_normal_text));
                view.setTextColor(
                        mContext.getResources().getColor(R.color.text_body_detail_state_normal_color));
                break;
            case HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHER:
                view.setText(mContext.getText(R.string.level_higher_text));
                view.setTextColor(
                        mContext.getResources().getColor(R.color.text_body_detail_state_higher_color));
                break;
            case HealthItemLevel.HEALTH_ITEM_LEVEL_LOWER:
                view.setText(mContext.getText(R.string.level_lower_text));
                view.setTextColor(
                        mContext.getResources().getColor(R.color.text_body_detail_state_lower_color));
                break;
            case HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHEST:
                view.setText(mContext.getText(R.string.level_highest_text));
                view.setTextColor(
                        mContext.getResources().getColor(R.color.text_body_detail_state_highest_color));
                break;
            default:
                break;
        }
    }
}
