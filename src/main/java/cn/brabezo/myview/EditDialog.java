/*
 * Shows a dialog where the user ticks one group from a list fetched from the server, and can
 * create, rename or delete groups in a second panel (edit_second). initView builds the views, adds
 * a header row, wires the listeners and calls connect() at once. Each connectN posts a request
 * with a MyHttpCallback tagged N, and its onSuccess runs the matching setNetDataN, which reads
 * that request's parser and updates mList and the adapter. mList, mCheckList (ticked index) and
 * mChoose (edited index, -1 for a new group) are shared by all of these. The ticked gId goes back
 * to the caller as a string through OnDialogClickListener.onSure.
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

public class EditDialog extends Dialog {
	/**
	 * edit_head is inflated on its own and added as the ListView header, so it is ListView
	 * position 0 and acts as the "new group" row.
	 */
	private View mLayout, edit_head;
	private TextView edit_cannal, edit_sure, edit_second_title,
			edit_second_cannal, edit_second_delete, edit_second_sure;
	private EditText edit_second_edit;
	/**
	 * Both are indices into mList, not ListView positions. mCheckList starts at 0, so the local
	 * default group is ticked until the list loads. mChoose stays -1 while the panel is in create
	 * mode.
	 */
	private int mCheckList, mChoose = -1;
	private List<DataList.Group> mList;
	private ListView edit_class;
	private LinearLayout edit_second, edit_first_line, edit_second_line;
	private Myadapter myadapter;

	private OnDialogClickListener mListener; 
	Context context;
	private CommunalParser1<DataList> mparser;
	private CommunalParser<ChangeResult> mparser1;
	private CommunalParser1<AddGroupResult> mparser2;
	private CommunalParser<ChangeResult> mparser3;
	private String userId = "";
	/**
	 * gId to tick once the list arrives; it is matched in setNetData.
	 */
	private int groupId;

	/**
	 * userId and groupId are assigned before initView because initView ends by calling connect(),
	 * which sends userId.
	 */
	public EditDialog(Context context, int theme, String userId, int groupId) {
		super(context, theme);
		this.context = context;
		this.userId = userId;
		this.groupId = groupId;
		initView();

	}

	public EditDialog(Context context, String userId, int groupId) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.groupId = groupId;
		initView();

	}

	protected EditDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, String userId, int groupId) {
		super(context, cancelable, cancelListener);
		this.context = context;
		this.userId = userId;
		this.groupId = groupId;
		initView();
	}

	/**
	 * The width is the display width minus 40 pixels, e.g. 1080 becomes 1040. This runs from
	 * onCreate, so it applies when the dialog is first shown.
	 */
	private void setDialogAttributes() {
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - 40;
		getWindow().setAttributes(layoutParams);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Uses mparser, which initView creates, so this must run after the views are built. Tag 0
	 * routes the reply to setNetData.
	 */
	public void connect() {
		MyHttpCallback callback = new MyHttpCallback(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		HttpNetUtils.postData1(context, HttpAPI.GROUP_LIST, params, mparser,
				callback);
	}

	/**
	 * Sends the rename for mList[mChoose], so mChoose must be a valid index; the sure listener
	 * calls this only when mChoose is not -1. The parser is created on first use and then reused.
	 */
	public void connect1() {
		if (mparser1 == null)
			mparser1 = new CommunalParser<ChangeResult>(ChangeResult.class);
		MyHttpCallback callback = new MyHttpCallback(1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("groupName", edit_second_edit.getText()
				.toString().trim());
		params.addBodyParameter("groupId", mList.get(mChoose).gId + "");
		HttpNetUtils.postData(context, HttpAPI.CHANGE_GROUP, params, mparser1,
				callback);

	}

	/**
	 * Creates a group named by the trimmed panel text. Tag 2 routes the reply to setNetData2.
	 */
	public void connect2() {
		if (mparser2 == null) {
			mparser2 = new CommunalParser1<AddGroupResult>(
					AddGroupResult.class, context);
		}
		MyHttpCallback callback = new MyHttpCallback(2);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("groupName", edit_second_edit.getText()
				.toString().trim());
		HttpNetUtils.postData1(context, HttpAPI.ADD_GROUP, params, mparser2,
				callback);

	}

	/**
	 * Deletes mList[mChoose], so it needs the same valid mChoose as connect1. Tag 3 routes the
	 * reply to setNetData3.
	 */
	public void connect3() {
		if (mparser3 == null)
			mparser3 = new CommunalParser<ChangeResult>(ChangeResult.class);
		MyHttpCallback callback = new MyHttpCallback(3);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("groupId", mList.get(mChoose).gId + "");
		HttpNetUtils.postData(context, HttpAPI.DELECT_GROUP, params, mparser3,
				callback);
	}

	/**
	 * The header is added before setAdapter, which older platform releases of ListView require.
	 */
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
		mparser = new CommunalParser1<DataList>(DataList.class, context);
		mList = new ArrayList<DataList.Group>();
		// The header shifts every row by one: ListView position p shows mList index p-1.
		edit_class.addHeaderView(edit_head);
		myadapter = new Myadapter();
		edit_class.setAdapter(myadapter);
		setListener1();
		// The group list is requested while the dialog is still being built, before show() is
		// called.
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
				// Position 0 is the header row. It opens the panel in create mode with empty text
				// and no delete button.
				if (position == 0) {
					edit_second_title.setText("新建分组");
					edit_second_edit.setText("");
					edit_second_delete.setVisibility(View.INVISIBLE);
					edit_second.setVisibility(View.VISIBLE);
					mChoose = -1;
				} else {
					// For example, tapping ListView position 3 ticks mList[2]. Only the checkboxes
					// redraw.
					mCheckList = position - 1;
					myadapter.notifyDataSetChanged();
				}

			}
		});
		edit_cannal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onCancel();
				}
				dismiss();
			}
		});
		edit_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					// The default is "0". If the ticked index is past the end, it resets to 0 (the
					// default group). A ticked group with an empty name also sends "0". Nothing
					// happens without a listener, and this handler does not dismiss the dialog.
					String groupId = "0";
					if (mList != null) {
						if (mList.size() - 1 < mCheckList) {
							mCheckList = 0;
						}
						if (!TextUtils.isEmpty(mList.get(mCheckList).gName)) {
							groupId = mList.get(mCheckList).gId + "";
						}
						mListener.onSure(groupId);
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
				// mChoose == -1 means create mode. There, an empty trimmed name shows a toast
				// through a cast to BaseActivity, so context must be one. The rename branch sends
				// the text without that check.
				if (mChoose == -1) {
					if (TextUtils.isEmpty(edit_second_edit.getText().toString()
							.trim())) {
						((BaseActivity) context).toast("分组名不能为空");
					} else {
						connect2();
					}
				} else {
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
		// These empty listeners make both containers clickable, so taps on them are consumed
		// rather than passed to views beneath.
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
	 * Rebuilds the list. Index 0 is always the local "默认" group with gId 0, followed by the server
	 * groups in order. mCheckList becomes the first index whose gId equals groupId, and keeps its
	 * old value if none does. Example: groupId 7 and server gIds [3, 7] give [0, 3, 7] and
	 * mCheckList 2.
	 */
	public void setNetData() {
		mList.clear();
		DataList.Group group = new DataList.Group();
		group.gName = "默认";
		group.gId = 0;
		mList.add(group);
		if (mparser.t != null && mparser.t.datalist != null) {
			mList.addAll(mparser.t.datalist);
		}
		for (int i = 0; i < mList.size(); i++) {
			if (groupId == mList.get(i).gId) {
				mCheckList = i;
				break;
			}
		}

		myadapter.notifyDataSetChanged();

	}

	public void setNetData1() {
		// Only code 0 applies the rename. The name is read from the panel when the reply arrives,
		// not from what was sent. The adapter refreshes either way.
		if (mparser1.t != null && mparser1.t.code == 0) {
			mList.get(mChoose).gName = edit_second_edit.getText().toString()
					.trim();
			edit_second.setVisibility(View.GONE);
		}
		myadapter.notifyDataSetChanged();
	}

	public void setNetData2() {
		// Appends the new group at the end. If the reply's name is empty, the new Group keeps its
		// default gName. The tick does not move.
		if (mparser2.t != null && mparser2.t.datalist != null) {
			DataList.Group group = new DataList.Group();
			if (!TextUtils.isEmpty(mparser2.t.datalist.groupName))
				group.gName = mparser2.t.datalist.groupName;
			group.gId = mparser2.t.datalist.groupId;
			group.userId = SharePreferenceUtils.getUserId(context);
			mList.add(group);
			edit_second.setVisibility(View.GONE);
		}
		myadapter.notifyDataSetChanged();

	}

	/**
	 * Removing at mChoose shifts every later index down by one, mCheckList too; deleting the ticked
	 * group ticks 默认.
	 */
	public void setNetData3() {
		if (mparser3.t != null && mparser3.t.code == 0) {
			mList.remove(mChoose);
			// For example, deleting index 1 while index 3 is ticked leaves the same group ticked
			// at its new index 2.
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
	 * Positions here are mList indices, because the ListView handles the header row itself.
	 */
	class Myadapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HoldView holder = null;
			if (convertView == null) {
				holder = new HoldView();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_collect_edit, null);
				holder.edit_class_name = (TextView) convertView
						.findViewById(R.id.edit_class_name);
				holder.checkBox1 = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				holder.edit_bianji = (ImageView) convertView
						.findViewById(R.id.edit_bianji);
				convertView.setTag(holder);
			} else {
				holder = (HoldView) convertView.getTag();
			}

			// Row 0 is the default group. It has no edit icon, so it can never be renamed or
			// deleted from the UI.
			if (position == 0) {
				holder.edit_bianji.setVisibility(View.GONE);
			} else {
				holder.edit_bianji.setVisibility(View.VISIBLE);
			}
			DataList.Group group = mList.get(position);
			if (!TextUtils.isEmpty(group.gName)) {
				holder.edit_class_name.setText(group.gName);
			}
			if (mCheckList == position) {
				holder.checkBox1.setChecked(true);
			} else {
				holder.checkBox1.setChecked(false);
			}
			// The row's index is kept in the tag and read back on click to set mChoose.
			holder.edit_bianji.setTag(position);
			holder.edit_bianji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					edit_second_title.setText("修改分组名称");
					edit_second_delete.setVisibility(View.VISIBLE);
					edit_second.setVisibility(View.VISIBLE);
					mChoose = (Integer) v.getTag();
					String text = "";
					if (mList != null
							&& !TextUtils.isEmpty(mList.get(mChoose).gName))
						text = mList.get(mChoose).gName;
					edit_second_edit.setText(text);
					Editable etext = edit_second_edit.getText();
					// Puts the cursor at the end of the pre-filled name.
					Selection.setSelection(etext, etext.length());
				}
			});
			return convertView;
		}

	}

	class HoldView {
		TextView edit_class_name;
		CheckBox checkBox1;
		ImageView edit_bianji;
	}

	/**
	 * type picks the handler: 0 for the list, 1 for rename, 2 for add, 3 for delete. onFailure is
	 * empty, so a failed request leaves the list and the panel as they were.
	 */
	class MyHttpCallback implements HttpCallback {
		int type;

		public MyHttpCallback(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(int resultCode, String json) {
			if (type == 0) {
				setNetData();
			} else if (type == 2) {
				setNetData2();
			} else if (type == 1) {
				setNetData1();
			} else if (type == 3) {
				setNetData3();
			}
		}

		@Override
		public void onFailure(int errorNo) {
		}

	}
	
	
	/**
	 * onSure gets the ticked gId as a string, "0" for the default group.
	 */
	public interface OnDialogClickListener {
		public abstract void onSure(String groupId);

		public abstract void onCancel();
	}

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		mListener = listener;
	}


}
