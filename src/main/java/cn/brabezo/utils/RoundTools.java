/*
 * Universal Image Loader displayer that passes each loaded bitmap through
 * ToolsForImage.getRoundedCornerBitmap and sets the result on the view.
 */
package cn.brabezo.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class RoundTools implements BitmapDisplayer {

	@Override
	public void display(Bitmap imageBitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(ToolsForImage.getRoundedCornerBitmap(imageBitmap));
	}

}
