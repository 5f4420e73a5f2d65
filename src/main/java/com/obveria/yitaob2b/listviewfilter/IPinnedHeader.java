/*
 * Implementers report one of three header-state constants for each position and set up the given
 * header view for that position.
 */
package com.obveria.yitaob2b.listviewfilter;

import android.view.View;

/**
 * 置顶父类
 */
public interface IPinnedHeader {

	public final static int PINNED_HEADER_GONE = 0;

	public final static int PINNED_HEADER_VISIBLE = 1;

	public final static int PINNED_HEADER_PUSHED_UP = 2;

	int getPinnedHeaderState(int position);

	void configurePinnedHeader(View header, int position);
}
