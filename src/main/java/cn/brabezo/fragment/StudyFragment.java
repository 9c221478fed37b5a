/*
 * Shows a paged list of study plans with two tabs and a five-field filter panel, and opens a
 * plan's detail screen on tap. Each request goes through connectNet6, which posts the active tab
 * type, the filter texts and a row offset. setNetData then copies the reply into subList and
 * appends it to mList. The counters index, failIndex and success track that offset, and any
 * request path keeps them in step. Tab clicks, pull-to-refresh and the filter confirm button reset
 * the counters to the first page. Scrolling to the bottom after a full page moves them one page
 * on.
 */
package cn.brabezo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brabezo.acivity.CityActivity;
import cn.brabezo.acivity.ClassActivity;
import cn.brabezo.acivity.DesignActivity;
import cn.brabezo.acivity.StudyActivity;
import cn.brabezo.acivity.StudySearchActivity;
import cn.brabezo.acivity.SubjectActivity;
import cn.brabezo.acivity.TypeActivity;
import cn.brabezo.adapter.HomeAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.NewestTeachResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.ScreenInfo;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener of every tab, filter row and button in setListener, and as the
 * refresh listener of the swipe layout in getBaseData.
 */
public class StudyFragment extends Fragment implements View.OnClickListener ,
		SwipeRefreshLayout.OnRefreshListener{
	private View view;
	private BaseActivity mActivity;
	private RadioButton text_home_teach, text_home_attent, text_home_square;
	/**
	 * Built in getBaseData in the order teach, attent, square, so that array index i matches
	 * mCurrentTab value i.
	 */
	private RadioButton[] mRadioButtons;
	/**
	 * 0 for the teach tab and 1 for the attent tab; it starts at 0, so the teach tab is selected
	 * on first display.
	 */
	private int mCurrentTab;
	private RelativeLayout collect_square_view;
	/**
	 * True while the filter panel collect_square_view is shown; the square tab click flips it.
	 */
	private boolean square;
	private View headView;
	private ListView home_study_list;
	/**
	 * mList holds every row shown and is the list backing mAdapter; subList holds only the rows of
	 * the last reply, and its size decides whether another page is loaded.
	 */
	public List<NewestTeachResult.NewestTeach> mList, subList;
	/**
	 * Set before a post and cleared when it ends, so the scroll listener cannot start a second
	 * page request while one is in flight.
	 */
	private boolean isRequest;
	/**
	 * Row offset sent as currentCount; it stays equal to success * 10 when it moves forward.
	 */
	public int index;
	/**
	 * Offset to return to if the current request fails, saved just before index is moved.
	 */
	public int failIndex;
	/**
	 * Filled by HttpNetUtils.postData with the parsed reply; setNetData reads its field t
	 * afterwards.
	 */
	public CommunalParser<NewestTeachResult> mparser;
	/**
	 * Changed by the tab clicks, but only connectNet posts to it; connectNet6 always posts to
	 * HttpAPI.SHAIXUAN.
	 */
	private String CONNECT_NET = HttpAPI.STUDY_NEW;
	int xin = 2; // 课程更新状态 1：关注 2最新 
	private SwipeRefreshLayout swipe_refresh_widget;
	private LinearLayout study_search, set_account_location, set_account_study,
			set_account_subject, set_account_class, set_account_type,square_view;
	private HomeAdapter mAdapter;
	private TextView set_location_text, set_book_text, set_subject_text,
			set_class_text, set_type_text, square_reset;
	private Button set_square_sure;
	
	/**
	 * Posts a page request without the filter fields to CONNECT_NET. It relies on mparser having
	 * been created in getBaseData, and on success setNetData ends the progress state.
	 */
	public void connectNet() {
		swipe_refresh_widget.setRefreshing(true);
		mActivity.startProgressDialog();
		isRequest = true;
		RequestParams params = new RequestParams();
		// index is sent as the offset and 10 as the page size, the same page size the scroll
		// listener checks against.
		params.addBodyParameter("currentCount", index+ "");
		params.addBodyParameter("nextCounts", "10");
		params.addBodyParameter("userId",
				SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData(mActivity, CONNECT_NET, params, mparser,
				new HttpCallback() {

					@Override
					public void onFailure(int errorCode) {
						// Index 0 has nothing to roll back, so index is only restored from
						// failIndex when it is above zero.
						if(index > 0){
							index = failIndex;
						}
						mActivity.stopProgressDialog();
						swipe_refresh_widget.setRefreshing(false);
						isRequest = false;

					}

					@Override
					public void onSuccess(int code, String response) {
						setNetData();

					}
				});
	}
	
	/**
	 * Posts the filtered page request and is the one loader used by onCreateView, the tabs,
	 * refresh, filter confirm and scrolling. Callers set index and success first. On success,
	 * setNetData clears mList when success is 0, so a first-page reply replaces the list instead
	 * of adding to it.
	 */
	public void connectNet6() {
		if (mparser == null) {
			mparser = new CommunalParser<NewestTeachResult>(
					NewestTeachResult.class);
		}
		mActivity.startProgressDialog();
		isRequest = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", xin+"");
		// The placeholder text "请选择" means no choice, so it is sent as an empty value; any picked
		// text is sent trimmed. The same rule repeats for each of the five filter fields.
		if(!set_location_text.getText().toString().trim().equals("请选择")){
			params.addBodyParameter("teachingArea", set_location_text.getText()
					.toString().trim());
		} else{
			params.addBodyParameter("teachingArea","");
		}
		
		if(!set_book_text.getText().toString().trim().equals("请选择")){
			params.addBodyParameter("version", set_book_text.getText().toString()
					.trim());
		} else{
			params.addBodyParameter("version","");
		}
		
		if(!set_subject_text.getText().toString().trim().equals("请选择")){
			params.addBodyParameter("subjectName", set_subject_text.getText()
					.toString().trim());
		} else{
			params.addBodyParameter("subjectName","");
		}
		
        if(!set_type_text.getText().toString().trim().equals("请选择")){
        	 params.addBodyParameter("typeName", set_type_text.getText()
 					.toString().trim());
		} else{
			 params.addBodyParameter("typeName","");
		}
       
        if(!set_class_text.getText().toString().trim().equals("请选择")){
        	params.addBodyParameter("grade", set_class_text.getText().toString()
					.trim());
		} else{
			params.addBodyParameter("grade","");
		}
		params.addBodyParameter("userid",
				SharePreferenceUtils.getUserId(mActivity));
		// For example, on the third page success is 2, so index is 20 and the server is asked for
		// rows 20 to 29.
		params.addBodyParameter("currentCount", index + "");
		params.addBodyParameter("nextCounts", "10");
		HttpNetUtils.postData(mActivity, HttpAPI.SHAIXUAN, params, mparser,
				new HttpCallback() {

					@Override
					public void onSuccess(int code, String response) {
						// setNetData already stops the dialog, refresh spinner and isRequest flag,
						// so the three lines after it repeat that work.
						setNetData();
						mActivity.stopProgressDialog();
						swipe_refresh_widget.setRefreshing(false);
						isRequest = false;
					}

					@Override
					public void onFailure(int errorCode) {
						// Go back to the offset saved in failIndex before this request, and the
						// page count with it, so the next scroll asks for the page after the rows
						// shown.
						index = failIndex;
						success = index / 10;
						mActivity.stopProgressDialog();
						swipe_refresh_widget.setRefreshing(false);
						isRequest = false;
					}

				});
	}

	/**
	 * Must run before getBaseData and setListener, which use every field set here. The filter rows
	 * are looked up inside collect_square_view, and the search entry inside headView.
	 */
	public void findView() {
		text_home_teach = (RadioButton) view.findViewById(R.id.text_home_teach);
		text_home_attent = (RadioButton) view
				.findViewById(R.id.text_home_attent);
		text_home_square = (RadioButton) view
				.findViewById(R.id.text_home_square);
		home_study_list = (ListView) view.findViewById(R.id.home_study_list);

		collect_square_view = (RelativeLayout) view.findViewById(R.id.collect_square_view);
		set_account_location = (LinearLayout) collect_square_view.findViewById(R.id.set_account_location);
		set_account_study = (LinearLayout)collect_square_view.findViewById(R.id.set_account_study);
		set_account_subject = (LinearLayout)collect_square_view.findViewById(R.id.set_account_subject);
		set_account_class = (LinearLayout)collect_square_view.findViewById(R.id.set_account_class);
		set_account_type =(LinearLayout)collect_square_view.findViewById(R.id.set_account_type);
		square_view=(LinearLayout)collect_square_view.findViewById(R.id.square_view);
		set_location_text = (TextView)collect_square_view.findViewById(R.id.set_location_text);
		set_book_text =(TextView)collect_square_view.findViewById(R.id.set_book_text);
		set_subject_text = (TextView)collect_square_view.findViewById(R.id.set_subject_text);
		set_class_text =(TextView)collect_square_view.findViewById(R.id.set_class_text);
		set_type_text =(TextView)collect_square_view.findViewById(R.id.set_type_text);
		square_reset =(TextView)collect_square_view.findViewById(R.id.square_reset);
		set_square_sure =(Button)collect_square_view.findViewById(R.id.set_square_sure);

		swipe_refresh_widget = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_widget);
		// Inflated with no parent because the ListView adopts it as a header in getBaseData.
		headView = LayoutInflater.from(mActivity).inflate(
				R.layout.home_search_head, null);
		study_search = (LinearLayout) headView.findViewById(R.id.study_search);
	}

	/**
	 * Creates the parser, lists and adapter, and attaches the header. The swipe widget and radio
	 * buttons it touches must already have been found by findView.
	 */
	public void getBaseData() {
		swipe_refresh_widget.setOnRefreshListener(this);
		mRadioButtons = new RadioButton[] { text_home_teach, text_home_attent,
				text_home_square };
		// Sizes the right-hand compound drawable of the square tab to 8 by 5 dp.
		text_home_square
				.getCompoundDrawables()[2]
				.setBounds(0, 0, ScreenInfo.dip2px(mActivity, 8),
						ScreenInfo.dip2px(mActivity, 5));
		mparser = new CommunalParser<NewestTeachResult>(NewestTeachResult.class);
		mList = new ArrayList<NewestTeachResult.NewestTeach>();
		subList = new ArrayList<NewestTeachResult.NewestTeach>();
		mAdapter = new HomeAdapter(getActivity(), mList);
		// The header is added before setAdapter, which older ListView versions require; that
		// header shifts every list position by one.
		home_study_list.addHeaderView(headView);
		home_study_list.setAdapter(mAdapter);
	}

	public void init() {

	}

	/**
	 * Each filter picker is started with its own request code, and each returns one string extra.
	 * That string becomes the row's text, which connectNet6 reads the next time it posts.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		if(requestCode == MyContants.SET_CLASS && resultCode == MyContants.CLASS_SET) {
			set_class_text.setText(intent.getExtras().getString("class"));
	
		}
		
		if(requestCode == MyContants.SET_LOCATION && resultCode == MyContants.LOCATION_SET) {
			set_location_text.setText(intent.getExtras().getString("location"));
			
		}
		
		if(requestCode == MyContants.SET_SUBJECT && resultCode == MyContants.SUBJECT_SET){
			set_subject_text.setText(intent.getExtras().getString("subject"));
			
		}
		
		if(requestCode == MyContants.SET_TYPE && resultCode == MyContants.TYPE_SET){
			 set_type_text.setText(intent.getExtras().getString("type"));
			 
		}
		
		if(requestCode == MyContants.SET_STUDY && resultCode == MyContants.STUDY_SET){
		  set_book_text.setText(intent.getExtras().getString("study"));
		  
		}
		
	}

	/**
	 * Dispatches all clicks registered in setListener. Clicking the tab already selected does
	 * nothing, so an open list is not reloaded.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_home_teach:
			// Switching tabs sets the type sent as xin, resets all three offset counters to the
			// first page, and reloads.
			if (mCurrentTab != 0) {
				CONNECT_NET = HttpAPI.STUDY_NEW;
				mCurrentTab = 0;
				xin = 2;
				onRadioClick();
				index = 0;
				success  = 0;
				failIndex = 0;
				connectNet6();
			}
			break;
		case R.id.text_home_attent:
			if (mCurrentTab != 1) {
				CONNECT_NET = HttpAPI.STUDY_HOST;
				mCurrentTab = 1;
				xin = 1;
				onRadioClick();
				index = 0;
				success = 0;
				failIndex = 0;
				connectNet6();
			}
			break;
		case R.id.text_home_square:
			// Toggles the filter panel and keeps the square tab's checked state equal to the
			// panel's visibility.
			if (square == true) {

				text_home_square.setChecked(false);
				collect_square_view.setVisibility(View.GONE);
				square = false;
			} else {

				text_home_square.setChecked(true);
				collect_square_view.setVisibility(View.VISIBLE);
				square = true;
			}
			break;
		case R.id.study_search:
			mActivity.jumpActivity(mActivity, StudySearchActivity.class);
			break;
		case R.id.set_account_location:
			startActivityForResult(new Intent(getActivity(), CityActivity.class),MyContants.SET_LOCATION);
			break;
		case R.id.set_account_study:
			startActivityForResult(new Intent(getActivity(), StudyActivity.class),MyContants.SET_STUDY);
			break;
		case R.id.set_account_subject:
			startActivityForResult(new Intent(getActivity(),SubjectActivity.class), MyContants.SET_SUBJECT);
			break;
		case R.id.set_account_class:
			startActivityForResult(new Intent(getActivity(),ClassActivity.class), MyContants.SET_CLASS);
			break;
		case R.id.set_account_type:
			startActivityForResult(new Intent(getActivity(),TypeActivity.class), MyContants.SET_TYPE);
			break;
		// Restores the placeholder so connectNet6 sends every filter as empty; the list is only
		// reloaded when the confirm button is pressed.
		case R.id.square_reset:
			 set_location_text.setText("请选择");
			 set_book_text.setText("请选择");
			 set_subject_text.setText("请选择");
			 set_class_text.setText("请选择");
			 set_type_text.setText("请选择");
			break;
			
		// Closes the panel and reloads from the first page with the chosen filters.
		case R.id.set_square_sure:
			
			text_home_square.setChecked(false);
			collect_square_view.setVisibility(View.GONE);
			square = false;
			// The old index is kept so that a failed reload rolls the counters back to the rows
			// still shown.
			failIndex = index;
			index = 0;
			success = 0;
			
			connectNet6();
			
			break;
		}

	}

	/**
	 * The setup order matters: views are found, then data objects and the header are built, then
	 * listeners are set. The tab state is applied next, and the first page is requested last, once
	 * the filter text views exist.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_study, null);
		mActivity = (BaseActivity) getActivity();
		findView();
		getBaseData();
		init();
		setListener();
		onRadioClick();
		connectNet6();
		return view;
	}

	/**
	 * Only the first two buttons, teach and attent, are driven from mCurrentTab; the square
	 * button's checked state is set in onClick.
	 */
	public void onRadioClick() {
		for (int i = 0; i < 2; i++) {
			if (mCurrentTab == i) {
				mRadioButtons[i].setChecked(true);
			} else {
				mRadioButtons[i].setChecked(false);
			}
		}
	}

	/**
	 * Reloads page one with the current filters; because success becomes 0, a good reply replaces
	 * mList.
	 */
	@Override
	public void onRefresh() {
		failIndex = index;
		index = 0;
		success= 0;
		connectNet6();

	}
	
    /**
     * Count of pages loaded beyond the first; index is derived from it as success * 10.
     */
    int success;
	public void setListener() {
		text_home_teach.setOnClickListener(this);
		text_home_attent.setOnClickListener(this);
		text_home_square.setOnClickListener(this);
		study_search.setOnClickListener(this);
		set_account_location.setOnClickListener(this);
		set_account_study.setOnClickListener(this);
		set_account_subject.setOnClickListener(this);
		set_account_class.setOnClickListener(this);
		set_account_type.setOnClickListener(this);
		square_view.setOnClickListener(this);
		square_reset.setOnClickListener(this);
		set_square_sure.setOnClickListener(this);
		home_study_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A pending redraw request flagged in MyContants is served on tap as well as on
				// fling.
				if (MyContants.isShowCollect) {
					mAdapter.notifyDataSetChanged();
					MyContants.isShowCollect = false;
				}
				
				// The search header at position 0 is not one of mList's plans: a tap on it does
				// nothing.
				if (position == 0) {
					return;
				}
				// A null mList, a null row or a null tid all fall back to an empty tid, so
				// DesignActivity always gets the key.
				Bundle bundle = new Bundle();

				// position is offset by one because of the search header
				if (mList != null) {
					if (mList.get(position - 1) != null
							&& mList.get(position - 1).tid != null) {
						bundle.putString("tid", mList.get(position - 1).tid);
					} else {
						bundle.putString("tid", "");
					}
				} else {
					bundle.putString("tid", "");
				}

				mActivity.jumpActivity(mActivity, DesignActivity.class,
						bundle);
			}
		});

		home_study_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

				case SCROLL_STATE_IDLE:
					// load the next page when the list rests at the bottom and the last page was full
					if ((view.getLastVisiblePosition() == view.getCount() - 1)
							&& !isRequest && subList.size() > 0 && subList.size() == 10) {
						// Example: with 10 rows shown, success goes from 0 to 1 and index from 0
						// to 10. If that request fails, index returns to 0 and success is
						// recomputed as 0 / 10 = 0.
						failIndex = index;
						success ++;
					    index = success * 10;
						connectNet6();
					
					} 
					break;
				case SCROLL_STATE_FLING:
					if (MyContants.isShowCollect) {
						mAdapter.notifyDataSetChanged();
						MyContants.isShowCollect = false;
					}
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * Handles every successful post. It rebuilds subList from the parsed reply, appends it to
	 * mList, and ends the loading state.
	 */
	public void setNetData() {
		// Cleared first, so a reply with a null parse result, a non-zero code or null data leaves
		// subList empty. That blocks further scroll paging until a reset reloads page one.
		subList.clear();
		if (mparser.t != null) {
			NewestTeachResult result = mparser.t;
			if (result.code == 0) {
				if (result.data != null) {
					subList.addAll(result.data);
					if(success == 0){
						mList.clear();
					}
					mList.addAll(subList);
				}

			} else {
				
				// A non-zero code leaves mList unchanged and only shows the server's status text
				// when there is one.
				if (!TextUtils.isEmpty(result.statusStr)) {
					mActivity.toast(result.statusStr);
				}
			}
		}
		// Runs whatever the reply held, so the spinner, dialog and isRequest guard are always
		// released after a successful post.
		mAdapter.notifyDataSetChanged();
		mActivity.stopProgressDialog();
		swipe_refresh_widget.setRefreshing(false);
		isRequest = false;
	}
}
