/*
 * Adapts the parent dialog's four-callback listener to a two-choice listener.
 * setOnDialogClickListener wraps the caller's listener and forwards dismiss and the first two
 * choices.
 */
package cn.brabezo.myview;

import android.content.Context;

/**
 * 底部两项选择框（如 相册/拍照、回复/举报）：SelectDialog1不显示第三项
 */
public class SelectDialog extends SelectDialog1 {

	public SelectDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 设置监听
	 */
	public void setOnDialogClickListener(final OnDialogClickListener listener) {
		super.setOnDialogClickListener(new SelectDialog1.OnDialogClickListener() {
			@Override
			public void onDismiss() {
				listener.onDismiss();
			}

			@Override
			public void onFirstSel() {
				listener.onFirstSel();
			}

			@Override
			public void onSecondSel() {
				listener.onSecondSel();
			}

			// Left empty because the two-choice listener has no third callback to forward to.
			@Override
			public void onThreeSel() {
			}
		});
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
}
