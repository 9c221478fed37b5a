/*
 * Sends GET and POST requests through xUtils HttpUtils and reduces each response to one of two
 * outcomes for an HttpCallback. Each request method builds a fresh HttpUtils and, when the
 * transport succeeds, hands the body string to the supplied parser. A parser result of 1 passes
 * SUCCESS (200) and the raw body to callback.onSuccess; any other result passes FAIL (400) to
 * callback.onFailure. When the transport fails, the callback gets FAIL, a toast is shown through
 * the given context, and the message is logged. buildUrl is independent of these methods: it turns
 * a map into a query string that the caller appends to a base address.
 */
package cn.brabezo.net;

import android.content.Context;
import android.text.TextUtils;

import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.utils.Toastutil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 网络请求工具类
 * 
 */
public class HttpNetUtils {
	public Context mContext;
	/**
	 * Compile-time switch for the info log of each parsed response; while it is true, every
	 * successful body is logged together with its parser result.
	 */
	public static final boolean isLog = true;
	/**
	 * Prefix of the success log line; the parser result is appended with no separator, so a result
	 * of 1 logs as "HttpClient1---" followed by the body.
	 */
	public static String tag = "HttpClient";

	/**
	 * Codes handed to HttpCallback, not the HTTP status of the response: SUCCESS means the parser
	 * accepted the body, while FAIL covers both a rejected body and a failed request.
	 */
	public static final int SUCCESS = 200;
	public static final int FAIL = 400;

	/**
	 * 拼接指定Url与参数
	 * 
	 * @param paramsMap
	 *            参数键值对
	 * @return 拼接完成的带参Url
	 */
	public static String buildUrl(Map<String, String> paramsMap) {
		// The result starts with "?" only when the map has entries, so a null or empty map yields
		// an empty string.
		StringBuilder sbUrl = new StringBuilder();
		Set<Entry<String, String>> entrySet = null;
		if (paramsMap != null && paramsMap.size() > 0) {
			sbUrl.append("?");
			entrySet = paramsMap.entrySet();
			Iterator<Entry<String, String>> iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				String value = entry.getValue();
				// Entries whose value is null or empty are skipped entirely, key included.
				if (!TextUtils.isEmpty(value)) {
					try {
						// 将参数用UTF-8编码
						value = URLEncoder.encode(value, "UTF-8");
						// Keys are appended as given and only values are URL-encoded; for {a: "x
						// y"} this appends "a=x+y&".
						sbUrl.append(entry.getKey()).append("=").append(value)
								.append("&");
					} catch (UnsupportedEncodingException e) {
						// Java guarantees UTF-8 support, so this branch is not reached in
						// practice.
						e.printStackTrace();
					}

				}

			}
			// 由于含参Url在组装时，多组参数之间用&分隔，所以末尾会多出个&，这里将其去除
			sbUrl.deleteCharAt(sbUrl.length() - 1);

		}
		// If every value was empty, only "?" was appended and the deletion above removes it, so
		// the result is "".
		return sbUrl.toString();
	}

	/**
	 * get方式请求获取数据
	 * 
	 * @param context
	 *            调用此方法的上下文
	 * @param url
	 *            请求api地址
	 * @param requestParams
	 *            请求参数，如果没有参数，传null
	 * @param parser
	 *            解析器
	 * @param callback
	 *            返回处理结果的回调函数
	 */
	@SuppressWarnings("unchecked")
	public static void getData(final Context context, String url,
			RequestParams requestParams, final CommunalParser parser,
			final HttpCallback callback) {
		// Each call uses a new HttpUtils; the request runs asynchronously, and this method returns
		// before either callback fires.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						// The body is cast to String because the raw RequestCallBack is untyped;
						// the parser's return value alone decides the outcome, and only 1 counts
						// as success.
						int ret = parser.parser((String) responseInfo.result);
						if (isLog) {
							LogUtils.i(tag + ret + "---"
									+ (String) responseInfo.result);
						}
						if (ret == 1)
							callback.onSuccess(SUCCESS,
									(String) responseInfo.result);
						else
							callback.onFailure(FAIL);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The caller's callback runs first, then the toast and the error log.
						callback.onFailure(FAIL);
						Toastutil.showToast(context, "加载失败，请重试");
						LogUtils.e("onFailure=====" + msg);
					}
				});
	}

	/**
	 * get方式请求获取数据
	 * 
	 * @param context
	 *            调用此方法的上下文
	 * @param url
	 *            请求api地址
	 * @param parser
	 *            解析器
	 * @param callback
	 *            返回处理结果的回调函数
	 */
	@SuppressWarnings("unchecked")
	public static void getDataUrl(final Context context, String url, final CommunalParser1 parser,
			final HttpCallback callback) {
		HttpUtils httpUtils = new HttpUtils();
		// Unlike getData, no RequestParams are sent, so any query must already be in url (for
		// example one built with buildUrl); the parser is a CommunalParser1.
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						// Same outcome rule as getData: only a parser result of 1 reaches
						// callback.onSuccess.
						int ret = parser.parser((String) responseInfo.result);
						if (isLog) {
							LogUtils.i(tag + ret + "---"
									+ (String) responseInfo.result);
						}
						if (ret == 1)
							callback.onSuccess(SUCCESS,
									(String) responseInfo.result);
						else
							callback.onFailure(FAIL);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(FAIL);
						Toastutil.showToast(context, "加载失败，请重试");
						LogUtils.e("onFailure=====" + msg);
					}
				});
	}
	
	/**
	 * post方式请求获取数据
	 * 
	 * @param context
	 *            调用此方法的上下文
	 * @param url
	 *            请求api地址
	 * @param requestParams
	 *            请求参数，如果没有参数，传null
	 * @param parser
	 *            解析器
	 * @param callback
	 *            返回处理结果的回调函数
	 */
	@SuppressWarnings("unchecked")
	public static void postData(final Context context, String url,
			RequestParams requestParams, final CommunalParser parser,
			final HttpCallback callback) {
		HttpUtils httpUtils = new HttpUtils();
		// Same flow as getData, sent with the POST method.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						int ret = parser.parser((String) responseInfo.result);
						if (isLog) {
							LogUtils.i(tag + ret + "---"
									+ (String) responseInfo.result);
						}
						if (ret == 1)
							callback.onSuccess(SUCCESS,
									(String) responseInfo.result);
						else
							callback.onFailure(FAIL);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(FAIL);
						Toastutil.showToast(context, "加载失败，请重试");
						LogUtils.e("onFailure=====" + msg);
					}
				});
	}

	/**
	 * post方式请求获取数据
	 * 
	 * @param context
	 *            调用此方法的上下文
	 * @param url
	 *            请求api地址
	 * @param requestParams
	 *            请求参数
	 * @param parser
	 *            解析器
	 * @param callback
	 *            返回处理结果的回调函数
	 */
	@SuppressWarnings("unchecked")
	public static void postData1(final Context context, String url,
			RequestParams requestParams, final CommunalParser1 parser,
			final HttpCallback callback) {
		HttpUtils httpUtils = new HttpUtils();
		// Same as postData, except that the body goes to a CommunalParser1.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						int ret = parser.parser((String) responseInfo.result);
						if (isLog) {
							LogUtils.i(tag + ret + "---"
									+ (String) responseInfo.result);
						}
						if (ret == 1)
							callback.onSuccess(SUCCESS,
									(String) responseInfo.result);
						else
							callback.onFailure(FAIL);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.onFailure(FAIL);
						Toastutil.showToast(context, "加载失败，请重试");
						LogUtils.e("onFailure=====" + msg);
					}
				});
	}

}
