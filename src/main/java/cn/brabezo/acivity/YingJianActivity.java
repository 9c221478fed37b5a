/*
 * Lets the user edit the hardware part of a design as a list of items, each with a name (ItemYJ)
 * and free text (TextYJ). getBaseDate fills the list from the ToolInsert extra, or with five
 * default items, and binds it to two adapters; it uses views that findView looks up, so findView
 * must run first. Tapping a row opens YingItemActivity for the text, and onActivityResult writes
 * the text back into the list. The overlay in mLayout adds, renames or deletes item names. The
 * back button returns the updated ToolInsert to the caller, and connectNet posts all three parts
 * of it with tid to HttpAPI.TOOL.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brabezo.adapter.YingJianAdapter;
import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CreatDesign.MQuestionsYJ;
import cn.brabezo.model.CreatDesign.MhardwareChoice;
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

public class YingJianActivity extends BaseActivity {
   /**
    * Read from the "tid" intent extra in getBaseDate and sent as a body parameter in connectNet.
    */
   public String tid;
   private ListView yingjian_list;
   private LinearLayout yingjian_bottom;
   private RelativeLayout mLayout;
   /**
    * The single list that both YingJianAdapter and Myadapter display; every add, rename, delete
    * and text edit changes it in place and then calls notifyDataSetChanged.
    */
   private List<MQuestionsYJ> mQuestions;
   private Myadapter myadapter;
   /**
    * Holds the hardware, software and other-tool parts, but only hardwareChoice is edited here;
    * its QuestionsYJ is pointed at mQuestions just before the object is returned or sent.
    */
   private ToolInsert mToolInsert;
   private YingJianAdapter mAdapter;
   private CommunalParser<KeTiResult> mparser;
   private BaseActivity mActivity;
   private TextView edit_cannal,edit_sure,edit_head_text;//标签编辑页面
   private ListView edit_class;
   private LinearLayout edit_second,edit_first_line,edit_second_line;//新建标签
   private TextView edit_second_cannal,edit_second_sure,edit_second_delete,edit_second_title;
   private EditText edit_second_edit;
   private View edit_head;
   /**
    * Index into mQuestions of the row last opened in YingItemActivity, kept so the edited text can
    * be stored when the result arrives.
    */
   private int mPosition;
   private String title;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mActivity = this;
      setView(R.layout.activity_yingjian, MyContants.TITLE_TEXT_ALL);
      setRightText("设计助手");
   }

   @Override
   public void init() {

   }

   Gson mGson;

   @Override
   public void connectNet() {
      // Both objects are created once and reused on later calls.
      if (mparser == null) {
         mparser = new CommunalParser<KeTiResult>(KeTiResult.class);
      }
      if (mGson == null) {
         mGson = new Gson();
      }
      RequestParams params = new RequestParams();
      // mQuestions is copied into hardwareChoice first, as on the back button, so edits made on
      // this screen are in hardwareJson.
      mToolInsert.hardwareChoice.QuestionsYJ = mQuestions;
      String hardwareJson = mGson.toJson(mToolInsert.hardwareChoice);
      String softwareJson = mGson.toJson(mToolInsert.softwareChoice);
      String otherJson = mGson.toJson(mToolInsert.otherEvaluationTool);
      params.addBodyParameter("tid", tid);
      params.addBodyParameter("hardwareChoice", hardwareJson);
      params.addBodyParameter("softwareChoice", softwareJson);
      params.addBodyParameter("otherEvaluationTool", otherJson);

      // A reply counts as submitted only when the parsed result in mparser.t has code 0. The
      // activity then finishes without setting a result, so the caller does not get the ToolInsert
      // back this way.
      HttpNetUtils.postData(mActivity, HttpAPI.TOOL, params, mparser, new HttpCallback() {

         @Override
         public void onSuccess(int statusCode, String body) {
            if (mparser.t != null && mparser.t.code == 0) {
               toast("提交成功");
               finish();
            } else {
               toast("提交失败");
            }
         }

         @Override
         public void onFailure(int errorCode) {
         }
      });
   }
   @Override
   public void dealHeaderClick(int id) {
      // Back hands the edited ToolInsert to the caller instead of posting it to the server.
      if (id == MyContants.TITLE_LEFT) {
         Intent mIntent = new Intent();
         Bundle mBundle = new Bundle();
         mToolInsert.hardwareChoice.QuestionsYJ = mQuestions;
         mBundle.putSerializable("ToolInsert", mToolInsert);
         mIntent.putExtras(mBundle);
         // The result code is MyContants.YINGJIAN rather than RESULT_OK, so the caller must check
         // for that code.
         setResult(MyContants.YINGJIAN, mIntent);
         finish();
      }
      if (id == MyContants.TITLE_RIGHT) {
         // Passes three help entries to DesignHelpActivity, with wid values 28, 26 and 27, in that
         // order.
         ArrayList<HelpStringResult> mList = new ArrayList<HelpStringResult>();
         HelpStringResult mItem = new HelpStringResult();
         mItem.name = "相关理论";
         mItem.wid = 28;
         mList.add(mItem);
          
         HelpStringResult mItem2 = new HelpStringResult();
         mItem2.name = "设计参考";
         mItem2.wid = 26;
         mList.add(mItem2);
         HelpStringResult mItem3 = new HelpStringResult();
         mItem3.name = "案例分享";
         mItem3.wid = 27;
         mList.add(mItem3);
         Bundle mBundle = new Bundle();
         mBundle.putSerializable("mList", mList);
         jumpActivity(mActivity, DesignHelpActivity.class, mBundle);
      }
   }

   @Override
   public void setListener() {
      yingjian_bottom.setOnClickListener(this);
      yingjian_list.setOnItemClickListener(new OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            mPosition = arg2;
            Bundle mBundle = new Bundle();
            // A null or empty name or text is passed as "", so YingItemActivity always receives a
            // string.
            if (!TextUtils.isEmpty(mQuestions.get(arg2).ItemYJ)) {
               mBundle.putString("title", mQuestions.get(arg2).ItemYJ);
            } else {
            mBundle.putString("title", "");
            }
            if (!TextUtils.isEmpty(mQuestions.get(arg2).TextYJ)) {
               mBundle.putString("content", mQuestions.get(arg2).TextYJ);
            } else {
            mBundle.putString("content", "");
            }
            // Uses request code 100, but onActivityResult checks only the result code.
            jumpActivity(mActivity, YingItemActivity.class, mBundle, 100);
         }
      });
   }
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only a result of MyContants.EDIT_TAG is applied, and it goes to the row at mPosition. Null
      // or empty content is stored as "", so the text field is never left null.
      if (resultCode == MyContants.EDIT_TAG) {
         String content = data.getStringExtra("content");
         if (!TextUtils.isEmpty(content)) {
            mQuestions.get(mPosition).TextYJ = content;
         } else {
            mQuestions.get(mPosition).TextYJ = "";
         }
         mAdapter.notifyDataSetChanged();
      }
   }

   @Override
   public void onClick(View v) {
      super.onClick(v);
      switch (v.getId()) {
         case R.id.yingjian_bottom:
            // Shows the label-editing overlay; edit_cannal and edit_sure hide it again.
            mLayout.setVisibility(View.VISIBLE);
            break;

      default:
         break;
      }
   }

   @Override
   public void findView() {
      yingjian_bottom = (LinearLayout)findViewById(R.id.yingjian_bottom);
      yingjian_list = (ListView)findViewById(R.id.yingjian_list);
      mLayout = (RelativeLayout)findViewById(R.id.collect_edit_view);
      edit_cannal = (TextView)mLayout.findViewById(R.id.edit_cannal);
      edit_sure = (TextView)mLayout.findViewById(R.id.edit_sure);
      edit_class = (ListView)mLayout.findViewById(R.id.edit_class);
      edit_second = (LinearLayout)mLayout.findViewById(R.id.edit_second);
      edit_first_line = (LinearLayout)mLayout.findViewById(R.id.edit_first_line);

      // The "new label" header is inflated separately and added to edit_class in getBaseDate.
      edit_head = LayoutInflater.from(mActivity).inflate(R.layout.edit_list_head, null);
      edit_head_text = (TextView)edit_head.findViewById(R.id.edit_head_text);
      edit_head_text.setText("新建标签");
      edit_second_title = (TextView)edit_second.findViewById(R.id.edit_second_title);
      edit_second_cannal = (TextView)edit_second.findViewById(R.id.edit_second_cannal);
      edit_second_edit = (EditText)edit_second.findViewById(R.id.edit_second_edit);
      edit_second_sure = (TextView)edit_second.findViewById(R.id.edit_second_sure);
      edit_second_delete = (TextView)edit_second.findViewById(R.id.edit_second_delete);
      edit_second_line = (LinearLayout)edit_second.findViewById(R.id.edit_second_line);
   }

   @Override
   public void getBaseDate() {
      tid = getIntent().getStringExtra("tid");
      setTitle("硬件");
      mQuestions = new ArrayList<MQuestionsYJ>();
      mToolInsert = (ToolInsert)getIntent().getSerializableExtra("ToolInsert");
      // With a list in the extra, mQuestions takes its items into its own ArrayList. Otherwise a
      // ToolInsert is created if needed, hardwareChoice is replaced by a new one, and five default
      // items with empty text are used.
      if (mToolInsert != null && mToolInsert.hardwareChoice != null && mToolInsert.hardwareChoice.QuestionsYJ != null) {
         mQuestions.clear();
         mQuestions.addAll(mToolInsert.hardwareChoice.QuestionsYJ);
      } else {
         if (mToolInsert == null) {
            mToolInsert = new ToolInsert();
         }
         mToolInsert.hardwareChoice = new MhardwareChoice();
         List<MQuestionsYJ> mList = new ArrayList<MQuestionsYJ>();

         MQuestionsYJ mItem = new MQuestionsYJ();
         mItem.ItemYJ = "投影仪";
         mItem.TextYJ = "";
         MQuestionsYJ mItem1 = new MQuestionsYJ();
         mItem1.ItemYJ = "实物展示台";
         mItem1.TextYJ = "";
         MQuestionsYJ mItem2 = new MQuestionsYJ();
         mItem2.ItemYJ = "交互式电子白板";
         mItem2.TextYJ = "";
         MQuestionsYJ mItem3 = new MQuestionsYJ();
         mItem3.ItemYJ = "可穿戴式设备";
         mItem3.TextYJ = "";
         MQuestionsYJ mItem4 = new MQuestionsYJ();
         mItem4.ItemYJ = "手机";
         mItem4.TextYJ = "";
         mList.add(mItem);
         mList.add(mItem1);
         mList.add(mItem2);
         mList.add(mItem3);
         mList.add(mItem4);
         mQuestions.addAll(mList);
      }
      mAdapter = new YingJianAdapter(mActivity, mQuestions);
      yingjian_list.setAdapter(mAdapter);
      // The header is added before setAdapter, which older Android versions require for ListView
      // headers.
      edit_class.addHeaderView(edit_head);
      myadapter = new Myadapter();
      edit_class.setAdapter(myadapter);
      setListener1();
   }

   @Override
   public void setNetData() {

   }
   /**
    * Position tapped in edit_class, counting the header as 0, so item k of mQuestions is at
    * position k + 1.
    */
   int mCheck;

   public void setListener1() {
      edit_class.setOnItemClickListener(new OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // For example, with the five default items, tapping position 3 edits mQuestions index
            // 2 ("交互式电子白板").
            mCheck = arg2;

            // position 0 is the "new label" header, list items start at 1
            if (arg2 == 0) {
                edit_second_title.setText("新建标签");
                edit_second_delete.setVisibility(View.INVISIBLE);
                edit_second.setVisibility(View.VISIBLE);
                edit_second_edit.setText("");
            } else {
               edit_second_title.setText("修改标签名称");
               edit_second_delete.setVisibility(View.VISIBLE);
                edit_second.setVisibility(View.VISIBLE);
               if (TextUtils.isEmpty(mQuestions.get(arg2 - 1).ItemYJ)) {

               }
               // Pre-fills the editor with the current name so it can be renamed.
               edit_second_edit.setText(mQuestions.get(arg2 - 1).ItemYJ);
            }

         }
      });
      edit_cannal.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            mLayout.setVisibility(View.GONE);

         }
      });
      edit_sure.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            mLayout.setVisibility(View.GONE);
            // Label edits refresh both lists; the main list is refreshed again here when the
            // overlay closes.
            mAdapter.notifyDataSetChanged();
         }
      });
      edit_second_cannal.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            edit_second.setVisibility(View.GONE);

         }
      });
      edit_second_sure.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            // Names are trimmed first, so input of only spaces is refused with a toast.
            if (TextUtils.isEmpty(edit_second_edit.getText().toString().trim())) {
               toast("请输入名称");
            } else {
               // Position 0 appends a new item with empty text at the end. Any other position
               // renames mQuestions at mCheck - 1; for example, position 1 renames index 0.
               if (mCheck == 0) {
                  MQuestionsYJ mQuest = new MQuestionsYJ();
                  mQuest.ItemYJ = edit_second_edit.getText().toString().trim();
                  mQuest.TextYJ = "";
                  mQuestions.add(mQuest);
               } else {
                  mQuestions.get(mCheck - 1).ItemYJ = edit_second_edit.getText().toString().trim();
               }
               // Both adapters read the same list, so both are refreshed.
               myadapter.notifyDataSetChanged();
               mAdapter.notifyDataSetChanged();
               edit_second.setVisibility(View.GONE);
            }

         }
      });
      edit_second_delete.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            // The delete button is made invisible when the header is chosen, so here mCheck is at
            // least 1 and mCheck - 1 is a valid index.
            mQuestions.remove(mCheck - 1);
            edit_second.setVisibility(View.GONE);
            myadapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
         }
      });
      // Setting a listener, even an empty one, makes these views clickable, so taps on them are
      // consumed.
      edit_first_line.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {

         }
      });
      edit_second_line.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {

         }
      });
   }
   /**
    * Lists item names for the label overlay. Its positions are one less than edit_class positions,
    * because the header takes position 0.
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
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         HoldView mHoldView;
         if (convertView == null) {
            mHoldView = new HoldView();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_collect_edit, null);
            mHoldView.edit_class_name = (TextView)convertView.findViewById(R.id.edit_class_name);
            mHoldView.checkBox1 = (CheckBox)convertView.findViewById(R.id.checkBox1);
            mHoldView.edit_bianji = (ImageView)convertView.findViewById(R.id.edit_bianji);
            convertView.setTag(mHoldView);
         } else {
            mHoldView = (HoldView)convertView.getTag();
         }
         MQuestionsYJ mData = mQuestions.get(position);
         // The text is cleared before it is set because a recycled row may still show the name of
         // another item.
         mHoldView.edit_class_name.setText("");
         if (!TextUtils.isEmpty(mData.ItemYJ)) {
            mHoldView.edit_class_name.setText(mData.ItemYJ);
         }
         // The edit icon and checkbox of the shared row layout are never shown in this list.
         mHoldView.edit_bianji.setVisibility(View.GONE);
         mHoldView.checkBox1.setVisibility(View.GONE);
         return convertView;
      }
   }

   /**
    * Caches the row's child views in the row's tag, so a recycled row skips findViewById.
    */
   class HoldView {
      TextView edit_class_name;
      CheckBox checkBox1;
      ImageView edit_bianji;
   }
}
