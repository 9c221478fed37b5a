/*
 * Shows the stored user's conversation list, merging unread entries from the server into a local
 * database table and displaying that table. Each time the fragment resumes, connectNet posts the
 * user id; on success every returned entry replaces any stored row with the same userId and is
 * marked new, and then, on success or failure alike, mLists is reloaded from the database and the
 * adapter redrawn. Tapping a row marks it read in both the database and memory and opens the
 * comment screen with that row; a long press offers a one-item menu that deletes the row. mList
 * holds only the latest server response, while the adapter is bound to mLists.
 */
package cn.brabezo.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brabezo.acivity.InfoCommentActivity;
import cn.brabezo.acivity.SearchManActivity1;
import cn.brabezo.adapter.InfoNewsAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.model.InfoNewsResult;
import cn.brabezo.model.InfoNewsResults;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class InfoNewsFragment extends Fragment implements View.OnClickListener{

	View view;
	private BaseActivity mActivity;
	private ListView info_news_list;
	private LinearLayout info_send_message;
	private InfoNewsAdapter mAdapter;
	/**
	 * Latest server entries, used only to build database records.
	 */
	public List<InfoNewsResult.InfoNews> mList;
	/**
	 * The adapter's data, always refilled from the database rather than from the response.
	 */
	public List<InfoNewsResults> mLists;
	private CommunalParser1<InfoNewsResult> mparser;
	/**
	 * Created in onCreateView before any request or click handler can use it.
	 */
	DbUtils db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_info_news, null);
		mActivity = (BaseActivity) getActivity();
		db = DbUtils.create(mActivity);
		findView();
		getBaseData();
		setListener();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Requesting on every resume refreshes the list, including on return from the comment
		// screen.
		connectNet();
	}
	
	public void connectNet(){
		mparser = new CommunalParser1<InfoNewsResult>(InfoNewsResult.class, mActivity);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData1(mActivity, HttpAPI.NOT_READ_LIST, params, mparser, new HttpCallback() {

			@Override
			public void onSuccess(int statusCode, String response) {
				// Without a result or datalist, the merge is skipped but the database reload below
				// still runs.
				if(mparser.t!=null&&mparser.t.datalist!=null){
					mList.clear();
					mList.addAll(mparser.t.datalist);
					for(int i=0;i<mList.size();i++){
						try {
							InfoNewsResults mInfoNewsResults=db.findFirst(Selector.from(InfoNewsResults.class).where("userId", "=",Integer.valueOf(mList.get(i).userId)));
							// Deleting the old row first makes the fresh record replace it instead
							// of adding a second one; its isPingBi and isDing flags are reset to
							// false.
							if(mInfoNewsResults!=null){
								db.delete(mInfoNewsResults);
							}
							InfoNewsResults mResult=new InfoNewsResults();
							mResult.userId=mList.get(i).userId+"";
							mResult.isNew=true;
							mResult.isPingBi=false;
							mResult.isDing=false;
							mResult.userHeadPicSmall=mList.get(i).userHeadPicSmall;
							if(!TextUtils.isEmpty(mList.get(i).briefIntroduction)){
								mResult.briefIntroduction=mList.get(i).briefIntroduction;
							}
							// An empty login name is stored as an empty string, while an empty
							// introduction stays unset.
							if(!TextUtils.isEmpty(mList.get(i).loginName)){
								mResult.loginName=mList.get(i).loginName;
							}else{
								mResult.loginName="";
							}
							mResult.isNew=true;
							db.save(mResult);
							db.update(mResult);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
				// The reload runs whether or not the response had entries, so the list always
				// reflects the table.
				try {
					mLists.clear();
					List<InfoNewsResults> mInfoNews=db.findAll(InfoNewsResults.class);
					if(mInfoNews!=null){
						mLists.addAll(db.findAll(InfoNewsResults.class));
						mAdapter.notifyDataSetChanged();
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode) {
				// On failure the stored rows are still shown, so a failed request leaves cached
				// conversations visible.
				mActivity.stopProgressDialog();
				try {
					mLists.clear();
					List<InfoNewsResults> mInfoNews=db.findAll(InfoNewsResults.class);
					if(mInfoNews!=null){
						mLists.addAll(db.findAll(InfoNewsResults.class));
					}
					mAdapter.notifyDataSetChanged();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

		});
	}

	public void findView() {
		info_news_list = (ListView) view.findViewById(R.id.info_news_list);
		info_send_message = (LinearLayout) view.findViewById(R.id.info_send_message);
	}
	
	public void getBaseData(){
		mList=new ArrayList<InfoNewsResult.InfoNews>();
		mLists=new ArrayList<InfoNewsResults>();
		mAdapter=new InfoNewsAdapter(getActivity(), mLists);
		info_news_list.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_send_message:
			mActivity.jumpActivity(mActivity, SearchManActivity1.class);
			break;
		default:
			break;
		}
	}

	public void setListener() {
		info_news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				try {
					// list rows map to mLists counted from the end
					InfoNewsResults mInfoNewsResults=db.findFirst(Selector.from(InfoNewsResults.class).where("userId", "=",Integer.valueOf(mLists.get(mLists.size()-1-position).userId)));
					if(mInfoNewsResults!=null){
						// Marks the row read in the database and in the in-memory object, so it
						// redraws as read without a reload.
						mInfoNewsResults.isNew=false;
						db.update(mInfoNewsResults);
					}
					InfoNewsResults mResult=mLists.get(mLists.size()-1-position);
					mLists.get(mLists.size()-1-position).isNew=false;
					mAdapter.notifyDataSetChanged();
					// The whole stored record is handed to the comment screen under "mResults".
					bundle.putSerializable("mResults", mResult);
					mActivity.jumpActivity(mActivity, InfoCommentActivity.class, bundle);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			
		});
		info_news_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// A one-item menu; choosing its item deletes the row.
				final String[] items = new String[1];
				items[0] = "删除";
				new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT).setTitle("操作").setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Example: with 5 rows, position 0 maps to index 4. The database row
							// is deleted along with the list entry, so later reloads omit it
							// unless the server returns that user again.
							db.delete(mLists.get(mLists.size() - 1 - position));
							mLists.remove(mLists.size() - 1 - position);
							mAdapter.notifyDataSetChanged();
							dialog.dismiss();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}).show();
				// Returning true consumes the long press so no item click follows.
				return true;
			}
			
		});
		// Only info_send_message is routed to onClick, which opens SearchManActivity1.
		info_send_message.setOnClickListener(this);
	}
	
}
