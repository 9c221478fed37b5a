/*
 * Builds a themed, centred progress dialog through the static createDialog factory and turns off
 * the dimming behind it. Each call replaces the dialog kept in the static field, so the field
 * always holds the most recent one.
 */
package cn.brabezo.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.cylavel.R;

public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	private Context context = null;
	/**
	 * Overwritten by every createDialog call, and it keeps a reference to the latest dialog and
	 * its Context.
	 */
	private static MyProgressDialog customProgressDialog = null;

	public static MyProgressDialog createDialog(Context context) {
		customProgressDialog = new MyProgressDialog(context, R.style.myDialogTheme);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setScreenBrightness();
		return customProgressDialog;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (customProgressDialog == null) {
			return;
		}
	}

	/** 
	 * 去掉窗口背后的变暗效果
	 */  
	  
	public void setScreenBrightness()  
	{  
	    Window window = getWindow();  
	    WindowManager.LayoutParams lp = window.getAttributes();  
	    // A dimAmount of 0 leaves the content behind the window undarkened.
	    lp.dimAmount = 0.0f;  
	    window.setAttributes(lp);  
	}  
}
