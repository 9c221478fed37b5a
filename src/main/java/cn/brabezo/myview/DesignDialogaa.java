/*
 * A bottom-anchored, full-width menu dialog with three option rows and a cancel row. Construction
 * inflates the layout and wires the buttons, and onCreate positions and animates the window.
 * Callers set the three labels with setDialogData and must call setOnDialogClickListener before
 * the dialog is shown, because every button handler calls mListener directly. Each handler calls
 * its listener method and then dismisses the dialog.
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

/**
 * 自定义dialog：底部弹出的三项选择菜单
 * 
 */
public class DesignDialogaa extends Dialog {
	private TextView mFirstTv;
	private TextView mSecondTv;
	private TextView tv_three;
	private OnDialogClickListener mListener;
	private Context mContext;
	private Activity mActivity;
	private LinearLayout lay_sex_sel;
	private LinearLayout lay_photo_sel;

	public DesignDialogaa(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public DesignDialogaa(Context context) {
		super(context);
		initView(context);
	}

	protected DesignDialogaa(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	// 初始化视图
	private void initView(Context context) {
		mContext = context;
		// The context is cast to Activity, so a non-Activity context throws ClassCastException
		// during construction.
		mActivity = (Activity) context;
		View mLayout = LayoutInflater.from(context).inflate(
				R.layout.layout_select_dialog, null);
		setContentView(mLayout);
		// The dialog's findViewById can find these views because setContentView ran on the line
		// before.
		mFirstTv = (TextView) findViewById(R.id.tv_first);

		mSecondTv = (TextView) findViewById(R.id.tv_second);
		tv_three = (TextView) findViewById(R.id.tv_three);
		View tv_three_line = findViewById(R.id.tv_three_line);

		/** 显示第三行菜单 */

		tv_three.setVisibility(View.VISIBLE);
		// The third row and its divider line are made visible.
		tv_three_line.setVisibility(View.VISIBLE);

		registerListener(mLayout);
	}

	private void registerListener(View v) {
		// Cancel reports onDismiss before dismissing.
		v.findViewById(R.id.tv_cancel).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mListener.onDismiss();
						dismiss();
					}
				});

		mFirstTv.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onFirstSel();
				dismiss();
			}
		});

		mSecondTv.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onSecondSel();
				dismiss();
			}
		});

		// 第三个按钮的监听事件

		tv_three.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onThreeSel();
				dismiss();
			}
		});
	}

	/**
	 * Runs from onCreate. It anchors the window to the bottom at full display width and applies
	 * the dialog_animation style for its show and hide transitions.
	 */
	private void setDialogAttributes() {
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		layoutParams.windowAnimations = R.style.dialog_animation;
		getWindow().setAttributes(layoutParams);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDialogAttributes();

	}

	/* 在外部调用，先设置dialog标题再显示 */
	public void setDialogData(String msg_first, String msg_second,
			String msg_three) {
		// Each string becomes the label of the row whose listener method has the matching number.
		mFirstTv.setText(msg_first);
		mSecondTv.setText(msg_second);
		tv_three.setText(msg_three);
	}

	public void setOnDialogClickListener(
			OnDialogClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Each method matches one row, and the dialog dismisses itself right after calling it.
	 */
	public interface OnDialogClickListener {
		public void onDismiss();

		public void onFirstSel();// 1

		public void onSecondSel();// 2

		/* 第三个按钮的方法 */
		public void onThreeSel();
	}
}
