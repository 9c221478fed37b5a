/*
 * Lets the user keep up to four named labels for a design, each holding one text entry per step,
 * and edit the entry for the step at index position. getBaseDate turns the rows of the incoming
 * ProcessUpdate into StudySubModle labels in mSubList: row 0 holds the names and each later row
 * holds one entry per label column. The main list opens YingItemActivity to edit one label's
 * entry, and onActivityResult stores the edited text. An overlay panel creates, renames and
 * deletes labels in mSubList. The left title action writes mSubList back into the rows and returns
 * them as the activity result. mActivity must be set in onCreate before findView runs, and
 * findView must run before getBaseDate.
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

import cn.brabezo.adapter.StudySubAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CreatDesign;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.model.HelpStringResult;
import cn.brabezo.model.StudySubModle;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class StudySubActicity extends BaseActivity {

    /**
     * Main list of labels, backed by mAdapter over mSubList; a tap opens the entry editor for that
     * label.
     */
    private ListView yingjian_list;

    private Myadapter myadapter;

    private LinearLayout edit_first_line, edit_second_line;

    /**
     * edit_second is the inner dialog used both to name a new label and to rename or delete an
     * existing one.
     */
    private LinearLayout yingjian_bottom, edit_second;

    /**
     * Overlay panel holding the label-management list; it is shown by the bottom bar and hidden by
     * its cancel and confirm buttons.
     */
    private RelativeLayout mLayout;

    private TextView edit_cannal, edit_sure;

    /**
     * Label-management list: index 0 is the edit_head header and index i > 0 is mSubList.get(i -
     * 1).
     */
    private ListView edit_class;

    private TextView edit_head_text;

    private TextView edit_second_delete;

    private TextView edit_second_title, edit_second_cannal;

    private EditText edit_second_edit;

    private TextView edit_second_sure;

    private BaseActivity mActivity;

    private String title;

    /**
     * Index of the step being edited, read from the "position" extra (default 0); each label's
     * list is read and written at this index.
     */
    private int position;

    /**
     * Parser handed to HttpNetUtils in connectNet; created lazily on the first call.
     */
    private CommunalParser<GroupListResult> mparser;

    /**
     * Index last tapped in edit_class, header included, so 0 means "new label" and any other value
     * n points at mSubList.get(n - 1).
     */
    int mCheck;

    /**
     * Rows in the ProcessUpdate layout: row 0 carries the label names in ItemDetails1..4 and row j
     * + 1 carries the entries of step j.
     */
    private List<CreatDesign.ProcessUp> mQuestions;

    /**
     * Either the ProcessUpdate received from the caller or a fresh one; its pJsonStr is replaced
     * with mQuestions before it is returned.
     */
    private CreatDesign.ProcessUpdate mProcessUpdate;

    /**
     * Working copy of the labels in column order; each list is as long as mQuestions minus the
     * header row.
     */
    private List<StudySubModle> mSubList;

    private StudySubAdapter mAdapter;

    /**
     * Index in mSubList of the label whose entry is open in YingItemActivity; onActivityResult
     * writes the result into that label.
     */
    private int mPosition;

    private View edit_head;

    /**
     * Shared Gson instance, created lazily in connectNet.
     */
    Gson mGson;

    @Override
    public void connectNet() {
        if (mparser == null) {
            mparser = new CommunalParser<GroupListResult>(GroupListResult.class);
        }
        if (mGson == null) {
            mGson = new Gson();
        }
        RequestParams requestParams = new RequestParams();
        // The JSON goes out as a UTF-8 text/plain body; an UnsupportedEncodingException is only
        // printed, and the request is then sent with no body set.
        try {
            requestParams.setBodyEntity(new StringEntity(mGson.toJson(mProcessUpdate), "text/plain", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpNetUtils.postData(mActivity, HttpAPI.PRO_UP, requestParams, mparser, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String result) {

            }

            @Override
            public void onFailure(int statusCode) {

            }
        });
    }

    /**
     * On TITLE_LEFT the labels are written back into mQuestions as columns. Row 0 holds the label
     * names and row j+1 holds entry j, with label i going to ItemDetails(i+1). mQuestions needs at
     * least list.size()+1 rows. Labels past the fourth have no column and are dropped. The four
     * columns are cleared first, so a deleted label leaves no column behind.
     */
    @Override
    public void dealHeaderClick(int operType) {
        if (operType == MyContants.TITLE_LEFT) {
            for (CreatDesign.ProcessUp row : mQuestions) {
                row.ItemDetails1 = row.ItemDetails2 = row.ItemDetails3 = row.ItemDetails4 = null;
            }
            // Label i goes to column i + 1. Example: labels A with ["x", "", "z"] and B with ["",
            // "y", ""] give row 0 = (A, B), row 1 = (x, ""), row 2 = ("", y) and row 3 = (z, ""),
            // with columns 3 and 4 left null.
            for (int i = 0; i < mSubList.size(); i++) {
                if (i == 0) {
                    mQuestions.get(0).ItemDetails1 = mSubList.get(i).name;
                    for (int j = 0; j < mSubList.get(i).list.size(); j++) {
                        mQuestions.get(j + 1).ItemDetails1 = mSubList.get(i).list.get(j);
                    }
                }
                if (i == 1) {
                    mQuestions.get(0).ItemDetails2 = mSubList.get(i).name;
                    for (int j = 0; j < mSubList.get(i).list.size(); j++) {
                        mQuestions.get(j + 1).ItemDetails2 = mSubList.get(i).list.get(j);
                    }
                }
                if (i == 2) {
                    mQuestions.get(0).ItemDetails3 = mSubList.get(i).name;
                    for (int j = 0; j < mSubList.get(i).list.size(); j++) {
                        mQuestions.get(j + 1).ItemDetails3 = mSubList.get(i).list.get(j);
                    }
                }
                if (i == 3) {
                    mQuestions.get(0).ItemDetails4 = mSubList.get(i).name;
                    for (int j = 0; j < mSubList.get(i).list.size(); j++) {
                        mQuestions.get(j + 1).ItemDetails4 = mSubList.get(i).list.get(j);
                    }
                }
            }
            // The result is set once, also when every label was deleted.
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            // The rows are stored back on the same ProcessUpdate, so any other fields the caller
            // sent come back unchanged.
            mProcessUpdate.pJsonStr = mQuestions;
            mBundle.putSerializable("ProcessUpdate", mProcessUpdate);
            mIntent.putExtras(mBundle);
            setResult(MyContants.JIAOGUO, mIntent);
            finish();
        }
        if (operType == MyContants.TITLE_RIGHT) {
            // Builds three fixed help topics, each a display name with a wid number, and opens
            // DesignHelpActivity with them under the key "mList".
            ArrayList<HelpStringResult> mList = new ArrayList<HelpStringResult>();
            HelpStringResult mResult = new HelpStringResult();
            mResult.name = "相关理论";
            mResult.wid = 30;
            mList.add(mResult);
            HelpStringResult mResult1 = new HelpStringResult();
            mResult1.name = "设计参考";
            mResult1.wid = 31;
            mList.add(mResult1);
            HelpStringResult mResult2 = new HelpStringResult();
            mResult2.name = "案例分享";
            mResult2.wid = 32;
            mList.add(mResult2);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("mList", mList);
            jumpActivity(mActivity, DesignHelpActivity.class, mBundle);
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

        // The header row is inflated with mActivity as context, which is null unless onCreate has
        // already assigned it.
        edit_head = LayoutInflater.from(mActivity).inflate(R.layout.edit_list_head, null);
        edit_head_text = (TextView) edit_head.findViewById(R.id.edit_head_text);
        edit_head_text.setText("新建标签");

        edit_second_title = (TextView) edit_second.findViewById(R.id.edit_second_title);
        edit_second_cannal = (TextView) edit_second.findViewById(R.id.edit_second_cannal);
        edit_second_edit = (EditText) edit_second.findViewById(R.id.edit_second_edit);
        edit_second_sure = (TextView) edit_second.findViewById(R.id.edit_second_sure);
        edit_second_delete = (TextView) edit_second.findViewById(R.id.edit_second_delete);

        edit_second_line = (LinearLayout) edit_second.findViewById(R.id.edit_second_line);
    }

    @Override
    public void getBaseDate() {
        // Both lists start empty. Without a usable ProcessUpdate extra, a fresh ProcessUpdate is
        // created with empty rows and the screen opens with no labels.
        setTitle(getIntent().getStringExtra("title"));
        mQuestions = new ArrayList<CreatDesign.ProcessUp>();
        mSubList = new ArrayList<StudySubModle>();

        // position selects which element of every label list this screen shows and edits.
        position = getIntent().getIntExtra("position", 0);

        mProcessUpdate = (CreatDesign.ProcessUpdate) getIntent().getSerializableExtra("ProcessUpdate");
        if ((mProcessUpdate != null) && (mProcessUpdate.pJsonStr != null)) {
            mQuestions.clear();
            // The incoming rows are copied into a new list, so later clears and writes change
            // ProcessUp objects that are also shared with mProcessUpdate.pJsonStr.
            mQuestions.addAll(mProcessUpdate.pJsonStr);

            // A column becomes a label only when its row-0 name is non-empty; its entries are
            // taken from rows 1 onward, with null or empty cells stored as "", so each list has
            // mQuestions.size() - 1 items.
            if (!TextUtils.isEmpty(mQuestions.get(0).ItemDetails1)) {
                StudySubModle modle = new StudySubModle();
                modle.name = mQuestions.get(0).ItemDetails1;
                ArrayList<String> list = new ArrayList<String>();
                for (int j = 1; j < mQuestions.size(); j++) {
                    if (TextUtils.isEmpty(mQuestions.get(j).ItemDetails1)) {
                        list.add("");
                    } else {
                        list.add(mQuestions.get(j).ItemDetails1);
                    }
                }
                modle.list = list;
                mSubList.add(modle);
            }
            // Columns are read in order and empty ones are skipped, so labels are packed together.
            // Example: if only columns 2 and 4 have names, they become mSubList[0] and [1] and are
            // written back later as columns 1 and 2.
            if (!TextUtils.isEmpty(mQuestions.get(0).ItemDetails2)) {
                StudySubModle modle = new StudySubModle();
                modle.name = mQuestions.get(0).ItemDetails2;
                ArrayList<String> list = new ArrayList<String>();
                for (int j = 1; j < mQuestions.size(); j++) {
                    if (TextUtils.isEmpty(mQuestions.get(j).ItemDetails2)) {
                        list.add("");
                    } else {
                        list.add(mQuestions.get(j).ItemDetails2);
                    }
                }
                modle.list = list;
                mSubList.add(modle);
            }
            if (!TextUtils.isEmpty(mQuestions.get(0).ItemDetails3)) {
                StudySubModle modle = new StudySubModle();
                modle.name = mQuestions.get(0).ItemDetails3;
                ArrayList<String> list = new ArrayList<String>();
                for (int j = 1; j < mQuestions.size(); j++) {
                    if (TextUtils.isEmpty(mQuestions.get(j).ItemDetails3)) {
                        list.add("");
                    } else {
                        list.add(mQuestions.get(j).ItemDetails3);
                    }
                }
                modle.list = list;
                mSubList.add(modle);
            }
            if (!TextUtils.isEmpty(mQuestions.get(0).ItemDetails4)) {
                StudySubModle modle = new StudySubModle();
                modle.name = mQuestions.get(0).ItemDetails4;
                ArrayList<String> list = new ArrayList<String>();
                for (int j = 1; j < mQuestions.size(); j++) {
                    if (TextUtils.isEmpty(mQuestions.get(j).ItemDetails4)) {
                        list.add("");
                    } else {
                        list.add(mQuestions.get(j).ItemDetails4);
                    }
                }
                modle.list = list;
                mSubList.add(modle);
            }
        } else {
            mProcessUpdate = new CreatDesign.ProcessUpdate();
            // Empty rows stand for the header and the steps up to the edited one (position + 1),
            // so a new label gets an entry at position and can be written back on return.
            while (mQuestions.size() < position + 2) {
                mQuestions.add(new CreatDesign.ProcessUp());
            }
        }
        // StudySubAdapter receives position along with mSubList, so the main list can show each
        // label's entry for the current step.
        mAdapter = new StudySubAdapter(mActivity, mSubList, position);

        yingjian_list.setAdapter(mAdapter);

        // The header is added before setAdapter, as ListView required before Android 4.4. This
        // also puts the header at index 0, ahead of the adapter rows.
        edit_class.addHeaderView(edit_head);
        // 编辑自定义标签
        myadapter = new Myadapter();
        edit_class.setAdapter(myadapter);

        // The panel listeners are wired only after both adapters exist, because their handlers
        // call notifyDataSetChanged on each.
        setListener1();
    }

    @Override
    public void init() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mData) {
        super.onActivityResult(requestCode, resultCode, mData);
        if (resultCode == MyContants.EDIT_TAG) {
            String content = mData.getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                // Insert then remove replaces the element in place. Example: ["a", "b", "c"] with
                // position 1 and "x" becomes ["a", "x", "b", "c"] and then ["a", "x", "c"].
                mSubList.get(mPosition).list.add(position, content);
                mSubList.get(mPosition).list.remove(position + 1);
            } else {

                mSubList.get(mPosition).list.add(position, "");
                mSubList.get(mPosition).list.remove(position + 1);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Inflates the layout with the full text title bar; "设计助手" on the right opens the help
        // topics through dealHeaderClick(TITLE_RIGHT).
        setView(R.layout.activity_yingjian, MyContants.TITLE_ALL_TEXT);
        setRightText("设计助手");
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the bottom bar is handled here, and it
        // opens the label panel.
        super.onClick(v);
        switch (v.getId()) {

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
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The tapped label is remembered, because the result comes back later in
                // onActivityResult without saying which label it belongs to.
                mPosition = index;
                Bundle mBundle = new Bundle();
                if (!TextUtils.isEmpty(mSubList.get(index).name)) {
                    mBundle.putString("title", mSubList.get(index).name);
                } else {
                    mBundle.putString("title", "");
                }
                // The list needs an element at position. Lists built in getBaseDate or by the
                // new-label button are mQuestions.size() - 1 long, so position must be below that.
                if (!TextUtils.isEmpty(mSubList.get(index).list.get(position))) {
                    mBundle.putString("content", mSubList.get(index).list.get(position));
                } else {
                    mBundle.putString("content", "");
                }

                // Request code 100 is sent, but onActivityResult keys only on the EDIT_TAG result
                // code.
                jumpActivity(mActivity, YingItemActivity.class, mBundle, 100);
            }
        });
    }

    /**
     * Wires the label-management panel: tapping a row opens the name dialog, and its confirm or
     * delete button changes mSubList directly.
     */
    public void setListener1() {
        edit_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Stored before the branch so the dialog's confirm and delete handlers know what
                // they act on.
                mCheck = index;
                // row 0 is the header used to create a new label
                if (index == 0) {
                    // Four is the number of ItemDetails columns that dealHeaderClick can write
                    // back.
                    if (mSubList.size() == 4) {
                        toast("最多创建四个标签");
                    } else {
                        edit_second_title.setText("新建标签");
                        edit_second_edit.setText("");
                        edit_second_delete.setVisibility(View.INVISIBLE);
                        edit_second.setVisibility(View.VISIBLE);
                        edit_second_edit.setText("");
                    }

                } else {
                    edit_second_title.setText("修改标签名称");
                    edit_second_delete.setVisibility(View.VISIBLE);
                    edit_second.setVisibility(View.VISIBLE);
                    // Subtracts one to skip the header row; the current name, or "", pre-fills the
                    // field.
                    if (!TextUtils.isEmpty(mSubList.get(index - 1).name)) {
                        edit_second_edit.setText(mSubList.get(index - 1).name);
                    } else {
                        edit_second_edit.setText("");
                    }
                }
            }
        });

        edit_cannal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setVisibility(View.GONE);
            }
        });

        edit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setVisibility(View.GONE);
                // Label edits change mSubList directly, so the main list is refreshed again when
                // the panel closes.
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
                // Names are trimmed, so a blank or all-space name is refused with a toast and the
                // dialog stays open.
                if (TextUtils.isEmpty(edit_second_edit.getText().toString().trim())) {
                    toast("请输入名称");
                } else {
                    // mCheck 0 means the header was tapped, so a new label is appended; otherwise
                    // the selected label is renamed in place.
                    if (mCheck == 0) {
                        StudySubModle mQuest = new StudySubModle();
                        mQuest.name = edit_second_edit.getText().toString().trim();

                        mQuest.list = new ArrayList<String>();
                        // One empty entry per step row, skipping header row 0. Example: with 4
                        // rows the new label starts as ["", "", ""], which lines up with steps 0
                        // to 2.
                        for (int j = 1; j < mQuestions.size(); j++) {
                            mQuest.list.add("");
                        }
                        mSubList.add(mQuest);
                    } else {
                        mSubList.get(mCheck - 1).name = edit_second_edit.getText().toString().trim();
                    }
                    edit_second.setVisibility(View.GONE);
                    // Both adapters read mSubList, so both are refreshed after any change to it.
                    myadapter.notifyDataSetChanged();
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

        edit_second_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the label chosen in edit_class; later labels move up one place and take
                // the next lower column on write-back.
                mSubList.remove(mCheck - 1);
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
    public void setNetData() {

    }

    /**
     * Feeds the label-management list from mSubList, one row per label showing only its name.
     */
    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count excludes the header, which ListView adds on its own and counts separately.
            return mSubList.size();
        }

        @Override
        public Object getItem(int index) {
            return mSubList.get(index).list.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // View-holder pattern: child views are looked up once per inflated row and then read
            // back from the tag when the row is reused.
            HoldView class_ziliao;
            if (convertView == null) {
                class_ziliao = new HoldView();

                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_collect_edit, null);
                class_ziliao.edit_class_name = (TextView) convertView.findViewById(R.id.edit_class_name);
                class_ziliao.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                class_ziliao.edit_bianji = (ImageView) convertView.findViewById(R.id.edit_bianji);
                convertView.setTag(class_ziliao);
            } else {
                class_ziliao = (HoldView) convertView.getTag();
            }
            StudySubModle modle = mSubList.get(index);

            // The text is cleared first, so a recycled row shows no stale name for a label with an
            // empty name.
            class_ziliao.edit_class_name.setText("");
            if (!TextUtils.isEmpty(modle.name)) {
                class_ziliao.edit_class_name.setText(modle.name);
            }
            // The check box and edit icon in the shared row layout are hidden, since this list
            // only shows names.
            class_ziliao.checkBox1.setVisibility(View.GONE);
            class_ziliao.edit_bianji.setVisibility(View.GONE);
            return convertView;

        }

        /**
         * Caches the three child views of one item_collect_edit row.
         */
        class HoldView {
            TextView edit_class_name;
            CheckBox checkBox1;
            ImageView edit_bianji;
        }
    }
}
