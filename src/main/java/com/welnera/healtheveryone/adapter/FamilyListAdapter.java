/*
 * Feeds a RecyclerView with family members, one row per member and no footer. While state is 1,
 * every row hides its check box and edit button. In any other state they show for every member
 * except the logged-in user, and taps on a box add or remove that member's id in mCheckIdList.
 * setSelectState fills or empties that id list in one step, refreshDataForDelete removes each
 * checked member from the held list and then empties it, and setState switches mode and drops all
 * selection. The member list must be set before setSelectState or refreshDataForDelete, which read
 * it without a null check.
 */
package com.welnera.healtheveryone.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.user.EditInfoActivity;
import com.welnera.healtheveryone.component.UniversalImageLoader;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.library.math.DateMath;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FamilyListAdapter extends RecyclerView.Adapter<FamilyListAdapter.FriendViewHolder> {

    public interface RecyclerViewClickItemListener {
        void onRecyclerViewClickItemListener(int position);
    }

    private RecyclerViewClickItemListener mRecyclerViewClickItemListener;
    private Context mContext;
    private List<UserInfoEntity> mFriendEntityList;
    /**
     * 1 is the plain view; any other value turns on selection and editing in onBindViewHolder.
     */
    private int state = 1;
    /**
     * Ids of checked members; emptied by setState, setSelectState and refreshDataForDelete.
     */
    private List<Integer> mCheckIdList = new ArrayList<>();
    /**
     * Only stored and returned here; setState resets it to 0 and setSelectState records its
     * argument.
     */
    private int mSelectState;

    public FamilyListAdapter(Context context) {
        this.mContext = context;
    }

    public RecyclerViewClickItemListener getRecyclerViewClickItemListener() {
        return mRecyclerViewClickItemListener;
    }

    public void setRecyclerViewClickItemListener(
            RecyclerViewClickItemListener recyclerViewClickItemListener) {
        this.mRecyclerViewClickItemListener = recyclerViewClickItemListener;
    }

    public void setFriendEntityList(List<UserInfoEntity> friendEntityList) {
        this.mFriendEntityList = friendEntityList;
    }

    public List<UserInfoEntity> getFriendEntityList() {
        return mFriendEntityList;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_family_list, parent, false);

        FriendViewHolder holder = new FriendViewHolder(v);
        holder.cMainLayout = (RelativeLayout) v.findViewById(R.id.item_family_list_main);
        holder.cSelect = (LinearLayout) v.findViewById(R.id.item_family_list_select);
        holder.cEdit = (LinearLayout) v.findViewById(R.id.item_family_list_edit);
        holder.cSelectImage = (CheckBox) v.findViewById(R.id.item_family_list_select_image);
        holder.cShow = (CircleImageView) v.findViewById(R.id.item_family_list_portrait);
        holder.cName = (TextView) v.findViewById(R.id.item_family_list_name);
        holder.cScore = (TextView) v.findViewById(R.id.item_family_list_score);
        holder.cTime = (TextView) v.findViewById(R.id.item_family_list_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, final int position) {
        // Positions run from 0 to size - 1 because getItemCount adds no footer row.
        final UserInfoEntity friendEntity = mFriendEntityList.get(position);
        holder.cName.setText(friendEntity.getUsername());
        // A score of 0 writes no score text.
        if (friendEntity.getScore() != 0) {
            holder.cScore.setText((friendEntity.getScore() + "分"));
        }
        // The time is shown only when the update text is non-empty, at least 10 characters long,
        // and accepted by DateMath.isAllowed against a fixed start date.
        if (!TextUtils.isEmpty(friendEntity.getUpdatetime())
                && friendEntity.getUpdatetime().length() >= 10
                && DateMath.isAllowed("2015-06-01", friendEntity.getUpdatetime())) {
            // Each space becomes a CR LF pair, so a date followed by a space and a time shows on
            // two lines.
            holder.cTime.setText("" + friendEntity.getUpdatetime().replace(" ", "\r\n"));
        }
        // The image address is a fixed base plus the member's head image name, handed to the
        // shared loader to display in cShow.
        UniversalImageLoader.getImageLoader()
                .displayImage("http://images.example/head/" + friendEntity.getHeadimg(), holder.cShow);

        // The holder's previous listener belongs to the member it showed before, so it is taken
        // off before the check box is set for this member.
        holder.cSelectImage.setOnCheckedChangeListener(null);
        // The logged-in user's own row never gets a box or an edit button, even in select mode,
        // and its box is forced unchecked.
        if (state == 1 || friendEntity.getId() == HealthEverOneApplication.getInstance()
                .getLoginUserInfo().getId()) {
            holder.cSelect.setVisibility(View.GONE);
            holder.cEdit.setVisibility(View.GONE);
            holder.cSelectImage.setChecked(false);
        } else {
            holder.cSelect.setVisibility(View.VISIBLE);
            holder.cEdit.setVisibility(View.VISIBLE);
            // The box shows whether this member's id is kept; setSelectState keeps every id or none.
            holder.cSelectImage.setChecked(mCheckIdList.contains(friendEntity.getId()));
        }

        // This new listener only sees the user's later taps on this member's box.
        holder.cSelectImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking removes the first matching id and stops, so each tap takes out one
                // entry.
                if (!isChecked) {
                    for (int i = 0; i < mCheckIdList.size(); i++) {
                        if (mCheckIdList.get(i) == friendEntity.getId()) {
                            mCheckIdList.remove(i);
                            break;
                        }
                    }
                } else {
                    // A check event comes only from an unchecked box, whose id is not kept yet.
                    mCheckIdList.add(friendEntity.getId());
                }
            }
        });

        holder.cEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen gets the member's id under the intent_user_info_id extra; this
                // button is visible only in select mode for members other than the logged-in user.
                Intent intent = new Intent(mContext, EditInfoActivity.class);
                intent.putExtra("intent_user_info_id", friendEntity.getId());
                mContext.startActivity(intent);
            }
        });

        holder.cMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecyclerViewClickItemListener != null) {
                    // Reports the position captured at bind time, and does nothing when no
                    // listener is set.
                    mRecyclerViewClickItemListener.onRecyclerViewClickItemListener(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mFriendEntityList == null ? 0 : mFriendEntityList.size();
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout cMainLayout;
        private LinearLayout cSelect;
        private LinearLayout cEdit;
        private CheckBox cSelectImage;
        private CircleImageView cShow;
        private TextView cName;
        private TextView cScore;
        private TextView cTime;

        public FriendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Changing mode drops every checked id and resets the select state to 0.
     */
    public void setState(int state) {
        this.state = state;
        this.mSelectState = 0;
        mCheckIdList.clear();
    }

    public int getState() {
        return state;
    }

    public List<Integer> getCheckIdList() {
        return mCheckIdList;
    }

    /**
     * Removes from the held member list every entity whose id is checked, then empties the id
     * list; for example, ids [3, 7, 9] with 7 checked leave [3, 9].
     */
    public void refreshDataForDelete() {
        // With no members it returns before clearing, so any checked ids stay.
        if (mFriendEntityList.size() == 0) {
            return;
        }
        for (int id : mCheckIdList) {
            // For each checked id only the last entity with that id is removed, since the scan
            // runs from the end and stops at the first hit.
            for (int i = mFriendEntityList.size() - 1; i >= 0; i--) {
                if (mFriendEntityList.get(i).getId() == id) {
                    mFriendEntityList.remove(i);
                    break;
                }
            }
        }
        mCheckIdList.clear();
    }

    /**
     * Keeps the id of every member but the logged-in user for 1, and no id for 2.
     *
     * @param state 1表示全选 2表示全不选
     */
    public void setSelectState(int state) {
        this.mSelectState = state;
        // Clearing first means calling with 1 twice still keeps each id only once.
        mCheckIdList.clear();
        for (UserInfoEntity friendEntity : mFriendEntityList) {
            if (state == 1 && friendEntity.getId() != HealthEverOneApplication.getInstance().getLoginUserInfo().getId()) {
                mCheckIdList.add(friendEntity.getId());
            }
        }
    }

    public int getSelectState() {
        return mSelectState;
    }
}
