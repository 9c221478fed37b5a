/*
 * A dialog that lets the user pick one group from a server-backed list, and create, rename or
 * delete groups in a second panel (edit_second). Construction inflates the layout, wires the
 * listeners and at once posts the list request. Each request carries a MyHttpCallback whose type
 * code sends a success to one of the four setNetData methods; these change mList and refresh the
 * adapter. mCheckList (the ticked row) and mChoose (the row being edited, or -1 for a new group)
 * are both indexes into mList. Pressing the sure button reports the ticked group's id and name to
 * OnDialogClickListener, but does not dismiss the dialog.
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

public class DesignDialog extends Dialog {
	/**
	 * Index into mList, not a ListView position. It starts at 0, so the default entry is ticked
	 * until setNetData finds groupId in the loaded list.
	 */
	private int mCheckList;// 这个是分组选中的参数
	
	// 第一个Listview的选中
	private ListView edit_class;
	private TextView edit_cannal, edit_sure;
	private LinearLayout edit_second;
	private LinearLayout edit_first_line;

	// 第二个视图
	private TextView edit_second_title, edit_second_cannal,
			edit_second_sure, edit_second_delete;
	private EditText edit_second_edit;
	private LinearLayout edit_second_line;

	private Myadapter myadapter;

	/**
	 * setNetData puts a locally built default entry (id 0, name 默认) at index 0, followed by the
	 * groups from the server.
	 */
	private List<DataList.Group> mList;

	/**
	 * The parsers hold the parsed response in their t field; the setNetData methods read that
	 * field after the callback fires. mparser is created in initView, and the other three are
	 * created lazily on their first request.
	 */
	private CommunalParser1<DataList> mparser;
	private CommunalParser<ChangeResult> mparser1;
	private CommunalParser1<AddGroupResult> mparser2;
	private CommunalParser<ChangeResult> mparser3;

	private View mLayout;
	private View edit_head;
	private OnDialogClickListener mListener;
	/**
	 * connect1 and connect3 index mList with this value, so they need an edit button to have set
	 * it to a row index first.
	 */
	private int mChoose = -1;// 用来判定，是新建还是修改
	private String userId = "";

	public DesignDialog(Context context, int theme, String userId, int id) {
		super(context, theme);
		// context must be assigned before initView, because initView inflates the layouts and
		// starts a request with it.
		this.context = context;
		this.userId = userId;
		this.groupId = id;
		initView();
	}
	public DesignDialog(Context context, String userId, int id) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.groupId = id;
		initView();
	}

	protected DesignDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, String userId, int id) {
		super(context, cancelable, cancelListener);
		this.context = context;
		this.userId = userId;
		this.groupId = id;
		initView();
	}

	Context context;
	private int groupId;

	/**
	 * Runs from onCreate. The width is the display width minus 40 px, so a 1080 px display gives a
	 * 1040 px dialog, centred.
	 */
	private void setDialogAttributes() {
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth() - 40;// 设置宽度
		getWindow().setAttributes(layoutParams);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Posts userId to load the group list. The result is parsed into mparser, and callback type 0
	 * routes it to setNetData.
	 */
	public void connect() {
		MyHttpCallback call = new MyHttpCallback(0);
		RequestParams entity = new RequestParams();
		entity.addBodyParameter("userId", userId);
		HttpNetUtils.postData1(context, HttpAPI.GROUP_LISTE, entity, mparser,
				call);
	}

	/**
	 * Renames mList[mChoose] on the server with the trimmed text. Only the create path checks that
	 * the text is not empty. Callback type 1 leads to setNetData1.
	 */
	public void connect1() {
		if (mparser1 == null) {
			mparser1 = new CommunalParser<>(ChangeResult.class);
		}
		MyHttpCallback call = new MyHttpCallback(1);
		RequestParams entity = new RequestParams();
		entity.addBodyParameter("userId", userId);
		entity.addBodyParameter("groupName", edit_second_edit.getText()
				.toString().trim());

		entity.addBodyParameter("groupId", mList.get(mChoose).gId + "");
		HttpNetUtils.postData(context, HttpAPI.CHANGE_GROUPE, entity, mparser1,
				call);
	}

	/**
	 * Creates a group named by the trimmed text. Callback type 2 leads to setNetData2, which
	 * appends the returned group.
	 */
	public void connect2() {
		if (mparser2 == null) {
			mparser2 = new CommunalParser1<>(AddGroupResult.class, context);
		}
		MyHttpCallback call = new MyHttpCallback(2);
		RequestParams entity = new RequestParams();
		entity.addBodyParameter("userId", userId);
		entity.addBodyParameter("groupName", edit_second_edit.getText()
				.toString().trim());

		HttpNetUtils.postData1(context, HttpAPI.ADD_GROUPE, entity, mparser2,
				call);
	}

	/**
	 * Deletes mList[mChoose] on the server. Callback type 3 leads to setNetData3, which removes it
	 * locally and adjusts mCheckList.
	 */
	public void connect3() {
		if (mparser3 == null) {
			mparser3 = new CommunalParser<>(ChangeResult.class);
		}
		MyHttpCallback call = new MyHttpCallback(3);
		RequestParams entity = new RequestParams();
		entity.addBodyParameter("userId", userId);

		entity.addBodyParameter("groupId", mList.get(mChoose).gId + "");
		HttpNetUtils.postData(context, HttpAPI.DELECT_GROUPE, entity, mparser3,
				call);
	}

	public void initView() {
		mLayout = LayoutInflater.from(context).inflate(
				R.layout.collect_edit_view, null);
		edit_head = LayoutInflater.from(context).inflate(
				R.layout.edit_list_head, null);

		edit_cannal = (TextView) mLayout.findViewById(R.id.edit_cannal);
		edit_sure = (TextView) mLayout.findViewById(R.id.edit_sure);
		edit_class = (ListView) mLayout.findViewById(R.id.edit_class);
		edit_second = (LinearLayout) mLayout.findViewById(R.id.edit_second);
		edit_first_line = (LinearLayout) mLayout
				.findViewById(R.id.edit_first_line);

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
		setContentView(mLayout);
		// mparser must exist before connect() below, because the list request parses into it.
		mparser = new CommunalParser1<>(DataList.class, context);

		mList = new ArrayList<DataList.Group>();

		// The header is added before setAdapter. This makes ListView position 0 the header and
		// shifts every group row to mList index position - 1.
		edit_class.addHeaderView(edit_head);// 小列表的ListView的头布局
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
				// The header row opens the panel in create mode: the text is cleared and delete is
				// hidden, because there is no row to delete.
				if (position == 0) {// 选择了新建分组
					edit_second_title.setText("新建分组");
					edit_second_edit.setText("");
					edit_second_delete.setVisibility(View.INVISIBLE);
					edit_second.setVisibility(View.VISIBLE);
					mChoose = -1;// 设置为这个值，可以用来判断是修改分组的值，还是新建分组的值
				} else {
					// Converts the ListView position to an mList index. For example, tapping
					// position 3 ticks mList[2]. The refresh then moves the checkbox.
					mCheckList = position - 1;
					myadapter.notifyDataSetChanged();// 有需要选中时候的刷新界面
				}

			}
		});

		edit_cannal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onCancel();
				}
				dismiss();
			}
		});

		edit_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// These fallbacks are reported when the ticked entry has an empty name.
					String mGroupId = "0";
					String mGroupName = "默认";
					if (mList != null) {
						// Resets the tick to the default entry if deletions left mCheckList past
						// the end. For example, with size 3 and mCheckList 5, it becomes 0.
						if ((mList.size() - 1) < mCheckList) {
							mCheckList = 0;
						}
						if (!TextUtils.isEmpty(mList.get(mCheckList).gName)) {
							mGroupId = mList.get(mCheckList).gId + "";
							mGroupName = mList.get(mCheckList).gName;
						}
						mListener.onSure(mGroupId, mGroupName);// 修改的分组
					}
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
				// mChoose为-1时新建分组，否则修改所选分组的名称
				if (mChoose==-1) {
					// A blank name stops the create request and shows a toast. This cast requires
					// that the dialog was built with a BaseActivity context.
					if (TextUtils.isEmpty(edit_second_edit.getText().toString().trim())) {
						((BaseActivity)context).toast("分组名不能为空");
						return ;
					}
					connect2();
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

		edit_first_line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 主要是消耗掉触摸事件，不让第二级交流消失

			}
		});

		edit_second_line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 这个也是消耗掉触摸事件

			}
		});
	}

	/**
	 * Adapter positions here are mList indexes. The header offset applies only to the ListView's
	 * own positions.
	 */
	class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList == null ? position : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HoldView holdView;

			if (convertView == null) {
				holdView = new HoldView();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_collect_edit, null);
				holdView.edit_class_name = (TextView) convertView
						.findViewById(R.id.edit_class_name);
				holdView.checkBox1 = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				holdView.edit_bianji = (ImageView) convertView
						.findViewById(R.id.edit_bianji);

				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}

			if (position == 0) {
				// 默认分组不显示编辑按钮
				holdView.edit_bianji.setVisibility(View.GONE);
			} else {
				holdView.edit_bianji.setVisibility(View.VISIBLE);
			}

			// The name is written only when it is non-empty.
			DataList.Group t = mList.get(position);
			if (!TextUtils.isEmpty(t.gName)) {
				holdView.edit_class_name.setText(t.gName);
			}

			// Both branches set the checkbox, so a recycled row never keeps another row's tick.
			if (mCheckList == position) {
				holdView.checkBox1.setChecked(true);
			} else {
				holdView.checkBox1.setChecked(false);
			}

			// The row index is stored on the button at each bind. The click handler therefore
			// reads the current index even after the view is recycled for another row.
			holdView.edit_bianji.setTag(position);
			holdView.edit_bianji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					edit_second_title.setText("修改分组名称");
					edit_second_delete.setVisibility(View.VISIBLE);
					edit_second.setVisibility(View.VISIBLE);

					// Sets edit mode. From here on, the panel's sure and delete buttons act on
					// mList[mChoose].
					mChoose = ((Integer) v.getTag()).intValue();
					String Name = "";
					if (mList != null) {
						if (!TextUtils
								.isEmpty(mList.get(mChoose).gName)) {
							Name = mList.get(mChoose).gName;
						}
					}
					edit_second_edit.setText(Name);
					// Puts the cursor after the prefilled name so the user can append or erase
					// from the end.
					Editable ea = edit_second_edit.getText();
					Selection.setSelection(ea, ea.length());

				}
			});

			return convertView;
		}

		class HoldView {
			TextView edit_class_name;
			CheckBox checkBox1;
			ImageView edit_bianji;
		}

	}

	/**
	 * Rebuilds mList from scratch: the default entry first, then any groups the server returned.
	 * If the response was not parsed, the list holds only the default entry.
	 */
	public void setNetData() {

		mList.clear();

		// 利用解析类获取数据，然后更新
		DataList.Group g = new DataList.Group();
		g.gName = "默认";
		g.gId = 0;

		mList.add(g);
		if (mparser.t != null) {
			if (mparser.t.datalist != null) {
				mList.addAll(mparser.t.datalist);
			}

			// Ticks the entry whose gId equals the groupId passed to the constructor. For example,
			// groupId 7 found at index 2 sets mCheckList to 2. If no entry matches, the previous
			// tick stays.
			for (int i = 0; i < mList.size(); i++) {
				if (groupId == mList.get(i).gId) {// 第一次加载的时候选中了默认分组，所以在这里应该进行移动。
					mCheckList = i;
					break;
				}
			}

		}
		myadapter.notifyDataSetChanged();
	}

	/**
	 * A response code of 0 counts as success. The new name is then copied locally from the edit
	 * box instead of reloading the list, and the panel closes. On any other code the panel stays
	 * open.
	 */
	public void setNetData1() {
		if (mparser1.t != null && 0 == mparser1.t.code) {
			mList.get(mChoose).gName = edit_second_edit.getText().toString()
					.trim();
			edit_second.setVisibility(View.GONE);
		}
		myadapter.notifyDataSetChanged();
	}

	/**
	 * Success here depends on datalist being present, not on a code. The new group is appended at
	 * the end, so existing indexes and mCheckList stay valid.
	 */
	public void setNetData2() {
		if (mparser2.t != null && mparser2.t.datalist != null) {
			DataList.Group g = new DataList.Group();

			if (!TextUtils.isEmpty(mparser2.t.datalist.groupName)) {
				g.gName = mparser2.t.datalist.groupName;
			}
			g.gId = mparser2.t.datalist.groupId;
			g.userId = SharePreferenceUtils.getUserId(context);
			mList.add(g);

			edit_second.setVisibility(View.GONE);
		}
		myadapter.notifyDataSetChanged();
	}

	public void setNetData3() {
		if (mparser3.t != null && 0 == mparser3.t.code) {
			// Later entries each move down one index, mCheckList too; deleting the ticked group
			// ticks 默认.
			mList.remove(mChoose);
			// For example, with mCheckList 3 and deleting mChoose 1, the ticked group moves to
			// index 2.
			if (mChoose < mCheckList) {
				mCheckList--;
			} else if (mChoose == mCheckList) {
				mCheckList = 0;
			}
			edit_second.setVisibility(View.GONE);
		}
		myadapter.notifyDataSetChanged();
	}

	/**
	 * type selects the handler: 0 for list, 1 for rename, 2 for create and 3 for delete. It is
	 * fixed when each connect method builds the callback.
	 */
	class MyHttpCallback implements HttpCallback {

		int type = -1;

		public MyHttpCallback(int mtype) {
			this.type = mtype;
		}

		@Override
		public void onSuccess(int statusCode, String data) {
			if (type == 0) {
				setNetData();
			}
			if (type == 2) {
				setNetData2();
			}
			if (type == 1) {
				setNetData1();
			}
			if (type == 3) {
				setNetData3();
			}

		}

		/**
		 * Failures are ignored, so the list and the edit panel stay as they were.
		 */
		@Override
		public void onFailure(int statusCode) {

		}
	}

	/**
	 * Sets the listener. It can be left unset, because the cancel and sure handlers check for
	 * null.
	 */
	public void setOnDialogClickListener(OnDialogClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * onSure receives the ticked group's id as a string ("0" for the default) and its name.
	 * onCancel fires just before the cancel button dismisses the dialog.
	 */
	public interface OnDialogClickListener {
		public void onSure(String groupId, String groupName);

		public void onCancel();
	}

}
