/*
 * Lists textbook versions fetched from the SUB_VER endpoint. The user marks one row, and the right
 * header action returns that row's version text and vid under STUDY_SET. findView creates the list
 * and getBaseDate wraps it in the adapter, so findView must run first. init then fetches, and a
 * successful reply replaces the list contents. A row tap only moves the selection index and
 * redraws.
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
import cn.brabezo.model.SubVerResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import java.util.ArrayList;
import java.util.List;

public class StudyActivity extends BaseActivity {
	private BaseActivity mActivity;
	private ListView class_list;
	/**
	 * Index into mList of the marked row; it starts at 0, so the first row is preselected.
	 */
	private int choosetItem;
	private CommunalParser1<SubVerResult> mparser;
	private List<SubVerResult.SubVer> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_class, MyContants.TITLE_ALL_TEXT);
		setTitle("教材");

	}

	@Override
	public void dealHeaderClick(int type) {
		if (type == MyContants.TITLE_LEFT) {
			finish();
		}
		// With no rows (still loading, or the load failed) there is nothing to confirm.
		if (type == MyContants.TITLE_RIGHT && mList.size() > 0) {
			String text = "";
			// The trailing comma is cut off again two lines below, so a version "A" becomes "A,"
			// and is returned as "A".
			text += mList.get(choosetItem).version + ",";
			int  studyId = mList.get(choosetItem).vid ;
			Intent intent = new Intent();
			intent.putExtra("study", text.substring(0, text.length() - 1));
			intent.putExtra("studyId", studyId);
			setResult(MyContants.STUDY_SET, intent);
			finish();
		}
	}

	@Override
	public void findView() {
		class_list = (ListView) findViewById(R.id.class_list);
		// The adapter reads this same list object, so it must exist before getBaseDate builds the
		// adapter.
		mList = new ArrayList<SubVerResult.SubVer>();
	}

	private ClassAdapter mAdapter;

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
	public void setListener() {
		class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				choosetItem = position;
				// A full redraw lets getView hide the mark on the old row and show it on the new
				// one.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	class ClassAdapter extends BaseAdapter {
		public ClassAdapter() {
		}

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
			ViewHolder holder;
			// Rows are reused through the tag-held ViewHolder, so every field must be reset on
			// each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_class, null);
				holder = new ViewHolder();
				holder.class_name = (TextView) convertView
						.findViewById(R.id.class_name);
				holder.class_line = (TextView) convertView
						.findViewById(R.id.class_line);
				holder.class_image = (ImageView) convertView
						.findViewById(R.id.class_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SubVerResult.SubVer sub = mList.get(position);
			// Clearing first keeps a reused row from showing the previous row's text when this
			// version is empty.
			holder.class_name.setText("");
			if (!TextUtils.isEmpty(sub.version))
				holder.class_name.setText(sub.version);
			 holder.class_image.setVisibility(View.VISIBLE);
			// Only the row at choosetItem keeps the mark visible.
			if (position != choosetItem)
				holder.class_image.setVisibility(View.GONE);
			else {
				holder.class_image.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView class_image;
			TextView class_name, class_line;
		}
	}

	@Override
	public void connectNet() {
		startProgressDialog();
		// The parser is created once and reused when connectNet runs again.
		if (mparser == null)
			mparser = new CommunalParser1<SubVerResult>(SubVerResult.class,
					mActivity);
		HttpNetUtils.getDataUrl(mActivity, HttpAPI.SUB_VER, mparser,
				new HttpCallback() {

					@Override
					public void onFailure(int arg0) {
						stopProgressDialog();
					}

					@Override
					public void onSuccess(int arg0, String arg1) {
						// The list is replaced only when both the result and its datalist are
						// present; otherwise the old rows stay and a generic toast is shown. The
						// progress dialog is stopped in either case.
						if (mparser.t != null
								&& mparser.t.datalist != null) {
							// Clearing and refilling in place keeps the list object the adapter
							// already holds.
							mList.clear();
							mList.addAll(mparser.t.datalist);
							mAdapter.notifyDataSetChanged();
						} else {
							toast();
						}
						stopProgressDialog();
					}
				});
	}

	@Override
	public void setNetData() {

	}
}
