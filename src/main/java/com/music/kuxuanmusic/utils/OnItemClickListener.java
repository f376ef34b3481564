package com.music.kuxuanmusic.utils;

/**
 * Item点击事件
 *
 */
public interface OnItemClickListener<T> {

	void onItemClick(T data, int position);

	/**
	 * For nested lists: parentPosition is the outer item, position the inner one.
	 */
	void onSubItemClick(T data, int parentPosition, int position);
}
