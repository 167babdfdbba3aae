/*
 * Renders a ScrollView's whole content into a bitmap sized to the lowest child bottom plus margin
 * and padding. The bitmap is filled white or with a plain background colour, and each visible
 * child is drawn at its own position.
 */
package com.welnera.library.math;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ScreenShot {
	/**
	 * 截取 ScrollView 的全部内容（含滚出屏幕的部分），白色背景；未布局或内存不足返回 null
	 */
	public static Bitmap getBitmapByView(ScrollView scrollView) {
		if (scrollView == null) {
			return null;
		}
		int width = scrollView.getWidth();
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			View child = scrollView.getChildAt(i);
			// Child bottoms are in content coordinates and ignore scrolling, so the height covers
			// the off-screen part.
			int bottom = child.getBottom();
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				bottom += ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
			}
			height = Math.max(height, bottom);
		}
		// Padding is added only when there is content, so an empty view keeps height 0 and returns
		// null.
		if (height > 0) {
			height += scrollView.getPaddingBottom();
		}
		if (width <= 0 || height <= 0) {
			return null;
		}
		try {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			Drawable background = scrollView.getBackground();
			// Backgrounds that are other drawables are not copied and leave the white fill.
			if (background instanceof ColorDrawable) {
				canvas.drawColor(((ColorDrawable) background).getColor());
			}
			// 逐个画子 View：scrollView.draw(canvas) 会按当前滚动位置裁剪
			for (int i = 0; i < scrollView.getChildCount(); i++) {
				View child = scrollView.getChildAt(i);
				if (child.getVisibility() != View.VISIBLE) {
					continue;
				}
				int save = canvas.save();
				// Translating by the child's own position leaves out the scroll offset.
				canvas.translate(child.getLeft(), child.getTop());
				child.draw(canvas);
				canvas.restoreToCount(save);
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
