/*
 * Shows a list handed to it instead of fetching one. newInstance stores the list as a Serializable
 * argument, and findView reads it back and wraps it in DHOneAdapter. A tap opens DHOneActivity
 * with the row's wid_new as "wid", which DHOneActivity reads as the parentId of the entries it
 * fetches next.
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

import cn.brabezo.adapter.DHOneAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.model.HelpResult;
import cn.cylavel.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DHOneFragment1 extends Fragment
{
	View view;
	private BaseActivity mActivity;
	private ListView dh_one_list;
	public CommunalParser1<HelpResult> mparser;
	private DHOneAdapter mAdapter;
	List<HelpResult.HelpRe> mList;
	int parentId;

	public static DHOneFragment1 newInstance(List<HelpResult.HelpRe> list)
	{
		DHOneFragment1 fragment = new DHOneFragment1();
		Bundle bundle = new Bundle();
		// The cast requires the given list to be Serializable (ArrayList is); any other list type
		// throws ClassCastException here.
		bundle.putSerializable("mList1", (Serializable) list);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void findView()
	{
		dh_one_list = (ListView) view.findViewById(R.id.dh_one_list);
		mList = new ArrayList<HelpResult.HelpRe>();
		// The list from the arguments is the one both the adapter and the click handler index
		// into.
		mList = (List<HelpResult.HelpRe>) getArguments().getSerializable("mList1");
		mAdapter = new DHOneAdapter(mActivity, mList);
		dh_one_list.setAdapter(mAdapter);
		dh_one_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(getActivity(), DHOneActivity.class);
				intent.putExtra("wid", mList.get(position).wid_new);
				startActivity(intent);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_dhone, null);
		mActivity = (BaseActivity) getActivity();
		findView();
		return view;
	}
}
