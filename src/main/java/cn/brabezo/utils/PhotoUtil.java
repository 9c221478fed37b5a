/*
 * Provides a temporary photo path on external storage. getSDPath makes sure the zbn/cache_photo
 * directory exists under the external storage root and returns its absolute path, and
 * getCacheFileName appends /zbn_temp.jpg to that path.
 */
package cn.brabezo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片工具
 * 
 */
public class PhotoUtil {

	public static final String CACHE = "zbn/cache_photo";
	public static final String filename = "/zbn_temp.jpg";

	/**
	 * 
	 * @return 返回SDcard上的临时图片文件路径
	 */

	public static String getCacheFileName(Context context) {
		// For example, "<external root>/zbn/cache_photo/zbn_temp.jpg".
		return getSDPath(context) + filename;
	}

	/**
	 * 取SD卡上的图片缓存目录，不存在则创建
	 **/
	public static String getSDPath(Context context) {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // MEDIA_MOUNTED-SD卡可读写
		if (sdCardExist) {

		}
		sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
		File file = new File(sdDir.getAbsolutePath() + File.separator + CACHE);
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories.
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
}
