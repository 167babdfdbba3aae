/*
 * Shows the login user and their family members in a pull-to-refresh list, lets the user pick one
 * as the selected member, and in an edit mode deletes checked members or opens a screen to add
 * one. Family lists come from the server through GetFamilyInterface and are saved into
 * HealthEveryOneDbService, while initView and refreshView fill the adapter from that local store.
 * Each network request reports back through the one httpListener field, whose callbacks close the
 * refresh spinner or loading dialog that the request opened. rightBtnState and the adapter's state
 * are changed together by toEditFamily and toShow, and row taps act only while the adapter is in
 * state 1.
 */
package com.welnera.healtheveryone.activity.family;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.activity.user.EditInfoActivity;
import com.welnera.healtheveryone.adapter.FamilyListAdapter;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.web.interfaces.DeleteFamilyMemberInterface;
import com.welnera.healtheveryone.web.interfaces.GetFamilyInterface;
import com.welnera.healtheveryone.web.interfaces.GetHealthRecordNewInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员界面.
 */
public class FamilyListActivity extends BaseActivity
{
	// 控件.
	private ImageButton				mLeftBtn;						// 左侧按钮.
	private ImageButton				mRightBtn;						// 右侧按钮.
	private LinearLayout			cCtrlLayout;					// 底部控制栏.
	private TextView				mTitleText;						// 标题文本.
	private SwipeRefreshLayout		cSwipeRefreshLayout;			// 下拉刷新.
	private RecyclerView			cRecyclerView;					// 列表(成员列表)
	private FamilyListAdapter		mFriendListAdapter;				// 成员列表适配器.
	private TextView				cAddFriend;						// 添加成员.
	private Button					cAllSelect;						// 全选.
	private Button					cDelete;						// 删除.
	
	/**
	 * Copied into the adapter by toEditFamily and toShow; onClick reads it to pick which of the
	 * two the title button calls next, so any value other than 1 is handled as edit mode.
	 */
	private int						rightBtnState	= 1;			// 右侧按钮状态[1:查看模式   2:编辑模式]
	/**
	 * Set when a non-login member's row is tapped and read later in getHealthRecordNewSuccess, so
	 * it must be assigned before toGetNewHealthRecord is called.
	 */
	private UserInfoEntity			selectUserInfoEntity;			// 选择的成员.

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_list);
		// Posted to the main thread's queue rather than run inline, so the first server load
		// starts after onCreate returns; the spinner is turned on by hand because setRefreshing
		// does not call the refresh listener.
		new Handler().post(new Runnable()
		{
			public void run()
			{
				cSwipeRefreshLayout.setRefreshing(true);
				GetFamilyInterface getfamilyInterface = new GetFamilyInterface(FamilyListActivity.this, httpListener);
				getfamilyInterface.request();
			}
		});
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * 初始化视图.
	 */
	protected void initView()
	{
		// 标题.
		mLeftBtn = (ImageButton) findViewById(R.id.part_title_header_left);
		mRightBtn = (ImageButton) findViewById(R.id.part_title_header_right);
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setImageResource(R.mipmap.family_edit);
		mTitleText = (TextView) findViewById(R.id.part_title_header_title);
		mTitleText.setText(getApp().getLoginUserInfo().getUsername());
		
		// 成员列表.
		cSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_family_list_swipe);
		cRecyclerView = (RecyclerView) findViewById(R.id.activity_family_list_list);
		cRecyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		cRecyclerView.setLayoutManager(linearLayoutManager);
		mFriendListAdapter = new FamilyListAdapter(this);
		// Starts from the cached family rows for the login user's id only; the login user's own
		// row is put first later, when refreshView or a successful server load rebuilds the list.
		mFriendListAdapter.setFriendEntityList(HealthEveryOneDbService.getInstance().loadUserInfoEntityFamilyList(
				getApp().getLoginUserInfo().getId()));
		cRecyclerView.setAdapter(mFriendListAdapter);
		cSwipeRefreshLayout.setColorSchemeResources(R.color.bg_gradient_blue, R.color.text_main_black_color,
				R.color.bg_gradient_green, R.color.text_gate_deep_black_color);
		
		cCtrlLayout = (LinearLayout) findViewById(R.id.activity_family_ctrl);
		cAddFriend = (TextView) findViewById(R.id.activity_family_add_friend);
		cAllSelect = (Button) findViewById(R.id.activity_family_ctrl_all_select);
		cDelete = (Button) findViewById(R.id.activity_family_ctrl_delete);
	}
	
	/**
	 * 初始化事件.
	 */
	protected void initEvent()
	{
		setClickListener(mLeftBtn, mRightBtn, cAddFriend, cAllSelect, cDelete);
		cSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				GetFamilyInterface getfamilyInterface = new GetFamilyInterface(FamilyListActivity.this, httpListener);
				getfamilyInterface.request();
			}
		});
		mFriendListAdapter.setRecyclerViewClickItemListener(new FamilyListAdapter.RecyclerViewClickItemListener()
		{
			@Override
			public void onRecyclerViewClickItemListener(int position)
			{
				// Taps act only in view mode (state 1) and are ignored here in edit mode.
				if (mFriendListAdapter.getState() == 1)
				{
					// Tapping the member who is already selected just closes the screen with
					// nothing changed.
					if (getApp().getSelectUserInfo().getId() == mFriendListAdapter.getFriendEntityList().get(position)
							.getId())
					{
						FamilyListActivity.this.finish();
					}
					else
					{
						// 当前账户.
						if (getApp().getLoginUserInfo().getId() == mFriendListAdapter.getFriendEntityList().get(
								position).getId())
						{
							// The login user needs no record fetch, so the selection changes at
							// once; the broadcast is sent before setSelectUserInfo is called.
							Intent intent = new Intent();
							intent.setAction("action_broadcast_change_select");
							sendBroadcast(intent);
							selectUserInfoEntity = HealthEveryOneDbService.getInstance().loadUserInfoEntity(
									mFriendListAdapter.getFriendEntityList().get(position).getId());
							getApp().setSelectUserInfo(selectUserInfoEntity);
							FamilyListActivity.this.finish();
						}
						// 需要从网络获取最新历史记录.
						else
						{
						    // 不是当前账户.
							selectUserInfoEntity = HealthEveryOneDbService.getInstance().loadUserInfoEntity(
									mFriendListAdapter.getFriendEntityList().get(position).getId());
							toGetNewHealthRecord(selectUserInfoEntity.getId());
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void initData()
	{
		super.initData();
	}
	
	@Override
	protected void refreshView()
	{
		// Rebuilds the list from the local store with the login user first, the same order
		// getFamilySuccess uses.
		List<UserInfoEntity> ownEntityList = new ArrayList<UserInfoEntity>();
		ownEntityList.add(getApp().getLoginUserInfo());
		ownEntityList.addAll(HealthEveryOneDbService.getInstance().loadUserInfoEntityFamilyList(
				getApp().getLoginUserInfo().getId()));
		mFriendListAdapter.setFriendEntityList(ownEntityList);
		mFriendListAdapter.notifyDataSetChanged();
		super.refreshView();
	}
	
	@Override
    public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.part_title_header_left:
			finish();
			break;
		case R.id.part_title_header_right:
		    switch(rightBtnState) {
		    case 1:
		        toEditFamily();
		        break;
		    default:
		        toShow();
		    }
			break;
		case R.id.activity_family_ctrl_all_select:
			// 全选逻辑. Every row but the login user's own has a box.
			if (mFriendListAdapter.getCheckIdList().size() == mFriendListAdapter.getFriendEntityList().size() - 1)
			{
				mFriendListAdapter.setSelectState(2);
			}
			else
			{
				mFriendListAdapter.setSelectState(1);
			}
			mFriendListAdapter.notifyDataSetChanged();
			break;
		case R.id.activity_family_ctrl_delete:
			// Nothing is sent when no row is checked.
			if (mFriendListAdapter.getCheckIdList() != null && mFriendListAdapter.getCheckIdList().size() != 0)
			{
				showNetLoadingDialog(getText(R.string.network_commit).toString());
				DeleteFamilyMemberInterface deleteFamilyMemberInterface = new DeleteFamilyMemberInterface(this,
						httpListener);
				// Joins the checked ids with commas, so ids 3, 7 and 9 become "3,7,9"; the first
				// id is taken outside the loop so the string has no leading comma.
				String parStr = "" + String.valueOf(mFriendListAdapter.getCheckIdList().get(0));
				for (int i = 1; i < mFriendListAdapter.getCheckIdList().size(); i++)
				{
					parStr = parStr + "," + String.valueOf(mFriendListAdapter.getCheckIdList().get(i));
				}
				deleteFamilyMemberInterface.request(parStr);
			}
			break;
		case R.id.activity_family_add_friend:
			Intent intent = new Intent(this, EditInfoActivity.class);
			// The add entry passes -1 under intent_user_info_id instead of an existing member's
			// id.
			intent.putExtra("intent_user_info_id", -1);
			startActivity(intent);
			break;
		default:
			super.onClick(v);
		}
	}
	
	/**
	 * 重写返回键.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/**
	 * 
	 * 功  能：请求获取最新1条健康记录.
	 * 参  数：userId:用户id
	 */
	public void toGetNewHealthRecord(int userId)
	{
		// The dialog shown here is dismissed by both the success and the fail callback.
		showNetLoadingDialog(getText(R.string.network_get).toString());
		GetHealthRecordNewInterface getHealthRecordNewInterface = new GetHealthRecordNewInterface(this, httpListener);
		getHealthRecordNewInterface.request(userId);
	}
	
	/**
	 * Shared by the family, delete and health-record requests; each success or fail method undoes
	 * the spinner or dialog that its matching request showed.
	 */
	HttpListener httpListener = new HttpListener()
	{
		
		@Override
		public void getFamilySuccess(int code, List<UserInfoEntity> friendEntityList)
		{
			// The server list is cached first, then shown with the login user's own row put first.
			HealthEveryOneDbService.getInstance().saveUserInfoEntityList(friendEntityList);
			cSwipeRefreshLayout.setRefreshing(false);
			List<UserInfoEntity> ownEntityList = new ArrayList<UserInfoEntity>();
			ownEntityList.add(getApp().getLoginUserInfo());
			ownEntityList.addAll(friendEntityList);
			mFriendListAdapter.setFriendEntityList(ownEntityList);
			mFriendListAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void getFamilyFail(int code, String error)
		{
			cSwipeRefreshLayout.setRefreshing(false);
			showToastShort(error);
		}
		
		@Override
		public void deleteFamilyMemberSuccess()
		{
			dismissNetLoadingDialog();
			// The checked ids are read for the local deletions before refreshDataForDelete is
			// called on the adapter.
			for (int i : mFriendListAdapter.getCheckIdList())
			{
				HealthEveryOneDbService.getInstance().deleteUserInfoEntity(i);
			}
			mFriendListAdapter.refreshDataForDelete();
			// Back to view mode with the title button and the bars, as the title button does.
			toShow();
		}
		
		@Override
		public void deleteFamilyMemberFail(int code, String error)
		{
			dismissNetLoadingDialog();
			showToastShort(error);
		}
		
		@Override
		public void getHealthRecordNewSuccess(HealthRecordEntity healthRecordEntity)
		{
			dismissNetLoadingDialog();
			// A null record only skips the caching; the selection change still goes ahead.
			if(healthRecordEntity != null) {
				HealthEveryOneDbService.getInstance().saveHealthRecordEntity(healthRecordEntity);
		    }
			Intent intent = new Intent();
			intent.setAction("action_broadcast_change_select");
			sendBroadcast(intent);
			
			// Uses the member stored when the row was tapped, not anything taken from the
			// response.
			getApp().setSelectUserInfo(selectUserInfoEntity);
			FamilyListActivity.this.finish();
		}
		
		@Override
		public void getHealthRecordNewFail(int code, String error)
		{
			dismissNetLoadingDialog();
			showToastShort(error);
		}
	};
	
	/**
	 * 功  能：成员编辑模式.
	 */
	private void toEditFamily()
	{
	    // Shows the bottom bar with select-all and delete, hides the add entry, swaps the title
	    // icon, and redraws the rows with the adapter in state 2.
	    rightBtnState = 2;
        cCtrlLayout.setVisibility(View.VISIBLE);
        cAddFriend.setVisibility(View.GONE);
        mRightBtn.setImageResource(R.mipmap.family_enter);
        mFriendListAdapter.setState(rightBtnState);
        mFriendListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 功  能：成员查看模式.
	 */
	private void toShow()
	{
	    // Reverse of toEditFamily; also reached from the title button in edit mode and after a
	    // successful delete.
	    rightBtnState = 1;
        cCtrlLayout.setVisibility(View.GONE);
        cAddFriend.setVisibility(View.VISIBLE);
        mRightBtn.setImageResource(R.mipmap.family_edit);
        mFriendListAdapter.setState(rightBtnState);
        mFriendListAdapter.notifyDataSetChanged();
	}
}
