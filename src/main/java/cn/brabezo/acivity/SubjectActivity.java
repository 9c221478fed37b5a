/*
 * Single-choice subject picker. It loads the subject list from HttpAPI.SUB_LIST, shows it in a
 * ListView through ClassAdapter, marks one row and returns that row to the caller. connectNet
 * fills mList inside the network callback and then notifies the adapter, so mList (made in
 * findView) and mAdapter (made in getBaseDate) must exist before a response arrives. Tapping a row
 * only moves choosetItem and redraws the list. Nothing is returned until the right header button
 * is pressed, which puts the chosen name and sid into the result under MyContants.SUBJECT_SET.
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
import cn.brabezo.model.SubjectResult;
import cn.brabezo.model.SubjectResult.Subject;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends BaseActivity {

	private BaseActivity mActivity;
	private ListView class_list;
	private List<Subject> mList;
	private CommunalParser1<SubjectResult> mparser;
	/**
	 * Index of the marked row in mList. It starts at 0, so the first row is marked as soon as data
	 * arrives, and it is not reset when the list reloads.
	 */
	private int choosetItem;
	private ClassAdapter mAdapter;

	@Override
	public void connectNet() {
		startProgressDialog();
		// The parser is built once and reused by later calls to connectNet.
		if (mparser == null) {
			mparser = new CommunalParser1<SubjectResult>(SubjectResult.class,
					mActivity);
		}
		HttpNetUtils.getDataUrl(mActivity, HttpAPI.SUB_LIST, mparser,
				new HttpCallback() {
					@Override
					public void onSuccess(int statusCode, String responseString) {
						// A null result or datalist leaves the current rows untouched and only
						// calls toast(). The progress dialog is closed on both the success and the
						// failure path.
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
		// With no rows (still loading, or the load failed) there is nothing to confirm.
		if (type == MyContants.TITLE_RIGHT && mList.size() > 0) {
			// Appending a comma and then cutting off the last character leaves just the name:
			// "Math" becomes "Math," and then "Math" again.
			String text = "";
			text += mList.get(choosetItem).subjectName + ",";
			int subjectID = mList.get(choosetItem).sid;
			Intent intent = new Intent();
			intent.putExtra("subject", text.substring(0, text.length() - 1));
			// The id goes out as an int taken from the chosen row's sid.
			intent.putExtra("subjectId", subjectID);
			setResult(MyContants.SUBJECT_SET, intent);
			finish();
		}
	}

	@Override
	public void findView() {
		class_list = (ListView) findViewById(R.id.class_list);
		mList = new ArrayList<Subject>();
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
		setTitle("科目");
	}

	@Override
	public void setListener() {
		class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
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
			// Row views are recycled, so the name is cleared first. Otherwise a row with an empty
			// name would still show the text of the row the view held before.
			Subject subject = mList.get(position);
			viewHolder.class_name.setText("");
			if (!TextUtils.isEmpty(subject.subjectName)) {
				viewHolder.class_name.setText(subject.subjectName);
			}

			// Only the row at choosetItem shows its image; every other row hides it with GONE,
			// which recycled views need because they may have been showing it.
			if (position != choosetItem) {
				viewHolder.class_image.setVisibility(View.GONE);
			} else {
				viewHolder.class_image.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView class_name, class_line;
			ImageView class_image;
		}
	}
}
