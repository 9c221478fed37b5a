/*
 * Shows the picture behind the Intent's Uri and, when the right title button is pressed,
 * center-crops it, scales it down, and writes it as a JPEG to PhotoUtil.getCacheFileName.
 * getBaseDate reads "type" and decodes the whole picture into mBitmap before anything is cropped.
 * init relies on that: a failed read ends the screen with RESULT_CANCELED. cropBitmap and
 * saveBitmap run only from dealHeaderClick, and only a successful save returns RESULT_OK.
 */
package cn.brabezo.acivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.brabezo.utils.PhotoUtil;
import cn.cylavel.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片：显示Intent的Uri指向的图片，点"确定"后按中心裁剪
 * （type 0 封面：宽2:1；type 1 头像：正方形），结果写到PhotoUtil.getCacheFileName，返回RESULT_OK
 */
public class CaptureActivity extends BaseActivity {

	/**
	 * 读入图片的最大边长，超过时按2的倍数缩小
	 */
	private static final int MAX_SIZE = 1600;
	/**
	 * Largest output width for the cover crop; narrower crops are not scaled up.
	 */
	private static final int COVER_WIDTH = 720;
	/**
	 * Largest output side for the square head crop.
	 */
	private static final int HEAD_WIDTH = 300;

	private BaseActivity mActivity;
	private ImageView capture_image;
	private Bitmap mBitmap;
	/**
	 * Crop mode from the "type" extra, 0 when absent; any value other than 1 takes the cover path.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_capture, MyContants.TITLE_ALL_TEXT);
		setTitle("裁剪图片");
		setRightText("确定");
	}

	@Override
	public void findView() {
		capture_image = (ImageView) findViewById(R.id.capture_image);
	}

	@Override
	public void getBaseDate() {
		type = getIntent().getIntExtra("type", 0);
		// 相机拍照时源文件就是结果文件，所以先把图片完整读入内存
		mBitmap = readBitmap(getIntent().getData());
	}

	@Override
	public void setListener() {
	}

	@Override
	public void init() {
		if (mBitmap == null) {
			toast("图片读取失败");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		capture_image.setImageBitmap(mBitmap);
	}

	private Bitmap readBitmap(Uri uri) {
		if (uri == null) {
			return null;
		}
		// Declared outside try so finally can close whichever stream is open when an exception is
		// thrown.
		InputStream is = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the size into outWidth/outHeight and returns no pixels.
			options.inJustDecodeBounds = true;
			is = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			// The bounds pass has consumed the stream, so it is closed here and a new stream is
			// opened for the real decode.
			is.close();
			int sample = 1;
			// Doubles the sample until both sides fit; for example, 4000x3000 gives 4000 at 1,
			// 2000 at 2, and 1000x750 at 4, so sample is 4.
			while (options.outWidth / sample > MAX_SIZE
					|| options.outHeight / sample > MAX_SIZE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			is = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing Uri target, yields null, which init turns into a
			// cancelled result.
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 中心裁剪：封面宽高比2:1，头像1:1，再缩放到输出宽度
	 */
	private Bitmap cropBitmap(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		int cropW, cropH, outW, outH;
		if (type == 1) {
			cropW = Math.min(width, height);
			cropH = cropW;
			outW = Math.min(cropW, HEAD_WIDTH);
			outH = outW;
		} else {
			cropW = width;
			// Cover starts from the full width at 2:1; for example, 1600x1200 gives 1600x800, then
			// outW 720 and outH 720*800/1600 = 360.
			cropH = width / 2;
			// If the picture is too flat, height limits the crop instead; for example, 1000x300
			// gives cropH 300, cropW 600, and an x offset of (1000-600)/2 = 200.
			if (cropH > height) {
				cropH = height;
				cropW = height * 2;
			}
			outW = Math.min(cropW, COVER_WIDTH);
			outH = Math.max(1, outW * cropH / cropW);
		}
		Bitmap cropped = Bitmap.createBitmap(source, (width - cropW) / 2,
				(height - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
		// Scaling is skipped when the crop already has the output size.
		if (cropped.getWidth() != outW || cropped.getHeight() != outH) {
			cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, outW), outH, true);
		}
		return cropped;
	}

	private boolean saveBitmap(Bitmap bitmap) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(PhotoUtil.getCacheFileName(mActivity));
			// JPEG at quality 90; true is returned whenever no IOException is thrown.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void dealHeaderClick(int flag) {
		if (flag == MyContants.TITLE_LEFT) {
			setResult(RESULT_CANCELED);
			finish();
		}
		if (flag == MyContants.TITLE_RIGHT) {
			// The crop is made fresh from mBitmap on each press; on a failed save the screen stays
			// open so the user can try again.
			if (saveBitmap(cropBitmap(mBitmap))) {
				setResult(RESULT_OK);
				finish();
			} else {
				toast("图片保存失败");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Set before super so the result is in place when the back press finishes the activity.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void connectNet() {
	}

	@Override
	public void setNetData() {
	}
}
