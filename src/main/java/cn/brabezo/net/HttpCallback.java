package cn.brabezo.net;

/**
 * Http请求后回调接口
 * 
 */
public interface HttpCallback {

	/**
	 * 请求成功
	 *
	 * @param statusCode
	 *            状态码
	 *
	 * @param content
	 *            回复的内容
	 */
	public void onSuccess(int statusCode, String content);

	/**
	 * 请求失败
	 * 
	 * @param statusCode
	 *            状态码
	 */
	public void onFailure(int statusCode);

}
