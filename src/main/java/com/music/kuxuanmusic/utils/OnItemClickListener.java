package com.music.kuxuanmusic.utils;

/**
 * Item点击事件
 *
 */
public interface OnItemClickListener<T> {

	void onItemClick(T data, int position);

	/**
	 * A view inside the row was tapped; resId is that view's id.
	 */
	void onSubItemClick(T data, int position, int resId);
}
