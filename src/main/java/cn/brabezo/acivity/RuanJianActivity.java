/*
 * Lets the user view and edit a list of named software entries, each with free text, that belongs
 * to a ToolInsert received through the intent, and then return it or upload it. getBaseDate fills
 * the working list mQuestions from the intent, or with three default entries, and binds it to two
 * adapters: RuanJianAdapter for the main list and Myadapter for the rename/add/delete overlay.
 * Tapping a main row opens YingItemActivity, and the text it returns is written into that row. The
 * tag overlay changes mQuestions in place. The list is copied into mToolInsert only when the left
 * title button returns the result or connectNet posts it.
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

import cn.brabezo.adapter.RuanJianAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CreatDesign.MQuestionsRJ;
import cn.brabezo.model.CreatDesign.MsoftwareChoice;
import cn.brabezo.model.CreatDesign.ToolInsert;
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
 * Edits the list of software entries for one ToolInsert. Changes go to a separate list
 * (mQuestions) and are only written back into mToolInsert when the title's left button is pressed
 * or before an upload.
 */
public class RuanJianActivity extends BaseActivity {

	private LinearLayout yingjian_bottom;
	private ListView yingjian_list;
	private RelativeLayout mLayout;
	/**
	 * Index into mQuestions of the row last opened in YingItemActivity, read back in
	 * onActivityResult.
	 */
	private int mPosition;
	private BaseActivity mActivity;
	private RuanJianAdapter mAdapter;
	/**
	 * Working list shared by both adapters. Both adapters read it directly, so any change needs
	 * notifyDataSetChanged on each of them.
	 */
	private List<MQuestionsRJ> mQuestions;
	private TextView edit_cannal;
	private TextView edit_sure;
	private View edit_head;
	private ListView edit_class;
	private TextView edit_head_text;
	private TextView edit_second_title;
	private TextView edit_second_cannal;
	private EditText edit_second_edit;
	private TextView edit_second_sure;
	private TextView edit_second_delete;
	private LinearLayout edit_second;
	private LinearLayout edit_first_line;
	private LinearLayout edit_second_line;
	private Myadapter myadapter;
	/**
	 * Overlay list position of the last tapped row, including the header at 0, so entry n is
	 * mQuestions[n - 1].
	 */
	int mCheck;
	Gson mGson;
	public String tid;
	private ToolInsert mToolInsert;
	private CommunalParser<KeTiResult> mparser;
	private String title;

	@Override
	public void connectNet() {
		// The parser and Gson are created lazily on the first upload and reused after that.
		if (mparser == null) {
			mparser = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		if (mGson == null) {
			mGson = new Gson();
		}
		RequestParams params = new RequestParams();
		// Each of the three choice groups is sent as a JSON string in its own body parameter,
		// the software list with this screen's edits.
		mToolInsert.softwareChoice.QuestionsRJ = mQuestions;
		String hardwareChoice = mGson.toJson(mToolInsert.hardwareChoice);
		String softwareChoice = mGson.toJson(mToolInsert.softwareChoice);
		String otherEvaluationTool = mGson
				.toJson(mToolInsert.otherEvaluationTool);
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("hardwareChoice", hardwareChoice);
		params.addBodyParameter("softwareChoice", softwareChoice);
		params.addBodyParameter("otherEvaluationTool", otherEvaluationTool);
		// The parser fills mparser.t from the response, and onSuccess reads it.
		HttpNetUtils.postData(mActivity, HttpAPI.TOOL, params, mparser,
				new HttpCallback() {

					@Override
					public void onSuccess(int code, String result) {
						// Counts as success only when a parsed result exists and its code is 0,
						// and only then closes the screen. A missing result or any other code just
						// shows the failure toast and keeps the screen open.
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

	@Override
	public void dealHeaderClick(int type) {
		if (type == MyContants.TITLE_LEFT) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The working list is copied into mToolInsert here (and before an upload), then
			// returned with result code RUANJIAN. Leaving any other way discards the edits.
			mToolInsert.softwareChoice.QuestionsRJ = mQuestions;
			bundle.putSerializable("ToolInsert", mToolInsert);
			intent.putExtras(bundle);
			setResult(MyContants.RUANJIAN, intent);
			finish();
		}
		if (type == MyContants.TITLE_RIGHT) {
			// Builds three help topics, each with a name and a wid value, and passes them to
			// DesignHelpActivity under the key "mList".
			ArrayList<HelpStringResult> mList = new ArrayList<HelpStringResult>();
			HelpStringResult result = new HelpStringResult();
			result.name = "相关理论";
			result.wid = 29;
			mList.add(result);
			HelpStringResult result1 = new HelpStringResult();
			result1.name = "设计参考";
			result1.wid = 26;
			mList.add(result1);
			HelpStringResult result2 = new HelpStringResult();
			result2.name = "案例分享";
			result2.wid = 27;
			mList.add(result2);
			Bundle bundle = new Bundle();
			bundle.putSerializable("mList", mList);
			jumpActivity(mActivity, DesignHelpActivity.class, bundle);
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
		edit_first_line = (LinearLayout) mLayout
				.findViewById(R.id.edit_first_line);
		// Inflated without a parent, and added as the header row of edit_class in getBaseDate.
		edit_head = LayoutInflater.from(mActivity).inflate(
				R.layout.edit_list_head, null);
		edit_head_text = (TextView) edit_head.findViewById(R.id.edit_head_text);
		edit_head_text.setText("新建标签");
		edit_second_title = (TextView) edit_second
				.findViewById(R.id.edit_second_title);
		edit_second_cannal = (TextView) edit_second
				.findViewById(R.id.edit_second_cannal);
		edit_second_edit = (EditText) edit_second
				.findViewById(R.id.edit_second_edit);
		edit_second_sure = (TextView) edit_second
				.findViewById(R.id.edit_second_sure);
		edit_second_delete = (TextView) edit_second
				.findViewById(R.id.edit_second_delete);
		edit_second_line = (LinearLayout) edit_second
				.findViewById(R.id.edit_second_line);

	}

	@Override
	public void getBaseDate() {
		tid = getIntent().getStringExtra("tid");
		setTitle("软件");
		mQuestions = new ArrayList<MQuestionsRJ>();
		mToolInsert = (ToolInsert) getIntent()
				.getSerializableExtra("ToolInsert");
		// There are three cases: an incoming ToolInsert with a software list, one without, or no
		// ToolInsert at all.
		if (mToolInsert != null) {
			if (mToolInsert.softwareChoice != null
					&& mToolInsert.softwareChoice.QuestionsRJ != null) {
				// addAll copies element references into a new list. Adding or removing entries
				// therefore leaves the incoming list untouched until write-back, but renames and
				// text edits change the same MQuestionsRJ objects.
				mQuestions.clear();
				mQuestions.addAll(mToolInsert.softwareChoice.QuestionsRJ);
			} else {
				// Only softwareChoice is replaced here. The incoming hardware and other-tool
				// groups are kept as received, so the upload still sends them.
				mToolInsert.softwareChoice = new MsoftwareChoice();
				List<MQuestionsRJ> mListSbs = new ArrayList<MQuestionsRJ>();
				MQuestionsRJ mMQuestionsRJs = new MQuestionsRJ();
				mMQuestionsRJs.ItemRJ = "几何画板";
				mMQuestionsRJs.TextRJ = "";
				MQuestionsRJ mMQuestionsRJs1 = new MQuestionsRJ();
				mMQuestionsRJs1.ItemRJ = "教学演示文稿";
				mMQuestionsRJs1.TextRJ = "";
				MQuestionsRJ mMQuestionsRJs2 = new MQuestionsRJ();
				mMQuestionsRJs2.ItemRJ = "教学白板课件制作软件";
				mMQuestionsRJs2.TextRJ = "";
				mListSbs.add(mMQuestionsRJs);
				mListSbs.add(mMQuestionsRJs1);
				mListSbs.add(mMQuestionsRJs2);
				mQuestions.addAll(mListSbs);
			}
		} else {
			// With no ToolInsert in the intent, only softwareChoice is assigned. The other groups
			// keep whatever ToolInsert's constructor gives them.
			mToolInsert = new ToolInsert();
			mToolInsert.softwareChoice = new MsoftwareChoice();
			List<MQuestionsRJ> mListSbs = new ArrayList<MQuestionsRJ>();
			MQuestionsRJ mMQuestionsRJs = new MQuestionsRJ();
			mMQuestionsRJs.ItemRJ = "几何画板";
			mMQuestionsRJs.TextRJ = "";
			MQuestionsRJ mMQuestionsRJs1 = new MQuestionsRJ();
			mMQuestionsRJs1.ItemRJ = "教学演示文稿";
			mMQuestionsRJs1.TextRJ = "";
			MQuestionsRJ mMQuestionsRJs2 = new MQuestionsRJ();
			mMQuestionsRJs2.ItemRJ = "教学白板课件制作软件";
			mMQuestionsRJs2.TextRJ = "";
			mListSbs.add(mMQuestionsRJs);
			mListSbs.add(mMQuestionsRJs1);
			mListSbs.add(mMQuestionsRJs2);
			mQuestions.addAll(mListSbs);
		}
		mAdapter = new RuanJianAdapter(mActivity, mQuestions);
		yingjian_list.setAdapter(mAdapter);
		// The header is added before setAdapter, which older ListView versions require.
		edit_class.addHeaderView(edit_head);
		myadapter = new Myadapter();
		edit_class.setAdapter(myadapter);
		setListener1();

	}

	@Override
	public void init() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on the result code EDIT_TAG, not on request code 100. The text is stored into
		// the row at mPosition, and a null or empty result is stored as "".
		if (resultCode == MyContants.EDIT_TAG) {
			String content = data.getStringExtra("content");
			if(!TextUtils.isEmpty(content)){
				mQuestions.get(mPosition).TextRJ = content;
			}else{
				mQuestions.get(mPosition).TextRJ = "";
			}
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.yingjian_bottom:
			// Shows the tag editing overlay over the list.
			mLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is assigned before setView because inflation, the adapters and the network
		// calls all use it as their context.
		mActivity = this;
		setView(R.layout.activity_yingjian, MyContants.TITLE_TEXT_ALL);
		setRightText("设计助手");
	}

	@Override
	public void setListener() {
		yingjian_bottom.setOnClickListener(this);
		yingjian_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						// Remembered so that onActivityResult knows which entry receives the
						// edited text.
						mPosition = position;
						Bundle bundle = new Bundle();
						// A null or empty name or text is sent as "", so YingItemActivity always
						// receives both keys.
						if (!TextUtils.isEmpty(mQuestions.get(position).ItemRJ)) {
							bundle.putString("title",
									mQuestions.get(position).ItemRJ);
						} else {
							bundle.putString("title", "");
						}
						if (!TextUtils.isEmpty(mQuestions.get(position).TextRJ)) {
							bundle.putString("content",
									mQuestions.get(position).TextRJ);
						} else {
							bundle.putString("content", "");
						}
						// Request code 100. The reply is recognised by its result code in
						// onActivityResult.
						jumpActivity(
								mActivity,
								YingItemActivity.class,
								bundle, 100);

					}
				});

	}

	public void setListener1() {
		// position 0 is the "new tag" header; later rows map to mQuestions[position - 1]
		edit_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCheck = position;
				if (position == 0) {
					edit_second_title.setText("新建标签");
					// A new entry cannot be deleted, so the delete button is hidden. An invisible
					// view also receives no clicks, which keeps delete from running with mCheck ==
					// 0.
					edit_second_delete.setVisibility(View.INVISIBLE);
					edit_second.setVisibility(View.VISIBLE);
					edit_second_edit.setText("");
				} else {
					edit_second_title.setText("修改标签名称");
					edit_second_delete.setVisibility(View.VISIBLE);
					edit_second.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(mQuestions.get(position - 1).ItemRJ)) {

					}
					edit_second_edit.setText(mQuestions.get(position - 1).ItemRJ);
				}

			}
		});
		edit_cannal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only hides the overlay. Adds, renames and deletes already confirmed in the
				// second panel stay in mQuestions.
				mLayout.setVisibility(View.GONE);
			}
		});

		edit_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLayout.setVisibility(View.GONE);
				// Refreshes the main list so it shows the edits made in the overlay.
				mAdapter.notifyDataSetChanged();
			}
		});

		edit_second_cannal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_second.setVisibility(View.GONE);
			}
		});

		edit_second_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, and a blank name is refused with a toast, leaving the panel
				// open.
				if (TextUtils.isEmpty(edit_second_edit.getText().toString()
						.trim())) {
					toast("请输入名称");
				} else {
					if (mCheck == 0) {
						// Header row: appends a new entry with empty text to the end of the list.
						MQuestionsRJ question = new MQuestionsRJ();
						question.ItemRJ = edit_second_edit.getText().toString()
								.trim();
						question.TextRJ = "";
						mQuestions.add(question);
					} else {
						// Existing row: for example, tapping overlay position 3 renames
						// mQuestions[2] in place and keeps its text.
						MQuestionsRJ question = mQuestions.get(mCheck - 1);
						question.ItemRJ = edit_second_edit.getText().toString()
								.trim();
					}
					edit_second.setVisibility(View.GONE);
					// The overlay list and the main list share mQuestions, so both are refreshed
					// here.
					myadapter.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		edit_second_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes entry mCheck - 1. Tapping overlay position 1, for instance, deletes the
				// first entry, and every later entry shifts down one index.
				mQuestions.remove(mCheck - 1);
				edit_second.setVisibility(View.GONE);
				myadapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
			}
		});

		// Registering a listener makes these rows clickable, so a tap on them is consumed there
		// instead of reaching the views behind.
		edit_first_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		edit_second_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void setNetData() {

	}

	/**
	 * Row source for the overlay list. Its positions exclude the header, because ListView offsets
	 * them when a header is present, so position p here is mQuestions[p].
	 */
	class Myadapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mQuestions.size();
		}

		@Override
		public Object getItem(int position) {
			return mQuestions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids follow the current order and change after a
			// delete.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView hold = null;
			// Rows are recycled. A new row caches its child views in a HoldView stored as the tag,
			// and a reused row reads them back.
			if (convertView == null) {
				hold = new HoldView();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_collect_edit, null);
				hold.edit_class_name = (TextView) convertView
						.findViewById(R.id.edit_class_name);
				hold.checkBox1 = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				hold.edit_bianji = (ImageView) convertView
						.findViewById(R.id.edit_bianji);
				convertView.setTag(hold);
			} else {
				hold = (HoldView) convertView.getTag();
			}
			MQuestionsRJ question = mQuestions.get(position);
			// Cleared first so that a recycled row never keeps the previous entry's name when
			// ItemRJ is empty.
			hold.edit_class_name.setText("");
			if (!TextUtils.isEmpty(question.ItemRJ)) {
				hold.edit_class_name.setText(question.ItemRJ);
			}
			// The edit icon and the checkbox from the shared row layout are always hidden in this
			// list.
			hold.edit_bianji.setVisibility(View.GONE);
			hold.checkBox1.setVisibility(View.GONE);
			return convertView;
		}

		class HoldView {
			TextView edit_class_name;
			CheckBox checkBox1;
			ImageView edit_bianji;
		}
	}
}
