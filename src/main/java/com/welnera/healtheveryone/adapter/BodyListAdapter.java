/*
 * Feeds a RecyclerView with health records plus one trailing footer row: the position equal to the
 * record count is the footer. onBindViewHolder picks one of three cases. An empty or null list
 * makes its only row the end-state footer; the footer row shows the spinner or the end text
 * according to hasData; any other position shows one record. Every row uses one layout holding
 * both a data part and a loading part, so binding only switches which part is visible. The caller
 * sets the list before appending pages and calls setHasData(false) once no more exist.
 */
package com.welnera.healtheveryone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.model.HealthRecordEntity;

import java.util.List;

public class BodyListAdapter extends RecyclerView.Adapter<BodyListAdapter.RecordViewHolder> {

    /**
     * Receives the adapter position of a tapped record row; the footer row never reports a tap
     * because its data part is hidden.
     */
    public interface RecyclerViewClickItemListener {
        void onRecyclerViewClickItemListener(int position);
    }

    private RecyclerViewClickItemListener mRecyclerViewClickItemListener;
    private Context mContext;
    private List<HealthRecordEntity> mHealthRecordEntityList;
    /**
     * Starts true and is read only when the footer row is bound, so a change shows once that row
     * is bound again.
     */
    private boolean hasData = true;

    public BodyListAdapter(Context context) {
        this.mContext = context;
    }

    public RecyclerViewClickItemListener getRecyclerViewClickItemListener() {
        return mRecyclerViewClickItemListener;
    }

    public void setRecyclerViewClickItemListener(
            RecyclerViewClickItemListener recyclerViewClickItemListener) {
        this.mRecyclerViewClickItemListener = recyclerViewClickItemListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later appends and the getter work on
     * that same list.
     */
    public void setHealthRecordEntityList(List<HealthRecordEntity> healthRecordEntityList) {
        this.mHealthRecordEntityList = healthRecordEntityList;
    }

    /**
     * Appends to the list held from setHealthRecordEntityList, so that setter must have run with a
     * non-null list first.
     */
    public void addHealthRecordEntityList(List<HealthRecordEntity> healthRecordEntityList) {
        this.mHealthRecordEntityList.addAll(healthRecordEntityList);
    }

    public List<HealthRecordEntity> getHealthRecordEntityList() {
        return mHealthRecordEntityList;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, since RecyclerView adds the view itself; viewType
        // is ignored because footer and record rows share this layout.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_body_list, parent, false);

        RecordViewHolder holder = new RecordViewHolder(v);

        holder.cDataLayout = (RelativeLayout) v.findViewById(R.id.item_body_list_data);
        holder.cLoadingLayout = (LinearLayout) v.findViewById(R.id.item_body_list_loading);
        holder.cShow = (ImageView) v.findViewById(R.id.item_body_list_show);
        holder.cScore = (TextView) v.findViewById(R.id.item_body_list_score);
        holder.cTime = (TextView) v.findViewById(R.id.item_body_list_time);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, final int position) {

        // A null list gives one row and an empty list gives 0 + 1 = 1 row, so position 0 lands
        // here and shows the end state whatever hasData says.
        if (mHealthRecordEntityList == null || mHealthRecordEntityList.size() == 0) {
            // 列表为空时，直接显示没有更多
            holder.cDataLayout.setVisibility(View.GONE);
            holder.cLoadingLayout.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) holder.cLoadingLayout
                    .findViewById(R.id.item_body_list_loading_progress);
            TextView textView = (TextView) holder.cLoadingLayout
                    .findViewById(R.id.item_body_list_loading_text);
            progressBar.setVisibility(View.GONE);
            textView.setText("没有更多了");
        } else if (position == mHealthRecordEntityList
                .size()) {//position = count时，已经划到最底部了，所以这时候显示是否还有更多数据的布局
            holder.cDataLayout.setVisibility(View.GONE);
            holder.cLoadingLayout.setVisibility(View.VISIBLE);
            // While hasData is true, the footer shows the spinner and the loading text. Only the end
            // state hides the spinner and sets the "no more" text.
            if (!hasData) {//hasData为false表示没有更多数据了
                ProgressBar progressBar = (ProgressBar) holder.cLoadingLayout
                        .findViewById(R.id.item_body_list_loading_progress);
                TextView textView = (TextView) holder.cLoadingLayout
                        .findViewById(R.id.item_body_list_loading_text);
                progressBar.setVisibility(View.GONE);
                textView.setText("没有更多了");
            } else {
                holder.cLoadingLayout.findViewById(R.id.item_body_list_loading_progress).setVisibility(View.VISIBLE);
                ((TextView) holder.cLoadingLayout.findViewById(R.id.item_body_list_loading_text)).setText(R.string.network_get);
            }
        } else {//正常显示数据
            // Both parts are set on every bind because a holder that last showed the footer can be
            // reused for a record.
            holder.cDataLayout.setVisibility(View.VISIBLE);
            holder.cLoadingLayout.setVisibility(View.GONE);
            HealthRecordEntity healthRecordEntity = mHealthRecordEntityList.get(position);
            holder.cScore.setText(healthRecordEntity.getScore() + "分");
            // Concatenating with an empty string turns the creation value into text whatever its
            // type.
            holder.cTime.setText("" + healthRecordEntity.getCreated());
            if (mRecyclerViewClickItemListener != null) {
                // The click handler keeps the position given at bind time and reports that.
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
        // One more than the list size for the footer: three records give four rows, positions 0 to
        // 2 for records and 3 for the footer.
        return mHealthRecordEntityList == null ? 1 : mHealthRecordEntityList.size() + 1;
    }

    /**
     * Its view fields are filled by onCreateViewHolder after construction, not by this
     * constructor.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout cDataLayout;
        private LinearLayout cLoadingLayout;
        private ImageView cShow;
        private TextView cScore;
        private TextView cTime;

        public RecordViewHolder(View itemView) {
            super(itemView);
        }
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }
}
