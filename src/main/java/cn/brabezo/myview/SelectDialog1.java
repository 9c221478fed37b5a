/*
 * Bottom-anchored choice dialog with up to three options and a cancel button, each of which
 * reports to one OnDialogClickListener and then dismisses. The constructors inflate the layout and
 * wire the clicks at once, so setDialogData and setThree can be called before show, while the
 * window placement is applied later in onCreate. The listener must be set before the user taps
 * anything, because the click handlers call it without a null check.
 */
package cn.brabezo.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylavel.R;

public class SelectDialog1 extends Dialog {

	private OnDialogClickListener mListener;// 监听事件
	private TextView mFirstTv, mSecondTv;
	private Context mContext;
	private Activity mActivity;

	private LinearLayout lay_photo_sel;
	private LinearLayout lay_sex_sel;
	private TextView tv_three;
	private View tv_three_line;

	public SelectDialog1(Context context) {
		super(context);
		initView(context);
	}

	public SelectDialog1(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	protected SelectDialog1(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// The context must be an Activity; any other Context makes this cast throw a
		// ClassCastException.
		mActivity = (Activity) mContext;

		// 跟布局
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.layout_select_dialog, null);
		// Content is set before the findViewById calls below, which search the dialog's own view
		// tree and would find nothing before this.
		setContentView(rootView);

		mFirstTv = (TextView) findViewById(R.id.tv_first);
		mSecondTv = (TextView) findViewById(R.id.tv_second);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_three_line = findViewById(R.id.tv_three_line);

		// 监听事件
		registerListener(rootView);
	}

	private void registerListener(View rootView) {

		// 取消
		rootView.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only this button reports onDismiss; closing by a touch outside or by the
						// back key dismisses without any callback.
						mListener.onDismiss();
						dismiss();
					}
				});

		// 第一个选择
		mFirstTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onFirstSel();
				dismiss();
			}
		});

		// 第二个选择
		mSecondTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onSecondSel();
				dismiss();
			}
		});
		tv_three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onThreeSel();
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
		// Stretches the dialog to the full display width, and the bottom gravity above pins it to
		// the lower edge.
		wl.width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		wl.windowAnimations = R.style.dialog_animation; // 添加动画
		getWindow().setAttributes(wl);

		setCanceledOnTouchOutside(true);// 外屏是否可取消
	}

	/**
	 * Dialog runs onCreate once, on first show, so the window settings take effect from then on.
	 */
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

		public void onThreeSel();

	}

	/**
	 * 设置监听
	 */
	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Reveals the third option and its divider and sets its label; nothing in this class hides
	 * them again.
	 */
	public void setThree(String str) {
		tv_three.setVisibility(View.VISIBLE);
		tv_three_line.setVisibility(View.VISIBLE);
		tv_three.setText(str);
	}
}
