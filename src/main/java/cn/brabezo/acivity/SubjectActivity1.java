/*
 * Multi-choice subject picker. It loads the subject list from HttpAPI.SUB_LIST, lets the user
 * toggle any number of rows, and returns the selection as comma-separated names and ids. mList
 * holds the rows and mBoolList holds one selected flag per row at the same index. Both lists must
 * stay the same length because ClassAdapter.getView and the header handler index them together.
 * The flags are rebuilt, all false, each time a load succeeds, so a reload clears the selection.
 * The result goes back under MyContants.SUBJECT_SET when the right header button is pressed.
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

public class SubjectActivity1 extends BaseActivity {

	private BaseActivity mActivity;
	private ListView class_list;
	private List<Subject> mList;
	/**
	 * Selected flag for the row at the same index in mList.
	 */
	private List<Boolean> mBoolList;
	private CommunalParser1<SubjectResult> mparser;
	private ClassAdapter mAdapter;
	/**
	 * Rebuilt from scratch on every right-header press, then trimmed and sent as the "subject" and
	 * "subjectId" extras.
	 */
	String subjectNames, subjectIds;

	@Override
	public void connectNet() {
		startProgressDialog();
		if (mparser == null) {
			mparser = new CommunalParser1<SubjectResult>(SubjectResult.class,
					mActivity);
		}
		HttpNetUtils.getDataUrl(mActivity, HttpAPI.SUB_LIST, mparser,
				new HttpCallback() {
					@Override
					public void onSuccess(int statusCode, String responseString) {
						if (mparser.t != null && mparser.t.datalist != null) {
							mList.clear();
							mList.addAll(mparser.t.datalist);
							// mList is filled before the flags, so the loop makes exactly one
							// false entry per row before the adapter redraws.
							mBoolList.clear();
							for (int i = 0; i < mList.size(); i++) {
								mBoolList.add(false);
							}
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
			subjectNames = "";
			subjectIds = "";
			for (int i = 0; i < mBoolList.size(); i++) {
				// A selected row with an empty name is skipped entirely, so its sid is left out
				// too and the names and ids stay in the same order and count.
				if (mBoolList.get(i)
						&& !TextUtils.isEmpty(mList.get(i).subjectName)) {
					// Rows A (sid 3) and B (sid 7), both selected, give "A,B," and "3,7,", which
					// are trimmed below to "A,B" and "3,7". With nothing selected, both strings
					// stay empty.
					subjectNames += mList.get(i).subjectName + ",";
					subjectIds += mList.get(i).sid + ",";
				}
			}
			Intent intent = new Intent();
			// strip the trailing comma, if anything was selected
			intent.putExtra("subject", subjectNames.length() > 0 ? subjectNames.substring(0, subjectNames.length() - 1) : subjectNames);
			// Here the ids go out as one String rather than as an int.
			intent.putExtra("subjectId", subjectIds.length() > 0 ? subjectIds.substring(0, subjectIds.length() - 1) : subjectIds);
			setResult(MyContants.SUBJECT_SET, intent);
			finish();
		}
	}

	@Override
	public void findView() {
		class_list = (ListView) findViewById(R.id.class_list);
		mBoolList = new ArrayList<Boolean>();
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
				// toggle the selection state of the clicked item
				if (mBoolList.get(position)) {
					// Inserting the new flag at position pushes the old flag to position+1, and
					// the next line removes it, so the list length never changes. Example: [false,
					// true] clicked at 0 becomes [true, false, true] and then [true, true].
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
			Subject subject = mList.get(position);
			viewHolder.class_name.setText("");
			if (!TextUtils.isEmpty(subject.subjectName)) {
				viewHolder.class_name.setText(subject.subjectName);
			}
			// The image is the selected mark. Recycled views always get their visibility reset
			// here from the row's own flag.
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
