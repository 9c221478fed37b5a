/*
 * Base for this app's screens: setView builds a BaseLayout with a header bar, wires its back and
 * right areas to onClick, and then runs the subclass hooks in a fixed order: findView,
 * getBaseDate, setListener, init. Header taps reach the subclass through dealHeaderClick with
 * MyContants.TITLE_LEFT or TITLE_RIGHT. The title and bar setters delegate to the layout, so they
 * work only after setView. One progress dialog is created lazily, shown and dismissed through the
 * start and stop methods, plus helpers for starting activities and short toasts.
 */
package cn.brabezo.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.brabezo.myview.BaseLayout;
import cn.brabezo.myview.MyProgressDialog;
import cn.cylavel.R;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Assigned in onCreate, so the dialog methods must not run before it.
	 */
	private Activity mContext;
	private MyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void startProgressDialog() {
		// Nothing is shown once the activity is finishing.
		if (!mContext.isFinishing()) {
			// The dialog is built once and reused by later calls until stopProgressDialog clears
			// the field.
			if (progressDialog == null) {
				progressDialog = MyProgressDialog.createDialog(mContext);
				// The listener does nothing, so a dialog dismissed by the user keeps the field set
				// and is shown again by the next start call.
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
			}
			progressDialog.show();
		}
	}

	public void stopProgressDialog() {
		if (!mContext.isFinishing()) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Dropping the reference makes the next start call build a fresh dialog.
				progressDialog = null;
			}
		}
	}

	public boolean isDialogShowing() {
		if (progressDialog != null && progressDialog.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * 普通跳转
	 * 
	 * @param activity
	 * @param mclass
	 */
	public void jumpActivity(Activity activity, Class<?> mclass) {
		Intent intent = new Intent(activity, mclass);
		activity.startActivity(intent);
	}

	/**
	 * 带bundle
	 * 
	 * @param activity
	 * @param mclass
	 * @param mBundle
	 */
	public void jumpActivity(Activity activity, Class<?> mclass, Bundle mBundle) {
		Intent intent = new Intent(activity, mclass);
		// The started activity reads these entries from its intent extras.
		intent.putExtras(mBundle);
		activity.startActivity(intent);
	}

	/***
	 * 跳转带返回值
	 * 
	 * @param activity
	 * @param mclass
	 * @param requestCode
	 */
	public void jumpActivity(Activity activity, Class<?> mclass, int requestCode) {
		Intent intent = new Intent(activity, mclass);
		// The result returns to the given activity's onActivityResult with this requestCode.
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 带参数的跳转
	 * 
	 * @param activity
	 * @param mclass
	 * @param mBundle
	 * @param requestCode
	 */
	public void jumpActivity(Activity activity, Class<?> mclass, Bundle mBundle, int requestCode) {
		Intent intent = new Intent(activity, mclass);
		intent.putExtras(mBundle);
		activity.startActivityForResult(intent, requestCode);
	}

	public void toast() {
		toast("加载失败，请稍后重试");
	}

	public void toast(String message) {
		Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Null until setView runs, so every header setter below depends on setView having been called.
	 */
	private BaseLayout baseLayout;

	public void setView(int layoutResId, int type) {
		baseLayout = new BaseLayout(BaseActivity.this, layoutResId, type);
		baseLayout.setFitsSystemWindows(true);
		setContentView(baseLayout);
		// Either header area may be absent, depending on the layout built for the given type.
		if (baseLayout.back_line != null) {
			baseLayout.back_line.setOnClickListener(this);
		}
		if (baseLayout.right_line != null) {
			baseLayout.right_line.setOnClickListener(this);
		}
		// The hooks run after setContentView so that findView can locate views inside baseLayout.
		findView();
		getBaseDate();
		setListener();
		init();
	}

	@Override
	public void onClick(View v) {
		// Only the two header ids are handled here; other clicks do nothing.
		switch (v.getId()) {
		case R.id.back_line:
			dealHeaderClick(MyContants.TITLE_LEFT);
			break;
		case R.id.right_line:
			dealHeaderClick(MyContants.TITLE_RIGHT);
			break;
		default:
			break;
		}

	}
	public void setTitle(String text){
		baseLayout.setTitle(text);
	}
	public void setRightImage(int id,RelativeLayout.LayoutParams mLayoutParams){
		baseLayout.setImage(id, mLayoutParams);
	}
	public void setRightText(String content) {
		baseLayout.setRightText(content);
	}
	public void setBackImage(int drawId){
		baseLayout.setBackImage(drawId);
	}
	public void setBarBackground(int color){
		baseLayout.setBarBackground(color);
	}
	@Override
	public void setTitle(int id){
		baseLayout.setTitle(id);	
	}
	public abstract void findView();

	public abstract void getBaseDate();

	public abstract void setListener();

	public abstract void init();

	public abstract void connectNet();

	public abstract void setNetData();

	/**
	 * Called with TITLE_LEFT for the back area and TITLE_RIGHT for the right area.
	 */
	public abstract void dealHeaderClick(int type);
}
