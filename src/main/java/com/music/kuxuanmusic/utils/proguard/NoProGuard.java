/*
 * Empty marker interface that adds no members to its implementers.
 */
package com.music.kuxuanmusic.utils.proguard;

public interface NoProGuard {
}
