/*
 * Lists city names from the local address data and narrows them as the user types. getBaseDate
 * fills allCityString once and attaches the adapter. init and each text change call loadCity,
 * which builds a new row list with one header row first and hands it to the adapter. A tap on a
 * non-header row returns the name as "location" with result code LOCATION_SET.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.brabezo.adapter.CityListAdapter;
import cn.brabezo.adapter.CityListAdapter.CityItem;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.MyContants;
import cn.brabezo.myview.CalendarListView;
import cn.brabezo.utils.AddressUtils;
import cn.cylavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：城市取自本地省市区数据库，可输入文字筛选，选中后以LOCATION_SET返回"location"
 */
public class CityActivity extends BaseActivity {

	private BaseActivity mActivity;
	private EditText city_search;
	private CalendarListView city_list;
	private CityListAdapter mAdapter;
	/**
	 * 全部城市名称
	 */
	private List<String> allCityString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_city, MyContants.TITLE_ONLE_LEFT);
		setTitle("选择城市");
	}

	@Override
	public void findView() {
		city_search = (EditText) findViewById(R.id.city_search);
		city_list = (CalendarListView) findViewById(R.id.city_list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getBaseDate() {
		allCityString = new ArrayList<String>();
		// A null list leaves allCityString empty, so only the header row is shown.
		List<String> names = new AddressUtils(mActivity).getCityByPid(0).get(1);
		if (names != null) {
			allCityString.addAll(names);
		}
		mAdapter = new CityListAdapter(mActivity);
		// The adapter must exist before init calls loadCity, which calls mAdapter.setList.
		city_list.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		city_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit with the trimmed text, so spaces alone count as an empty
				// filter.
				loadCity(s.toString().trim());
			}
		});
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CityItem city = (CityItem) mAdapter.getItem(position);
				// 标题行不可选
				if (city == null || city.isTitle == 0) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("location", city.city);
				setResult(MyContants.LOCATION_SET, intent);
				finish();
			}
		});
	}

	@Override
	public void init() {
		loadCity("");
	}

	/**
	 * 按输入筛选城市，空输入显示全部
	 */
	private void loadCity(String hint) {
		List<CityItem> items = new ArrayList<CityItem>();
		CityItem title = new CityItem();
		title.isTitle = 0;
		title.title = TextUtils.isEmpty(hint) ? "全部城市" : "搜索结果";
		// The header is always row 0, even when nothing matches.
		items.add(title);
		for (int i = 0; i < allCityString.size(); i++) {
			String name = allCityString.get(i);
			if (TextUtils.isEmpty(hint) || name.contains(hint)) {
				CityItem item = new CityItem();
				item.isTitle = 1;
				item.city = name;
				items.add(item);
			}
		}
		mAdapter.setList(items);
	}

	@Override
	public void connectNet() {
	}

	@Override
	public void setNetData() {
	}

	@Override
	public void dealHeaderClick(int type) {
		if (type == MyContants.TITLE_LEFT) {
			// Leaves without setting a result.
			finish();
		}
	}
}
