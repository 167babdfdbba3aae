/*
 * Popup menu with two action buttons and a cancel button, built from an inflated layout. The
 * caller's click listener serves both action buttons, so it has to tell them apart by view.
 * Cancel, and a release above the inner layout, close the popup.
 */
package com.welnera.healtheveryone.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.welnera.healtheveryone.R;

public class ShowEditImagePop extends PopupWindow
{

	private Button cCamera;
	private Button cPhoto;
	private Button cCancel;
	private View mMenuView;

	/**
	 * Takes the activity as the context for inflating. Nothing here dismisses the popup after an
	 * action button click; that is up to itemsOnClick.
	 */
	public ShowEditImagePop(Activity context, View.OnClickListener itemsOnClick)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.pop_show_edit_image, null);

		cCamera = (Button)mMenuView.findViewById(R.id.pop_show_edit_image_camera);
		cPhoto = (Button)mMenuView.findViewById(R.id.pop_show_edit_image_photo);
		cCancel = (Button)mMenuView.findViewById(R.id.pop_show_edit_image_cancel);

		cCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		cCamera.setOnClickListener(itemsOnClick);
		cPhoto.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popupWindow_anim_style);
		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				// The inner layout's top edge in mMenuView's coordinates; a release with y above
				// it, outside the visible menu content, dismisses the popup.
				int height = mMenuView.findViewById(R.id.pop_show_edit_image_layout).getTop();
				int y = (int)event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including the ones that do
				// not dismiss.
				return true;
			}
		});
	}
}
