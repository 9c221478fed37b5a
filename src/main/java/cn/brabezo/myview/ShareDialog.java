/*
 * Bottom sheet offering four share targets and a cancel button. Each constructor stores the
 * context and then builds the view in init, and onCreate later pins the window to the bottom at
 * full width. A share tap calls its own listener method, skipped when no listener is set, and then
 * dismisses; cancel dismisses with no callback.
 */
package cn.brabezo.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.cylavel.R;

/**
 * 分享对话框
 **/
public class ShareDialog extends Dialog {

	Context mContext;

	public ShareDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		// Stored before init, which inflates the layout from this context.
		mContext = context;
		init();
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	public ShareDialog(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private OnDialogClickListener mListener;// 监听事件
	private View view;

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

	/**
	 * Calling init again would inflate a new view, wire new handlers and replace the dialog's
	 * content with it.
	 */
	public void init() {
		view = LayoutInflater.from(mContext)
				.inflate(R.layout.dialog_share, null);
		// Views are looked up on the inflated view rather than on the dialog, because
		// setContentView only runs at the end of this method.
		TextView wxShare = (TextView) view.findViewById(R.id.wx_share);
		TextView wx_friend_share = (TextView) view
				.findViewById(R.id.wx_friend_share);
		TextView qq_share = (TextView) view.findViewById(R.id.qq_share);
		TextView qq_space_share = (TextView) view
				.findViewById(R.id.qq_space_share);

		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		wxShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is optional here; without one the button only closes the dialog.
				if (mListener != null) {
					mListener.onSure();
				}
				dismiss();
			}
		});
		wx_friend_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSure1();
				}
				dismiss();
			}
		});
		qq_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSure2();
				}
				dismiss();
			}
		});
		qq_space_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSure3();
				}
				dismiss();
			}
		});

		this.setContentView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 参数设置
		setDialogAttributes();
	}

	/**
	 * 给dialog添加监听事件
	 */
	public void setOnDialogClickListener(OnDialogClickListener listener) {
		// Replaces any earlier listener; passing null turns the share callbacks off.
		mListener = listener;
	}

	/**
	 * 回调监听
	 */
	public interface OnDialogClickListener {

		/**
		 * 微信分享
		 */
		public void onSure();

		/**
		 * onSure1 to onSure3 come from the wx_friend_share, qq_share and qq_space_share buttons,
		 * in that order.
		 */
		public void onSure1();

		public void onSure2();

		public void onSure3();

	}

}
