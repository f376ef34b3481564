/*
 * Callback interface with one method; implementers put the step to run next in next().
 */
package com.music.kuxuanmusic.listener;

public interface CheckNetListener {

    void next();
}
