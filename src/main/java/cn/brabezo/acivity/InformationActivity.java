/*
 * Shows three tabbed pages (comments, praise and private messages) in a ViewPager under a sliding
 * tab strip, and adds server-side counts to the tab titles. Every onResume runs getBaseDate, which
 * builds new fragments, styles the strip, attaches a new adapter and then calls connectNet.
 * connectNet posts the user id. Its success callback swaps in a new titles array and tells the
 * strip to redraw. The adapter reads titles for both page count and labels, so that array is the
 * state the callback and the pager share.
 */
package cn.brabezo.acivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.brabezo.fragment.InfoCommentFragment;
import cn.brabezo.fragment.InfoNewsFragment;
import cn.brabezo.fragment.InfoZanFragment;
import cn.brabezo.myview.PagerSlidingTabStrip;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.utils.ScreenInfo;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class InformationActivity extends BaseActivity {

	private BaseActivity mActivity;
	private PagerSlidingTabStrip mSlidingTabStrip;
	private ViewPager mViewPager;
	/**
	 * Pages in tab order; getItem indexes this by position, so it must hold at least titles.length
	 * entries.
	 */
	private Fragment[] mOrderFragments;
	private CouponPageAdapter mPageAdapter;
	InfoCommentFragment commentFragment;
	InfoZanFragment zanFragment;
	InfoNewsFragment newsFragment;
	/**
	 * Default labels. getCount and getPageTitle read this array, and connectNet replaces it
	 * wholesale with count-suffixed labels.
	 */
	String titles[] = { "评论", "赞", "私信" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_information, MyContants.UNUSE_LAYOUT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because getBaseDate runs on every resume, coming back to the activity recreates the
		// fragments and adapter and sends a fresh count request; mSlidingTabStrip must already be
		// found by then.
		getBaseDate();
		init();
	
	}

	@Override
	public void findView() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding);
	}

	@Override
	public void getBaseDate() {
		mActivity = this;
		commentFragment = new InfoCommentFragment();
		zanFragment = new InfoZanFragment();
		newsFragment = new InfoNewsFragment();
		mOrderFragments = new Fragment[] { commentFragment,zanFragment,newsFragment};
		mSlidingTabStrip.setShouldExpand(true);
		mSlidingTabStrip.setTabPaddingLeftRight(ScreenInfo.dip2px(this, 10));
		mSlidingTabStrip.setTextSize(ScreenInfo.dip2px(this, 16));
		mSlidingTabStrip.setIndicatorHeight(ScreenInfo.dip2px(this, 3));
		mSlidingTabStrip.setLineWith(ScreenInfo.dip2px(this, 10));
		mSlidingTabStrip.setTextColorNoraml(getResources().getColor(
				R.color.c4c4c4c));
		mSlidingTabStrip.setTextColorChoose(getResources().getColor(
				R.color.cfe9500));
		mSlidingTabStrip.setIndicatorColor(getResources().getColor(
				R.color.cfd9500));
		mPageAdapter = new CouponPageAdapter(this);
		mViewPager.setAdapter(mPageAdapter);
		// With three pages a limit of 2 keeps every page alive once it is created.
		mViewPager.setOffscreenPageLimit(2);
		// The strip is bound after the adapter is set so it can read the titles through the pager.
		mSlidingTabStrip.setViewPager(mViewPager);
		mSlidingTabStrip.notifyDataSetChanged();
		connectNet();
		
		
	}

	@Override
	public void init() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void connectNet() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		HttpUtils mHttpUtils = new HttpUtils();
		// POSTs userId to ZNA_NUM. The callbacks run after this method has returned, so the first
		// render shows the plain titles.
		mHttpUtils.send(HttpRequest.HttpMethod.POST, HttpAPI.ZNA_NUM, params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				String result=(String) responseInfo.result;
				System.out.println("===="+result);
				try {
					JSONObject mObject = new JSONObject(result);
					JSONArray mArray=mObject.getJSONArray("data");
					// Only the first element of "data" is read. A missing key or empty array
					// throws JSONException, which is caught below and leaves the previous titles.
					JSONObject mData = mArray.getJSONObject(0);
					
					int commnetcount=mData.getInt("commnetcount");
					int Praisecout=mData.getInt("Praisecout");
					int UnReadMessageCount=mData.getInt("UnReadMessageCount");
					
					System.out.println(commnetcount+"==="+Praisecout);
					String title1="评论";
					String title2="赞";
					String title3="私信";
					// A zero count keeps the bare label; for example commnetcount 3 turns "评论"
					// into "评论(3)".
					if(commnetcount!=0){
						title1=title1+"("+commnetcount+")";
					}
					if(Praisecout!=0){
						title2=title2+"("+Praisecout+")";
					}
					if(UnReadMessageCount!=0){
						title3=title3+"("+UnReadMessageCount+")";
					}
					
					// The new array always has three entries, so getCount stays 3 and only the
					// labels change on redraw.
					titles=new String[]{title1,title2,title3};
					mSlidingTabStrip.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("===="+msg);
			}
		});
	}

	@Override
	public void setNetData() {

	}

	@Override
	public void dealHeaderClick(int type) {

	}

	class CouponPageAdapter extends FragmentPagerAdapter {

		public CouponPageAdapter(FragmentActivity activity) {
			super(activity.getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			return mOrderFragments[position];
		}

		@Override
		public int getCount() {
			// Page count comes from titles, not mOrderFragments, so the two arrays must stay the
			// same length.
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

	}
	
}
