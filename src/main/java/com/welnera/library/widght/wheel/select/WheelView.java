/*
 * Draws adapter rows as a vertical wheel and turns drags and flings into a changing selection.
 * scrollingOffset moves every row away from rest; doScroll adds each touch or fling delta to it.
 * Once the offset passes half a row, doScroll shifts currentItem by whole rows, takes them back
 * out of the offset and notifies listeners. Flings and settles step on the main-thread handler,
 * and a released drag or a finished fling ends with startSettle running the leftover offset to
 * zero. onDraw builds each visible row from the adapter, reusing one view per row slot, then
 * paints the shadows and the centre band.
 */
package com.welnera.library.widght.wheel.select;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 滚筒选择控件
 * <p>
 * 显示适配器提供的若干条数据，中间一条为当前选中项。上下拖动或快速滑动可改变选中项，
 * 停止后自动对齐到最近的一条；选中项改变时通知 {@link OnWheelChangedListener}。
 * 中间选中带和上下渐变阴影均用代码绘制。
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	// Used when the items cannot be measured
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	// Top/bottom fade, from the edge towards the centre
	private static final int[] DEFAULT_SHADOWS_COLORS = new int[] { 0xCC202020, 0x00808080, 0x00808080 };
	private static final int CENTER_BAND_COLOR = 0x14000000;
	private static final int CENTER_LINE_COLOR = 0x55000000;
	// Duration of the snap to an item and of an animated setCurrentItem
	private static final int SETTLE_DURATION = 300;
	private static final int FRAME_DELAY = 16;

	private WheelViewAdapter viewAdapter;
	/**
	 * setCurrentItem and doScroll keep this inside 0 to count-1, and rows are drawn relative to
	 * it.
	 */
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic = false;

	// Cached item height in pixels; 0 means it has to be computed again
	private int itemHeight = 0;
	// How far (pixels) the items are moved down from their rest position
	private int scrollingOffset = 0;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private final Paint bandPaint;
	private final Paint linePaint;

	// Item views handed back to the adapter as convertView, one per drawn row
	private final List<View> itemViews = new ArrayList<View>();
	private View emptyView;

	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downY;
	private float lastTouchY;
	private boolean dragging;

	private final Scroller scroller;
	private final Handler animationHandler = new Handler(Looper.getMainLooper());
	// true while a fling moves through the items, false while the offset settles to zero
	private boolean flinging;
	private int lastScrollerY;
	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			stepAnimation();
		}
	};

	/**
	 * Any adapter change, text colour and size included, drops the cached row height and asks for
	 * a new measure and draw.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemHeight = 0;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		scroller = new Scroller(context);

		bandPaint = new Paint();
		bandPaint.setStyle(Paint.Style.FILL);
		bandPaint.setColor(CENTER_BAND_COLOR);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(CENTER_LINE_COLOR);
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));

		applyShadowsColors(DEFAULT_SHADOWS_COLORS);
	}

	/**
	 * 设置适配器
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The old adapter is unregistered first, so its later changes no longer reach this wheel.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Views of the previous adapter are not handed to the new one
		itemViews.clear();
		emptyView = null;
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 获取当前选中项的序号
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前选中项，无动画
	 */
	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 设置当前选中项。序号超出范围时，循环滚筒取模，非循环滚筒忽略。
	 * 选中项立即改变并通知监听者；animated 为 true 时，显示从原位置滚动到新位置。
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// On a cyclic wheel, -1 becomes count-1 and count becomes 0.
			index = wrap(index, count);
		}
		if (index == currentItem) {
			return;
		}
		// A running fling or settle is stopped first, so it adds no stale deltas to the new
		// offset.
		stopAnimation();
		if (animated) {
			int from = cyclic ? wrap(currentItem, count) : currentItem;
			int distance = index - from;
			if (cyclic) {
				// Go round the shorter way
				int around = count - Math.abs(distance);
				// With 10 items, going from 1 to 9 is 8 forward or 2 back, so distance becomes -2.
				if (around < Math.abs(distance)) {
					distance = distance > 0 ? -around : around;
				}
			}
			// Keep the old item where it is on screen, then let the offset run down to zero
			scrollingOffset += distance * getItemHeight();
			// Going from item 2 to 5 with 40-pixel rows makes the offset 120, which still draws
			// item 2 in the band until the settle runs the offset down.
			setCurrentValue(index);
			startSettle();
		} else {
			// Without animation, any leftover drag offset is dropped so the new item sits exactly
			// in the band.
			scrollingOffset = 0;
			setCurrentValue(index);
			invalidate();
		}
	}

	/**
	 * 设置可见的数据条数
	 */
	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置是否循环滚动
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * 添加选中项改变的监听
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		if (listener != null) {
			changingListeners.add(listener);
		}
	}

	/**
	 * 设置上下阴影的渐变颜色，从边缘到中间，至少两种颜色
	 */
	public void setShadowsColors(int[] colors) {
		applyShadowsColors(colors);
		invalidate();
	}

	private void applyShadowsColors(int[] colors) {
		if (colors == null || colors.length < 2) {
			throw new IllegalArgumentException("At least two shadow colors are needed");
		}
		// Each drawable gets its own copy of the colours; the bottom one runs them upward, so both
		// fade from the edge toward the centre.
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors.clone());
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors.clone());
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		return ((index % count) + count) % count;
	}

	private void setCurrentValue(int value) {
		int oldValue = currentItem;
		currentItem = value;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, value);
		}
	}

	/**
	 * Row height: the laid out height shared by the visible rows, or the measured item height
	 * before layout.
	 */
	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (contentHeight > 0) {
			// 200 content pixels with 5 visible items give 40-pixel rows; any remainder is left
			// unused.
			itemHeight = contentHeight / visibleItems;
		} else {
			itemHeight = measureItems()[1];
		}
		// An empty adapter or zero-height rows fall back to 40 dp.
		if (itemHeight <= 0) {
			itemHeight = defaultItemHeight();
		}
		return itemHeight;
	}

	private int defaultItemHeight() {
		return Math.round(DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	/**
	 * Measures every item at its natural size.
	 * 
	 * @return the largest width and the largest height
	 */
	private int[] measureItems() {
		int maxWidth = 0;
		int maxHeight = 0;
		int count = getItemsCount();
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		View convertView = null;
		for (int i = 0; i < count; i++) {
			// The last view is passed back as convertView, so an adapter that reuses it measures
			// every item with one view.
			View view = viewAdapter.getItem(i, convertView, null);
			if (view == null) {
				continue;
			}
			ensureLayoutParams(view);
			view.measure(spec, spec);
			maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
			maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
			convertView = view;
		}
		return new int[] { maxWidth, maxHeight };
	}

	/**
	 * Item views have no parent here; views such as TextView need layout params once reused.
	 */
	private static void ensureLayoutParams(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] itemSize = measureItems();
		int rowHeight = itemSize[1] > 0 ? itemSize[1] : defaultItemHeight();
		int width = itemSize[0] + getPaddingLeft() + getPaddingRight();
		// Width follows the widest item and height the tallest times the visible count: 5 rows of
		// 40 pixels give 200 plus padding.
		int height = rowHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		width = Math.max(width, getSuggestedMinimumWidth());
		height = Math.max(height, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemHeight = 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The current item is already the one nearest the centre; drop the motion
		stopAnimation();
		scrollingOffset = 0;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		if (right <= left || bottom <= top) {
			return;
		}
		int rowHeight = getItemHeight();
		// With 200 content pixels and 40-pixel rows, the band starts 80 pixels below the top
		// padding.
		int centerTop = top + (bottom - top - rowHeight) / 2;

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		if (getItemsCount() > 0) {
			drawItems(canvas, left, top, right, bottom, centerTop, rowHeight);
		}
		// The shadows are drawn over the rows, inside the clip, from each edge up to the band.
		topShadow.setBounds(left, top, right, centerTop);
		topShadow.draw(canvas);
		bottomShadow.setBounds(left, centerTop + rowHeight, right, bottom);
		bottomShadow.draw(canvas);
		canvas.restore();

		// Centre selection band
		canvas.drawRect(left, centerTop, right, centerTop + rowHeight, bandPaint);
		canvas.drawLine(left, centerTop, right, centerTop, linePaint);
		canvas.drawLine(left, centerTop + rowHeight, right, centerTop + rowHeight, linePaint);
	}

	private void drawItems(Canvas canvas, int left, int top, int right, int bottom, int centerTop, int rowHeight) {
		int count = getItemsCount();
		int width = right - left;
		// Top of the current item's row
		int base = centerTop + scrollingOffset;
		// Rows count from the current item: firstRow is the highest row reaching the top edge and
		// lastRow the first row at or below the bottom. So base 80 with 40-pixel rows in 200
		// pixels gives rows -2 to 3.
		int firstRow = -(int) Math.ceil((base - top) / (double) rowHeight);
		int lastRow = (int) Math.ceil((bottom - base) / (double) rowHeight);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY);
		// slot numbers the real rows in drawing order, so each position reuses the view it had in
		// the last frame.
		int slot = 0;
		for (int row = firstRow; row <= lastRow; row++) {
			int index = currentItem + row;
			if (cyclic) {
				// On a cyclic wheel every row maps to an item, so the empty view is not used.
				index = wrap(index, count);
			}
			View view;
			if (index >= 0 && index < count) {
				View convertView = slot < itemViews.size() ? itemViews.get(slot) : null;
				view = viewAdapter.getItem(index, convertView, null);
				if (view != null) {
					if (slot < itemViews.size()) {
						itemViews.set(slot, view);
					} else {
						itemViews.add(view);
					}
					slot++;
				}
			} else {
				// Rows past either end of a non-cyclic wheel share one empty view; the base
				// adapter returns null for it, which leaves those rows blank.
				emptyView = viewAdapter.getEmptyItem(emptyView, null);
				view = emptyView;
			}
			if (view == null) {
				continue;
			}
			ensureLayoutParams(view);
			// Having no parent, each view is forced to the content width and to one row height.
			view.measure(widthSpec, heightSpec);
			view.layout(0, 0, width, rowHeight);
			canvas.save();
			canvas.translate(left, base + row * rowHeight);
			view.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A touch stops any fling or settle, so the user can catch a moving wheel.
				stopAnimation();
				if (getParent() != null) {
					// An enclosing scroll view is asked not to intercept, which keeps the vertical
					// drag here.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				downY = y;
				lastTouchY = y;
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement inside the touch slop is ignored, so a tap does not shift the wheel.
				if (!dragging && Math.abs(y - downY) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					// Only whole pixels are applied; lastTouchY advances by the rounded amount, so
					// fractions carry into later moves.
					int delta = Math.round(y - lastTouchY);
					if (delta != 0) {
						lastTouchY += delta;
						doScroll(delta);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					// Measured in pixels per second and capped at the maximum fling speed;
					// positive means downward.
					int velocity = (int) velocityTracker.getYVelocity();
					if (Math.abs(velocity) > minFlingVelocity) {
						startFling(velocity);
					} else {
						startSettle();
					}
				} else {
					startSettle();
				}
				endTouch();
				break;
			case MotionEvent.ACTION_CANCEL:
				startSettle();
				endTouch();
				break;
			default:
				break;
		}
		return true;
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Moves the items by delta pixels (positive is down), changing the current item to the one
	 * whose row is nearest the centre. A non cyclic wheel stops at its first and last item.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			scrollingOffset = 0;
			return;
		}
		int rowHeight = getItemHeight();
		scrollingOffset += delta;
		// The item changes once the offset passes half a row: 25 pixels down with 40-pixel rows
		// moves one item back and leaves -15.
		int itemsMoved = Math.round((float) scrollingOffset / rowHeight);
		// Rows moving down bring earlier items to the centre, hence the subtraction.
		int target = currentItem - itemsMoved;
		if (cyclic) {
			target = wrap(target, count);
		} else if (target < 0) {
			// At the ends, only the rows up to the first or last item are taken out of the offset.
			itemsMoved = currentItem;
			target = 0;
		} else if (target >= count) {
			itemsMoved = currentItem - (count - 1);
			target = count - 1;
		}
		scrollingOffset -= itemsMoved * rowHeight;
		// Offset beyond the first or last item is dropped so the edge item stays in the band, and
		// a fling that reaches the end is stopped.
		if (!cyclic && ((target == 0 && scrollingOffset > 0) || (target == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
			if (flinging) {
				scroller.forceFinished(true);
			}
		}
		if (target != currentItem) {
			setCurrentValue(target);
		}
		invalidate();
	}

	private void startFling(int velocity) {
		stopAnimation();
		flinging = true;
		lastScrollerY = 0;
		// Starting at 0 with very wide bounds is enough, since stepAnimation only uses each change
		// in y.
		scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
		animationHandler.postDelayed(animationStep, FRAME_DELAY);
	}

	/**
	 * Runs the offset back to zero so the current item sits in the centre band.
	 */
	private void startSettle() {
		stopAnimation();
		if (scrollingOffset == 0) {
			invalidate();
			return;
		}
		lastScrollerY = 0;
		// Scrolling by -offset ends at zero: an offset of -15 runs 15 pixels down over 300 ms.
		scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
		animationHandler.postDelayed(animationStep, FRAME_DELAY);
	}

	private void stopAnimation() {
		// Removing the queued step and finishing the Scroller stops both kinds of animation;
		// flinging is reset so later steps are not treated as a fling.
		animationHandler.removeCallbacks(animationStep);
		scroller.forceFinished(true);
		flinging = false;
	}

	private void stepAnimation() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollerY;
			lastScrollerY = y;
			if (delta != 0) {
				if (flinging) {
					// Fling deltas go through doScroll so the item changes as rows pass the
					// centre; settle deltas only move the picture.
					doScroll(delta);
				} else {
					scrollingOffset += delta;
					invalidate();
				}
			}
		}
		if (!scroller.isFinished()) {
			animationHandler.postDelayed(animationStep, FRAME_DELAY);
		} else if (flinging) {
			// The fling ended between two items: snap to the current one
			flinging = false;
			startSettle();
		} else {
			// A finished settle zeroes the offset, so the current item rests exactly in the band.
			scrollingOffset = 0;
			invalidate();
		}
	}
}
