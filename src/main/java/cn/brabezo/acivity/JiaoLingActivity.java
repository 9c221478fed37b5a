/*
 * Shows four fixed ranges of teaching years as a single-choice list and returns the chosen label
 * to the caller. findView builds the labels, getBaseDate attaches the adapter, and tapping a row
 * moves choosetItem and redraws the list so only that row shows its image. The right title button
 * returns the label under "type" with result code TYPE_SET, and the left one closes without
 * setting a result.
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

public class JiaoLingActivity extends BaseActivity {
	private BaseActivity mActivity;
	private ClassAdapter mAdapter;
	private ListView class_list;
	private List<String> mList;
	/**
	 * Starts at 0, so confirming without tapping returns the first range.
	 */
	private int choosetItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_class, MyContants.TITLE_ALL_TEXT);
		setTitle("教龄");
		mActivity = this;
	}

	@Override
	public void getBaseDate() {
		mAdapter = new ClassAdapter();
		class_list.setAdapter(mAdapter);
	}

	@Override
	public void findView() {
		class_list = (ListView) findViewById(R.id.class_list);
		mList=new ArrayList<String>();
		for(int i=0;i<4;i++){
			if(i==0){
				mList.add("1-5年");
			}
			if(i==1){
				mList.add("5-10年");
			}
			if(i==2){
				mList.add("10-15年");
			}
			if(i==3){
				mList.add("15年以上");
			}
		}
		
	}

	@Override
	public void setListener() {
		class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				choosetItem = position;
				// The whole list is redrawn so the previously chosen row loses its image.
				mAdapter.notifyDataSetChanged();
			}
		});
	}


	@Override
	public void connectNet() {

	}

	@Override
	public void setNetData() {

	}

	@Override
	public void init() {

	}

	@Override
	public void dealHeaderClick(int state) {
		if (state == MyContants.TITLE_LEFT) {
			finish();
		}
		if (state == MyContants.TITLE_RIGHT) {
			// The label string is returned, not its index.
			String type = mList.get(choosetItem);
			Intent intent = new Intent();
			intent.putExtra("type", type);
			setResult(MyContants.TYPE_SET, intent);
			finish();
		}
	}
	class ClassAdapter extends BaseAdapter{

		public ClassAdapter() {
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView==null){
				convertView=LayoutInflater.from(mActivity).inflate(R.layout.item_class, null);
				holder = new ViewHolder();
				holder.class_name = (TextView) convertView.findViewById(R.id.class_name);
				holder.class_line = (TextView) convertView.findViewById(R.id.class_line);
				holder.class_image = (ImageView) convertView.findViewById(R.id.class_image);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.class_name.setText(mList.get(position));
			// Visibility is set in both branches because recycled rows may still carry the
			// previous state.
			if(position==choosetItem){
				holder.class_image.setVisibility(View.VISIBLE);
			}else{
				holder.class_image.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		class ViewHolder{
			TextView class_name;
			TextView class_line;
			ImageView class_image;
		}
	}

}
