/*
 * Lets the user edit a list of evaluation-tool entries for the item identified by tid, where each
 * entry has a name (ItemPJ) and a text (TextPJ). The user can then post them to the server or
 * return them to the calling screen. getBaseDate fills mQuestions from the incoming ToolInsert, or
 * seeds defaults, and it relies on the views that findView binds. mQuestions is the one list
 * shared by the main list's JiaoGongAdapter and by the overlay's Myadapter, so changes made in the
 * overlay notify both adapters. Tapping a main row opens YingItemActivity and remembers the row in
 * mPosition, and onActivityResult writes the returned text back to that row.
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

import cn.brabezo.adapter.JiaoGongAdapter;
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

public class JiaoGongActivity extends BaseActivity {


    private LinearLayout yingjian_bottom;
    private ListView yingjian_list;
    private JiaoGongAdapter mAdapter;
    /**
     * The single list behind both lists. In the overlay list it sits one position lower, because
     * the header takes position 0.
     */
    private List<CreatDesign.MQuestionsPJ> mQuestions;
    /**
     * Comes from the intent extra or is created here. Its QuestionsPJ is replaced with mQuestions
     * before it is posted or returned.
     */
    private CreatDesign.ToolInsert mToolInsert;
    /**
     * Main-list row last opened for editing. onActivityResult reads it to know which entry gets
     * the returned text.
     */
    private int mPosition;
    private View edit_head;
    private RelativeLayout mLayout;
    private TextView edit_head_text;
    private ListView edit_class;
    private TextView edit_cannal;
    private TextView edit_sure;
    private BaseActivity mActivity;
    private Myadapter  myadapter;
    private LinearLayout edit_second;
    private TextView edit_second_title;
    private TextView edit_second_cannal;
    private EditText edit_second_edit;
    private TextView edit_second_sure;
    private TextView edit_second_delete;
    private LinearLayout edit_first_line;
    private LinearLayout edit_second_line;
    /**
     * Last overlay position tapped. 0 means the "new" header, and any n > 0 means mQuestions index
     * n - 1.
     */
    int mCheck;
    public String tid;
    Gson mGson;
    /**
     * Created on first use and then reused. The submit callback reads its result field t to decide
     * success.
     */
    private CommunalParser<KeTiResult>  mparser;

    @Override
    public void connectNet() {
        if (mparser==null){
            mparser=new CommunalParser<KeTiResult>(KeTiResult.class);
        }

        if(mGson==null){
            mGson=new Gson();
        }

        RequestParams  params=new RequestParams();
        // Each of the three choices is sent as its own JSON string in a form field, next to tid,
        // the evaluation tools with this screen's edits.
        mToolInsert.otherEvaluationTool.QuestionsPJ=mQuestions;
        String hardwareJson = mGson.toJson(mToolInsert.hardwareChoice);
        String softwareJson = mGson.toJson(mToolInsert.softwareChoice);
       String otherJson=  mGson.toJson(mToolInsert.otherEvaluationTool);
        params.addBodyParameter("tid",tid);
        params.addBodyParameter("hardwareChoice",hardwareJson);
        params.addBodyParameter("softwareChoice",softwareJson);
        params.addBodyParameter("otherEvaluationTool",otherJson);
        // The callback decides success from the parsed result, not from the HTTP status code.
        HttpNetUtils.postData(mActivity, HttpAPI.TOOL,params,mparser, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String body) {
                // Success needs a parsed result with code 0, and then the screen closes. Any other
                // result shows the failure toast and keeps the screen open.
                if (mparser.t!=null&&mparser.t.code==0){
                    toast("提交成功");
                    finish();
                }else {
                    toast("提交失败");
                }
            }

            @Override
            public void onFailure(int statusCode) {

            }
        });


    }

    @Override
    public void dealHeaderClick(int state) {
        // The left button returns the edited data to the caller with result code JIAOGONG instead
        // of posting it.
        if (state== MyContants.TITLE_LEFT) {
            //返回上一个activity 把mToolInsert 数据带过去
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Same sync as in connectNet, so the caller gets the current list rather than the one
            // it passed in.
            mToolInsert.otherEvaluationTool.QuestionsPJ=mQuestions;
            bundle.putSerializable("ToolInsert", mToolInsert);
            intent.putExtras(bundle);
            setResult(MyContants.JIAOGONG, intent);
            finish();
        }

        // The right button opens DesignHelpActivity1 with two lists of titled entries, each entry
        // paired with a numeric id.
        if (state==MyContants.TITLE_RIGHT){
            ArrayList<HelpStringResult> mList=new ArrayList<HelpStringResult>();
            HelpStringResult  helpStringResult=new HelpStringResult();
            helpStringResult.name="相关理论";
            helpStringResult.wid=38;
            mList.add(helpStringResult);
            HelpStringResult  helpStringResult1=new HelpStringResult();
            helpStringResult1.name="设计参考";
            helpStringResult1.wid=39;
            mList.add(helpStringResult1);

            List<HelpResult.HelpRe> mList1=new ArrayList<HelpResult.HelpRe>();
            HelpResult.HelpRe  helpRe=new HelpResult.HelpRe();
            helpRe.arttitle_new="学生评价工具";
            helpRe.wid_new=40;
            mList1.add(helpRe);
            HelpResult.HelpRe  helpRe1=new HelpResult.HelpRe();
            helpRe1.arttitle_new="教师评价工具";
            helpRe1.wid_new=41;
            mList1.add(helpRe1);
            HelpResult.HelpRe  helpRe2=new HelpResult.HelpRe();
            helpRe2.arttitle_new="第三方评价工具";
            helpRe2.wid_new=42;
            mList1.add(helpRe2);
            HelpResult.HelpRe  helpRe3=new HelpResult.HelpRe();
            helpRe3.arttitle_new="21世纪技能评价工具";
            helpRe3.wid_new=43;
            mList1.add(helpRe3);

            Bundle bundle=new Bundle();
            // mList1 is declared as a List, so it is cast for putSerializable. The ArrayList
            // behind it is Serializable.
            bundle.putSerializable("mList1", (Serializable) mList1);
            bundle.putSerializable("mList",mList);
            jumpActivity(mActivity,DesignHelpActivity1.class,bundle);



        }



    }

    @Override
    public void findView() {
        yingjian_bottom = (LinearLayout) findViewById(R.id.yingjian_bottom);
        yingjian_list = (ListView) findViewById(R.id.yingjian_list);
        // mLayout is the editing overlay, and its child views are looked up inside it.
        mLayout = (RelativeLayout)findViewById(R.id.collect_edit_view);
        edit_cannal = (TextView) mLayout.findViewById(R.id.edit_cannal);
        edit_sure = (TextView) mLayout.findViewById(R.id.edit_sure);
        edit_class = (ListView) mLayout.findViewById(R.id.edit_class);
        edit_second = (LinearLayout) mLayout.findViewById(R.id.edit_second);
        edit_first_line = (LinearLayout) mLayout. findViewById(R.id.edit_first_line);



        // The header is inflated on its own and becomes position 0 of edit_class, which is why
        // overlay positions are shifted by one against mQuestions.
        edit_head= LayoutInflater.from(mActivity). inflate(R.layout.edit_list_head,null);
        edit_head_text = (TextView) edit_head. findViewById(R.id.edit_head_text);
        edit_head_text.setText("新建标签");

         // The rename/create panel's views are looked up inside edit_second.
         edit_second_title = (TextView) edit_second. findViewById(R.id.edit_second_title);
         edit_second_cannal= (TextView) edit_second. findViewById(R.id.edit_second_cannal);
         edit_second_edit= (EditText) edit_second. findViewById(R.id.edit_second_edit);
        edit_second_sure= (TextView) edit_second. findViewById(R.id.edit_second_sure);
        edit_second_delete= (TextView) edit_second.findViewById(R.id.edit_second_delete);
        edit_second_line= (LinearLayout) edit_second. findViewById(R.id.edit_second_line);




    }


    @Override
    public void getBaseDate() {
        //获取课题的tid
        tid = getIntent().getStringExtra("tid");
        setTitle("评价工具选择");
        mQuestions = new ArrayList<>();
        // If there is no incoming object, or it carries no tool list, four default entries with
        // empty text are seeded instead.
        mToolInsert = (CreatDesign.ToolInsert) getIntent().getSerializableExtra("ToolInsert");
        // The incoming list is copied into mQuestions, so adding or removing entries does not
        // change the incoming list's size. The entry objects themselves are shared, so renames and
        // text edits change them too.
        if(mToolInsert!=null&&mToolInsert.otherEvaluationTool!=null&&mToolInsert.otherEvaluationTool.QuestionsPJ!=null){
            mQuestions.clear();
            mQuestions.addAll(mToolInsert.otherEvaluationTool.QuestionsPJ);
        }else{
            // An existing ToolInsert keeps its hardware and software choices, and only
            // otherEvaluationTool is replaced.
            if(mToolInsert==null){
                mToolInsert=new CreatDesign.ToolInsert();
            }
            mToolInsert.otherEvaluationTool=new CreatDesign.MotherEvaluationTool();
            List<CreatDesign.MQuestionsPJ> questions=new ArrayList<>();
            CreatDesign.MQuestionsPJ  QuestionsPJ1=new CreatDesign.MQuestionsPJ();
            QuestionsPJ1.ItemPJ="四叶草校信";
            QuestionsPJ1.TextPJ="";
            CreatDesign.MQuestionsPJ  QuestionsPJ2=new CreatDesign.MQuestionsPJ();
            QuestionsPJ2.ItemPJ="问卷星";
            QuestionsPJ2.TextPJ="";
            CreatDesign.MQuestionsPJ  QuestionsPJ3=new CreatDesign.MQuestionsPJ();
            QuestionsPJ3.ItemPJ="猿题库";
            QuestionsPJ3.TextPJ="";
            CreatDesign.MQuestionsPJ  QuestionsPJ4=new CreatDesign.MQuestionsPJ();
            QuestionsPJ4.ItemPJ="梯子网";
            QuestionsPJ4.TextPJ="";

            questions.add(QuestionsPJ1);
            questions.add(QuestionsPJ2);
            questions.add(QuestionsPJ3);
            questions.add(QuestionsPJ4);
            mQuestions=questions;

        }
        // The adapters are built only after mQuestions has its final list. Myadapter reads the
        // field on every call.
        mAdapter = new JiaoGongAdapter(mActivity, mQuestions);
        yingjian_list.setAdapter(mAdapter);

        // The header is added before the adapter is set, which older ListView versions require.
        edit_class.addHeaderView(edit_head);

        myadapter = new Myadapter();
        edit_class.setAdapter(myadapter);
        // The overlay's listeners are registered here, after its list has its header and adapter.
        setListener1();
    }



    @Override
    public void init() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only results with code EDIT_TAG are applied. Null or empty content sets the row's text
        // to "", so a row at mPosition 2 that comes back with "abc" gets TextPJ "abc" and one that
        // comes back with nothing gets "".
        if (resultCode == MyContants.EDIT_TAG) {
            String content = data.getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                mQuestions.get(mPosition).TextPJ = content;

            }else {
                mQuestions.get(mPosition).TextPJ ="";
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This only shows the overlay, whose list already mirrors mQuestions.
            case R.id.yingjian_bottom:
                mLayout.setVisibility(View.VISIBLE);
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

       setView(R.layout.activity_yingjian,MyContants.TITLE_TEXT_ALL  );
        setRightText("设计助手");

    }

    @Override
    public void setListener() {
        yingjian_bottom.setOnClickListener(this);
        yingjian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is saved so the result, which arrives through onActivityResult with
                // request code 100, lands on the same entry.
                mPosition = position;
                Bundle b = new Bundle();


                // Null or empty name and text are sent as "", so the editor always receives a
                // string.
                if (!TextUtils.isEmpty(mQuestions.get(position).ItemPJ)) {
                    b.putString("title", mQuestions.get(position).ItemPJ);
                } else {
                    b.putString("title", "");
                }
                if (!TextUtils.isEmpty(mQuestions.get(position).TextPJ)) {
                    b.putString("content", mQuestions.get(position).TextPJ);
                } else {
                    b.putString("content", "");
                }
                jumpActivity(mActivity, YingItemActivity.class, b, 100);


            }
        });

    }
    public  void setListener1(){
        edit_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping overlay position 3, for example, sets mCheck to 3, and a later rename or
                // delete then acts on mQuestions index 2.
                mCheck = position;
                if (position == 0) {
                    edit_second_title.setText("新建标签");
                    // The delete button is hidden when creating, so it can only be pressed for an
                    // existing entry.
                    edit_second_delete.setVisibility(View.INVISIBLE);
                    edit_second.setVisibility(View.VISIBLE);
                    edit_second_edit.setText("");

                } else {
                    edit_second_title.setText("修改标签名称");
                    edit_second_delete.setVisibility(View.VISIBLE);
                    edit_second.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(mQuestions.get(position-1).ItemPJ)){


                    }
                    edit_second_edit.setText(mQuestions.get(position-1).ItemPJ);

                }
            }
        });
        edit_cannal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overlay edits are already in mQuestions and both lists. This only hides the
                // overlay; it does not undo them.
                mLayout.setVisibility(View.GONE);
            }
        });
        edit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setVisibility(View.GONE);
                // The main list is refreshed again here, after the overlay's adds, renames and
                // deletes.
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
                // Names that are empty or only whitespace are rejected, and the trimmed text is
                // what gets stored.
                if(TextUtils.isEmpty(edit_second_edit.getText().toString().trim())){
                    toast("请输入名称");
                }else{
                    // For the header, a new entry with empty text is appended at the end.
                    // Otherwise the entry at mCheck - 1 is renamed.
                    if(mCheck==0){
                        CreatDesign.MQuestionsPJ QuestionsPJ=new CreatDesign.MQuestionsPJ();
                        QuestionsPJ.ItemPJ=edit_second_edit.getText().toString().trim();
                        QuestionsPJ.TextPJ="";
                        mQuestions.add(QuestionsPJ);
                    }else{
                        mQuestions.get(mCheck-1).ItemPJ=edit_second_edit.getText().toString().trim();
                    }

                    edit_second.setVisibility(View.GONE);
                    // Both lists show mQuestions, so both are refreshed here.
                    myadapter.notifyDataSetChanged();
                    mAdapter.notifyDataSetChanged();


                }

            }
        });
        edit_second_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete button is only visible when mCheck > 0, so mCheck - 1 is a valid
                // index. For example, mCheck 1 removes the first entry.
                mQuestions.remove(mCheck-1);
                edit_second.setVisibility(View.GONE);
                myadapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();

            }
        });
        // An empty listener makes this row clickable, so taps on it are consumed here instead of
        // passing to the views behind it.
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
     * Lists mQuestions in the overlay. Its positions do not count the header, because ListView
     * handles the header itself.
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
            HoldView  hv=null;
            if(convertView==null){
                hv = new HoldView();
                convertView= LayoutInflater.from(mActivity).inflate(R.layout.item_collect_edit,null);
                hv.edit_class_name = (TextView)convertView.findViewById(R.id.edit_class_name);
                 hv.checkBox1 = (CheckBox)convertView.findViewById(R.id.checkBox1);
                hv. edit_bianji= (ImageView)convertView.findViewById(R.id.edit_bianji);
                convertView.setTag(hv);
            }else{
                hv = (HoldView)convertView.getTag();
            }
            CreatDesign.MQuestionsPJ  question= mQuestions.get(position);
            // The text is cleared first because a recycled row could still show an earlier name
            // when ItemPJ is empty. The edit icon and the checkbox are always hidden on this
            // screen.
            hv.edit_class_name.setText("");
            if (!TextUtils.isEmpty(question.ItemPJ)){

                hv.edit_class_name.setText(question.ItemPJ);
            }
            hv.edit_bianji.setVisibility(View.GONE);
            hv.checkBox1.setVisibility(View.GONE);

            return convertView;
        }
    }
    /**
     * Holds a row's child views and is stored in the row's tag so recycled rows skip findViewById.
     */
    class HoldView {
        TextView edit_class_name;
        CheckBox checkBox1;
        ImageView edit_bianji;

    }




}
