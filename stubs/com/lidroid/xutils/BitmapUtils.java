/*
 * Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: BitmapUtils hands the
 * real loading and caching on to universal-image-loader (ImageLoader.getInstance()) and reports
 * back through the xUtils callback, on the main thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {

	private final Context context;
	private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
		}
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		defaultDisplayConfig.setBitmapConfig(config);
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new DefaultBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		// Every call uses the one shared default config, whereas xUtils also offers display
		// overloads that take their own BitmapDisplayConfig.
		final BitmapDisplayConfig config = defaultDisplayConfig;
		if (TextUtils.isEmpty(uri)) {
			callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			return;
		}
		if (config.getLoadingDrawable() != null) {
			callBack.setDrawable(container, config.getLoadingDrawable());
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(config.getBitmapConfig())
				.cacheInMemory(true)
				.cacheOnDisk(true)
				// The callback puts the bitmap on the view, as in xUtils.
				.displayer((bitmap, imageAware, loadedFrom) -> callBack.onLoadCompleted(container, uri,
						bitmap, config, from(loadedFrom)))
				.build();
		ViewAware aware = new ViewAware(container) {
			@Override
			protected void setImageDrawableInto(Drawable drawable, View view) {
			}

			@Override
			protected void setImageBitmapInto(Bitmap bitmap, View view) {
			}
		};
		ImageLoader.getInstance().displayImage(uri, aware, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			}
		}, (imageUri, view, current, total) -> callBack.onLoading(container, uri, config, total, current));
	}

	private static BitmapLoadFrom from(LoadedFrom loadedFrom) {
		switch (loadedFrom) {
		case MEMORY_CACHE:
			return BitmapLoadFrom.MEMORY_CACHE;
		case DISC_CACHE:
			return BitmapLoadFrom.DISK_CACHE;
		default:
			return BitmapLoadFrom.URI;
		}
	}
}
