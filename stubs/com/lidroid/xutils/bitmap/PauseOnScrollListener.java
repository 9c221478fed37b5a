/*
 * Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: pauses image loading
 * while a list scrolls or flings, handing on to universal-image-loader's own listener (the
 * loader behind BitmapUtils).
 */
package com.lidroid.xutils.bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

	public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
		super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
	}
}
