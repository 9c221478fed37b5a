/*
 * Lets the user pick who can see an item from three fixed labels. A list click stores the row
 * position and redraws the list so the marker image appears only on that row. The right header
 * button returns the chosen label in the "permiss" extra with result code MyContants.isPermiss and
 * closes the screen.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.cylavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁可以看页面
 *
 */
public class PermissionActivity extends BaseActivity {

	private BaseActivity mActivity;
	private ListView class_list;
	private ClassAdapter mAdapter;
	private List<String> mList;
	/**
	 * An int field starts at 0, so the first option is marked and returned if the user taps
	 * nothing.
	 */
	private int choosetItem;

	@Override
	public void connectNet() {

	}

	@Override
	public void dealHeaderClick(int flag) {
		if (flag == MyContants.TITLE_LEFT) {
			finish();
		}
		if (flag == MyContants.TITLE_RIGHT) {
			//返回选择的view值
			String permissStr = mList.get(choosetItem);
			Intent intent = new Intent();
			intent.putExtra("permiss", permissStr);
			// The result code is MyContants.isPermiss rather than RESULT_OK, so the caller has to
			// compare against that constant.
			setResult(MyContants.isPermiss, intent);
			finish();
		}
	}

	@Override
	public void findView() {
		class_list = (ListView) findViewById(R.id.class_list);
	}

	@Override
	public void getBaseDate() {
		//所有人可见(可拷贝并采用)／所有人(仅阅读)／仅自己
		mList = new ArrayList<String>();
		mList.add("所有人可见(可拷贝并采用)");
		mList.add("所有人(仅阅读)");
		mList.add("仅自己");
		mAdapter=new ClassAdapter();
		class_list.setAdapter(mAdapter);
	}

	@Override
	public void init() {
	}

	@Override
	public void setListener() {
		class_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choosetItem=position;
				// Redrawing the rows moves the marker to the newly chosen row.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void setNetData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_permission, MyContants.TITLE_ALL_TEXT);
		setTitle("谁可以看");
		mActivity = this;
	}

	class ClassAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position as an Integer, not the label string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Rows are inflated only when no recycled view is offered; recycled rows reuse the
				// ViewHolder stored in their tag.
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_attent, null);
				holder = new ViewHolder();
				// The label goes into the view with id attent_name, and the marker is the view with
				// id attent_pic.
				holder.class_name = (TextView) convertView.findViewById(R.id.attent_name);
				holder.class_line = (TextView) convertView.findViewById(R.id.attent_content);
				holder.class_image=(ImageView)convertView.findViewById(R.id.attent_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.class_name.setText(mList.get(position));
			// Both branches are needed because a recycled row keeps the marker visibility from its
			// previous position.
			if(position==choosetItem){
				holder.class_image.setVisibility(View.VISIBLE);
			}else{
				holder.class_image.setVisibility(View.GONE);
			}
			return convertView;
		}

	}
	class ViewHolder {
		TextView class_name;
		TextView class_line;
		ImageView class_image;
	}
}
