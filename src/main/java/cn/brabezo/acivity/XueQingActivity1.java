/*
 * Lets the user edit a list of learning-analysis questions and then either send them to the server
 * or hand them back to the caller. getBaseDate loads the saved analysis from the intent, or three
 * default rows, and two lists show the same mQuestions: yingjian_list, and edit_class inside the
 * mLayout overlay. Tapping a row in yingjian_list opens YingItemActivity to edit its text, and
 * onActivityResult writes the reply back to the row at mPosition. The overlay's second panel adds,
 * renames or removes rows; edit_class positions run one ahead of mQuestions because of its header.
 * A back press returns the whole analysis with result code XUEQING, and connectNet posts it as
 * JSON.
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

import cn.brabezo.adapter.JiaoCaiAdapter;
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

public class XueQingActivity1 extends BaseActivity
{
	private BaseActivity mActivity;
	private LinearLayout yingjian_bottom;
	private ListView yingjian_list;
	private TextView edit_cannal;
	private ListView edit_class;
	private View edit_head;
	private TextView edit_head_text;
	private TextView edit_sure;
	private RelativeLayout mLayout;
	private LinearLayout edit_second;
	private Myadapter myadapter;
	private TextView edit_second_title;
	private TextView edit_second_cannal;
	private EditText edit_second_edit;
	private TextView edit_second_sure;
	private TextView edit_second_delete;
	private LinearLayout edit_first_line;
	private LinearLayout edit_second_line;
	/**
	 * The edit_class position last tapped, header included. 0 means a new row, and n of 1 or more
	 * means mQuestions index n - 1. The sure and delete buttons of the second panel read it.
	 */
	int mCheck;
	Gson mGson;
	private JiaoCaiAdapter mAdapter;
	/**
	 * Index in yingjian_list of the row sent to YingItemActivity. onActivityResult writes the
	 * returned text to that row, so it must stay unchanged while that screen is open.
	 */
	private int mPosition;
	/**
	 * The rows both adapters read. After getBaseDate it is never null.
	 */
	private List<CreatDesign.QuestionsSt> mQuestions;
	private String title;
	public String tid;
	/**
	 * Received under the extra "mToolInsert" and returned under the same key on a back press.
	 */
	private CreatDesign.AnalyseInsert mAnalyseInsert;
	private CommunalParser<KeTiResult> mparser;

	public void connectNet()
	{
		if (this.mparser == null)
		{
			this.mparser = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		if (mGson == null)
		{
			mGson = new Gson();
		}
		RequestParams mRequestParams = new RequestParams();
		// The current rows are sent, as a back press hands them on.
		this.mAnalyseInsert.studyAnalyse.QuestionsSt = this.mQuestions;
		// The two parts are serialized separately and sent as two JSON string fields.
		// teachingAnalyse is sent as received; Gson writes a null object as the text null.
		String studyAnalyse = this.mGson.toJson(this.mAnalyseInsert.studyAnalyse);
		String teachingAnalyse = this.mGson
				.toJson(this.mAnalyseInsert.teachingAnalyse);
		mRequestParams.addBodyParameter("tid", this.tid);
		mRequestParams.addBodyParameter("studyAnalyse", studyAnalyse);
		mRequestParams.addBodyParameter("teachingAnalyse", teachingAnalyse);
		HttpNetUtils.postData(this.mActivity, HttpAPI.ANALYSE, mRequestParams,
				this.mparser, new HttpCallback()
				{

					@Override
					public void onFailure(int statusCode)
					{
					}

					@Override
					public void onSuccess(int statusCode, String result)
					{
						// Code 0 means the data was accepted. Any other code, or no result, shows a
						// generic failure message, and onFailure does nothing.
						if (XueQingActivity1.this.mparser.t != null
								&& XueQingActivity1.this.mparser.t.code == 0)
						{
							XueQingActivity1.this.toast("提交成功");
							XueQingActivity1.this.finish();
						}
						else
						{
							XueQingActivity1.this.toast("提交失败");
						}
					}
				});
	}

	public void dealHeaderClick(int which)
	{
		if (which == MyContants.TITLE_LEFT)
		{
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			// In getBaseDate's else branch mQuestions is a separate list, so this assignment is
			// what carries added or removed rows back to the caller.
			mAnalyseInsert.studyAnalyse.QuestionsSt = mQuestions;
			mBundle.putSerializable("mToolInsert", mAnalyseInsert);
			mIntent.putExtras(mBundle);
			// The same "mToolInsert" key is read in getBaseDate, so the caller can pass this
			// object straight back on the next launch.
			setResult(MyContants.XUEQING, mIntent);
			finish();
		}
		if (which == MyContants.TITLE_RIGHT)
		{
			// Four fixed help topics are built in display order, each with a name and a wid, and
			// passed as "mList" to DesignHelpActivity.
			ArrayList<HelpStringResult> mList = new ArrayList<HelpStringResult>();
			HelpStringResult mHelpStringResult = new HelpStringResult();
			mHelpStringResult.name = "相关理论";
			mHelpStringResult.wid = 11;
			mList.add(mHelpStringResult);

			mHelpStringResult = new HelpStringResult();
			mHelpStringResult.name = "原创策略";
			mHelpStringResult.wid = 12;
			mList.add(mHelpStringResult);

			mHelpStringResult = new HelpStringResult();
			mHelpStringResult.name = "参考策略";
			mHelpStringResult.wid = 13;
			mList.add(mHelpStringResult);

			mHelpStringResult = new HelpStringResult();
			mHelpStringResult.name = "案例分享";
			mHelpStringResult.wid = 9;
			mList.add(mHelpStringResult);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("mList", mList);
			jumpActivity(mActivity, DesignHelpActivity.class, mBundle);
		}
	}

	public void findView()
	{
		yingjian_bottom = ((LinearLayout) findViewById(R.id.yingjian_bottom));
		yingjian_list = ((ListView) findViewById(R.id.yingjian_list));
		mLayout = ((RelativeLayout) findViewById(R.id.collect_edit_view));
		edit_cannal = ((TextView) mLayout.findViewById(R.id.edit_cannal));
		edit_sure = ((TextView) mLayout.findViewById(R.id.edit_sure));
		edit_class = ((ListView) mLayout.findViewById(R.id.edit_class));
		edit_second = ((LinearLayout) mLayout.findViewById(R.id.edit_second));
		edit_first_line = (LinearLayout) mLayout
				.findViewById(R.id.edit_first_line);

		// Inflating uses mActivity, so onCreate must assign it before findView runs.
		edit_head = LayoutInflater.from(mActivity).inflate(
				R.layout.edit_list_head, null);
		edit_head_text = (TextView) edit_head.findViewById(R.id.edit_head_text);
		// This header sits at position 0 of edit_class, which is why item positions there are one
		// more than mQuestions indexes.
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

	public void getBaseDate()
	{
		// Stored for connectNet, which sends it as the "tid" field.
		this.tid = getIntent().getStringExtra("tid");
		this.setTitle("学情分析");
		this.mQuestions = new ArrayList<CreatDesign.QuestionsSt>();
		this.mAnalyseInsert = ((CreatDesign.AnalyseInsert) getIntent().getSerializableExtra(
				"mToolInsert"));
		// The defaults are used when any level is missing. An existing mAnalyseInsert keeps its
		// teachingAnalyse; only studyAnalyse is replaced.
		if ((this.mAnalyseInsert == null)
				|| (this.mAnalyseInsert.studyAnalyse == null)
				|| (this.mAnalyseInsert.studyAnalyse.QuestionsSt == null))
		{
			// No saved questions yet: start with the three default items
			if (this.mAnalyseInsert == null)
			{
				this.mAnalyseInsert = new CreatDesign.AnalyseInsert();
			}
			this.mAnalyseInsert.studyAnalyse = new CreatDesign.StudyAnalyse();
			List<CreatDesign.QuestionsSt> mListSbs = new ArrayList<CreatDesign.QuestionsSt>();
			CreatDesign.QuestionsSt mQuestionsSts1 = new CreatDesign.QuestionsSt();
			mQuestionsSts1.ItemSt = "学习已知点";
			mQuestionsSts1.TextSt = "";
			CreatDesign.QuestionsSt mQuestionsSts2 = new CreatDesign.QuestionsSt();
			mQuestionsSts2.ItemSt = "学习障碍点";
			mQuestionsSts2.TextSt = "";
			CreatDesign.QuestionsSt mQuestionsSts3 = new CreatDesign.QuestionsSt();
			mQuestionsSts3.ItemSt = "信息技能分析";
			mQuestionsSts3.TextSt = "";
			mListSbs.add(mQuestionsSts1);
			mListSbs.add(mQuestionsSts2);
			mListSbs.add(mQuestionsSts3);
			this.mAnalyseInsert.studyAnalyse.QuestionsSt = mListSbs;
			// In this branch mQuestions and mAnalyseInsert share one list.
			this.mQuestions = mListSbs;
		}
		else
		{
			// This is a new list holding the same QuestionsSt objects. Text edits reach
			// mAnalyseInsert at once, but adding or removing rows does not.
			this.mQuestions.clear();
			this.mQuestions.addAll(this.mAnalyseInsert.studyAnalyse.QuestionsSt);
		}
		// yingjian_list (mAdapter) and edit_class (myadapter) both show mQuestions. A change must
		// notify both adapters.
		this.mAdapter = new JiaoCaiAdapter(this.mActivity, this.mQuestions);

		// This uses yingjian_list and edit_class, so findView must have run before getBaseDate.
		this.yingjian_list.setAdapter(this.mAdapter);
		// The header is added before setAdapter, the order that ListView requires on older
		// platform releases.
		this.edit_class.addHeaderView(this.edit_head);
		this.myadapter = new Myadapter();
		this.edit_class.setAdapter(this.myadapter);
		// setListener1 wires the overlay's controls and the edit_class taps; setListener covers
		// yingjian_bottom and yingjian_list.
		setListener1();
	}

	public void init()
	{
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == MyContants.EDIT_TAG)
		{
			// Only result code EDIT_TAG, which YingItemActivity sets on confirm, is handled, and
			// requestCode is not checked. A missing or empty content clears the row's text.
			String content = data.getStringExtra("content");
			if (!TextUtils.isEmpty(content))
			{
				this.mQuestions.get(this.mPosition).TextSt = content;
			}
			else
			{
				this.mQuestions.get(this.mPosition).TextSt = "";
			}
			// Only mAdapter is refreshed, because edit_class shows the ItemSt names and this
			// changes only TextSt.
			this.mAdapter.notifyDataSetChanged();
		}
	}

	public void onClick(View view)
	{
		super.onClick(view);
		// Any other view returns at default. R.id.yingjian_bottom leaves the switch and falls
		// through to show the overlay.
		switch (view.getId())
		{
		default:
			return;
		case R.id.yingjian_bottom:

		}
		mLayout.setVisibility(View.VISIBLE);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mActivity = this;
		setView(R.layout.activity_yingjian, MyContants.TITLE_TEXT_ALL);
		setRightText("设计助手");
	}

	public void setListener()
	{
		// The activity's own onClick handles this view and opens the overlay.
		this.yingjian_bottom.setOnClickListener(this);
		this.yingjian_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						XueQingActivity1.this.mPosition = position;
						Bundle bundle = new Bundle();
						// A null or empty ItemSt or TextSt is sent as "", so YingItemActivity
						// always gets both keys. For example, a fresh default row sends its item
						// name as the title and "" as the content.
						if (!TextUtils
								.isEmpty(XueQingActivity1.this.mQuestions
										.get(position).ItemSt))
						{
							bundle
									.putString(
											"title",
											XueQingActivity1.this.mQuestions
													.get(position).ItemSt);
						}
						else
						{
							bundle.putString("title", "");
						}
						if (!TextUtils
								.isEmpty(XueQingActivity1.this.mQuestions
										.get(position).TextSt))
						{
							bundle
									.putString(
											"content",
											XueQingActivity1.this.mQuestions
													.get(position).TextSt);
						}
						else
						{
							bundle.putString("content", "");
						}
						// Request code 100; the edited text comes back through onActivityResult.
						XueQingActivity1.this.jumpActivity(
								XueQingActivity1.this.mActivity,
								YingItemActivity.class, bundle, 100);
					}
				});
	}

	public void setListener1()
	{
		this.edit_class
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						XueQingActivity1.this.mCheck = position;
						// Position 0 is the list header ("new tag"); items follow at position - 1
						if (position == 0)
						{
							XueQingActivity1.this.edit_second_title
									.setText("新建标签");
							XueQingActivity1.this.edit_second_edit
									.setText("");
							XueQingActivity1.this.edit_second_delete
									.setVisibility(View.INVISIBLE);
							XueQingActivity1.this.edit_second
									.setVisibility(View.VISIBLE);
						}
						else
						{
							// Position 1 is mQuestions index 0, and its delete button is hidden,
							// so the first row can be renamed but never removed here. For example,
							// tapping the third item gives position 3, mCheck 3, and the panel
							// edits mQuestions.get(2).
							if (position == 1)
							{
								XueQingActivity1.this.edit_second_delete
										.setVisibility(View.GONE);
							}
							else
							{
								XueQingActivity1.this.edit_second_delete
										.setVisibility(View.VISIBLE);
							}
							XueQingActivity1.this.edit_second_title
									.setText("修改标签名称");
							XueQingActivity1.this.edit_second
									.setVisibility(View.VISIBLE);
							if (TextUtils
									.isEmpty(XueQingActivity1.this.mQuestions
											.get(position - 1).ItemSt))
								;
							// The field is prefilled with the current name so it can be renamed.
							XueQingActivity1.this.edit_second_edit
									.setText(XueQingActivity1.this.mQuestions
											.get(position - 1).ItemSt);
						}
					}
				});
		this.edit_cannal.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				XueQingActivity1.this.mLayout.setVisibility(View.GONE);
			}
		});
		this.edit_sure.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// This only closes the overlay, because the second panel has already changed the
				// rows.
				XueQingActivity1.this.mLayout.setVisibility(View.GONE);
				XueQingActivity1.this.mAdapter.notifyDataSetChanged();
			}
		});
		this.edit_second_cannal.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				XueQingActivity1.this.edit_second.setVisibility(View.GONE);
			}
		});
		this.edit_second_sure.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// A blank or whitespace-only name is rejected with a toast, and the panel stays
				// open.
				if (TextUtils.isEmpty(XueQingActivity1.this.edit_second_edit
						.getText().toString().trim()))
				{
					XueQingActivity1.this.toast("请输入名称");
				}
				else
				{
					CreatDesign.QuestionsSt questionsSt;
					// mCheck 0 appends a new row with only ItemSt set; any other value overwrites
					// the name of row mCheck - 1.
					if (XueQingActivity1.this.mCheck == 0)
					{
						questionsSt = new CreatDesign.QuestionsSt();
						questionsSt.ItemSt = XueQingActivity1.this.edit_second_edit
								.getText().toString().trim();
						XueQingActivity1.this.mQuestions.add(questionsSt);
					}
					else
					{
						XueQingActivity1.this.mQuestions
								.get(XueQingActivity1.this.mCheck - 1).ItemSt = XueQingActivity1.this.edit_second_edit
								.getText().toString().trim();
					}
					// Both lists show mQuestions, so both refresh here.
					XueQingActivity1.this.myadapter.notifyDataSetChanged();
					XueQingActivity1.this.mAdapter.notifyDataSetChanged();
					XueQingActivity1.this.edit_second.setVisibility(View.GONE);
				}
			}
		});
		this.edit_second_delete.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Delete is visible only when mCheck is 2 or more, so this removes index 1 or
				// higher; for example, mCheck 3 removes mQuestions.get(2). Later rows shift up,
				// and both lists refresh.
				XueQingActivity1.this.mQuestions
						.remove(XueQingActivity1.this.mCheck - 1);
				XueQingActivity1.this.edit_second.setVisibility(View.GONE);
				XueQingActivity1.this.myadapter.notifyDataSetChanged();
				XueQingActivity1.this.mAdapter.notifyDataSetChanged();
			}
		});
		// An empty listener makes these views clickable, so taps on them are consumed there
		// instead of reaching the views beneath.
		this.edit_first_line.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});
		this.edit_second_line.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});
	}

	public void setNetData()
	{
	}

	/**
	 * Caches the three child views of one edit_class row and is stored as that row view's tag, so
	 * a recycled view skips findViewById.
	 */
	class HoldView
	{
		CheckBox checkBox1;
		ImageView edit_bianji;
		TextView edit_class_name;

		HoldView()
		{
		}
	}

	class Myadapter extends BaseAdapter
	{
		Myadapter()
		{
		}

		public int getCount()
		{
			// Counts only mQuestions; ListView accounts for the header itself, so getView receives
			// indexes starting at 0.
			return XueQingActivity1.this.mQuestions.size();
		}

		public Object getItem(int position)
		{
			return XueQingActivity1.this.mQuestions.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView,
				ViewGroup parent)
		{
			XueQingActivity1.HoldView mView;
			if (convertView == null)
			{
				mView = new XueQingActivity1.HoldView();
				
				convertView = LayoutInflater.from(XueQingActivity1.this.mActivity)
						.inflate(R.layout.item_collect_edit, null);
				mView.edit_class_name = ((TextView) convertView
						.findViewById(R.id.edit_class_name));
				mView.checkBox1 = ((CheckBox) convertView
						.findViewById(R.id.checkBox1));
				mView.edit_bianji = ((ImageView) convertView
						.findViewById(R.id.edit_bianji));
				convertView.setTag(mView);
			}
			else
			{
				mView = (XueQingActivity1.HoldView) convertView.getTag();
			}
			CreatDesign.QuestionsSt mQuestionsSt = XueQingActivity1.this.mQuestions
					.get(position);
			// The text is cleared first because a recycled view still shows the previous row's
			// name; an empty ItemSt leaves it blank.
			mView.edit_class_name.setText("");
			if (!TextUtils.isEmpty(mQuestionsSt.ItemSt))
			{
				mView.edit_class_name.setText(mQuestionsSt.ItemSt);
			}
			// The edit icon and checkbox in the item layout stay hidden in every row of this list.
			mView.edit_bianji.setVisibility(View.GONE);
			mView.checkBox1.setVisibility(View.GONE);
			return convertView;
		}
	}
}
