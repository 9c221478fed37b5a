/*
 * Lets the user edit a list of teaching-strategy questions, each an Item title with Text content,
 * then either post it to the server or return it to the calling screen. getBaseDate loads the list
 * from the "StrategyInsert" extra, or seeds five default items, and binds it to two lists. In the
 * main list, tapping a row opens YingItemActivity to edit that row's text. The overlay list inside
 * mLayout adds, renames and deletes items. Both adapters read the same mQuestions list, so an edit
 * made through either shows in both once that adapter is notified. getBaseDate uses views that
 * findView looks up, so findView has to run first.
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

import cn.brabezo.adapter.JiaoCeAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CreatDesign;
import cn.brabezo.model.HelpResult;
import cn.brabezo.model.HelpStringResult;
import cn.brabezo.model.KeTiResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JiaoCeActivity extends BaseActivity {
	private ListView yingjian_list;
	private LinearLayout yingjian_bottom;
	/**
	 * Read from the "tid" extra and sent alongside the strategy JSON when posting.
	 */
	public String tid;
	private BaseActivity mActivity;
	private RelativeLayout mLayout;
	private TextView edit_cannal,edit_sure,edit_head_text,
	edit_second_cannal,edit_second_sure,edit_second_delete,edit_second_title;
	private LinearLayout edit_first_line,edit_second_line,edit_second;
	private EditText edit_second_edit;
	private ListView edit_class;
	private JiaoCeAdapter mAdapter;
	/**
	 * Backing list shared by both adapters; connectNet and the back button copy it into
	 * mStrategyInsert before use.
	 */
	private List<CreatDesign.MQuestions> mQuestions;
	Gson mGson;
	private CommunalParser<KeTiResult> mparser;
	private CreatDesign.StrategyInsert mStrategyInsert;
	/**
	 * Row of the main list last opened for editing; onActivityResult writes the returned text into
	 * this index.
	 */
	private int mPosition;
	/**
	 * 中间改造区域的适配器和头部view
	 */
	private Myadapter myadapter;
	private View edit_head;
	/**
	 * Position clicked in edit_class, where the header row is 0, so the edited item's index is
	 * mCheck - 1.
	 */
	int mCheck;
	@Override
	public void connectNet() {
		if (mparser==null) {
			mparser=new CommunalParser<>(KeTiResult.class);
		}
		if (mGson==null) {
			mGson=new Gson();
		}
		mStrategyInsert.Strategy.Questions=mQuestions;
		RequestParams params=new RequestParams();
		String json=mGson.toJson(mStrategyInsert.Strategy);
		params.addBodyParameter("tid",tid);
		params.addBodyParameter("Strategy", json);
		HttpNetUtils.postData(mActivity, HttpAPI.STRATEGY, params, mparser, new HttpCallback() {
			@Override
			public void onSuccess(int code, String content) {
				// Success is judged by the code field of mparser.t: 0 toasts success and closes
				// the screen, and any other value toasts failure and leaves the screen open.
				if (mparser.t.code==0) {
					toast("提交成功");
					finish();
				}else {
					toast("提交失败");
				}				
			}
			@Override
			public void onFailure(int errorCode) {
			}
		});	
	}
	@Override
	public void dealHeaderClick(int headerId) {
		// The back button posts nothing: it copies the current list into the strategy and hands
		// the whole object back with result code JIAOCE, so the caller sees the edits.
		if (headerId==MyContants.TITLE_LEFT) {
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			mStrategyInsert.Strategy.Questions=mQuestions;
			bundle.putSerializable("StrategyInsert", mStrategyInsert);
			intent.putExtras(bundle);
			setResult(MyContants.JIAOCE, intent);
			finish();
		}
		if (headerId==MyContants.TITLE_RIGHT) {
			//跳转到设计帮助界面
            ArrayList<HelpStringResult>  helpList=new ArrayList<>();
            HelpStringResult helpStringResult=new HelpStringResult() ;
            helpStringResult.name="相关理论";
            helpStringResult.wid=20 ;
            helpList.add(helpStringResult) ;

            HelpStringResult helpStringResult1=new HelpStringResult() ;
            helpStringResult1.name="设计参考";
            helpStringResult1.wid=21;
            helpList.add(helpStringResult1) ;

            HelpStringResult helpStringResult2=new HelpStringResult() ;
            helpStringResult2.name="案例分享";
            helpStringResult2.wid=22;
            helpList.add(helpStringResult2) ;

            List<HelpResult.HelpRe> helpReList=new ArrayList<>() ;
            HelpResult.HelpRe helpRe=new HelpResult.HelpRe() ;
            helpRe.arttitle_new="基于项目学习";
            helpRe.wid_new=45;
            helpReList.add(helpRe) ;

            HelpResult.HelpRe helpRe1=new HelpResult.HelpRe() ;
            helpRe1.arttitle_new="框架问题";
            helpRe1.wid_new=47;
            helpReList.add(helpRe1) ;

            HelpResult.HelpRe helpRe2=new HelpResult.HelpRe() ;
            helpRe2.arttitle_new="合作学习";
            helpRe2.wid_new=48;
            helpReList.add(helpRe2) ;

            HelpResult.HelpRe helpRe3=new HelpResult.HelpRe() ;
            helpRe3.arttitle_new="信息化教学";
            helpRe3.wid_new=49;
            helpReList.add(helpRe3) ;

            HelpResult.HelpRe helpRe4=new HelpResult.HelpRe() ;
            helpRe4.arttitle_new="差异化教学";
            helpRe4.wid_new=50;
            helpReList.add(helpRe4) ;

            HelpResult.HelpRe helpRe5=new HelpResult.HelpRe() ;
            helpRe5.arttitle_new="游戏化教学";
            helpRe5.wid_new=51;
            helpReList.add(helpRe5) ;

            Bundle bundle=new Bundle() ;
            bundle.putSerializable("mList",helpList);
            // The cast is needed because the variable is typed as List, which is not Serializable
            // at compile time, although the ArrayList behind it is.
            bundle.putSerializable("mList1",(Serializable)helpReList) ;
            jumpActivity(mActivity, DesignHelpActivity1.class,bundle);
		}
	}

	@Override
	public void findView() {
		yingjian_bottom=(LinearLayout) findViewById(R.id.yingjian_bottom);
		yingjian_list=(ListView) findViewById(R.id.yingjian_list);
		
		mLayout=(RelativeLayout) findViewById(R.id.collect_edit_view);
		edit_cannal=(TextView) mLayout.findViewById(R.id.edit_cannal);
		edit_sure=(TextView) mLayout.findViewById(R.id.edit_sure);
		edit_class=(ListView) mLayout.findViewById(R.id.edit_class);
		
		edit_second=(LinearLayout) mLayout.findViewById(R.id.edit_second);
		edit_first_line=(LinearLayout) mLayout.findViewById(R.id.edit_first_line);
		// Inflated without a parent and added to edit_class in getBaseDate, where it becomes
		// position 0 and shifts every item down by one.
		edit_head=LayoutInflater.from(mActivity).inflate(R.layout.edit_list_head, null);
		edit_head_text=(TextView) edit_head.findViewById(R.id.edit_head_text);
		edit_head_text.setText("新建标签");
		
		edit_second_title=(TextView) edit_second.findViewById(R.id.edit_second_title);
		edit_second_cannal=(TextView) edit_second.findViewById(R.id.edit_second_cannal);
		edit_second_edit=(EditText) edit_second.findViewById(R.id.edit_second_edit);
		edit_second_sure=(TextView) edit_second.findViewById(R.id.edit_second_sure);
		edit_second_delete=(TextView) edit_second.findViewById(R.id.edit_second_delete);
		edit_second_line=(LinearLayout) edit_second.findViewById(R.id.edit_second_line);
	}

	@Override
	public void getBaseDate() {
		tid=getIntent().getStringExtra("tid");
		setTitle("教学策略");
		mQuestions=new ArrayList<>();
		mStrategyInsert=(CreatDesign.StrategyInsert) getIntent().getSerializableExtra("StrategyInsert");
		// The passed list is reused only when the object, its Strategy and its Questions are all
		// non-null, and it is copied rather than shared. Otherwise a fresh StrategyInsert is built
		// with five default items whose text is empty.
		if (mStrategyInsert!=null&&mStrategyInsert.Strategy!=null&&mStrategyInsert.Strategy.Questions!=null) {
			mQuestions.clear();
			mQuestions.addAll(mStrategyInsert.Strategy.Questions);
		}else {
			mStrategyInsert=new CreatDesign.StrategyInsert();
			mStrategyInsert.Strategy=new CreatDesign.MStrategy();
			List<CreatDesign.MQuestions> questions=new ArrayList<>();
			CreatDesign.MQuestions question=new CreatDesign.MQuestions();
			question.Item="游戏类活动设计";
			question.Text="";
			CreatDesign.MQuestions question2=new CreatDesign.MQuestions();
			question2.Item="问题化设计";
			question2.Text="";
			CreatDesign.MQuestions question3=new CreatDesign.MQuestions();
			question3.Item="合作学习活动类设计";
			question3.Text="";
			CreatDesign.MQuestions question4=new CreatDesign.MQuestions();
			question4.Item="任务驱动";
			question4.Text="";
			CreatDesign.MQuestions question5=new CreatDesign.MQuestions();
			question5.Item="探究学习活动类设计";
			question5.Text="";
			questions.add(question);
			questions.add(question2);
			questions.add(question3);
			questions.add(question4);
			questions.add(question5);
			// Reassigned before either adapter is created, so both adapters are given this same
			// list.
			mQuestions=questions;
		}
		mAdapter=new JiaoCeAdapter(mActivity, mQuestions);
		yingjian_list.setAdapter(mAdapter);
		
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView on a ListView that already has an adapter.
		edit_class.addHeaderView(edit_head);
		myadapter=new Myadapter();
		edit_class.setAdapter(myadapter);
		
		setListener1();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code EDIT_TAG is handled and the request code is not checked; empty or null
		// content is stored as "".
		if (resultCode==MyContants.EDIT_TAG) {
			String content=data.getStringExtra("content");
			if(TextUtils.isEmpty(content)){
				mQuestions.get(mPosition).Text="";
			}else {
				mQuestions.get(mPosition).Text=content;
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void init() {
	
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.yingjian_bottom:
			// The bottom bar opens the overlay where items are added, renamed or deleted.
			mLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mActivity=this;
	// Installs the layout with the full title bar; setRightText labels the right-hand button that
	// opens the design help.
	setView(R.layout.activity_yingjian, MyContants.TITLE_TEXT_ALL);
	setRightText("设计助手");
	}

	@Override
	public void setListener() {
		yingjian_bottom.setOnClickListener(this);
		yingjian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Remembers the row so the result can be written back. The title and content are
				// passed as "" when they are empty or null, and the screen is opened with request
				// code 100.
				mPosition=position;
				Bundle bundle=new Bundle();
				if(!TextUtils.isEmpty(mQuestions.get(position).Item)){
					bundle.putString("title", mQuestions.get(position).Item);
				}
				else {
					bundle.putString("title", "");
				}
				if(!TextUtils.isEmpty(mQuestions.get(position).Text)){
					bundle.putString("content", mQuestions.get(position).Text);
				}
				else {
					bundle.putString("content", "");
				}
				jumpActivity(mActivity, YingItemActivity.class, bundle, 100);
			}
		});
	}
	
	public void setListener1() {
		edit_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCheck = position;
				// Position 0 is the "新建标签" header: it opens the second panel blank, with delete
				// hidden, to create an item. Any other row opens the panel for item position-1,
				// filled with its name and with delete shown.
				if (position == 0) {
					edit_second_title.setText("新建标签");
					edit_second_delete.setVisibility(View.INVISIBLE);
					edit_second.setVisibility(View.VISIBLE);
					edit_second_edit.setText("");
				} else {
					edit_second_title.setText("修改标签名称");
					edit_second_delete.setVisibility(View.VISIBLE);
					edit_second.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(mQuestions.get(position-1).Item)){
					}
					edit_second_edit.setText(mQuestions.get(position-1).Item);
				}
			}
		});

		// Cancel only hides the overlay; adds, renames and deletes already applied to mQuestions
		// stay in place.
		edit_cannal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLayout.setVisibility(View.GONE);
			}
		});

		edit_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Overlay edits change mQuestions directly, so the main list is refreshed here
				// when the overlay closes.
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

		// 二级视图上面的确定事件
		edit_second_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only name is rejected with a toast, and the trimmed text
				// is used. With mCheck 0 a new item with empty text is appended; otherwise the
				// item at mCheck-1 is renamed.
				if (TextUtils.isEmpty(edit_second_edit.getText().toString()
						.trim())) {
					toast("请输入名称");
				} else {
					if (mCheck == 0){
						CreatDesign.MQuestions question=new CreatDesign.MQuestions();
						question.Item=edit_second_edit.getText().toString().trim();
						question.Text="";
						mQuestions.add(question);
					}
						
					else
						mQuestions.get(mCheck-1).Item=edit_second_edit.getText().toString().trim();
					edit_second.setVisibility(View.GONE);
					// Only the overlay list is refreshed here; the main list is refreshed when
					// edit_sure closes the overlay.
					myadapter.notifyDataSetChanged();
				}
			}
		});
		
		edit_second_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete is visible only after a non-header row was clicked, so mCheck is at least
				// 1 here.
				mQuestions.remove(mCheck - 1);
				edit_second.setVisibility(View.GONE);
				myadapter.notifyDataSetChanged();
			}
		});

		// Setting a listener makes the line clickable, so taps on it are taken here instead of
		// reaching the views underneath.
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
	/**
	 * Caches a row's views in the view's tag so recycled rows skip the findViewById lookups.
	 */
	class HoldView {
		TextView edit_class_name;
		CheckBox checkBox1;
		ImageView edit_bianji;

	}
	/**
	 * Adapter for the overlay list over mQuestions. ListView handles the header, so the positions
	 * seen here are plain item indices.
	 */
	class Myadapter extends BaseAdapter{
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
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView h;
			if (convertView == null) {
				h = new HoldView();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_collect_edit, null);
				h.edit_class_name = (TextView) convertView.findViewById(R.id.edit_class_name);
				h.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
				h.edit_bianji = (ImageView) convertView.findViewById(R.id.edit_bianji);
				convertView.setTag(h);
			} else {
				h = (HoldView) convertView.getTag();
			}
			CreatDesign.MQuestions question=mQuestions.get(position);
			// The text is cleared first so that a recycled row does not keep an earlier name when
			// this item's Item is empty.
			h.edit_class_name.setText("");
			if(!TextUtils.isEmpty(question.Item)){
				h.edit_class_name.setText(question.Item);
			}
			// The edit icon and checkbox in the shared row layout are hidden on every row.
			h.edit_bianji.setVisibility(View.GONE);
			h.checkBox1.setVisibility(View.GONE);
			return convertView;
		}
		
	}
	
	@Override
	public void setNetData() {

	}

}
