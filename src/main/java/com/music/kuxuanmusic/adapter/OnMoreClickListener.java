/*
 * Reports a tap on a row's more icon as the row position.
 */
package com.music.kuxuanmusic.adapter;

public interface OnMoreClickListener {
    void onMoreClick(int position);
}
