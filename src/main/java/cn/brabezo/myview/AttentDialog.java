/*
 * Shows a dialog where the user picks one of their groups, and can create, rename or delete groups
 * over HTTP. The constructors build the views, wire the listeners and at once post the group-list
 * request. Each request gets a MyHttpCallback whose type number sends a successful response to the
 * matching setNetData method, which updates mList and refreshes the adapter. Once the list loads,
 * mList starts with a local "默认" group with id 0 at index 0. Two indexes into mList hold the
 * state: mCheckList is the checked row, and mChoose is the row being edited, or -1 while creating.
 */
package cn.brabezo.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.model.AddGroupResult;
import cn.brabezo.model.ChangeResult;
import cn.brabezo.model.DataList;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class AttentDialog extends Dialog {

	/**当前选中，0 为默认*/
	private int mCheckList;
	/**
	 * Index in mList of the group being renamed or deleted; -1 means the second panel is in create
	 * mode.
	 */
	private int mChoose =-1;
	private String	userId = "";
	Context context;
	/**
	 * The group the user is currently in; setNetData checks the row whose gId equals it.
	 */
	private int groupId;
	
	/**
	 * Parser for the group list; it is created in initView before connect runs, and setNetData
	 * reads its t field.
	 */
	private CommunalParser1<DataList> mparser;
	/**
	 * The rename (mparser1), add (mparser2) and delete (mparser3) parsers are created on first use
	 * in connect1, connect2 and connect3; their t is read by setNetData1, setNetData2 and
	 * setNetData3.
	 */
	private CommunalParser<ChangeResult> mparser1;
	private CommunalParser1<AddGroupResult> mparser2;
	private CommunalParser<ChangeResult> mparser3;
	private TextView edit_cannal;
	private TextView edit_sure;
	private ListView edit_class;
	/**
	 * Header row of edit_class, so each ListView position is one higher than the matching mList
	 * index.
	 */
	private View edit_head;
	/**
	 * Panel shared by create and rename/delete; it is shown over the list and hidden on cancel or
	 * on a successful request.
	 */
	private LinearLayout edit_second;
	private LinearLayout edit_first_line;
	private LinearLayout edit_second_line ;
	private TextView edit_second_title;
	private TextView edit_second_cannal;
	private EditText edit_second_edit;
	private TextView edit_second_sure;
	private TextView edit_second_delete;
	
	private List<DataList.Group> mList;
	private Myadapter myadapter;
	private OnDialogClickListener mListener;
	private View mLayout;
	
 	

	/**
	 * Every constructor stores its arguments before initView, because initView uses context and
	 * connect sends userId.
	 */
	public AttentDialog(Context context,int theme,String userId,int groupId) {
		super(context,theme);
		this.context = context;
		this.userId = userId;
		this.groupId =groupId;
		initView();
	}

	public AttentDialog(Context context, String userId,int groupId) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.groupId = groupId;
		initView();
	}

	protected AttentDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener,String userId,int groupId) {
		super(context, cancelable, cancelListener);
		this.context = context;
		this.userId = userId;
		this.groupId = groupId;
		initView();
	}

	/**
	 * Centres the window and makes it 40 pixels narrower than the display; onCreate calls it.
	 */
	private void setDialogAttributes() {
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.gravity = Gravity.CENTER;
		attr.width = getWindow().getWindowManager().getDefaultDisplay().getWidth()-40;
		getWindow().setAttributes(attr);
		this.setCanceledOnTouchOutside(true);
	}

	
	/**
	 * Posts userId to GROUP_ATTENT; on success, callback type 0 runs setNetData to rebuild the
	 * list.
	 */
	public void connect(){
		HttpCallback httpCallback = new MyHttpCallback(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		HttpNetUtils.postData1(context, HttpAPI.GROUP_ATTENT, params, mparser, httpCallback);
	}
	
	/**
	 * Renames the group at mChoose to the trimmed edit text; callback type 1 applies the name
	 * locally only when the response code is 0.
	 */
	public void connect1(){
		if(mparser1 == null){
			mparser1 = new CommunalParser<ChangeResult>(ChangeResult.class);
		}
		HttpCallback httpCallback = new MyHttpCallback(1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("groupName", edit_second_edit.getText().toString().trim());
		// mChoose must be a valid mList index here; the sure button calls this only when mChoose
		// is not -1.
		params.addBodyParameter("groupId", mList.get(mChoose).gId+"");
		HttpNetUtils.postData(context, HttpAPI.CHANGE_ATTENT, params, mparser1, httpCallback);
	}
	
	/**
	 * Creates a group named by the trimmed edit text and also sends the stored user name; the sure
	 * button checks for an empty name before calling this.
	 */
	public void connect2(){
		if(mparser2 == null){
			mparser2 = new CommunalParser1<AddGroupResult>(AddGroupResult.class,context);
		}
		HttpCallback httpCallback = new MyHttpCallback(2);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("userName", SharePreferenceUtils.getUserName(context));
		params.addBodyParameter("groupName", edit_second_edit.getText().toString().trim());
		HttpNetUtils.postData1(context, HttpAPI.ADD_ATTENT, params, mparser2, httpCallback);
	}
	
	/**
	 * Deletes the group at mChoose; it is reached from the delete button, which is visible only in
	 * rename mode.
	 */
	public void connect3(){
		if(mparser3 == null){
			mparser3 = new CommunalParser<ChangeResult>(ChangeResult.class);
		}
		HttpCallback httpCallback = new MyHttpCallback(3);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("groupId", mList.get(mChoose).gId+"");
		HttpNetUtils.postData(context, HttpAPI.DELECT_ATTENT, params, mparser3, httpCallback);
	}

	
	/**
	 * The header is added before setAdapter, which older Android versions require, and the load
	 * request is started last, once the parser and adapter exist.
	 */
	public void initView(){
		mLayout  = LayoutInflater.from(context).inflate(R.layout.collect_edit_view,null);
		edit_head = LayoutInflater.from(context).inflate(R.layout.edit_list_head,null);
		edit_cannal = (TextView) mLayout.findViewById(R.id.edit_cannal);
		edit_sure = (TextView) mLayout.findViewById(R.id.edit_sure);
		edit_class = (ListView) mLayout.findViewById(R.id.edit_class);
		edit_second = (LinearLayout) mLayout.findViewById(R.id.edit_second);
		edit_first_line = (LinearLayout) mLayout.findViewById(R.id.edit_first_line);
		edit_second_title = (TextView) edit_second.findViewById(R.id.edit_second_title);
		edit_second_cannal = (TextView) edit_second.findViewById(R.id.edit_second_cannal);
		edit_second_edit = (EditText) edit_second.findViewById(R.id.edit_second_edit);
		edit_second_sure = (TextView) edit_second.findViewById(R.id.edit_second_sure);
		edit_second_delete = (TextView) edit_second.findViewById(R.id.edit_second_delete);
		edit_second_line = (LinearLayout) edit_second.findViewById(R.id.edit_second_line);
		setContentView(mLayout);
		mparser = new CommunalParser1<DataList>(DataList.class, context);
		mList = new ArrayList<DataList.Group>();
		edit_class.addHeaderView(edit_head);
		myadapter = new Myadapter();
		edit_class.setAdapter(myadapter);
		setListener1();
		connect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDialogAttributes();
	}
	
	public void setListener1() {
		edit_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, which opens the panel in create mode; mChoose = -1
				// tells the sure button to call connect2.
				if(position == 0){
					edit_second_title.setText("新建分组");
					edit_second_edit.setText("");
					edit_second_delete.setVisibility(View.INVISIBLE);
					edit_second.setVisibility(View.VISIBLE);
					mChoose = -1;
				}else{
					// Other rows are shifted by the header: tapping list position 3 checks mList
					// index 2.
					mCheckList = position -1;
					myadapter.notifyDataSetChanged();
				}
			}
		});
		
		edit_cannal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onCancel();
				}
				dismiss();
			}
		});
		
		edit_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports the checked group's id without dismissing the dialog; a group with an
				// empty name is reported as 0.
				if(mListener != null && mList != null){
					//当选中最后一个并发生删除和改动会导致代码崩溃
					if(mList.size()-1<mCheckList){
						// For example, mCheckList 3 with only 3 entries is past the end, so it
						// falls back to 0, the default group.
						mCheckList = 0;
					}
					mListener.onSure(TextUtils.isEmpty(mList.get(mCheckList).gName)? 0:mList.get(mCheckList).gId);
				}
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
				// In create mode the name must be non-empty before connect2 runs; in rename mode
				// connect1 sends whatever was typed.
				if(mChoose == -1){
					if(TextUtils.isEmpty(edit_second_edit.getText().toString().trim())){
						((BaseActivity)context).toast("分组名不能为空");
					}else{
						connect2();
					}
				}else{
					connect1();
				}
			}
		});
		
		edit_second_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				connect3();
			}
		});
		
		// These empty handlers make both lines clickable, so taps on them are consumed there.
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
	 * Rebuilds mList with the local default group first, then the server groups, and checks the
	 * row whose gId equals groupId. If several rows match, the last one wins; if none match,
	 * mCheckList keeps its earlier value.
	 */
	public void setNetData(){
		mList.clear();
		DataList.Group group = new DataList.Group();
		group.gName = "默认";
		group.gId = 0;
		mList.add(group);
		if(mparser.t != null && mparser.t.datalist != null){
			mList.addAll(mparser.t.datalist);
			
		}
		// preselect the group the user is currently in
		for(int i=0;i<mList.size();i++){
			if(groupId == mList.get(i).gId){
				mCheckList = i;
			}
		}
		myadapter.notifyDataSetChanged();
	}
	
	/**
	 * On code 0 it copies the edited name into the entry at mChoose and closes the panel;
	 * otherwise the panel stays open.
	 */
	public void setNetData1(){
		if(mparser1.t != null && mparser1.t.code ==0){
			mList.get(mChoose).gName = edit_second_edit.getText().toString().trim();
			edit_second.setVisibility(View.GONE);
		}
		myadapter.notifyDataSetChanged();
	}
	
	/**
	 * Appends the returned group at the end, so existing indexes and mCheckList stay valid; the
	 * name is set only when it is non-empty.
	 */
	public void setNetData2(){
		if(mparser2.t != null && mparser2.t.datalist != null){
			DataList.Group group = new DataList.Group();
			if(!TextUtils.isEmpty(mparser2.t.datalist.groupName)){
				group.gName = mparser2.t.datalist.groupName ;
			}
			group.gId = mparser2.t.datalist.groupId;
			group.userId = SharePreferenceUtils.getUserId(context);
			mList.add(group);
			edit_second.setVisibility(View.GONE);
		}
		myadapter.notifyDataSetChanged();
	}
	
	/**
	 * With 4 entries, deleting mChoose 1 while mCheckList is 3 leaves mCheckList at 2, which is
	 * still the same group.
	 */
	public void setNetData3(){
		if(mparser3.t != null && mparser3.t.code ==0){
			// Removing shifts later entries down by one, so mCheckList follows its group; a deleted
			// selection falls back to 0, the default group.
			mList.remove(mChoose);
			if(mCheckList == mChoose){
				mCheckList = 0;
			}else if(mCheckList > mChoose){
				mCheckList--;
			}
			edit_second.setVisibility(View.GONE);
		}
		myadapter.notifyDataSetChanged();
	}
	
	public void setOnDialogClickListener(OnDialogClickListener listener){
		this.mListener = listener;
	}
	
	/**
	 * onSure receives a group id, 0 for the default group; onCancel runs just before the dialog
	 * dismisses itself.
	 */
	public interface OnDialogClickListener{
		void onSure(int id);
		void onCancel();
	}
	
	/**
	 * type selects the handler: 0 list, 1 rename, 2 add, 3 delete. onFailure changes nothing.
	 */
	class MyHttpCallback implements HttpCallback{
			int type;

		public MyHttpCallback(int type) {
			super();
			this.type = type;
		}

		@Override
		public void onSuccess(int httpcode, String msg) {
			if(type == 0){
				setNetData();
			}else if(type == 2){
				setNetData2();
			}else if(type == 1){
				setNetData1();
			}else if(type == 3){
				setNetData3();
			}
		}

		@Override
		public void onFailure(int httpcode) {
			
		}
		
	}
	
	class Myadapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mList !=null ?mList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return mList !=null ?mList.get(position):position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView holdView;
			// Rows are recycled through the HoldView tag, so the icon visibility and checkbox
			// state are set explicitly in both branches below.
			if(convertView == null){
				holdView = new HoldView();
				convertView =LayoutInflater.from(context).inflate(R.layout.item_collect_edit, null);
				holdView.edit_class_name = (TextView) convertView.findViewById(R.id.edit_class_name);
				holdView.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
				holdView.edit_bianji = (ImageView) convertView.findViewById(R.id.edit_bianji);
				convertView.setTag(holdView);
			}else{
				holdView = (HoldView) convertView.getTag();
			}
			
			// Row 0 holds the default group, which cannot be edited, so its edit icon is hidden.
			if(position ==0){
				holdView.edit_bianji.setVisibility(View.GONE);
			}else{
				holdView.edit_bianji.setVisibility(View.VISIBLE);
			}
			
			DataList.Group group = mList.get(position);
			if(!TextUtils.isEmpty(group.gName)){
				holdView.edit_class_name.setText(group.gName);
			}
			if(mCheckList == position){
				holdView.checkBox1.setChecked(true);
			}else{
				holdView.checkBox1.setChecked(false);
			}
			// The row index is stored on the icon so the click handler reads which group to edit
			// at click time.
			holdView.edit_bianji.setTag(position);
			holdView.edit_bianji.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					edit_second_title.setText("修改分组名称");
					edit_second_delete.setVisibility(View.VISIBLE);
					edit_second.setVisibility(View.VISIBLE);
					// mChoose becomes the mList index that the rename and delete requests use.
					mChoose = (Integer) v.getTag();
					String str = "";
					if(mList != null && !TextUtils.isEmpty(mList.get(mChoose).gName)){
						str = mList.get(mChoose).gName;
					}
					edit_second_edit.setText(str);
					Editable Etext = edit_second_edit.getText();
					// Places the cursor after the prefilled name.
					Selection.setSelection(Etext,Etext.length());
				}
			});
			
			return convertView;
		}
		
		class HoldView{
			TextView edit_class_name;
			CheckBox checkBox1;
			ImageView edit_bianji;
		}
		
	}

}
