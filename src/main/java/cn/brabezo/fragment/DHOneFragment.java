/*
 * Fragment version of the same help list, for a parentId supplied through newInstance. newInstance
 * stores parentId under "wid" in the arguments. During onCreateView, findView reads it back,
 * attaches DHOneAdapter over mList and calls connectNet, whose GET result replaces mList. A tap
 * opens HelpContentActivity with the row's wid_new as the "wid" extra.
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

public class DHOneFragment extends Fragment
{
	View view;
	private BaseActivity mActivity;
	private ListView dh_one_list;
	public CommunalParser1<HelpResult> mparser;
	List<HelpResult.HelpRe> mList;
	private DHOneAdapter mAdapter;
	int parentId;

	/**
	 * parentId goes into the argument bundle, which Android restores when it re-creates the
	 * fragment; a constructor parameter would be lost.
	 */
	public static DHOneFragment newInstance(int parentId)
	{
		DHOneFragment fragment = new DHOneFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("wid", parentId);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void connectNet()
	{
		if (mparser == null)
		{
			mparser = new CommunalParser1<HelpResult>(HelpResult.class,
					mActivity);
		}
		String url = "http://service.example/apI/TeachPlan.asmx/PlanHelperList?parentId=" + parentId;
		HttpNetUtils.getDataUrl(mActivity, url, mparser, new HttpCallback()
		{
			@Override
			public void onSuccess(int statusCode, String response)
			{
				// The list is replaced only when the parsed result and its datalist are non-null;
				// a failure leaves the current rows.
				if (mparser.t != null && mparser.t.datalist != null)
				{
					mList.clear();
					mList.addAll(mparser.t.datalist);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int statusCode)
			{

			}
		});
	}

	public void findView()
	{
		dh_one_list = (ListView) view.findViewById(R.id.dh_one_list);
		mList = new ArrayList<HelpResult.HelpRe>();
		mAdapter = new DHOneAdapter(mActivity, mList);
		dh_one_list.setAdapter(mAdapter);
		// Requires creation through newInstance: the URL in connectNet is built from this value,
		// so it is read first.
		parentId = getArguments().getInt("wid");
		connectNet();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_dhone, null);
		mActivity = (BaseActivity) getActivity();
		findView();
		setListener();
		return view;
	}

	public void setListener()
	{
		dh_one_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(getActivity(),
						HelpContentActivity.class);
				intent.putExtra("wid", mList.get(position).wid_new);
				startActivity(intent);
			}
		});

	}
}
