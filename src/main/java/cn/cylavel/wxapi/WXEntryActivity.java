/*
 * Receives results from the WeChat SDK. onCreate builds an IWXAPI for APP_ID and passes the
 * launching intent to handleIntent, which calls back onReq or onResp on this activity. onResp
 * reads the shared static MyContants.formWX to decide whether the result belongs to a login
 * authorization or to a share, then shows a matching toast and finishes. A successful
 * authorization leaves its code and a flag in public static fields.
 */
package cn.cylavel.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.brabezo.base.MyContants;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String APP_ID = "YOUR_WX_APP_ID";
	public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
	IWXAPI api;
	/**
	 * Set only when an authorization succeeds; nothing here clears it or isWeiXin afterwards.
	 */
	public static String code = "";
	public static boolean isWeiXin =false;
	private SendAuth.Resp authResp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Incoming requests from WeChat are not processed; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// The value 1 selects authorization handling; any other value treats the response as a
		// share result.
		if (MyContants.formWX == 1) {
			if (resp != null) {
				// The cast assumes an authorization response whenever formWX is 1.
				authResp = (SendAuth.Resp) resp;
			}
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
				code = authResp.code;
				isWeiXin = true;
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show(); 
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "授权被拒绝", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				Toast.makeText(this, "授权返回", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		} else {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "分享被拒绝", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				Toast.makeText(this, "分享返回", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	}
}
