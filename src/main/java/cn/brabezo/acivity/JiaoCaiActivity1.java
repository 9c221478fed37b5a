/*
 * Edits a teaching-material analysis made of labelled sections, each a QuestionsSb item with a
 * label (ItemSb) and text (TextSb). The sections come in through the "mToolInsert" intent extra,
 * or start as three fixed labels with empty text. Tapping a row in the main list opens
 * YingItemActivity to edit its text, and the result is written back at mPosition. The bottom bar
 * opens an overlay panel where labels can be added, renamed or deleted. The left header returns
 * the updated object via setResult with JIAOCAI, and the right header opens DesignHelpActivity.
 * Both list adapters share the one QuestionsSb list.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brabezo.adapter.XueQingAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CreatDesign;
import cn.brabezo.model.HelpStringResult;
import cn.brabezo.model.KeTiResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 教材分析
 */
public class JiaoCaiActivity1 extends BaseActivity {
	private View edit_head;

	private TextView edit_head_text;
	private RelativeLayout mLayout;
	private TextView edit_cannal;
	private ListView edit_class;
	private TextView edit_sure;
	private Myadapter myadapter;
	private LinearLayout edit_second;
	private TextView edit_second_title;
	private TextView edit_second_cannal;
	private EditText edit_second_edit;
	private TextView edit_second_sure;
	private TextView edit_second_delete;
	/**
	 * Last row tapped in edit_class, counting the header as 0; the save and delete buttons index
	 * QuestionsSb with mCheck - 1.
	 */
	int mCheck;
	private BaseActivity mActivity;
	Gson mGson;
	private CommunalParser<KeTiResult> mparser;
	public String tid;
	/**
	 * Backs both the main list (mAdapter) and the overlay list (myadapter), so each change to it
	 * is followed by notifying both adapters.
	 */
	private List<CreatDesign.QuestionsSb> QuestionsSb;
	private String title;
	private XueQingAdapter mAdapter;
	private ListView yingjian_list;
	private LinearLayout yingjian_bottom;
	/**
	 * Row of yingjian_list opened for editing; onActivityResult writes the returned text into this
	 * index.
	 */
	private int mPosition;
	private CreatDesign.AnalyseInsert mAnalyseInsert;
	private LinearLayout edit_first_line;
	private LinearLayout edit_second_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_yingjian, MyContants.TITLE_TEXT_ALL);
		setRightText("设计助手");
	}

	@Override
	public void dealHeaderClick(int type) {
		// Writes the current list back into mAnalyseInsert before returning it, so additions,
		// deletions and text edits reach the caller; this relies on getBaseDate having made
		// mAnalyseInsert non-null.
		if (type == MyContants.TITLE_LEFT) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			mAnalyseInsert.teachingAnalyse.QuestionsSb = QuestionsSb;
			bundle.putSerializable("mToolInsert", mAnalyseInsert);
			intent.putExtras(bundle);
			setResult(MyContants.JIAOCAI, intent);
			finish();
		}
		// Builds four fixed help entries, each a name paired with a wid, and passes them as
		// "mList".
		if (type == MyContants.TITLE_RIGHT) {
			ArrayList<HelpStringResult> helpList = new ArrayList<HelpStringResult>();
			HelpStringResult helpItem1 = new HelpStringResult();
			helpItem1.name = "相关理论";
			helpItem1.wid = 10;
			helpList.add(helpItem1);
			HelpStringResult helpItem2 = new HelpStringResult();
			helpItem2.name = "原创策略";
			helpItem2.wid = 12;
			helpList.add(helpItem2);
			HelpStringResult helpItem3 = new HelpStringResult();
			helpItem3.name = "参考策略";
			helpItem3.wid = 13;
			helpList.add(helpItem3);
			HelpStringResult helpItem4 = new HelpStringResult();
			helpItem4.name = "案例分享";
			helpItem4.wid = 9;
			helpList.add(helpItem4);
			Bundle helpBundle = new Bundle();
			helpBundle.putSerializable("mList", helpList);
			jumpActivity(mActivity, DesignHelpActivity.class, helpBundle);
		}
	}

	@Override
	public void findView() {
		yingjian_bottom = (LinearLayout) findViewById(R.id.yingjian_bottom);
		yingjian_list = (ListView) findViewById(R.id.yingjian_list);
		mLayout = (RelativeLayout) findViewById(R.id.collect_edit_view);
		edit_cannal = (TextView) mLayout.findViewById(R.id.edit_cannal);
		edit_sure = (TextView) mLayout.findViewById(R.id.edit_sure);
		edit_class = (ListView) mLayout.findViewById(R.id.edit_class);
		edit_second = (LinearLayout) mLayout.findViewById(R.id.edit_second);
		edit_first_line = (LinearLayout) mLayout.findViewById(R.id.edit_first_line);
		edit_head = LayoutInflater.from(mActivity).inflate(R.layout.edit_list_head, null);
		edit_head_text = (TextView) edit_head.findViewById(R.id.edit_head_text);
		edit_head_text.setText("新建标签");
		edit_second_title = (TextView) edit_second.findViewById(R.id.edit_second_title);
		edit_second_cannal = (TextView) edit_second.findViewById(R.id.edit_second_cannal);
		edit_second_edit = (EditText) edit_second.findViewById(R.id.edit_second_edit);
		edit_second_sure = (TextView) edit_second.findViewById(R.id.edit_second_sure);
		edit_second_delete = (TextView) edit_second.findViewById(R.id.edit_second_delete);
		edit_second_line=(LinearLayout) edit_second.findViewById(R.id.edit_second_line);
	}

	@Override
	public void getBaseDate() {
		tid = this.getIntent().getStringExtra("tid");
		setTitle("教材分析");
		QuestionsSb = new ArrayList<CreatDesign.QuestionsSb>();
		mAnalyseInsert = (CreatDesign.AnalyseInsert) this.getIntent().getSerializableExtra("mToolInsert");
		// When the incoming object already has sections, they are copied into the local list; the
		// list is assigned back to teachingAnalyse only on the left-header click or in connectNet.
		if (mAnalyseInsert != null && mAnalyseInsert.teachingAnalyse != null && mAnalyseInsert.teachingAnalyse.QuestionsSb != null) {
			QuestionsSb.clear();
			QuestionsSb.addAll(mAnalyseInsert.teachingAnalyse.QuestionsSb);
		} else {
			// Otherwise the object is created if absent and given a new teachingAnalyse with three
			// default labels. This also replaces an existing teachingAnalyse whose QuestionsSb is
			// null, and the field and teachingAnalyse then share one list.
			if (mAnalyseInsert == null) {
				mAnalyseInsert = new CreatDesign.AnalyseInsert();
			}
			mAnalyseInsert.teachingAnalyse = new CreatDesign.TeachingAnalyse();
			List<CreatDesign.QuestionsSb> mListSbs = new ArrayList<CreatDesign.QuestionsSb>();
			CreatDesign.QuestionsSb mQuestionsSbs1 = new CreatDesign.QuestionsSb();
			mQuestionsSbs1.ItemSb = "解读年段目标";
			mQuestionsSbs1.TextSb = "";
			CreatDesign.QuestionsSb mQuestionsSbs2 = new CreatDesign.QuestionsSb();
			mQuestionsSbs2.ItemSb = "解读编者意图";
			mQuestionsSbs2.TextSb = "";
			CreatDesign.QuestionsSb mQuestionsSbs3 = new CreatDesign.QuestionsSb();
			mQuestionsSbs3.ItemSb = "文本个性解读";
			mQuestionsSbs3.TextSb = "";
			mListSbs.add(mQuestionsSbs1);
			mListSbs.add(mQuestionsSbs2);
			mListSbs.add(mQuestionsSbs3);
			mAnalyseInsert.teachingAnalyse.QuestionsSb = mListSbs;
			QuestionsSb = mListSbs;
		}
		mAdapter = new XueQingAdapter(mActivity, QuestionsSb);
		yingjian_list.setAdapter(mAdapter);
		// The header is added before setAdapter, the order older ListView versions require. It
		// shifts every label row down by one position.
		edit_class.addHeaderView(edit_head);
		myadapter = new Myadapter();
		edit_class.setAdapter(myadapter);
		this.setListener1();
	}

	@Override
	public void init() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result of EDIT_TAG is applied. A null or empty "content" stores "", so TextSb at
		// mPosition is never null after an edit.
		if (resultCode == MyContants.EDIT_TAG) {
			String content = data.getStringExtra("content");
			if (!TextUtils.isEmpty(content)) {
				QuestionsSb.get(mPosition).TextSb = content;
			} else {
				QuestionsSb.get(mPosition).TextSb = "";
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// Shows the label-management overlay; the label panel inside it stays hidden until a row
		// is tapped.
		case R.id.yingjian_bottom:
			mLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void setListener() {
		yingjian_bottom.setOnClickListener(this);
		yingjian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPosition = position;
				Bundle bundle = new Bundle();
				// Null or empty label and text are both sent as "", so YingItemActivity always
				// gets both keys.
				if (!TextUtils.isEmpty(QuestionsSb.get(position).ItemSb)) {
					bundle.putString("title", QuestionsSb.get(position).ItemSb);
				} else {
					bundle.putString("title", "");
				}
				if (!TextUtils.isEmpty(QuestionsSb.get(position).TextSb)) {
					bundle.putString("content", QuestionsSb.get(position).TextSb);
				} else {
					bundle.putString("content", "");
				}
				// Request code 100 is sent, but onActivityResult checks only the result code.
				jumpActivity(mActivity, YingItemActivity.class, bundle, 100);
			}
		});

	}

	public void setListener1() {
		// 第 0 项是"新建标签"表头，其余项对应 QuestionsSb 中的 position - 1
		edit_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCheck = position;
				// Header row: opens the panel blank to create a label. INVISIBLE hides delete
				// while keeping its space, and an invisible view takes no clicks.
				if (position == 0) {
					edit_second_title.setText("新建标签");
					edit_second_edit.setText("");
					edit_second_delete.setVisibility(View.INVISIBLE);
					edit_second.setVisibility(View.VISIBLE);
				} else {
					// Row 1, the first section, cannot be deleted. For any other row, tapping row
					// 3, for example, edits QuestionsSb.get(2).
					if (position == 1) {
						edit_second_delete.setVisibility(View.GONE);
					} else {
						edit_second_delete.setVisibility(View.VISIBLE);
					}
					edit_second_title.setText("修改标签名称");
					edit_second.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(QuestionsSb.get(position - 1).ItemSb)) {

					}
					edit_second_edit.setText(QuestionsSb.get(position - 1).ItemSb);
				}
			}
		});
		edit_cannal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mLayout.setVisibility(View.GONE);
			}
		});
		edit_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mLayout.setVisibility(View.GONE);
				// Label edits are already applied to the shared list by the panel, so confirming
				// only closes the overlay and refreshes the main list.
				mAdapter.notifyDataSetChanged();
			}
		});

		edit_second_cannal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				edit_second.setVisibility(View.GONE);
			}
		});
		edit_second_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Blank or whitespace-only input is rejected with a toast and the panel stays
				// open; saved names are trimmed.
				if (TextUtils.isEmpty(edit_second_edit.getText().toString().trim())) {
					toast("请输入名称");
				} else {
					// mCheck 0 appends a new section with only ItemSb set; its TextSb keeps the
					// model's default until its text is edited.
					if (mCheck == 0) {
						CreatDesign.QuestionsSb newItem = new CreatDesign.QuestionsSb();
						newItem.ItemSb = edit_second_edit.getText().toString().trim();
						QuestionsSb.add(newItem);
					} else {
						QuestionsSb.get(mCheck - 1).ItemSb = edit_second_edit.getText().toString().trim();
					}
					myadapter.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
					edit_second.setVisibility(View.GONE);
				}
			}
		});
		edit_second_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Delete is visible only for rows 2 and up, so the removed index is at least 1 and
				// the first section always remains.
				QuestionsSb.remove(mCheck - 1);
				edit_second.setVisibility(View.GONE);
				myadapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
			}
		});
		// Registering a listener makes this row clickable, so taps on it are consumed here and do
		// not reach the views beneath.
		edit_first_line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

			}
		});
		edit_second_line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			
			}
		});
	}

	@Override
	public void setNetData() {

	}

	@Override
	public void connectNet() {
		// Parser and Gson are created on first use and reused by later calls.
		if (mparser == null) {
			mparser = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		if (mGson == null) {
			mGson = new Gson();
		}
		RequestParams params = new RequestParams();
		// Writes the edited list back so the posted teachingAnalyse JSON matches what is on
		// screen; studyAnalyse is sent unchanged.
		mAnalyseInsert.teachingAnalyse.QuestionsSb = QuestionsSb;
		String studyJson = mGson.toJson(mAnalyseInsert.studyAnalyse);
		String teachingJson = mGson.toJson(mAnalyseInsert.teachingAnalyse);
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("studyAnalyse", studyJson);
		params.addBodyParameter("teachingAnalyse", teachingJson);
		HttpNetUtils.postData(mActivity, HttpAPI.ANALYSE, params, mparser, new HttpCallback() {

			@Override
			public void onSuccess(int code, String body) {
				// Success means the parser produced a result with code 0. The activity then
				// finishes without setting a result, unlike the left-header path.
				if (mparser.t != null && mparser.t.code == 0) {
					toast("提交成功");
					finish();
				} else {
					toast("提交失败");
				}
			}

			@Override
			public void onFailure(int code) {
			}
		});
	}

	/**
	 * Overlay label list; because of the header, its item at index i appears at ListView position
	 * i + 1.
	 */
	class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return QuestionsSb.size();
		}

		@Override
		public Object getItem(int position) {

			return QuestionsSb.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HoldView holdView;
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_collect_edit, null);
				holdView.edit_class_name = (TextView) convertView.findViewById(R.id.edit_class_name);
				holdView.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
				holdView.edit_bianji = (ImageView) convertView.findViewById(R.id.edit_bianji);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			CreatDesign.QuestionsSb item = QuestionsSb.get(position);
			// The text is cleared first because recycled rows still show the previous label when
			// ItemSb is empty.
			holdView.edit_class_name.setText("");
			if (!TextUtils.isEmpty(item.ItemSb)) {
				holdView.edit_class_name.setText(item.ItemSb);
			}
			// The edit icon and checkbox from the shared row layout are never shown here.
			holdView.edit_bianji.setVisibility(View.GONE);
			holdView.checkBox1.setVisibility(View.GONE);
			return convertView;
		}

	}

	/**
	 * Row views cached in the convertView tag so getView skips findViewById on reuse.
	 */
	class HoldView {
		TextView edit_class_name;
		CheckBox checkBox1;
		ImageView edit_bianji;
	}
}
