/*
 * Edits the list of teaching-target entries held in a CreatDesign.TargetInsert that arrives with
 * the intent. One main list shows the entries, and an overlay lets the user add, rename and delete
 * entry names. getBaseDate builds the shared QuestionsMb list, using three defaults when none
 * arrives. It binds that list to both StudyGoalAdapter and the overlay's Myadapter, then attaches
 * the overlay handlers through setListener1. Tapping a main row opens YingItemActivity, and its
 * EDIT_TAG result writes text back at mPosition. The back header returns the edited object with
 * XUEMU, while connectNet posts it to ANALYSE.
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

import cn.brabezo.adapter.StudyGoalAdapter;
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

public class StudyGoalActivity1 extends BaseActivity {

	private ListView yingjian_list;
	private StudyGoalAdapter mAdapter;
	Gson mGson;
	private CreatDesign.TargetInsert mTargetInsert;
	private CommunalParser<KeTiResult> mparser;

	public String tid;
	private LinearLayout yingjian_bottom;
	/**
	 * The main adapter and the overlay adapter both read this one list, so each change made
	 * through either path must notify both adapters for their rows to stay in step.
	 */
	private List<CreatDesign.QuestionsMb> QuestionsMb;
	private BaseActivity mActivity;
	private TextView edit_cannal;
	private TextView edit_sure;
	private RelativeLayout mLayout;
	private ListView edit_class;
	private LinearLayout edit_second;
	private TextView edit_second_title;
	private TextView edit_second_cannal;
	private EditText edit_second_edit;
	private TextView edit_second_sure;
	private TextView edit_second_delete;
private	Myadapter myadapter;
	private LinearLayout edit_first_line;
	private LinearLayout edit_second_line;
	/**
	 * Main-list row last opened in YingItemActivity; onActivityResult writes the returned content
	 * at this index, so the index must still be valid when the result comes back.
	 */
	private int mPosition;
	/**
	 * Last position tapped in the overlay list, where 0 is the header; a nonzero value maps to
	 * QuestionsMb index mCheck - 1, and 0 makes the sure button append a new entry.
	 */
	int mCheck;
	private String title;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_yingjian, MyContants.TITLE_TEXT_ALL);
		setTitle("教学目标");
		setRightText("设计助手");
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
       // Inflated without a parent so getBaseDate can add it to edit_class as a header; it takes
       // position 0 and shifts every entry's position up by one.
       edit_head=	LayoutInflater.from(mActivity).inflate(R.layout.edit_list_head, null);
		edit_head_text=	(TextView) edit_head.findViewById(R.id.edit_head_text);
		edit_head_text.setText("新建标签");
		edit_second_title=(TextView) edit_second.findViewById(R.id.edit_second_title);
		edit_second_cannal=(TextView) edit_second.findViewById(R.id.edit_second_cannal);
		edit_second_edit=(EditText) edit_second.findViewById(R.id.edit_second_edit);
		edit_second_sure=(TextView) edit_second.findViewById(R.id.edit_second_sure);
		edit_second_delete=(TextView) edit_second.findViewById(R.id.edit_second_delete);
		edit_second_line=(LinearLayout) edit_second.findViewById(R.id.edit_second_line);
	}

	private TextView edit_head_text;
	private View edit_head;

	@Override
	public void init() {

	}

	@Override
	public void setListener() {
		yingjian_bottom.setOnClickListener(this);
		yingjian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPosition = position;
				Bundle b = new Bundle();
				// A null or empty ItemMb or TextMb is sent as "", so YingItemActivity always
				// receives both the title and the content extras.
				if (!TextUtils.isEmpty(QuestionsMb.get(position).ItemMb)) {
					b.putString("title", QuestionsMb.get(position).ItemMb);
				} else {
					b.putString("title", "");
				}
				if (!TextUtils.isEmpty(QuestionsMb.get(position).TextMb)) {
					b.putString("content", QuestionsMb.get(position).TextMb);
				} else {
					b.putString("content", "");
				}
				// Request code 100 is not checked on return; onActivityResult selects the reply by
				// its result code EDIT_TAG instead.
				jumpActivity(mActivity, YingItemActivity.class, b, 100);
			}
		});
	}
	
	public void setListener1() {
		edit_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCheck = position;
				// position 0 is the "new tag" header, list items start at 1
				if(position==0){
					edit_second_title.setText("新建标签");
					edit_second_edit.setText("");
					edit_second_delete.setVisibility(View.INVISIBLE);
					 edit_second.setVisibility(View.VISIBLE);
				}else {
					// Position 1, the first entry, gets no delete button and the button takes no
					// space (GONE), so that entry can be renamed but not removed here; the header
					// case uses INVISIBLE instead.
					if(position==1){
						edit_second_delete.setVisibility(View.GONE);
					}else{
						edit_second_delete.setVisibility(View.VISIBLE);
					}
					edit_second_title.setText("修改标签名称");
					 edit_second.setVisibility(View.VISIBLE);
					 if(TextUtils.isEmpty(QuestionsMb.get(position-1).ItemMb)){
						
					 }
					 // Pre-fills the field with the current name; position - 1 skips the header,
					 // so tapping position 3 edits QuestionsMb index 2.
					 edit_second_edit.setText(QuestionsMb.get(position-1).ItemMb);
				}
			}

		
		});	
		edit_cannal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only hides the overlay; renames, additions and deletions made in the
				// second panel have already changed the shared list and remain.
				mLayout.setVisibility(View.GONE);
				
			}
		});
		edit_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both adapters share QuestionsMb. Changes made in the overlay notify both, and
				// mAdapter is refreshed again here.
				mLayout.setVisibility(View.GONE);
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
			
			// A blank or whitespace-only name is refused with a toast, and the panel stays open so
			// the user can retry.
			if(TextUtils.isEmpty(edit_second_edit.getText().toString().trim())){
				toast("请输入名称");
			  
			}else{
				// An mCheck of 0 came from the header, so a new entry carrying only the trimmed
				// name is appended (TextMb is not set). Otherwise the trimmed name replaces the
				// name at mCheck - 1.
				if(mCheck==0){
					CreatDesign.QuestionsMb questionsMb = new CreatDesign.QuestionsMb();
					questionsMb .ItemMb=edit_second_edit.getText().toString().trim();
					QuestionsMb.add(questionsMb);
				}else{
				QuestionsMb.get(mCheck-1).ItemMb=edit_second_edit.getText().toString().trim();
				}
				  myadapter.notifyDataSetChanged();
				  mAdapter.notifyDataSetChanged();
				edit_second.setVisibility(View.GONE);
			}
			}
		});
		edit_second_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The delete button is hidden for the header and position 1, so this runs for
				// positions 2 and up and removes index mCheck - 1, which is at least 1.
				QuestionsMb.remove(mCheck-1);
				edit_second.setVisibility(View.GONE);
			 myadapter.notifyDataSetChanged();
			 mAdapter.notifyDataSetChanged();
			}
		});
	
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
	public void getBaseDate() {
		// tid is read from the launching intent and is used only as a body parameter in
		// connectNet.
		tid = this.getIntent().getStringExtra("tid");
		setTitle("教材分析");
		QuestionsMb = new ArrayList<CreatDesign.QuestionsMb>();
		mTargetInsert = (CreatDesign.TargetInsert) this.getIntent().getSerializableExtra("TargetInsert");
		// A missing TargetInsert, teachTarget or QuestionsMb triggers the defaults. An incoming
		// TargetInsert is kept, but its teachTarget is replaced by a new one.
		if (mTargetInsert == null || mTargetInsert.teachTarget == null || mTargetInsert.teachTarget.QuestionsMb == null) {
			if (mTargetInsert == null) {
				mTargetInsert = new CreatDesign.TargetInsert();
			}
			mTargetInsert.teachTarget = new CreatDesign.TeachTarget();
			List<CreatDesign.QuestionsMb> QuestionsMb0 = new ArrayList<CreatDesign.QuestionsMb>();
			CreatDesign.QuestionsMb item1 = new CreatDesign.QuestionsMb();
			item1.ItemMb = "知识与技能";
			item1.TextMb = "";
			CreatDesign.QuestionsMb item2 = new CreatDesign.QuestionsMb();
			item2.ItemMb = "过程与方法";
			item2.TextMb = "";
			CreatDesign.QuestionsMb item3 = new CreatDesign.QuestionsMb();
			item3.ItemMb = "情感态度与价值观";
			item3.TextMb = "";
			QuestionsMb0.add(item1);
			QuestionsMb0.add(item2);
			QuestionsMb0.add(item3);
			mTargetInsert.teachTarget.QuestionsMb = QuestionsMb0;
			// The default list is the same object as teachTarget.QuestionsMb, so edits show there
			// at once. In the else branch, QuestionsMb is a separate list holding the same
			// entries, and dealHeaderClick and connectNet assign it back.
			QuestionsMb = QuestionsMb0;

		} else {
			QuestionsMb.clear();
			QuestionsMb.addAll(mTargetInsert.teachTarget.QuestionsMb);
		} 
		// Both adapters are built here because they need QuestionsMb. The header is added before
		// setAdapter so the ListView wraps myadapter with it.
		mAdapter = new StudyGoalAdapter(mActivity, QuestionsMb);
		yingjian_list.setAdapter(mAdapter);
		 edit_class.addHeaderView(edit_head);
		 myadapter=new Myadapter() ;
			edit_class.setAdapter(myadapter);
			// The overlay handlers are attached only after the header and myadapter exist, because
			// they use both.
			setListener1();

	}

	@Override
	public void setNetData() {
	}

	@Override
	public void dealHeaderClick(int titleType) {
		if (titleType == MyContants.TITLE_LEFT) {
			Intent resultIntent = new Intent();
			Bundle mBundle = new Bundle();
			// Copies the edited list back into mTargetInsert before returning it with result code
			// XUEMU.
			mTargetInsert.teachTarget.QuestionsMb = QuestionsMb;
			mBundle.putSerializable("TargetInsert", mTargetInsert);
			resultIntent.putExtras(mBundle);
			setResult(MyContants.XUEMU, resultIntent);
			finish();
		}
		if (titleType == MyContants.TITLE_RIGHT) {
			// Builds three help entries, each with a name and a wid, and passes them to
			// DesignHelpActivity as a serializable list.
			ArrayList<HelpStringResult> mList = new ArrayList<HelpStringResult>();
			HelpStringResult mName = new HelpStringResult();
			mName.name = "相关理论";
			mName.wid = 17;
			mList.add(mName);
			mName = new HelpStringResult();
			mName.name = "设计参考";
			mName.wid = 15;
			mList.add(mName);
			mName = new HelpStringResult();
			mName.name = "案例分享";
			mName.wid = 16;
			mList.add(mName);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("mList", mList);
			jumpActivity(mActivity, DesignHelpActivity.class, mBundle);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.yingjian_bottom:
		      // The bottom bar only shows the tag-edit overlay; the overlay's own cancel and sure
		      // buttons hide it again.
		      mLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only EDIT_TAG results are applied. Empty or missing content clears TextMb to "" rather
		// than keeping the old text.
		if (resultCode == MyContants.EDIT_TAG) {
			String content = data.getStringExtra("content");
			if (!TextUtils.isEmpty(content)) {
				QuestionsMb.get(mPosition).TextMb = content;
			} else {
				QuestionsMb.get(mPosition).TextMb = "";
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void connectNet() {
		if (mparser == null) {
			// The parser is created once and reused; the callback reads the parsed result from
			// mparser.t.
			mparser = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("tid", tid);
		mGson = new Gson();
		// teachTarget is sent as JSON, with this screen's edits. The null text fields are sent as
		// "", so all four body parameters are always present.
		mTargetInsert.teachTarget.QuestionsMb = QuestionsMb;
		params.addBodyParameter("teachTarget", mGson.toJson(mTargetInsert.teachTarget));
		if (mTargetInsert.teachDifficult == null) {
			params.addBodyParameter("teachDifficult", "");
		} else {
			params.addBodyParameter("teachDifficult", mTargetInsert.teachDifficult);
		}
		if (mTargetInsert.teachPoint != null) {
			params.addBodyParameter("teachPoint", mTargetInsert.teachPoint);
		} else {
			params.addBodyParameter("teachPoint", "");
		}

		HttpNetUtils.postData(mActivity, HttpAPI.ANALYSE, params, mparser, new HttpCallback() {

			@Override
			public void onSuccess(int state, String msg) {
				// Success needs both a parsed result and code 0. The activity then closes without
				// calling setResult, unlike the back-header path.
				if (mparser.t != null && mparser.t.code == 0) {
					toast("提交成功");
					finish();
				} else {
					toast("提交失败");
				}
			}

			@Override
			public void onFailure(int state) {

			}
		});
	}
	/**
	 * Holds the row's views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class HoldView {
		ImageView edit_bianji;
		TextView edit_class_name;
		CheckBox checkBox1;
	}
	/**
	 * Adapter for the overlay list over the shared QuestionsMb. Positions here are data indices,
	 * because the ListView adds the header offset itself.
	 */
	class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return QuestionsMb.size();
		}

		@Override
		public Object getItem(int position) {
			return QuestionsMb.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView ph = null;
  
			if (convertView == null) {
				ph = new HoldView();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_collect_edit, null);
				ph.edit_class_name = (TextView) convertView.findViewById(R.id.edit_class_name);
				ph.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
				ph.edit_bianji=(ImageView) convertView.findViewById(R.id.edit_bianji);
				convertView.setTag(ph);
			} else {
				ph = (HoldView) convertView.getTag();
			}

			CreatDesign.QuestionsMb bean = (CreatDesign.QuestionsMb) getItem(position);
			// The name is cleared first so that a recycled row never shows an earlier entry's name
			// when ItemMb is empty. The edit icon and the checkbox are always hidden.
			ph.edit_class_name.setText("");
			if (!TextUtils.isEmpty(   bean.ItemMb)) {
				ph.edit_class_name.setText(   bean.ItemMb);
			}
			ph.edit_bianji.setVisibility(View.GONE);
			ph.checkBox1.setVisibility(View.GONE);
			return convertView;
		}

	}

}
