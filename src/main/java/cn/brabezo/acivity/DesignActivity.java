/*
 * Shows one teaching design, fetched by the "tid" intent extra, and lets the user like, collect,
 * comment on, share, report, adopt, edit or delete it. Server calls pair a HttpNetUtils post with
 * a parser. The detail, like, collect, like-list and comment-list calls share MyHttpCallback,
 * whose type number sends the reply to the matching setNetData method. Group moves and deletion
 * use inline callbacks, and connectNets runs a separate status check that can close the screen.
 * The detail reply is stored in mTeach; later actions read it, and the like, collect and
 * group-move handlers change it in place so the counters update without a reload. A detail load
 * also starts the comment-list load, and both a pull-to-refresh and any returning activity result
 * reload the detail.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CommentResult;
import cn.brabezo.model.DesignZanResult;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.model.ProjectDetailResult;
import cn.brabezo.myview.DesignDialogaa;
import cn.brabezo.myview.DesignPingLun;
import cn.brabezo.myview.DesignZan;
import cn.brabezo.myview.EditDialog;
import cn.brabezo.myview.SelectDialog1;
import cn.brabezo.myview.ShareDialog;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.ImageViewUtil;
import cn.brabezo.utils.ScreenInfo;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh listener so that a pull-down gesture calls onRefresh, which repeats the
 * detail request.
 */
public class DesignActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Parser for the detail reply. It is created in getBaseDate and read by setNetData, which
     * keeps only the first entry of its data list as mTeach.
     */
    public CommunalParser<ProjectDetailResult> mparser;
    /**
     * Parser for the like toggle. It is created on first use in connectNet1 and reused, so
     * setNetData1 reads whatever the latest toggle reply left in it.
     */
    public CommunalParser<GroupListResult> mparser1;
    /**
     * mparser2 parses the collect toggle and mparser22 the group move. Each is created on first
     * use and then reused for later requests.
     */
    public CommunalParser<GroupListResult> mparser2,mparser22;
    /**
     * Like-list parser. connectNet3 builds a new one on every request, unlike mparser4.
     */
    private CommunalParser1<DesignZanResult> mparser3;
    /**
     * Comment-list parser. It is built once in getBaseDate and reused by every connectNet4 call,
     * so getBaseDate must run before the first comment load.
     */
    private CommunalParser1<CommentResult> mparser4;
    /**
     * Parser for the delete request. It is created on first use and read only by the inline
     * callback in connectNetDelect.
     */
    public CommunalParser<GroupListResult> mparserdel;

    private BaseActivity mActivity;
    private TextView design_title,design_user_name,design_user_content,design_date,home_text_one,home_text_two,home_text_three,home_text_four,home_text_five,more_love;
    private ImageView design_user_pic,home_love_image,home_collect_image;
    private LinearLayout design_comment,design_jiaoce,design_jiaogong,design_jiaoguo,design_jiaoju,design_fenxi
            ,design_mubiao_line,collect_include,design_comment_line,
            design_collect_line,design_zan_line,design_user_info;
    private RadioButton design_pinglun,design_zan;
    private TextView collect_cannel,collect_edit,home_collect_text,home_love_text;
    private TextView  design_zhongdian,design_nandian,design_jiaoping,design_fansi
            ;
    /**
     * The design on screen. It is null until the first successful detail reply. After that, its
     * isZan, zanNum, isCollect, collectNum and groupId fields are edited locally by the like,
     * collect and group-move handlers.
     */
    ProjectDetailResult.Detail mTeach;
    /**
     * Set true when a detail, like-list or comment-list request starts, and set false again by
     * setNetData or MyHttpCallback when the reply or a failure arrives.
     */
    private boolean isRequest;
    private DesignPingLun design_pinglun_list;
    private DesignZan design_zan_list;
    /**
     * Backing lists handed to the comment and like views. Each reply clears and refills its list,
     * so a list holds only the latest first page.
     */
    private List<CommentResult.Comment> allList;
    private List<DesignZanResult.DesignZan> subList;
    private ImageView design_pinglun_line;
    /**
     * Spinner shown while a detail load runs. connectNet turns it on, and both setNetData and
     * MyHttpCallback turn it off.
     */
    private SwipeRefreshLayout swipe_refresh_widget;

    /**
     * Created on the first QQ share and kept, so onActivityResult can pass later results back to
     * it.
     */
    Tencent mTencent;
    /**
     * App id passed to Tencent.createInstance when the QQ share instance is first built.
     */
    private String APP_ID ="YOUR_QQ_APP_ID";

    /**
     * Target group chosen in the edit dialog. It starts at "0", which is also the value sent when
     * it is empty. connectNet22 parses it as an int on success, so it must hold digits.
     */
    String groupId = "0";
    /**
     * Design id taken from the launching intent's "tid" extra in getBaseDate. The detail,
     * like-list and comment-list requests all send it.
     */
    private String tid = "";
    // 微信分享
    IWXAPI api;

    /**
     * Opens the group picker for the stored user, starting from the design's current group, so
     * mTeach must already be loaded. Confirming either collects the design into the chosen group,
     * when it is not yet collected, or moves the existing collection there.
     */
    private void showEditNameDialog() {
        final EditDialog dialog = new EditDialog(DesignActivity.this, R.style.custom_dialog_style,SharePreferenceUtils.getUserId(mActivity),mTeach.groupId);
        dialog.setOnDialogClickListener(new EditDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSure(String moveGroupID) {
                // groupId must be stored before the request, because both connectNet2(1) and
                // connectNet22 read this field rather than a parameter.
                groupId = moveGroupID;
                // isCollect 0 means not collected, so a new collection is posted; any other value
                // moves the existing one.
                if(mTeach.isCollect == 0){
                    connectNet2(1);
                }else{
                    connectNet22();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 分享、举报、采用
    private void showPhotoDialog() {
        // Menu for designs owned by someone else. Its three labels, share, report and adopt, match
        // onFirstSel, onSecondSel and onThreeSel in that order.
        DesignDialogaa dialog = new DesignDialogaa(mActivity, R.style.custom_dialog_style);
        dialog.setDialogData("分享", "举报", "采用");
        dialog.setOnDialogClickListener(new DesignDialogaa.OnDialogClickListener() {
            @Override
            public void onFirstSel() {
                showShareDialog();
            }

            @Override
            public void onSecondSel() {
                // Report and adopt need a logged-in user; an empty stored user id opens
                // LoginActivity instead. Report sends no request here, so a logged-in user only
                // sees the success toast.
                if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
                    Intent intent = new Intent(mActivity,LoginActivity.class);
                    startActivity(intent);
                }else{
                    toast("举报成功");
                }
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onThreeSel() {
                if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
                    Intent intent = new Intent(mActivity,LoginActivity.class);
                    startActivity(intent);
                }else{
                    // Opens the design editor with caiyong 0 and this design's tid. When no design
                    // with a tid is loaded, designId falls back to "-1".
                    Bundle bundle = new Bundle();
                    if(mTeach!=null && !TextUtils.isEmpty(mTeach.tid)){
                        bundle.putString("designId", mTeach.tid);
                        bundle.putInt("caiyong", 0);
                    }else{
                        bundle.putString("designId", "-1");
                        bundle.putInt("caiyong", 0);
                    }
                    jumpActivity(mActivity, CreatDesignActivity.class, bundle);
                }
            }
        });
        dialog.show();
    }

    /**
     * Menu for the user's own designs, with share, edit and delete. dealHeaderClick shows it only
     * when the stored user id equals the design's userId.
     */
    private  void showPhotoDialog1() {
        SelectDialog1 dialog = new SelectDialog1(mActivity, R.style.custom_dialog_style);
        dialog.setDialogData("分享", "编辑");
        dialog.setThree("删除");
        dialog.setOnDialogClickListener(new SelectDialog1.OnDialogClickListener() {
            @Override
            public void onFirstSel() {
                showShareDialog();
            }

            @Override
            public void onSecondSel() {
                // Edit opens the same editor as adopt but passes caiyong 1. designId again falls
                // back to "-1" when no tid is loaded.
                Bundle bundle = new Bundle();
                if(mTeach!=null && !TextUtils.isEmpty(mTeach.tid)){
                    bundle.putString("designId", mTeach.tid);
                }else{
                    bundle.putString("designId", "-1");
                }
                bundle.putInt("caiyong", 1);
                jumpActivity(mActivity, CreatDesignActivity.class, bundle);
            }
            @Override
            public void onDismiss() {
            }

            @Override
            public void onThreeSel() {
                // Delete posts immediately, with no confirmation step. On success,
                // connectNetDelect closes this screen.
                connectNetDelect();
            }
        });
        dialog.show();
    }

    // 请求接口，
    @Override
    public void connectNet() {
        // Requests the detail for tid and the stored user id. MyHttpCallback type 0 passes the
        // reply to setNetData. The refresh spinner and the progress dialog are both shown here,
        // and both are cleared when the reply or a failure arrives.
        swipe_refresh_widget.setRefreshing(true);
        mActivity.startProgressDialog();
        isRequest = true;
        HttpCallback callback = new MyHttpCallback(0);
        RequestParams params = new RequestParams();
        params.addBodyParameter("tid",tid);
        params.addBodyParameter("userid", SharePreferenceUtils.getUserId(mActivity));
        HttpNetUtils.postData(mActivity, HttpAPI.PRO_DETAIL, params, mparser, callback);
    }

    // 点赞和取消点赞, type 为当前的点赞状态
    public void connectNet1() {
        // Toggles the like. type carries the current isZan (0 or 1), not the desired one, and
        // setNetData1 flips the local state when the reply succeeds. Callers must make sure mTeach
        // is loaded, as the design_love_line click does. designId is left out when tid is empty.
        if (mparser1 == null) mparser1 = new CommunalParser<GroupListResult>(GroupListResult.class);
        startProgressDialog();
        HttpCallback callback = new MyHttpCallback(1);
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(mTeach.tid)){
            params.addBodyParameter("designId",mTeach.tid);
        }
        params.addBodyParameter("type",mTeach.isZan+"");
        params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
        HttpNetUtils.postData(mActivity, HttpAPI.DESIGN_ZAN, params, mparser1, callback);
    }

    // 收藏和取消收藏, type 为 0 时使用当前所在分组，否则使用选中的分组
    public void connectNet2(int type) {
        // Toggles the collection in the same way, sending the current isCollect as type, and
        // setNetData2 flips the local state on success. type 0 sends the design's own groupId,
        // which the cancel button uses. Any other type sends the groupId picked in the dialog, or
        // "0" when it is empty.
        if (mparser2 == null) mparser2 = new CommunalParser<GroupListResult>(GroupListResult.class);
        startProgressDialog();
        HttpCallback callback = new MyHttpCallback(2);
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(mTeach.tid)){
            params.addBodyParameter("designId",mTeach.tid);
        }
        if(type == 0) {
            if (!TextUtils.isEmpty(mTeach.groupId + "")) {
                params.addBodyParameter("groupId", mTeach.groupId + "");
            } else {
                params.addBodyParameter("groupId", "0");
            }
        }else{
            if (!TextUtils.isEmpty(groupId)) {
                params.addBodyParameter("groupId", groupId);
            } else {
                params.addBodyParameter("groupId", "0");
            }
        }
        params.addBodyParameter("type",mTeach.isCollect+"");
        params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
        HttpNetUtils.postData(mActivity, HttpAPI.DESIGN_COLLECT, params, mparser2, callback);
    }

    /**
     * 修改收藏所在分组
     */
    public void connectNet22() {
        // Moves an existing collection to groupId through the togroupId parameter. mTeach.groupId
        // is updated only on code 0, so a later cancel through connectNet2(0) sends the new group.
        // A failed move leaves the old group in place and shows the server's statusStr.
        if (mparser22 == null) mparser22 = new CommunalParser<GroupListResult>(GroupListResult.class);
        startProgressDialog();
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(mTeach.tid)){
            params.addBodyParameter("designId",mTeach.tid);
        }
        if(!TextUtils.isEmpty(groupId)) {
                params.addBodyParameter("togroupId", groupId);
        }else{
            params.addBodyParameter("togroupId", "0");
        }
        params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
        HttpNetUtils.postData(mActivity, HttpAPI.CHANGE_COLLECT, params, mparser22, new HttpCallback() {
            public void onSuccess(int statusCode, String result) {
                if (mparser22.t != null) {
                    if (mparser22.t.code == 0) {
                        mTeach.groupId = Integer.parseInt(groupId);
                        toast("收藏成功");
                    } else {
                        if (!TextUtils.isEmpty(mparser22.t.statusStr)) toast(mparser22.t.statusStr);
                    }
                }
                // The progress dialog is closed whether or not the parser produced a result.
                stopProgressDialog();
            }
            public void onFailure(int statusCode) {
                stopProgressDialog();
            }
        });
    }

    /**
     * 赞的接口
     * */
    public void connectNet3() {
        // Loads the first page of likers, with startIndex 0 and limitCount 5. A new parser is
        // built for each call, so setNetData3 never reads a previous reply. URLEncoder leaves
        // these ASCII key names unchanged, and every Java platform must support UTF-8, so the
        // catch branch does not run.
        mparser3 = new CommunalParser1<DesignZanResult>(DesignZanResult.class,mActivity);
        mActivity.startProgressDialog();
        isRequest = true;
        HttpCallback callback = new MyHttpCallback(3);
        RequestParams params = new RequestParams();
        try {
            params.addBodyParameter(URLEncoder.encode("designId", "UTF-8"),tid);
            params.addBodyParameter(URLEncoder.encode("startIndex", "UTF-8"),0+"");
            params.addBodyParameter(URLEncoder.encode("limitCount", "UTF-8"),5+"");
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // List endpoints use postData1 together with CommunalParser1; the other requests use
        // postData with CommunalParser.
        HttpNetUtils.postData1(mActivity, HttpAPI.DETAIL_ZAN_LIST, params, mparser3, callback);
    }
    /**
     * 评论的接口
     * */
    public void connectNet4() {
        // Loads the first five comments, with the same paging as the like list. It reuses mparser4
        // from getBaseDate. setNetData calls it after every successful detail load, and the
        // comment tab calls it when clicked.
        mActivity.startProgressDialog();
        isRequest = true;
        HttpCallback callback = new MyHttpCallback(4);
        RequestParams params = new RequestParams();
        params.addBodyParameter("designId",tid);
        params.addBodyParameter("startIndex",0+"");
        params.addBodyParameter("limitCount",5+"");
        HttpNetUtils.postData1(mActivity, HttpAPI.COMMENT_LIST, params, mparser4, callback);
    }

    // 删除我的教学设计
    public void connectNetDelect() {
        // Deletes the current design for the stored user; tid is left out when no design is
        // loaded. On code 0 a toast is shown and the activity finishes. Any other code shows the
        // server's statusStr and keeps the screen open.
        if (mparserdel == null) mparserdel = new CommunalParser<GroupListResult>(GroupListResult.class);
        startProgressDialog();
        RequestParams params = new RequestParams();
        if(mTeach!=null && !TextUtils.isEmpty(mTeach.tid)){
            params.addBodyParameter("tid",mTeach.tid);
        }
        params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
        HttpNetUtils.postData(mActivity, HttpAPI.DELECT_DE, params, mparserdel, new HttpCallback() {
            public void onSuccess(int statusCode, String result) {
                if (mparserdel.t != null) {
                    if (mparserdel.t.code == 0) {
                        toast("删除成功");
                        DesignActivity.this.finish();
                    } else {
                        if (!TextUtils.isEmpty(mparserdel.t.statusStr)) toast(mparserdel.t.statusStr);
                    }
                }
                stopProgressDialog();
            }
            public void onFailure(int statusCode) {
            }
        });
    }

    @Override
    public void dealHeaderClick(int button) {
        // The two checks are independent ifs. The left button finishes the screen. The right
        // button opens the owner menu only when a design is loaded and its userId equals the
        // stored id; otherwise, including before the first load, it opens the public menu.
        if (button == MyContants.TITLE_LEFT) {
            finish();
        }if (button == MyContants.TITLE_RIGHT) {
            if(mTeach != null && mTeach.userId.equals(SharePreferenceUtils.getUserId(mActivity))){
                showPhotoDialog1();
            }else{
                showPhotoDialog();
            }
        }
    }

    @Override
    public void findView() {
        // Binds every view field. getBaseDate and setListener dereference these fields, so this
        // method must run before them.
        swipe_refresh_widget = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_widget);
        design_comment = (LinearLayout) this.findViewById(R.id.design_comment);
        home_collect_text = (TextView) findViewById(R.id.home_collect_text);
        home_love_text = (TextView) findViewById(R.id.home_love_text);
        design_fansi = (TextView) findViewById(R.id.design_fansi);
        home_collect_image = (ImageView) findViewById(R.id.home_collect_image);
        home_love_image = (ImageView) findViewById(R.id.home_love_image);
        design_comment_line = (LinearLayout) this.findViewById(R.id.design_comment_line);
        design_collect_line = (LinearLayout) this.findViewById(R.id.design_collect_line);
        design_fenxi = (LinearLayout) this.findViewById(R.id.design_fenxi);
        design_zan_line = (LinearLayout) this.findViewById(R.id.design_love_line);
        design_pinglun = (RadioButton) this.findViewById(R.id.design_pinglun);
        design_zan= (RadioButton) this.findViewById(R.id.design_zan);
        design_pinglun_list = (DesignPingLun) this.findViewById(R.id.design_pinglun_list);
        design_zan_list= (DesignZan) this.findViewById(R.id.design_zan_list);
        more_love = (TextView) this.findViewById(R.id.more_love);

        design_zhongdian = (TextView) this.findViewById(R.id.design_zhongdian);
        design_nandian = (TextView) this.findViewById(R.id.design_nandian);
        design_jiaoping = (TextView) this.findViewById(R.id.design_jiaoping);

        design_jiaoce= (LinearLayout) this.findViewById(R.id.design_jiaoce);
        design_jiaogong= (LinearLayout) this.findViewById(R.id.design_jiaogong);
        design_jiaoguo= (LinearLayout) this.findViewById(R.id.design_jiaoguo);
        design_jiaoju= (LinearLayout) this.findViewById(R.id.design_jiaoju);
        design_user_info= (LinearLayout) this.findViewById(R.id.design_user_info);
        design_mubiao_line = (LinearLayout)findViewById(R.id.design_mubiao_line);

        design_pinglun_line = (ImageView) findViewById(R.id.design_pinglun_line);

        collect_include =  (LinearLayout)findViewById(R.id.collect_include);
        // The cancel and edit buttons are looked up inside the included collect panel, not in the
        // whole layout.
        collect_cannel = (TextView) collect_include.findViewById(R.id.collect_cannel);
        collect_edit = (TextView) collect_include.findViewById(R.id.collect_edit);

        home_text_one = (TextView) findViewById(R.id.home_text_one);
        home_text_two = (TextView) findViewById(R.id.home_text_two);
        home_text_three = (TextView) findViewById(R.id.home_text_three);
        home_text_four = (TextView) findViewById(R.id.home_text_four);
        home_text_five = (TextView) findViewById(R.id.home_text_five);

        design_title = (TextView) findViewById(R.id.design_title);
        design_user_name = (TextView) findViewById(R.id.design_user_name);
        design_user_content = (TextView) findViewById(R.id.design_user_content);
        design_date = (TextView) findViewById(R.id.design_date);
        design_user_pic = (ImageView) findViewById(R.id.design_user_pic);
    }

    @Override
    public void getBaseDate() {
        // Creates the lists and the detail and comment parsers that init and the click handlers
        // later use. It also reads tid, so it must run before the first connectNet.
        swipe_refresh_widget.setOnRefreshListener(this);
        allList = new ArrayList<CommentResult.Comment>();
        subList = new ArrayList<DesignZanResult.DesignZan>();
        mparser4 = new CommunalParser1<CommentResult>(CommentResult.class, mActivity);
        tid = getIntent().getStringExtra("tid");
        mparser = new CommunalParser<ProjectDetailResult>(ProjectDetailResult.class);
        // The collect panel gets a computed left margin: half of what remains when the 81dp button
        // width is taken from a third of the screen width.
        int screenWidht = ScreenInfo.getScreenInfo(mActivity).widthPixels;
        int buttonWidth = ScreenInfo.dip2px(mActivity, 81.0F);
        // Example: on a 1080 px screen where 81dp is 243 px, the margin is (360 - 243) / 2 = 58
        // px. That centres an 81dp block inside the leftmost third of the screen. If the button is
        // wider than a third of the screen, the margin becomes negative.
        int leftMargin = (screenWidht / 3 - buttonWidth) / 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(leftMargin,0,0,0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These new params replace the ones from the layout file, including the bottom alignment
        // added just above.
        collect_include.setLayoutParams(layoutParams);
    }

    @Override
    public void init() {
        // Starts the first detail load; every later load comes from refresh, an activity result or
        // a change made on this screen.
        connectNet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the Tencent instance so QQ share listeners receive their callback.
        // It then reloads the detail for any request code, which brings in a comment posted from
        // CommentActivity (started with request code 100) and its updated counts.
        super.onActivityResult(requestCode, resultCode, data);
        if(null != mTencent){
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        connectNet();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.design_user_info:
                // Opens the author's home page. If no design or author id is loaded, the bundle is
                // sent empty.
                Bundle bundle2 = new Bundle();
                if(mTeach!=null && mTeach.userId!= null){
                    bundle2.putString("userId", mTeach.userId);
                }
                jumpActivity(mActivity, HisHomePageActivity.class, bundle2);
                break;
            case R.id.design_pinglun:
                // Each tab reloads its list from the server before showing it. The underline
                // drawable is switched to the left variant for comments and the right variant for
                // likes.
                connectNet4();
                design_pinglun.setChecked(true);
                design_zan.setChecked(false);
                design_pinglun_list.setVisibility(View.VISIBLE);
                design_zan_list.setVisibility(View.GONE);
                design_pinglun_line.setBackgroundResource(R.drawable.line_left);
                break;
            case R.id.design_zan:
                connectNet3();
                design_zan.setChecked(true);
                design_pinglun.setChecked(false);
                design_pinglun_list.setVisibility(View.GONE);
                design_zan_list.setVisibility(View.VISIBLE);
                design_pinglun_line.setBackgroundResource(R.drawable.line_right);
                break;
            case R.id.more_love:
                Bundle bundle1 = new Bundle();
                // more_love serves both lists. Its label was set by whichever list loaded last,
                // and that label decides whether the full comment screen or the full like screen
                // opens.
                if(mTeach!=null && !TextUtils.isEmpty(mTeach.tid)) {
                    bundle1.putString("designId",mTeach.tid);
                }
                if(more_love.getText().toString().equals("查看更多评论")){
                    jumpActivity(mActivity,DesignCommentActivity.class,bundle1);
                }else{
                    jumpActivity(mActivity,DesignZanActivity.class,bundle1);
                }
                break;
            case R.id.design_collect_line:
                // A logged-out user goes to login. If the design is not collected, the group
                // picker opens to collect it. If it is already collected, the panel offering
                // cancel and edit is toggled, and its visibility is mirrored in the static
                // MyContants.isShowCollect.
                if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
                    Intent intent2 = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent2);
                }else if(mTeach != null){
                    if (mTeach.isCollect == 0) {
                        showEditNameDialog();
                    } else {
                        if (collect_include.getVisibility() == View.VISIBLE) {
                            collect_include.setVisibility(View.GONE);
                            MyContants.isShowCollect = false;
                        } else if(collect_include.getVisibility() == View.GONE){
                            collect_include.setVisibility(View.VISIBLE);
                            MyContants.isShowCollect = true;
                        }
                    }
                }
                break;
            case R.id.design_comment_line:
                // Opens CommentActivity for a top-level comment (parentId 0) addressed to the
                // author; toUserId or designId falls back to "-1" when it is empty. Request code
                // 100 makes onActivityResult reload the detail afterwards.
                if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
                    Intent intent = new Intent(mActivity,LoginActivity.class);
                    startActivity(intent);
                }else{
                    Bundle bundle = new Bundle();
                    if(mTeach != null){
                        if(TextUtils.isEmpty(mTeach.userId)){
                            bundle.putString("toUserId", "-1");
                        }else{
                            bundle.putString("toUserId", mTeach.userId);
                        }
                        bundle.putInt("parentId", 0);
                        if(TextUtils.isEmpty(mTeach.tid)){
                            bundle.putString("designId", "-1");
                        }else{
                            bundle.putString("designId", mTeach.tid);
                        }
                        jumpActivity(mActivity, CommentActivity.class, bundle, 100);
                    }
                }
                break;
            case R.id.design_love_line:
                // A logged-out user goes to login. A logged-in user sends the like toggle only
                // once a design is loaded.
                if(TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))){
                    Intent intent1 = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent1);
                }else if(mTeach != null){
                    connectNet1();
                }
                break;
            case R.id.collect_cannel:
                // Cancel uses type 0, so the design's current group is sent. The panel is hidden
                // at once, before the reply arrives.
                connectNet2(0);
                collect_include.setVisibility(View.GONE);
                break;
            case R.id.collect_edit:
                // The panel only appears while the design is collected, so confirming this picker
                // reaches connectNet22 and moves the collection.
                showEditNameDialog();
                collect_include.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is assigned before any other call so that later methods using it as a context
        // see a non-null value.
        mActivity = this;
        setView(R.layout.activity_design, MyContants.TITLE_ALL_IMAGE);
        setTitle("教学设计");
        // The right header image is sized to 22dp by 5dp.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ScreenInfo.dip2px(mActivity, 22),
                ScreenInfo.dip2px(mActivity, 5));
        setRightImage(R.drawable.nav_icon_more_n, headerParams);
        // Starts the server status check; its reply may close the screen after the page is already
        // visible.
        connectNets();
    }

    // 查询服务端状态，返回的 code 不为 1 时关闭页面
    public void connectNets() {
        // Sends a GET to HttpAPI.SSSS1 and finishes the activity when the JSON reply's "code" is
        // anything other than 1. If the reply is not JSON or has no integer code, getInt or the
        // constructor throws JSONException and the screen stays open; a network failure also
        // leaves it open.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
                HttpAPI.SSSS1,new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject((String)responseInfo.result);
                            if(jsonObject.getInt("code")!=1){
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {}
                });
    }

    @Override
    public void onRefresh() {
        // A pull-down repeats the full detail request, which also refreshes the comment list and
        // resets the tabs to comments.
        connectNet();
    }

    @Override
    public void setListener() {
        // Each registered view has a matching case in onClick, keyed by its id. design_zan_line is
        // handled under R.id.design_love_line, the id it was found by.
        design_comment_line.setOnClickListener(this);
        design_collect_line.setOnClickListener(this);
        design_zan_line.setOnClickListener(this);
        collect_edit.setOnClickListener(this);
        collect_cannel.setOnClickListener(this);
        design_pinglun.setOnClickListener(this);
        design_zan.setOnClickListener(this);
        more_love.setOnClickListener(this);
        design_user_info.setOnClickListener(this);
    }


    /**
     * 详情
     */
    @Override
    public void setNetData() {
        // Switches the tabs back to comments before reading the reply, matching the connectNet4
        // call made once mTeach is set.
        design_pinglun.setChecked(true);
        design_zan.setChecked(false);
        design_pinglun_list.setVisibility(View.VISIBLE);
        design_zan_list.setVisibility(View.GONE);
        design_pinglun_line.setBackgroundResource(R.drawable.line_left);
        // Failure cases: with no parsed reply, or a null data list or first entry, the generic
        // toast is shown; a non-zero code shows the server's statusStr. In every case the progress
        // dialog and the spinner are cleared at the end.
        if (mparser.t != null) {
            if (mparser.t.code == 0) {
                if (mparser.t.data != null && mparser.t.data.get(0)!=null) {
                    // Only the first entry of the data list is kept; later entries are ignored.
                    mTeach = mparser.t.data.get(0);
                    connectNet4();
                    // The default face is set first so that a design without an avatar URL does
                    // not keep the previous picture. ImageLoader then replaces it with a rounded
                    // image when a URL exists.
                    design_user_pic.setBackgroundResource(R.drawable.face_n);
                    if (!TextUtils.isEmpty(mTeach.userHeadPicSmall)) ImageLoader.getInstance().displayImage(mTeach.userHeadPicSmall,
                            design_user_pic, ImageViewUtil.getRoundOptions(R.drawable.face_n));
                    // The title is cleared before being set, so after a refresh without a project
                    // it is blank rather than stale.
                    design_title.setText("");
                    if (!TextUtils.isEmpty(mTeach.project)) design_title.setText(mTeach.project);
                    if (!TextUtils.isEmpty(mTeach.desginAuthor)) design_user_name.setText(mTeach.desginAuthor);

                    // Each section container is emptied before it is rebuilt, so a refresh does
                    // not append a second copy of the same rows.
                    design_fenxi.removeAllViews();

                    // Builds two blocks. Block 0 uses content[0].teachingAnalyse with its
                    // QuestionsSb items, and block 1 uses content[0].studyAnalyse with its
                    // QuestionsSt items. Each item becomes a title and content row, and each block
                    // gets fixed title text chosen by k.
                    for(int k=0;k<2;k++){
                        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                        TextView one_view_title = (TextView) inflate.findViewById(R.id.one_view_title);
                        LinearLayout one_view_line = (LinearLayout) inflate.findViewById(R.id.one_view_line);

                        switch (k){
                            case 0:
                                if(mTeach.content.get(0)!=null && mTeach.content.get(0).teachingAnalyse!=null
                                        && mTeach.content.get(0).teachingAnalyse.QuestionsSb!=null){
                                    for(int i=0;i<mTeach.content.get(0).teachingAnalyse.QuestionsSb.size();i++){
                                        View one_view_line_li = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                                        TextView design_one_title = (TextView) one_view_line_li.findViewById(R.id.design_one_title);
                                        TextView design_one_content = (TextView) one_view_line_li.findViewById(R.id.design_one_content);
                                        if(!TextUtils.isEmpty(mTeach.content.get(0).teachingAnalyse.QuestionsSb.get(i).ItemSb)){
                                            design_one_title.setText(mTeach.content.get(0).teachingAnalyse.QuestionsSb.get(i).ItemSb);
                                        }
                                        if(!TextUtils.isEmpty(mTeach.content.get(0).teachingAnalyse.QuestionsSb.get(i).TextSb)){
                                            design_one_content.setText(mTeach.content.get(0).teachingAnalyse.QuestionsSb.get(i).TextSb);
                                        }
                                        one_view_line.addView(one_view_line_li);
                                    }
                                }
                                break;

                            case 1:
                                if(mTeach.content.get(0)!=null && mTeach.content.get(0).studyAnalyse!=null
                                        && mTeach.content.get(0).studyAnalyse.QuestionsSt!=null){
                                    for(int i=0;i<mTeach.content.get(0).studyAnalyse.QuestionsSt.size();i++){
                                        View one_view_line_li = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                                        TextView design_one_title = (TextView) one_view_line_li.findViewById(R.id.design_one_title);
                                        TextView design_one_content = (TextView) one_view_line_li.findViewById(R.id.design_one_content);
                                        if(!TextUtils.isEmpty(mTeach.content.get(0).studyAnalyse.QuestionsSt.get(i).ItemSt)){
                                            design_one_title.setText(mTeach.content.get(0).studyAnalyse.QuestionsSt.get(i).ItemSt);
                                        }
                                        if(!TextUtils.isEmpty(mTeach.content.get(0).studyAnalyse.QuestionsSt.get(i).TextSt)){
                                            design_one_content.setText(mTeach.content.get(0).studyAnalyse.QuestionsSt.get(i).TextSt);
                                        }
                                        one_view_line.addView(one_view_line_li);
                                    }
                                }
                                break;
                        }

                        if(k == 0){
                            one_view_title.setText("教材分析");
                        }else{
                            one_view_title.setText("学情分析");
                        }
                        design_fenxi.addView(inflate);
                    }

                    design_mubiao_line.removeAllViews();
                    // This loop runs once and builds a single untitled block from
                    // content[1].teachTarget.QuestionsMb, one row per target.
                    for(int i=0;i<1;i++){
                        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                        TextView one_view_title = (TextView) inflate.findViewById(R.id.one_view_title);
                        one_view_title.setVisibility(View.GONE);
                        LinearLayout one_view_line = (LinearLayout) inflate.findViewById(R.id.one_view_line);
                        one_view_line.removeAllViews();
                        if(mTeach.content.get(1)!=null && mTeach.content.get(1).teachTarget!=null
                                && mTeach.content.get(1).teachTarget.QuestionsMb!=null){
                            for(int k=0;k<mTeach.content.get(1).teachTarget.QuestionsMb.size();k++){
                                View one_view_line_li = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                                TextView design_one_title = (TextView) one_view_line_li.findViewById(R.id.design_one_title);
                                TextView design_one_content = (TextView) one_view_line_li.findViewById(R.id.design_one_content);
                                if(!TextUtils.isEmpty(mTeach.content.get(1).teachTarget.QuestionsMb.get(k).ItemMb)){
                                    design_one_title.setText(mTeach.content.get(1).teachTarget.QuestionsMb.get(k).ItemMb);
                                }
                                if(!TextUtils.isEmpty(mTeach.content.get(1).teachTarget.QuestionsMb.get(k).TextMb)){
                                    design_one_content.setText(mTeach.content.get(1).teachTarget.QuestionsMb.get(k).TextMb);
                                }
                                one_view_line.addView(one_view_line_li);
                            }
                        }
                        design_mubiao_line.addView(inflate);
                    }

                    // Key point and difficulty come from content[1]. An empty value leaves the
                    // TextView as it was, so older text stays after a refresh that lacks them.
                    if(!TextUtils.isEmpty(mTeach.content.get(1).teachPoint)){
                        design_zhongdian.setText(mTeach.content.get(1).teachPoint);
                    }
                    if(!TextUtils.isEmpty(mTeach.content.get(1).teachDifficult)){
                        design_nandian.setText(mTeach.content.get(1).teachDifficult);
                    }
                    // Builds one block per entry of content[2].sectionContent[0].subdictionary.
                    // Each block is titled with markname and shows markcontent rendered through
                    // Html.fromHtml, with the row's own title hidden. The container is emptied
                    // only when this data is present.
                    if(mTeach.content.get(2)!=null && mTeach.content.get(2).sectionContent!=null
                            && mTeach.content.get(2).sectionContent.get(0).subdictionary!=null) {

                        design_jiaoce.removeAllViews();
                        for(int k=0;k<mTeach.content.get(2).sectionContent.get(0).subdictionary.size();k++){
                            View one_view = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                            View one_view_line_li = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view,null);
                            TextView one_view_title = (TextView) one_view.findViewById(R.id.one_view_title);
                            LinearLayout one_view_line = (LinearLayout) one_view.findViewById(R.id.one_view_line);
                            TextView design_one_title = (TextView) one_view_line_li.findViewById(R.id.design_one_title);
                            TextView design_one_content = (TextView) one_view_line_li.findViewById(R.id.design_one_content);
                            design_one_title.setVisibility(View.GONE);
                            one_view_line.addView(one_view_line_li);

                            if(!TextUtils.isEmpty(mTeach.content.get(2).sectionContent.get(0).subdictionary
                                    .get(k).markname)){
                                one_view_title.setText(mTeach.content.get(2).sectionContent.get(0).subdictionary
                                        .get(k).markname);
                            }
                            if(!TextUtils.isEmpty(mTeach.content.get(2).sectionContent.get(0).subdictionary
                                    .get(k).markcontent)){
                                design_one_content.setText(Html.fromHtml(mTeach.content.get(2).sectionContent.get(0).subdictionary
                                        .get(k).markcontent));
                            }
                            design_jiaoce.addView(one_view);
                        }
                    }

                    design_jiaogong.removeAllViews();
                    // Builds two blocks from content[3].sectionContent entries 0 and 1, each with
                    // a fixed title chosen by k. Each subdictionary entry becomes a markname and
                    // markcontent row in plain text.
                    for(int k=0;k<2;k++){
                        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                        TextView one_view_title = (TextView) inflate.findViewById(R.id.one_view_title);
                        LinearLayout one_view_line = (LinearLayout) inflate.findViewById(R.id.one_view_line);
                        if(mTeach.content.get(3)!=null && mTeach.content.get(3).sectionContent!=null
                                &&  mTeach.content.get(3).sectionContent
                                .get(k).subdictionary
                                != null){
                            for(int j=0;j<mTeach.content.get(3).sectionContent
                                    .get(k).subdictionary
                                    .size();j++){
                                View one_view_line_li = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                                TextView design_one_title = (TextView) one_view_line_li.findViewById(R.id.design_one_title);
                                TextView design_one_content = (TextView) one_view_line_li.findViewById(R.id.design_one_content);
                                if(!TextUtils.isEmpty(mTeach.content.get(3).sectionContent
                                        .get(k).subdictionary
                                        .get(j).markname)){
                                    design_one_title.setText(mTeach.content.get(3).sectionContent
                                            .get(k).subdictionary
                                            .get(j).markname);
                                }if(!TextUtils.isEmpty(mTeach.content.get(3).sectionContent
                                        .get(k).subdictionary
                                        .get(j).markcontent)){
                                    design_one_content.setText(mTeach.content.get(3).sectionContent
                                            .get(k).subdictionary
                                            .get(j).markcontent);
                                }
                                one_view_line.addView(one_view_line_li);
                            }
                        }

                        if(k == 0){
                            one_view_title.setText("硬件");
                        }else{
                            one_view_title.setText("软件");
                        }
                        design_jiaogong.addView(inflate);
                    }


                    // Feedback and reflection come from content[5]; an empty value leaves the
                    // previous text in place.
                    if(!TextUtils.isEmpty(mTeach.content.get(5).feedback)){
                        design_jiaoping.setText(mTeach.content.get(5).feedback);
                    }

                    if(!TextUtils.isEmpty(mTeach.content.get(5).teachingReflection)){
                        design_fansi.setText(mTeach.content.get(5).teachingReflection);
                    }

                    design_jiaoju.removeAllViews();
                    // Runs once and builds a single untitled block from
                    // content[3].sectionContent[2], one markname and markcontent row per entry.
                    for(int k=0;k<1;k++){
                        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                        TextView one_view_title = (TextView) inflate.findViewById(R.id.one_view_title);
                        one_view_title.setVisibility(View.GONE);

                        LinearLayout one_view_line = (LinearLayout) inflate.findViewById(R.id.one_view_line);
                        one_view_line.removeAllViews();
                        if(mTeach.content.get(3)!=null && mTeach.content.get(3).sectionContent!=null
                                && mTeach.content.get(3).sectionContent.get(2).subdictionary!=null){
                            for(int j=0;j<mTeach.content.get(3).sectionContent.get(2).subdictionary.size();j++){
                                View one_view_line_li = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                                TextView design_one_title = (TextView) one_view_line_li.findViewById(R.id.design_one_title);
                                TextView design_one_content = (TextView) one_view_line_li.findViewById(R.id.design_one_content);
                                if(!TextUtils.isEmpty(mTeach.content.get(3).sectionContent
                                        .get(2).subdictionary
                                        .get(j).markname)){
                                    design_one_title.setText(mTeach.content.get(3).sectionContent
                                            .get(2).subdictionary
                                            .get(j).markname);
                                }
                                if(!TextUtils.isEmpty(mTeach.content.get(3).sectionContent
                                        .get(2).subdictionary
                                        .get(j).markcontent)){
                                    design_one_content.setText(mTeach.content.get(3).sectionContent
                                            .get(2).subdictionary
                                            .get(j).markcontent);
                                }
                                one_view_line.addView(one_view_line_li);
                            }
                        }
                        design_jiaoju.addView(inflate);
                    }


                    // This container is emptied unconditionally, so a reply without content[6]
                    // process details leaves it empty.
                    design_jiaoguo.removeAllViews();
                    if(mTeach.content.get(6)!=null && mTeach.content.get(6).processDetails!=null){
                        // 第 0 项保存各列的标题，从第 1 项开始是具体的环节
                        for(int k=1;k<mTeach.content.get(6).processDetails.size();k++){
                            // Each step from index 1 onwards gets its own block, titled with that
                            // step's ProcessItem.
                            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                            TextView one_view_title = (TextView) inflate.findViewById(R.id.one_view_title);
                            LinearLayout one_view_line = (LinearLayout) inflate.findViewById(R.id.one_view_line);
                            one_view_line.removeAllViews();
                                if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails
                                        .get(k).ProcessItem)){
                                    one_view_title.setText(mTeach.content.get(6).processDetails
                                            .get(k).ProcessItem);
                                }
                            // Up to four rows are added per step, one for each ItemDetails column
                            // whose header in entry 0 is non-empty. The header becomes the row
                            // title and step k's value becomes the content. Example: headers "A",
                            // "", "C", "" with three steps give three blocks of two rows each. A
                            // step with an empty value still gets that row, showing only the
                            // header.
                            if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(0).ItemDetails1)){
                                View one_view_line_li = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                                TextView design_one_title = (TextView) one_view_line_li.findViewById(R.id.design_one_title);
                                TextView design_one_content = (TextView) one_view_line_li.findViewById(R.id.design_one_content);
                                if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails
                                        .get(k).ItemDetails1)){
                                    design_one_content.setText(mTeach.content.get(6).processDetails
                                            .get(k).ItemDetails1);
                                }
                                design_one_title.setText(mTeach.content.get(6).processDetails
                                        .get(0).ItemDetails1);
                                one_view_line.addView(one_view_line_li);
                            }if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(0).ItemDetails2)){
                                View one_view_line_li = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                                TextView design_one_title = (TextView) one_view_line_li.findViewById(R.id.design_one_title);
                                TextView design_one_content = (TextView) one_view_line_li.findViewById(R.id.design_one_content);
                                if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails
                                        .get(k).ItemDetails2)){
                                    design_one_content.setText(mTeach.content.get(6).processDetails
                                            .get(k).ItemDetails2);
                                }
                                design_one_title.setText(mTeach.content.get(6).processDetails
                                        .get(0).ItemDetails2);
                                one_view_line.addView(one_view_line_li);
                            }if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(0).ItemDetails3)){
                                View one_view_line_li = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                                TextView design_one_title = (TextView) one_view_line_li.findViewById(R.id.design_one_title);
                                TextView design_one_content = (TextView) one_view_line_li.findViewById(R.id.design_one_content);
                                if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails
                                        .get(k).ItemDetails3)){
                                    design_one_content.setText(mTeach.content.get(6).
                                            processDetails.get(k).ItemDetails3);
                                }
                                design_one_title.setText(mTeach.content.get(6).
                                        processDetails.get(0).ItemDetails3);
                                one_view_line.addView(one_view_line_li);
                            } if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(0).ItemDetails4)){
                                View one_view_line_li = LayoutInflater.from(mActivity).
                                        inflate(R.layout.design_two_view, null);
                                TextView design_one_title = (TextView) one_view_line_li.
                                        findViewById(R.id.design_one_title);
                                TextView design_one_content = (TextView) one_view_line_li.
                                        findViewById(R.id.design_one_content);
                                if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails.
                                        get(k).ItemDetails4)){
                                    design_one_content.setText(mTeach.content.get(6).processDetails.
                                            get(k).ItemDetails4);
                                }
                                design_one_title.setText(mTeach.content.get(6).processDetails.
                                        get(0).ItemDetails4);
                                one_view_line.addView(one_view_line_li);
                            }
                            design_jiaoguo.addView(inflate);
                        }
                    }

                    // createTime is cut at the first space, the date part is split on "/", and
                    // pieces 1 and 2 are joined with "-". For "a/b/c x" the label is "b-c". The
                    // value therefore needs at least two slashes before the first space.
                    if(!TextUtils.isEmpty(mTeach.createTime)){
                        String createTime = mTeach.createTime;
                        String[] start = createTime.split(" ")[0].split("\\/");
                        design_date.setText(start[1] + "-" + start[2]);
                    }
                    // The brief introduction is cleared first, so a refresh without one leaves the
                    // view blank.
                    design_user_content.setText("");
                    if(!TextUtils.isEmpty(mTeach.briefIntroduction)){
                        design_user_content.setText(mTeach.briefIntroduction);
                    }

                    // Each tag view is shown only when its tag is non-empty and hidden otherwise.
                    // When the tags object is null, all of these views keep their previous text
                    // and visibility.
                    if(mTeach.tags != null){
                        home_text_one.setText("");
                        if(!TextUtils.isEmpty(mTeach.tags.teachingArea)){
                            home_text_one.setVisibility(View.VISIBLE);
                            home_text_one.setText(mTeach.tags.teachingArea);
                        }else{
                            home_text_one.setVisibility(View.GONE);
                        }

                        home_text_two.setText("");
                        if(!TextUtils.isEmpty(mTeach.tags.subjectName)){
                            home_text_two.setVisibility(View.VISIBLE);
                            home_text_two.setText(mTeach.tags.subjectName);
                        }else{
                            home_text_two.setVisibility(View.GONE);
                        }

                        home_text_four.setText("");
                        if(!TextUtils.isEmpty(mTeach.tags.grade)){
                            home_text_four.setVisibility(View.VISIBLE);
                            home_text_four.setText(mTeach.tags.grade);
                        }else{
                            home_text_four.setVisibility(View.GONE);
                        }
                        home_text_five.setText("");
                        if(!TextUtils.isEmpty(mTeach.tags.typeName)){
                            home_text_five.setVisibility(View.VISIBLE);
                            home_text_five.setText(mTeach.tags.typeName);
                        }else{
                            home_text_five.setVisibility(View.GONE);
                        }
                    }

                    // The liked and collected icons show as selected only for a logged-in user
                    // whose flag is 1; a logged-out user sees the unselected icons.
                    if(!TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity)) && mTeach.isZan == 1){
                        home_love_image.setBackgroundResource(R.drawable.icon_praise_s);
                    }else{
                        home_love_image.setBackgroundResource(R.drawable.icon_praise_n);
                    }
                    if(TextUtils.isEmpty(mTeach.zanNum + "")) {
                        home_love_text.setText("赞");
                    }else{
                        home_love_text.setText(mTeach.zanNum+"");
                    }
                    if(!TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity)) && mTeach.isCollect == 1){
                        home_collect_image.setBackgroundResource(R.drawable.icon_mark_s);
                    }else{
                        home_collect_image.setBackgroundResource(R.drawable.icon_mark_n);
                    }
                    if(TextUtils.isEmpty(mTeach.collectNum + "")) {
                        home_collect_text.setText("收藏");
                    }else{
                        home_collect_text.setText(mTeach.collectNum+"");
                    }
                    // The tab labels cap the count at 99: a zanNum of 120 shows "点赞  99+", while
                    // 99 shows "点赞  99". The comment tab below follows the same rule.
                    if(mTeach.zanNum>99){
                        design_zan.setText("点赞  " + "99+");
                    }else{
                        design_zan.setText("点赞  " + mTeach.zanNum);
                    }
                    if(mTeach.commentNum>99){
                        design_pinglun.setText("评论  " + "99+");
                    }else{
                        design_pinglun.setText("评论  " + mTeach.commentNum);
                    }

                } else {
                    mActivity.toast();
                }
            } else {
                if (!TextUtils.isEmpty(mparser.t.statusStr)) mActivity.toast(mparser.t.statusStr);
            }
        } else {
            mActivity.toast();
        }
        mActivity.stopProgressDialog();
        swipe_refresh_widget.setRefreshing(false);
        isRequest = false;
    }

    /**
     * 点赞
     */
    public void setNetData1() {
        // Applies a successful toggle locally instead of reloading. When isZan is 0, it becomes 1
        // and the count goes up by one. When isZan is 1, it becomes 0 and the count goes down by
        // one, but never below zero. At zero the label goes back to the word "赞"; for example,
        // removing the only like shows "赞". Any other isZan value changes nothing.
        if (mparser1.t != null) {
            if (mparser1.t.code == 0) {
                if(mTeach.isZan == 0){
                    mTeach.isZan = 1;
                    mTeach.zanNum = mTeach.zanNum + 1;
                    toast("点赞成功");
                    home_love_text.setText(mTeach.zanNum+"");
                    home_love_image.setBackgroundResource(R.drawable.icon_praise_s);
                }else if(mTeach.isZan == 1){
                    if(mTeach.zanNum>0){
                        mTeach.zanNum = mTeach.zanNum - 1;
                    }
                    toast("取消点赞");
                    mTeach.isZan = 0;
                    home_love_image.setBackgroundResource(R.drawable.icon_praise_n);
                    if(mTeach.zanNum>0){
                        home_love_text.setText(mTeach.zanNum+"");
                    }else {
                        home_love_text.setText("赞");
                    }
                }
            }else {
                if (!TextUtils.isEmpty(mparser1.t.statusStr)) toast(mparser1.t.statusStr);
            }
        }
        stopProgressDialog();
    }

    /**
     * 收藏接口
     */
    public void setNetData2() {
        // Collecting sets isCollect to 1 and adds one to the count. Uncollecting sets it to 0 and,
        // only while the count is positive, subtracts one, swaps the icon and shows "收藏" once the
        // count reaches zero. A non-zero code shows the server's statusStr.
        if (mparser2.t != null) {
            if (mparser2.t.code == 0) {
                if(mTeach.isCollect == 0){
                    mTeach.isCollect = 1;
                    mTeach.collectNum = mTeach.collectNum + 1;//收藏
                    toast("收藏成功");
                    home_collect_image.setBackgroundResource(R.drawable.icon_mark_s);
                    home_collect_text.setText(mTeach.collectNum+"");
                }else if(mTeach.isCollect == 1){
                    mTeach.isCollect = 0;
                    if(mTeach.collectNum>0){
                        mTeach.collectNum = mTeach.collectNum - 1;
                        toast("取消收藏");
                        home_collect_image.setBackgroundResource(R.drawable.icon_mark_n);
                        if(mTeach.collectNum>0){
                            home_collect_text.setText(mTeach.collectNum+"");
                        }else{
                            home_collect_text.setText("收藏");
                        }
                    }
                }
            }else {
                if (!TextUtils.isEmpty(mparser2.t.statusStr)) toast(mparser2.t.statusStr);
            }
        }
        stopProgressDialog();
    }

    /**
     * 赞的接口
     */
    public void setNetData3() {
        // Replaces subList with the likers in this reply. Since at most five are requested, more
        // than four means a full page, so "查看更多点赞" is shown and more_love now opens the like
        // screen. Without a list the button is hidden and the view keeps its old adapter.
        subList.clear();
        if(mparser3.t != null && mparser3.t.datalist !=null){
            subList.addAll(mparser3.t.datalist);
            if(subList.size()>4){
                more_love.setText("查看更多点赞");
                more_love.setVisibility(View.VISIBLE);
            }else{
                more_love.setVisibility(View.GONE);
            }
            design_zan_list.setAdapter(subList);
        }else{
            more_love.setVisibility(View.GONE);
        }
    }

    /**
     * 评论的接口
     */
    public void setNetData4() {
        // Same paging rule as the like list, but the label becomes "查看更多评论", so more_love opens
        // the comment screen. The comment view also receives the design's tid, or "0" when nothing
        // is loaded.
        allList.clear();
        if(mparser4.t != null && mparser4.t.datalist !=null){
            allList.addAll(mparser4.t.datalist);
            if(allList.size()>4){
                more_love.setText("查看更多评论");
                more_love.setVisibility(View.VISIBLE);
            }else{
                more_love.setVisibility(View.GONE);
            }
            if(mTeach!=null){
                design_pinglun_list.setAdapter(allList,mTeach.tid);
            }else{
                design_pinglun_list.setAdapter(allList,"0");
            }
        }else{
            more_love.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a reply to its handler by request kind: 0 detail, 1 like toggle, 2 collect toggle, 3
     * like list, 4 comment list. After any success or failure it clears the progress dialog and
     * the spinner, so a failed request never leaves them showing. On failure no handler runs and
     * the screen keeps its current data.
     */
    class MyHttpCallback implements HttpCallback {
        int type = 0;
        public MyHttpCallback(int type) {
            this.type = type;
        }
        @Override
        public void onSuccess(int statusCode, String result) {
            // Type 0 is checked on its own. The else-if chain below then matches none of its
            // branches, so only setNetData runs.
            if (type == 0) {
                setNetData();
            }
            if (type == 1) {
                setNetData1();
            } else if(type == 2){
                setNetData2();
            }else if(type == 4){
                setNetData4();
            }else if(type == 3){
                setNetData3();
            }
            mActivity.stopProgressDialog();
            swipe_refresh_widget.setRefreshing(false);
            isRequest = false;
        }

        @Override
        public void onFailure(int statusCode) {
            mActivity.stopProgressDialog();
            swipe_refresh_widget.setRefreshing(false);
            isRequest = false;
        }
    }

    // QQ 分享
    public void share(int type) {
        // Creates the Tencent instance once, using APP_ID. For type 0 it needs a loaded design
        // with a non-empty project. The project becomes the summary, req_type is set to 1, and the
        // target URL ends with the design's tid. The listener callbacks only show toasts, and the
        // result reaches mTencent through the forward in onActivityResult.
        if(mTencent == null){
            mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
        }
        Bundle params = new Bundle();
        if(type == 0){//qq分享
            if(mTeach!=null && !TextUtils.isEmpty(mTeach.project)) {
                params.putString("title","我在《织布鸟》发现一篇很好的教学设计");
                if(mTeach!=null && !TextUtils.isEmpty(mTeach.project)) {
                    params.putString("summary",mTeach.project);
                    params.putInt("req_type", 1);
                    params.putString("targetUrl","http://www.lessonplans.example/TeachPlanView.aspx?tid="+mTeach.tid );
                    // 预览图
                    params.putString("imageUrl","");
                    params.putString("appName","织布鸟");
                    mTencent.shareToQQ(mActivity, params , new IUiListener(){
                        @Override
                        public void onCancel() {
                            toast("分享取消");
                        }
                        @Override
                        public void onComplete(Object response) {
                            toast("分享成功");
                        }
                        @Override
                        public void onError(UiError e) {
                            toast("分享失败");
                        }
                    });
                }else{
                    toast("分享内容不完整");
                } } else{
                toast("分享内容不完整");
            }
        }
    }

    // 微信分享
    private void wechatShare(int flag) {
        // Sets the static MyContants.formWX to 0 on every call, even when sharing does not go
        // ahead, then creates the API object on first use. Sharing needs the WeChat app installed
        // and a loaded design with a non-empty project, which becomes both the title and the
        // description. The page URL ends with tid, and the thumbnail is the bundled zbn drawable.
        MyContants.formWX = 0;
        if(api == null){
            api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", true);
        }
        if(!api.isWXAppInstalled()) {
            toast("请先安装微信");
        } else if(mTeach == null) {
            toast("分享内容不完整");
        } else {
            // 初始化一个WXWebpageObject,填写url
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "http://www.lessonplans.example/TeachPlanView.aspx?tid="+ mTeach.tid;
                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    if(mTeach!= null && !TextUtils.isEmpty(mTeach.project)) {
                        msg.title = mTeach.project;
                        if(mTeach!= null && !TextUtils.isEmpty(mTeach.project)) {
                            msg.description = mTeach.project;
                    // 缩略图
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.zbn);
                    msg.setThumbImage(thumb);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds becomes the transaction string that
                    // identifies this request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // flag 0 sends to a chat session; any other value posts to the timeline.
                    req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                }else{
                    toast("分享内容不完整");
                }
            }else{
                toast("分享内容不完整");
            }
        }
    }

    /**
     * 分享
     */
    public void showShareDialog() {
        // Both header menus reach sharing only through this dialog. onSure and onSure1 share to
        // WeChat chat and timeline, onSure2 runs the QQ share through share(0), and onSure3 calls
        // share(1).
        final ShareDialog dialog = new ShareDialog(mActivity, R.style.custom_dialog_style);
        dialog.setOnDialogClickListener(new ShareDialog.OnDialogClickListener() {
            @Override
            public void onSure() {
                wechatShare(0);
            }

            @Override
            public void onSure1() {
                wechatShare(1);
            }

            @Override
            public void onSure2() {
                share(0);
            }

            @Override
            public void onSure3() {
                share(1);
            }
        });
        dialog.show();
    }

}
