/*
 * Application object that holds the static instance, a list of open activities, and the global
 * image-loader setup. onCreate sets the instance, creates the list and configures the loader
 * before any activity runs. Activities register with addAcitity, and exitActivity finishes every
 * registered one and empties the list.
 */
package cn.brabezo.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Created in onCreate; addAcitity and exitActivity rely on that having happened.
	 */
	private List<Activity> activitys;
	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static MyApplication application;

	public static MyApplication getInstance() {
		return application;
	}

	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		// Uses three loader threads and LIFO order, so the most recently requested image loads
		// first. The memory cache is 2 * 1024 * 1024 = 2,097,152 bytes, and the disk cache lives
		// in the app's cache directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).memoryCacheExtraOptions(480, 800)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(3)
				// 线程优先级
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				// You can pass your own memory cache
				// implementation你可以通过自己的内存缓存实现
				.memoryCacheSize(2 * 1024 * 1024)
				// 内存缓存的最大值
				.diskCacheSize(50 * 1024 * 1024)
				// 50 Mb sd卡(本地)缓存的最大值
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 管理线程的排序
				.diskCacheFileCount(500)
				// 缓存的file数量
				.diskCache(new UnlimitedDiscCache(cacheDir))
				// /缓存的目录
				.writeDebugLogs() // 打印日志信息
				.build();
		// 全局初始化此配置
		ImageLoader.getInstance().init(config);
	}

	public void addAcitity(Activity mActivity) {
		// The duplicate check runs only when the list already has entries; the first activity is
		// added directly.
		if (activitys != null && activitys.size() > 0) {
			if (!activitys.contains(mActivity)) {
				activitys.add(mActivity);
			}
		} else {
			activitys.add(mActivity);
		}

	}

	/**
	 * Iterates only when the list holds entries, so an empty list finishes nothing. Each finished
	 * activity is dropped from the list, so it is not kept referenced.
	 */
	public void exitActivity() {
		Iterator<Activity> iterator = null;
		if (activitys != null && activitys.size() > 0) {
			iterator = activitys.iterator();
		}
		while (iterator != null && iterator.hasNext()) {
			Activity mActivity = iterator.next();
			mActivity.finish();
			iterator.remove();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context of an Application is the instance itself, so the cast holds.
		application = (MyApplication) getApplicationContext();
		activitys = new LinkedList<Activity>();
		// Configured once per process, before any ImageLoader.getInstance() call from a screen.
		initImageLoader(getApplicationContext());

	}
}
