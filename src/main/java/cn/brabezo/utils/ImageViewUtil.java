/*
 * Builds Universal Image Loader DisplayImageOptions for list images and round images. Both
 * builders use stubID as the loading, empty-URI and failure image, cache in memory, scale with
 * EXACTLY_STRETCHED, decode as RGB_565 and wait 30 ms before loading. They differ in the displayer
 * (a 30 ms fade-in versus corners rounded with radius 90) and in disk caching, which the
 * four-argument builder always turns on and the five-argument one takes from the caller.
 */
package cn.brabezo.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 网络图片加载
 */
public class ImageViewUtil {
	public static boolean booleanImage = false;

	public static DisplayImageOptions getListOptions(int stubID) {
		// Passes useStub as false, so the stubImage and failImage values of 1 are never applied.
		return getListOptions(1, 1, false, stubID);
	}

	public static DisplayImageOptions getRoundOptions(int stubID) {
		// The boolean pair selects the five-argument overload with cacheDisc true, so images are
		// cached on disk and drawn rounded.
		return getListOptions(1, 1, false, true, stubID);
	}

	public static DisplayImageOptions getListOptions(int stubImage,
			int failImage, boolean useStub, int stubID) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// The stubID calls that follow set the empty-URI and failure images again, so stubID wins
		// for those two.
		if (useStub) {
			builder.showStubImage(stubImage)
					.showImageForEmptyUri(stubImage)
					.showImageOnFail(failImage);
		}
		builder.showImageOnLoading(stubID)
				.showImageForEmptyUri(stubID).showImageOnFail(stubID);

		builder.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.delayBeforeLoading(30).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(30));
		return builder.build();
	}

	public static DisplayImageOptions getListOptions(int stubImage,
			int failImage, boolean useStub, boolean cacheDisc, int stubID) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		if (useStub) {
			builder.showStubImage(stubImage)
					.showImageForEmptyUri(stubImage)
					.showImageOnFail(failImage);
		}
		builder.showImageOnLoading(stubID)
				.showImageForEmptyUri(stubID).showImageOnFail(stubID);

		builder.cacheInMemory(true).cacheOnDisc(cacheDisc)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.delayBeforeLoading(30).resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(90));
		return builder.build();
	}

}
