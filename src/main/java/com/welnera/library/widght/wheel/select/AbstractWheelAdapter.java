package com.welnera.library.widght.wheel.select;

import java.util.ArrayList;
import java.util.List;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚筒适配器的基类：保存数据观察者，并提供默认的空视图
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	// Observers registered by the wheels that show this adapter
	private final List<DataSetObserver> dataSetObservers = new ArrayList<DataSetObserver>();

	/**
	 * 没有空视图，返回null
	 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (observer != null && !dataSetObservers.contains(observer)) {
			dataSetObservers.add(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservers.remove(observer);
	}

	/**
	 * 通知所有观察者数据或显示样式已改变
	 */
	protected void notifyDataChangedEvent() {
		// Copy, so an observer may unregister itself while being notified
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(dataSetObservers)) {
			observer.onChanged();
		}
	}
}
