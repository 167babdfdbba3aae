/*
 * Keeps an ImageView's height matched to the bitmap's aspect ratio at the current width, by
 * rewriting the layout params height and requesting layout when they differ, both on setting a
 * bitmap and on changed layouts.
 */
package com.welnera.library.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 根据图片大小，按比例适应图片
 */
public class SuitImageView extends ImageView {
	private Bitmap mBitmap;

	public SuitImageView(Context context) {
		super(context);
	}

	public SuitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuitImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (null != bm) {
			this.mBitmap = bm;

			int bitmapWidth = bm.getWidth();
			int bitmapHeight = bm.getHeight();
			int innerWidth = getWidth();

			// 宽度已知时，按图片宽高比调整控件高度
			if (0 != innerWidth && getHeight() != innerWidth * bitmapHeight
					/ bitmapWidth) {
				// Multiplies before dividing in integer math: width 300 with a 400x200 bitmap
				// gives 300*200/400 = 150.
				getLayoutParams().height = innerWidth * bitmapHeight
						/ bitmapWidth;
				requestLayout();
			}
		}

		super.setImageBitmap(bm);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// Resizes bitmaps that were set while the width was still 0, when setImageBitmap skipped
		// the adjustment.
		if (changed && null != mBitmap) {

			int bitmapWidth = mBitmap.getWidth();
			int bitmapHeight = mBitmap.getHeight();
			int innerWidth = getWidth();

			if (getHeight() != innerWidth * bitmapHeight / bitmapWidth) {
				getLayoutParams().height = innerWidth * bitmapHeight
						/ bitmapWidth;
				requestLayout();
			}
		}

		super.onLayout(changed, left, top, right, bottom);
	}
}
