/* Stand-in for the ad service: showing the bottom banner is only recorded. */
package com.ads;

import android.content.Context;

public class AdPresenter {
	private int mShowBottomCount;

	public AdPresenter(final Context pContext) {
	}

	public void showBottom() {
		this.mShowBottomCount++;
	}

	/** How many times showBottom() was called. */
	public int getShowBottomCount() {
		return this.mShowBottomCount;
	}
}
