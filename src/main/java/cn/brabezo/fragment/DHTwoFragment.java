/*
 * Shows a list of help entries fetched from a fixed endpoint and opens a detail screen for the
 * tapped entry. onCreateView inflates the layout, findView binds an adapter to mList and starts
 * the request, and setListener adds tap handling. The adapter, the success callback and the click
 * handler all share the one mList instance, which is refilled in place so the adapter keeps
 * pointing at the same list.
 */
package cn.brabezo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brabezo.acivity.HelpContentActivity;
import cn.brabezo.adapter.DHOneAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.model.HelpResult;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import java.util.ArrayList;
import java.util.List;

public class DHTwoFragment extends Fragment {

	View view;
	private BaseActivity mActivity;
	private ListView dh_one_list;
	public CommunalParser1<HelpResult> mparser;
	List<HelpResult.HelpRe> mList;
	private DHOneAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.edit_tag_view, null);
		// The host activity must be a BaseActivity, or this cast throws ClassCastException.
		mActivity = (BaseActivity) getActivity();
		findView();
		setListener();
		return view;
	}

	public void findView() {
		dh_one_list = (ListView) view.findViewById(R.id.qq_share);
		// mList is created before the adapter so the adapter holds this exact instance; later
		// loads mutate it rather than replacing it.
		mList=new ArrayList<HelpResult.HelpRe>();
		mAdapter=new DHOneAdapter(mActivity, mList);
		dh_one_list.setAdapter(mAdapter);
		connectNet();
	}
	
	public void connectNet(){
		// The parser is made once and reused if connectNet runs again.
		if(mparser==null){
			mparser = new CommunalParser1<HelpResult>(HelpResult.class, mActivity);
		}
		String url="http://www.teachplan.example/apI/TeachPlan.asmx/PlanHelperList?parentId=12";
		// The callback reads the parsed result from mparser.t rather than the raw response string.
		HttpNetUtils.getDataUrl(mActivity, url, mparser, new HttpCallback() {

			@Override
			public void onSuccess(int statusCode, String response) {
				// A null result or null datalist leaves the current rows untouched.
				if(mparser.t!=null&&mparser.t.datalist!=null){
					mList.clear();
					mList.addAll(mparser.t.datalist);
					mAdapter.notifyDataSetChanged();
				}
			}

			// A failed request leaves the list as it was, which is empty on the first load.
			@Override
			public void onFailure(int statusCode) {
				
			}
		});
	}

	public void setListener() {
		dh_one_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(getActivity(), HelpContentActivity.class);
				// position indexes mList directly, matching the adapter's order, and the entry's
				// wid_new is passed under the key "wid".
				intent.putExtra("wid", mList.get(position).wid_new);
				startActivity(intent);
			}

		});

	}
	
}
