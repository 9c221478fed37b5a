/*
 * Wraps one xUtils BitmapUtils per instance to load network images into ImageViews, decoding them
 * as RGB_565. Some display overloads use CustomBitmapLoadCallBack, which fades a loaded bitmap in
 * from a transparent layer over 500 ms, while the others leave display to BitmapUtils. Two
 * overloads also set the loading and failure placeholders on that shared BitmapUtils. setList
 * pauses loading while a ListView is flung.
 */
package cn.brabezo.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * xUtils图片加载
 * 
 */
public class XUtilsImageLoader {
	private Context mContext;
	private BitmapUtils bitmapUtils;
	/**
	 * Shared first layer of every fade created by fadeInDisplay.
	 */
	private ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);

	public XUtilsImageLoader(Context context) {
		mContext = context;
		bitmapUtils = new BitmapUtils(mContext);
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, and keeps no alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * Cross-fades from the transparent layer to the bitmap over 500 ms, replacing whatever the
	 * view showed.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	/**
	 * Non-static inner class, so its callback can reach fadeInDisplay on the enclosing loader;
	 * instances must be created through a loader.
	 */
	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {
		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}

		/**
		 * Progress and failure are not handled by this callback.
		 */
		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
		}

	}

	/**
	 * 显示图片
	 * 
	 * @param imageView
	 *            图片控件
	 * @param url
	 *            图片地址
	 */
	public void display(ImageView imageView, String url) {
		bitmapUtils.display(imageView, url, new CustomBitmapLoadCallBack());
	}

	/**
	 * 指定加载中和加载失败时的图片并显示
	 * 
	 * @param imageView
	 * @param url
	 * @param loadingIcon
	 *            加载图片
	 * @param failIcon
	 *            失败图片
	 */
	public void display(ImageView imageView, String url, int loadingIcon,
			int failIcon) {
		// These set defaults on the shared BitmapUtils, so they stay in effect for later display
		// calls on this loader that do not set them again.
		bitmapUtils.configDefaultLoadingImage(loadingIcon);
		bitmapUtils.configDefaultLoadFailedImage(failIcon);
		bitmapUtils.display(imageView, url);
	}

	public void display(ImageView imageView, String url, int loadingIcon,
			int failIcon, CustomBitmapLoadCallBack callback) {
		bitmapUtils.configDefaultLoadingImage(loadingIcon);
		bitmapUtils.configDefaultLoadFailedImage(failIcon);
		bitmapUtils.display(imageView, url, callback);
	}

	public void display(ImageView imageView, String url,
			CustomBitmapLoadCallBack callback) {
		bitmapUtils.display(imageView, url, callback);
	}

	public void setList(ListView mListview) {
		// With the arguments false and true, loading continues during a normal scroll and pauses
		// only during a fling.
		mListview.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
	}
}
