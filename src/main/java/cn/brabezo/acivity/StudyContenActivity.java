/*
 * Edits the ordered list of teaching-process rows for a lesson design and passes it back either to
 * the calling screen or to the server. getBaseDate builds the shared list mQuestions from the
 * "ProcessUpdate" intent extra or from defaults, and binds it to two adapters: StudyContentAdapter
 * for the main table and the inner Myadapter for the label editor overlay, which treats the first
 * entry as a header row. Tapping a table row opens StudySubActicity for that row, and
 * onActivityResult replaces the list's contents with what comes back. The overlay adds, renames
 * and removes entries of mQuestions directly, and both the back press and connectNet hand on that
 * same list.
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

import cn.brabezo.adapter.StudyContentAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CreatDesign;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.model.HelpStringResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class StudyContenActivity extends BaseActivity {
    private BaseActivity mActivity;
    private RelativeLayout mLayout;
    private TextView edit_cannal;
    private TextView edit_sure;
    private ListView edit_class;
    private Myadapter myadapter;
    private View edit_head;
    private TextView edit_head_text;
    private LinearLayout edit_second;
    private LinearLayout edit_first_line;
    private TextView edit_second_title;
    private TextView edit_second_cannal;
    private EditText edit_second_edit;
    private TextView edit_second_sure;
    private TextView edit_second_delete;
    private LinearLayout edit_second_line;
    /**
     * Position last tapped in the label editor list. 0 is the "新建标签" header view, so confirming
     * appends a new row; any other value is used directly as an index into mQuestions.
     */
    int mCheck;
    /**
     * Single list shared by both adapters, the returned result and the upload. It is changed in
     * place, so a notifyDataSetChanged on either adapter picks up edits made anywhere.
     */
    private List<CreatDesign.ProcessUp> mQuestions;
    private StudyContentAdapter mAdapter;
    private LinearLayout yingjian_bottom;
    private ListView yingjian_list;
    /**
     * Position of the main-list row last tapped before StudySubActicity was opened.
     */
    private int mPosition;
    private CommunalParser<GroupListResult> mparser;
    Gson mGson;
    public String tid;
    /**
     * Wrapper carried through intents; its pJsonStr is pointed at mQuestions before each hand-off.
     */
    private CreatDesign.ProcessUpdate mProcessUpdate;
    private String title;

    @Override
    public void findView() {
        yingjian_bottom = (LinearLayout) findViewById(R.id.yingjian_bottom);
        yingjian_list = (ListView) findViewById(R.id.yingjian_list);

        // The editor overlay and its second-level name dialog live inside collect_edit_view, and
        // their children are looked up from those parent views.
        mLayout = (RelativeLayout) findViewById(R.id.collect_edit_view);
        edit_cannal = (TextView) mLayout.findViewById(R.id.edit_cannal);
        edit_sure = (TextView) mLayout.findViewById(R.id.edit_sure);
        edit_class = (ListView) mLayout.findViewById(R.id.edit_class);
        edit_second = (LinearLayout) mLayout.findViewById(R.id.edit_second);
        edit_first_line = (LinearLayout) mLayout.findViewById(R.id.edit_first_line);
        // Header row for the label list, inflated without a parent; getBaseDate attaches it so
        // that it takes list position 0.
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
    public void setListener() {
        yingjian_bottom.setOnClickListener(this);
        yingjian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                // The whole list goes to StudySubActicity together with the tapped position, under
                // request code 100. The title comes from the entry one past the tapped position;
                // for example, tapping position 0 uses the entry at index 1.
                Bundle bundle = new Bundle();
                mProcessUpdate.pJsonStr = mQuestions;
                bundle.putSerializable("ProcessUpdate", mProcessUpdate);
                bundle.putInt("position", position);
                bundle.putString("title", mQuestions.get(position + 1).ProcessItem);
                jumpActivity(mActivity, StudySubActicity.class, bundle, 100);
            }
        });
    }

    /**
     * Listeners for the label editor overlay. This is not one of the overridden setup hooks:
     * getBaseDate calls it after myadapter has been set on edit_class.
     */
    public void setListener1() {
        edit_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because edit_class has a header view, list position n shows Myadapter item n -
                // 1, which is mQuestions.get(n). Position therefore doubles as an index into
                // mQuestions; for example, tapping position 2 edits mQuestions.get(2).
                mCheck = position;
                // Position 0 is the header: the dialog opens blank for a new label, with delete
                // hidden.
                if (position == 0) {
                    edit_second_title.setText("新建标签");
                    edit_second_edit.setText("");
                    edit_second_delete.setVisibility(View.INVISIBLE);
                    edit_second.setVisibility(View.VISIBLE);
                    edit_second_edit.setText("");

                } else {
                    // An existing label: its name is prefilled and deleting is allowed.
                    edit_second_title.setText("修改标签名称");
                    edit_second_delete.setVisibility(View.VISIBLE);
                    edit_second.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mQuestions.get(position).ProcessItem)) {

                    }
                    edit_second_edit.setText(mQuestions.get(position).ProcessItem);
                }
            }
        });
        edit_cannal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the overlay; edits already confirmed in the dialog stay in
                // mQuestions.
                mLayout.setVisibility(View.GONE);
            }
        });
        edit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setVisibility(View.GONE);
                // Labels may have been added, renamed or removed, so the main list is refreshed
                // again on confirm.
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
                // Names are trimmed. An empty or whitespace-only name is rejected with a toast,
                // and the dialog stays open.
                if (TextUtils.isEmpty(edit_second_edit.getText().toString().trim())) {
                    toast("请输入名称");
                } else {
                    // mCheck 0 appends a new row that carries only a name; any other value renames
                    // the row at that index in place.
                    if (mCheck == 0) {
                        CreatDesign.ProcessUp processUp = new CreatDesign.ProcessUp();
                        processUp.ProcessItem = edit_second_edit.getText().toString().trim();
                        mQuestions.add(processUp);
                    } else {
                        mQuestions.get(mCheck).ProcessItem = edit_second_edit.getText().toString().trim();
                    }

                    edit_second.setVisibility(View.GONE);
                    // Both adapters read mQuestions, so both are refreshed.
                    myadapter.notifyDataSetChanged();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        edit_second_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry shown at the tapped position, since that position equals its
                // index in mQuestions.
                mQuestions.remove(mCheck);
                edit_second.setVisibility(View.GONE);
                myadapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
            }
        });

        // These empty listeners make the layouts clickable, so the dialog consumes taps on them
        // instead of passing them to the views behind.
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.yingjian_bottom:
                // The bottom bar opens the label editor overlay.
                mLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void getBaseDate() {
        tid = getIntent().getStringExtra("tid");
        setTitle("教学过程");
        // The list starts empty. It is filled from the extra's list if there is one, otherwise
        // from defaults.
        mQuestions = new ArrayList<>();
        mProcessUpdate = (CreatDesign.ProcessUpdate) getIntent().getSerializableExtra("ProcessUpdate");
        // With no extra, or no list in it, a fresh ProcessUpdate is made, so mProcessUpdate is
        // non-null past this point. The default table is a header row naming the columns, followed
        // by five stage rows that have only ProcessItem set.
        if (mProcessUpdate == null || mProcessUpdate.pJsonStr == null) {
            mProcessUpdate = new CreatDesign.ProcessUpdate();
            CreatDesign.ProcessUp processUp = new CreatDesign.ProcessUp();
            processUp.ProcessItem = "环节";
            processUp.ItemDetails1 =  "教师活动" ;
            processUp.ItemDetails2 =  "学生活动";
            mQuestions.add(processUp);
            List<CreatDesign.ProcessUp> list = new ArrayList<>();
            CreatDesign.ProcessUp mProcessUps = new CreatDesign.ProcessUp();
            mProcessUps.ProcessItem = "导入";
            CreatDesign.ProcessUp mProcessUps1 = new CreatDesign.ProcessUp();
            mProcessUps1.ProcessItem = "新授";
            CreatDesign.ProcessUp mProcessUps2 = new CreatDesign.ProcessUp();
            mProcessUps2.ProcessItem = "练习";
            CreatDesign.ProcessUp mProcessUps3 = new CreatDesign.ProcessUp();
            mProcessUps3.ProcessItem = "拓展";
            CreatDesign.ProcessUp mProcessUps4 = new CreatDesign.ProcessUp();
            mProcessUps4.ProcessItem = "评价";
            list.add(mProcessUps);
            list.add(mProcessUps1);
            list.add(mProcessUps2);
            list.add(mProcessUps3);
            list.add(mProcessUps4);
            mQuestions.addAll(list);
        } else {
            // If the received list is empty, a fresh ProcessUpdate replaces the received one, and
            // the list holds just a header row.
            mQuestions.clear();
            mQuestions.addAll(mProcessUpdate.pJsonStr);
            if (mQuestions.size() == 0) {
                mProcessUpdate = new CreatDesign.ProcessUpdate();
                CreatDesign.ProcessUp processUp = new CreatDesign.ProcessUp();
                processUp.ProcessItem = "环节";
                mQuestions.add(processUp);
            }
        }
        // Both adapters are built over the same mQuestions instance. edit_class gets its header
        // before its adapter, so position 0 is the new-label entry.
        mAdapter = new StudyContentAdapter(mActivity, mQuestions);
        yingjian_list.setAdapter(mAdapter);
        edit_class.addHeaderView(edit_head);
        myadapter = new Myadapter();
        edit_class.setAdapter(myadapter);
        setListener1();
    }

    @Override
    public void init() {

    }

    @Override
    public void setNetData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying a ProcessUpdate replaces the list's contents, whatever the
        // requestCode. The list is updated in place, so both adapters read the new contents.
        if (data != null) {
            mProcessUpdate = (CreatDesign.ProcessUpdate) data.getSerializableExtra("ProcessUpdate");
            if (mProcessUpdate != null) {
                mQuestions.clear();
                mQuestions.addAll(mProcessUpdate.pJsonStr);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is set first because findView and both adapters use it as their Context.
        mActivity = this;
        setView(R.layout.activity_yingjian, MyContants.TITLE_TEXT_ALL);
        setRightText("设计助手");
    }

    @Override
    public void connectNet() {
        // The parser and Gson are created on first use and reused for later submissions.
        if (mparser == null) {
            mparser = new CommunalParser<>(GroupListResult.class);
        }
        if (mGson == null) {
            mGson = new Gson();
        }
        RequestParams params = new RequestParams();
        // Sends the current list, as an item click or a back press hands it on.
        mProcessUpdate.pJsonStr = mQuestions;
        // The whole list, header row included, is serialized to a JSON array and posted as
        // pJsonStr, together with tid, to PRO_UP.
        String json = mGson.toJson(mProcessUpdate.pJsonStr);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pJsonStr", json);
        HttpNetUtils.postData(mActivity, HttpAPI.PRO_UP, params, mparser, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Success needs a parsed result with code 0, after which the screen closes.
                // Otherwise a failure toast shows and the screen stays open. onFailure does
                // nothing.
                if (mparser.t != null && mparser.t.code == 0) {
                    toast("提交成功");
                    finish();
                } else {
                    toast("提交失败");
                }
            }

            @Override
            public void onFailure(int statusCode) {

            }
        });

    }

    @Override
    public void dealHeaderClick(int type) {
        // Back hands the edited list to the caller with result code JIAOGUO instead of uploading
        // it.
        if (type == MyContants.TITLE_LEFT) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            mProcessUpdate.pJsonStr = mQuestions;
            bundle.putSerializable("ProcessUpdate", mProcessUpdate);
            intent.putExtras(bundle);
            setResult(MyContants.JIAOGUO, intent);
            finish();
        }
        if (type == MyContants.TITLE_RIGHT) {
            // The assistant button opens DesignHelpActivity with three named entries, each
            // carrying a wid value.
            ArrayList<HelpStringResult> mList = new ArrayList<>();
            HelpStringResult helpStringResult = new HelpStringResult();
            helpStringResult.name = "相关理论";
            helpStringResult.wid = 30;
            mList.add(helpStringResult);
            HelpStringResult helpStringResult1 = new HelpStringResult();
            helpStringResult1.name = "设计参考";
            helpStringResult1.wid = 31;
            mList.add(helpStringResult1);
            HelpStringResult helpStringResult11 = new HelpStringResult();
            helpStringResult11.name = "案例分享";
            helpStringResult11.wid = 32;
            mList.add(helpStringResult11);
            Bundle bundle = new Bundle();
            bundle.putSerializable("mList", mList);
            jumpActivity(mActivity, DesignHelpActivity.class, bundle);
        }
    }

    /**
     * Adapter for the label editor list, which shows mQuestions without its first entry.
     */
    class Myadapter extends BaseAdapter {

        // The first entry of mQuestions is the table header row and is not listed here
        @Override
        public int getCount() {
            return mQuestions.size() - 1;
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
            HoldView holdView;
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(mActivity)
                        .inflate(R.layout.item_collect_edit, null);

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
            // The position is offset by one to skip the header entry; for example, position 0
            // shows mQuestions.get(1).
            CreatDesign.ProcessUp danyuan = mQuestions.get(position + 1);
            // The text is cleared first because convertView may be recycled from another row, so
            // an entry with an empty name shows blank.
            holdView.edit_class_name.setText("");
            if (!TextUtils.isEmpty(danyuan.ProcessItem)) {
                holdView.edit_class_name.setText(danyuan.ProcessItem);
            }
            // The edit icon and check box of the shared item layout are hidden in this list.
            holdView.edit_bianji.setVisibility(View.GONE);
            holdView.checkBox1.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * Caches a row's child views in the convertView tag, so findViewById runs only when a row is
     * first inflated.
     */
    class HoldView {
        TextView edit_class_name;
        CheckBox checkBox1;
        ImageView edit_bianji;
    }
}
