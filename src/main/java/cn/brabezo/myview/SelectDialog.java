package cn.brabezo.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.cylavel.R;

/**
 * 底部两项选择框（如 相册/拍照、回复/举报）
 */
public class SelectDialog extends Dialog {

	private OnDialogClickListener mListener;// 监听事件
	private TextView mFirstTv, mSecondTv;

	public SelectDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	private void initView(Context context) {
		// 跟布局
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.layout_select_dialog, null);
		setContentView(rootView);

		mFirstTv = (TextView) findViewById(R.id.tv_first);
		mSecondTv = (TextView) findViewById(R.id.tv_second);

		// 监听事件
		registerListener(rootView);
	}

	private void registerListener(View rootView) {

		// 取消
		rootView.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onDismiss();
						}
						dismiss();
					}
				});

		// 第一个选择
		mFirstTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onFirstSel();
				}
				dismiss();
			}
		});

		// 第二个选择
		mSecondTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSecondSel();
				}
				dismiss();
			}
		});
	}

	/**
	 * 设置dialog显示参数
	 */
	private void setDialogAttributes() {

		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.BOTTOM;// 设置重力
		wl.width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		wl.windowAnimations = R.style.dialog_animation; // 添加动画
		getWindow().setAttributes(wl);

		setCanceledOnTouchOutside(true);// 外屏是否可取消
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 参数设置
		setDialogAttributes();
	}

	/**
	 * 设置内容
	 */
	public void setDialogData(String firstText, String secondText) {
		mFirstTv.setText(firstText);
		mSecondTv.setText(secondText);
	}

	/**
	 * 回调监听
	 */
	public interface OnDialogClickListener {

		/**
		 * 取消
		 */
		public void onDismiss();

		/**
		 * 第一个选择
		 */
		public void onFirstSel();

		/**
		 * 第二个选择
		 */
		public void onSecondSel();

	}

	/**
	 * 设置监听
	 */
	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.mListener = listener;
	}
}
