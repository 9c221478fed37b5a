/*
 * Single-choice picker for ClassType entries. It loads them from HttpAPI.CLASS_TYPE into mList,
 * shows them through ClassAdapter, and returns the marked entry's typeName and cid to the caller
 * under MyContants.TYPE_SET. The load callback needs mList (made in findView) and mAdapter (made
 * in getBaseDate) to exist before a response comes back. Row taps only move choosetItem and redraw
 * the list. The result is built, and the activity closed, when the right header button is pressed.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.ClassTypeResult;
import cn.brabezo.model.ClassTypeResult.ClassType;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import java.util.ArrayList;
import java.util.List;

public class TypeActivity extends BaseActivity {

	private BaseActivity mActivity;
	private ListView class_list;
	private List<ClassType> mList;
	private CommunalParser1<ClassTypeResult> mparser;
	/**
	 * Marked row index. It is 0 until a row is tapped, so the first row is marked once data
	 * arrives, and a reload keeps the old index.
	 */
	private int choosetItem;
	private ClassAdapter mAdapter;

	@Override
	public void connectNet() {
		startProgressDialog();
		// Created once and reused by later loads.
		if (mparser == null) {
			mparser = new CommunalParser1<ClassTypeResult>(
					ClassTypeResult.class, mActivity);
		}
		HttpNetUtils.getDataUrl(mActivity, HttpAPI.CLASS_TYPE, mparser, new HttpCallback() {
			@Override
			public void onSuccess(int statusCode, String responseString) {
				// When the parsed result or its datalist is null, the existing rows stay and
				// toast() is called. stopProgressDialog runs on both success and failure.
				if (mparser.t != null && mparser.t.datalist != null) {
					mList.clear();
					mList.addAll(mparser.t.datalist);
					mAdapter.notifyDataSetChanged();
				} else {
					toast();
				}
				stopProgressDialog();
			}
			@Override
			public void onFailure(int statusCode) {
				stopProgressDialog();
			}
		});
	}

	@Override
	public void dealHeaderClick(int type) {
		if (type == MyContants.TITLE_LEFT) {
			finish();
		}
		if (type == MyContants.TITLE_RIGHT) {
			// Defaults sent when there is no chosen row (the list is empty) or it is null or has an
			// empty typeName: an empty name and id 0.
			String text = "";
			int typeID = 0;
			// The size check covers an empty list, where index 0 does not exist. Example: with
			// three rows and choosetItem 1 whose typeName is "A" and cid is 5, the result carries
			// "A" and 5.
			if (choosetItem < mList.size() && mList.get(choosetItem) != null && !TextUtils.isEmpty(mList.get(choosetItem).typeName)) {
				text += mList.get(choosetItem).typeName;
				typeID = mList.get(choosetItem).cid; 
			}
			Intent intent = new Intent();
			intent.putExtra("type", text);
			// typeId is sent as an int.
			intent.putExtra("typeId", typeID);
			setResult(MyContants.TYPE_SET, intent);
			finish();
		}
	}

	@Override
	public void findView() {
		class_list = (ListView) findViewById(R.id.class_list);
		mList = new ArrayList<ClassType>();
	}

	@Override
	public void getBaseDate() {
		mAdapter = new ClassAdapter();
		class_list.setAdapter(mAdapter);
	}

	@Override
	public void init() {
		connectNet();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_class, MyContants.TITLE_ALL_TEXT);
		setTitle("课型");
	}

	@Override
	public void setListener() {
		class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choosetItem = position;
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void setNetData() {
		
	}
	
	class ClassAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_class, null);
				viewHolder = new ViewHolder();
				viewHolder.class_name = (TextView) convertView
						.findViewById(R.id.class_name);
				viewHolder.class_line = (TextView) convertView
						.findViewById(R.id.class_line);
				viewHolder.class_image = (ImageView) convertView
						.findViewById(R.id.class_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ClassType classtype = mList.get(position);
			// Cleared first because views are recycled. Otherwise a row with an empty typeName
			// would keep the text of the row the view held before.
			viewHolder.class_name.setText("");
			if (!TextUtils.isEmpty(classtype.typeName)) {
				viewHolder.class_name.setText(classtype.typeName);
			}

			// Only the row at choosetItem shows its image; all others hide it.
			if (position == choosetItem) {
				viewHolder.class_image.setVisibility(View.VISIBLE);
			} else {
				viewHolder.class_image.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView class_name, class_line;
			ImageView class_image;
		}
	}
}
