/*
 * Activity titled 参考策略 that lists the help entries under the parentId taken from its "wid" intent
 * extra. onCreate sets the layout through BaseActivity.setView. findView then builds mList and the
 * adapter, reads parentId and calls connectNet, whose GET result replaces mList. A tap opens
 * HelpContentActivity with the row's wid_new. A header click finishes the activity. getBaseDate,
 * setNetData and init have empty bodies.
 */
package cn.brabezo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brabezo.acivity.HelpContentActivity;
import cn.brabezo.adapter.DHOneAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.HelpResult;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import java.util.ArrayList;
import java.util.List;

public class DHOneActivity extends BaseActivity
{
	View view;
	private BaseActivity mActivity;
	private ListView dh_one_list;
	public CommunalParser1<HelpResult> mparser;
	List<HelpResult.HelpRe> mList;
	private DHOneAdapter mAdapter;
	/**
	 * Is 0 when the intent carries no int "wid" extra, and that 0 is then sent as the parentId.
	 */
	int parentId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setView(R.layout.fragment_dhone, MyContants.TITLE_ONLE_LEFT);
		setTitle("参考策略");
		// Must be set before findView, because the adapter and parser are built with mActivity.
		mActivity = this;
		findView();
		setListener();
	}

	@Override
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

	@Override
	public void findView()
	{
		dh_one_list = (ListView) findViewById(R.id.dh_one_list);
		mList = new ArrayList<HelpResult.HelpRe>();
		mAdapter = new DHOneAdapter(mActivity, mList);
		dh_one_list.setAdapter(mAdapter);
		// parentId must be read before connectNet, since the URL is built from it.
		parentId = getIntent().getIntExtra("wid", 0);
		connectNet();
	}

	@Override
	public void getBaseDate()
	{

	}

	@Override
	public void dealHeaderClick(int type)
	{
		// Every header click type closes the activity.
		finish();
	}

	@Override
	public void setNetData()
	{

	}

	@Override
	public void init()
	{

	}

	@Override
	public void setListener()
	{
		dh_one_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(DHOneActivity.this,
						HelpContentActivity.class);
				intent.putExtra("wid", mList.get(position).wid_new);
				startActivity(intent);
			}
		});

	}
}
