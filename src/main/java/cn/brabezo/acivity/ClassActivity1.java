/*
 * Shows the grade list from the server as a multi-choice list and returns the selected grade names
 * joined by commas. mBoolList runs parallel to mList with one flag per row. It is rebuilt as all
 * false whenever a reply replaces the rows. A tap toggles the flag at that position, and the
 * adapter shows the check image for each set flag. The right header button joins the names of the
 * checked rows and returns them under the key class with result code CLASS_SET; the left button
 * just closes the screen. findView and getBaseDate must create the lists and adapter before a
 * reply arrives.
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
import cn.brabezo.model.GradleResult;
import cn.brabezo.model.GradleResult.Gradle;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级多选：确定后以CLASS_SET返回逗号分隔的年级名称"class"
 */
public class ClassActivity1 extends BaseActivity {

	private BaseActivity mActivity;
	private ListView class_list;
	private List<Gradle> mList;
	/**
	 * Selection flag per row. It must stay the same length as mList, because getView and the click
	 * handler index it by row position.
	 */
	private List<Boolean> mBoolList;
	private CommunalParser1<GradleResult> mparser;
	private ClassAdapter mAdapter;
	/**
	 * Rebuilt from scratch on each confirm.
	 */
	String classNames;

	@Override
	public void connectNet() {
		startProgressDialog();
		if (mparser == null) {
			mparser = new CommunalParser1<GradleResult>(GradleResult.class,
					mActivity);
		}
		HttpNetUtils.getDataUrl(mActivity, HttpAPI.GRADLE_LIST, mparser,
				new HttpCallback() {
					@Override
					public void onSuccess(int statusCode, String responseString) {
						// A reply without data leaves the rows and flags as they were and shows no
						// message.
						if (mparser.t != null && mparser.t.datalist != null) {
							mList.clear();
							mList.addAll(mparser.t.datalist);
							// Resetting every flag to false clears the selection on reload and
							// keeps both lists the same length.
							mBoolList.clear();
							for (int i = 0; i < mList.size(); i++) {
								mBoolList.add(false);
							}
							mAdapter.notifyDataSetChanged();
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
			// Example: with rows A, B and C and rows 0 and 2 checked, the loop builds "A,C,", and
			// the trailing comma is cut to give "A,C". With nothing checked, the extra is the
			// empty string.
			classNames = "";
			for (int i = 0; i < mBoolList.size(); i++) {
				if (mBoolList.get(i)
						&& !TextUtils.isEmpty(mList.get(i).grade)) {
					classNames += mList.get(i).grade + ",";
				}
			}
			Intent intent = new Intent();
			// strip the trailing comma, if anything was selected
			intent.putExtra("class", classNames.length() > 0 ? classNames.substring(0, classNames.length() - 1) : classNames);
			setResult(MyContants.CLASS_SET, intent);
			finish();
		}
	}

	@Override
	public void findView() {
		class_list = (ListView) findViewById(R.id.class_list);
		mBoolList = new ArrayList<Boolean>();
		mList = new ArrayList<Gradle>();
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
		setTitle("年级");
	}

	@Override
	public void setListener() {
		class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// toggle the selection state of the clicked item
				if (mBoolList.get(position)) {
					// Inserting the new value at position shifts the old flag to position + 1,
					// which is then removed. The net effect is flipping the flag while keeping the
					// list size unchanged.
					mBoolList.add(position, false);
					mBoolList.remove(position + 1);
					mAdapter.notifyDataSetChanged();
				} else {
					mBoolList.add(position, true);
					mBoolList.remove(position + 1);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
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
			Gradle gradle = mList.get(position);
			viewHolder.class_name.setText("");
			if (!TextUtils.isEmpty(gradle.grade)) {
				viewHolder.class_name.setText(gradle.grade);
			}
			// The check image follows the flag for each row, which also resets recycled rows.
			if (mBoolList.get(position)) {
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

	@Override
	public void setNetData() {
		
	}
}
