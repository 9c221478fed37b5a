/*
 * Edits the teaching-difficulty text of a lesson design held in a CreatDesign.TargetInsert.
 * getBaseDate reads tid and the "TargetInsert" extra, creating an empty object if the extra is
 * absent, and shows its teachDifficult in the text box. Back returns the object with the edited
 * text to the caller. connectNet instead posts the text with the other target fields to the
 * server, and the right header button opens the design helper.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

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

public class StudyDefaultActivity extends BaseActivity {
    private BaseActivity mActivity;
    /**
     * Carries teachTarget and teachPoint from the caller, so they are returned or uploaded along
     * with the edited difficulty.
     */
    private CreatDesign.TargetInsert mTargetInsert;
    EditText jiaocai_edit;
    public String tid;
    private CommunalParser<KeTiResult> mparser;

    @Override
    public void findView() {
        jiaocai_edit = (EditText) findViewById(R.id.jiaocai_edit);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void getBaseDate() {
        tid = getIntent().getStringExtra("tid");
        mTargetInsert = (CreatDesign.TargetInsert) getIntent().getSerializableExtra("TargetInsert");
        if (mTargetInsert == null) {
            mTargetInsert = new CreatDesign.TargetInsert();
        } else {
            if (!TextUtils.isEmpty(mTargetInsert.teachDifficult)) {
                jiaocai_edit.setText(mTargetInsert.teachDifficult);
            }
        }
        // Puts the cursor after any prefilled text so typing continues at the end; with no text it
        // sits at 0.
        Editable etext = jiaocai_edit.getText();
        Selection.setSelection(etext, etext.length());
    }

    @Override
    public void init() {

    }

    @Override
    public void setNetData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setView(R.layout.activity_jiaocai, MyContants.TITLE_TEXT_ALL);
        setTitle("教学难点");
        setRightText("设计助手");
    }

    @Override
    public void connectNet() {
        if (mparser == null) {
            mparser = new CommunalParser<>(KeTiResult.class);
        }
        // teachDifficult is sent trimmed. teachTarget is sent as JSON and teachPoint as it is, and
        // either one is sent as an empty string when null.
        RequestParams params = new RequestParams();
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("teachDifficult", jiaocai_edit.getText().toString().trim());
        if (mTargetInsert.teachTarget == null) {
            params.addBodyParameter("teachTarget", "");
        } else {
            Gson mGson = new Gson();
            params.addBodyParameter("teachTarget", mGson.toJson(mTargetInsert.teachTarget));
        }
        if (mTargetInsert.teachPoint == null) {
            params.addBodyParameter("teachPoint", "");
        } else {
            params.addBodyParameter("teachPoint", mTargetInsert.teachPoint);
        }

        HttpNetUtils.postData(mActivity, HttpAPI.ANALYSE, params, mparser, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String json) {
                // A result code of 0 shows a success toast and closes the screen. Any other code
                // shows a failure toast, and the screen stays open.
                if (mparser.t.code == 0) {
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
        // Back stores the trimmed text in mTargetInsert and returns it with result code JIAONAN,
        // without contacting the server.
        if (type == MyContants.TITLE_LEFT) {
            Intent intent = new Intent();
            mTargetInsert.teachDifficult = jiaocai_edit.getText().toString().trim();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TargetInsert", mTargetInsert);
            intent.putExtras(bundle);
            setResult(MyContants.JIAONAN, intent);
            finish();
        }
        if (type == MyContants.TITLE_RIGHT) {
            // Help entries for DesignHelpActivity, each a name with a wid value.
            ArrayList<HelpStringResult> mList = new ArrayList<>();
            HelpStringResult helpStringResult = new HelpStringResult();
            helpStringResult.name = "相关理论";
            helpStringResult.wid = 18;
            mList.add(helpStringResult);
            HelpStringResult helpStringResult1 = new HelpStringResult();
            helpStringResult1.name = "设计参考";
            helpStringResult1.wid = 15;
            mList.add(helpStringResult1);
            HelpStringResult helpStringResult11 = new HelpStringResult();
            helpStringResult11.name = "案例分享";
            helpStringResult11.wid = 16;
            mList.add(helpStringResult11);
            Bundle bundle = new Bundle();
            bundle.putSerializable("mList", mList);
            jumpActivity(mActivity, DesignHelpActivity.class, bundle);
        }
    }
}
