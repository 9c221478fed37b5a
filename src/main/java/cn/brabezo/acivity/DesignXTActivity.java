/*
 * Shows one collaborative lesson design: it loads the design detail for the tid passed in the
 * intent, builds its sections from inflated rows, and lets the user like, collect, comment on and,
 * as owner, edit or delete it. connectNet fetches the detail, and its reply in setNetData stores
 * mTeach and then fires seven part comment requests, one per section, each with its own parser and
 * list. Every reply passes through MyHttpCallback, whose type number picks the handler. The
 * negative types -1 to -7 are the same parentIds sent with each part request and with each opened
 * part comment screen. Many clicks check mTeach and do nothing while the detail has not loaded.
 */
package cn.brabezo.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import cn.brabezo.model.DesignXTComResult;
import cn.brabezo.model.DesignZanResult;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.model.ProjectDetailResult;
import cn.brabezo.myview.DesignPingLun;
import cn.brabezo.myview.DesignXTComment;
import cn.brabezo.myview.DesignZan;
import cn.brabezo.myview.EditDialog;
import cn.brabezo.myview.SelectDialog;
import cn.brabezo.myview.SelectDialog1;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.ImageViewUtil;
import cn.brabezo.utils.ScreenInfo;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 教案详情
 */
public class DesignXTActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Always this activity, set first in onCreate. It is used as the context for requests, views
     * and dialogs.
     */
    private BaseActivity mActivity;
    /**
     * Parser for the design detail, created in getBaseDate. setNetData reads its t after each
     * connectNet reply.
     */
    public CommunalParser<ProjectDetailResult> mparser;
    /**
     * Parser for the like toggle, created on the first like. Its result is never read; the type 1
     * reply only triggers a detail reload.
     */
    public CommunalParser<GroupListResult> mparser1;
    /**
     * Parser for collect and uncollect, created lazily. As with the like toggle, the reply is only
     * used to reload the detail.
     */
    public CommunalParser<GroupListResult> mparser2;
    /**
     * Parser for moving a collected design to another group. Only the inline callback in
     * connectNet22 reads it.
     */
    public CommunalParser<GroupListResult> mparser22;
    /**
     * Like tab parser. connectNet3 creates a new one on every tab click.
     */
    private CommunalParser1<DesignZanResult> mparser3;
    /**
     * Comment tab parser, created once in getBaseDate and reused by every connectNet4 call.
     */
    private CommunalParser1<CommentResult> mparser4;
    /**
     * The seven part parsers, in order analyse, target, strategy, tool, process, evaluate and
     * reflection, map to setNetData11 through setNetData71. Each is separate because the seven
     * requests are in flight together, and each handler reads its own parser's t.
     */
    public CommunalParser<DesignXTComResult> mparsers;
    public CommunalParser<DesignXTComResult> mparsers1;
    public CommunalParser<DesignXTComResult> mparsers2;
    public CommunalParser<DesignXTComResult> mparsers3;
    public CommunalParser<DesignXTComResult> mparsers4;
    public CommunalParser<DesignXTComResult> mparsers5;
    public CommunalParser<DesignXTComResult> mparsers6;
    /**
     * Parser for the delete request in connectNetDelect.
     */
    public CommunalParser<GroupListResult> mparserdel;
    /**
     * Design id from the intent extra "tid", read in getBaseDate. It is sent with the detail, tab
     * and part requests.
     */
    private String tid = "";
    /**
     * The loaded design, null until the first successful detail reply. Clicks, dialogs and the
     * part list handlers read it.
     */
    ProjectDetailResult.Detail mTeach;
    private SwipeRefreshLayout swipe_refresh_widget;// 刷新控件
    private RadioButton design_pinglun, design_zan;
    private ImageView design_pinglun_line;
    private DesignPingLun design_pinglun_list;
    private DesignZan design_zan_list;
    /**
     * Containers that setNetData clears and refills on each load. design_fenxi takes content entry
     * 0, design_mubiao_line the targets of entry 1, design_jiaoce entry 2, design_jiaogong and
     * design_jiaoju entry 3, and design_jiaoguo the process table of entry 6.
     */
    private LinearLayout design_fenxi, design_jiaoce, design_jiaogong,
            design_jiaoguo, design_jiaoju, design_user_info,
            design_mubiao_line;
    /**
     * Like and collect counts, the more-comments link and five tag labels. A tag label is hidden
     * when its tag is empty.
     */
    TextView home_collect_text, home_love_text, more_love,
            home_text_one, home_text_two, home_text_three, home_text_four,
            home_text_five;
    private TextView design_fansi, design_nandian, design_zhongdian,
            design_jiaoping, design_title, design_user_name,
            design_user_content, design_date;
    /**
     * Clickable headers, one per design part. Each opens that part's comment screen with parentIds
     * -1 (jc) through -7 (fs), in the same order as the fields below.
     */
    private TextView design_jc_text, design_xm_text, design_cl_text,
            design_gj_text, design_jg_text, design_jp_text, design_fs_text;
    /**
     * One comment list per part, filled by the matching setNetData handler and hidden while its
     * list is empty.
     */
    private DesignXTComment design_jc_xt, design_xm_xt, design_cl_xt,
            design_gj_xt, design_jg_xt, design_jp_xt, design_fs_xt;
    ImageView home_collect_image, home_love_image; // 收藏、喜欢图片
    private ImageView design_user_pic;// 头像
    private boolean isRequest;
    private LinearLayout collect_include;// 默认分组、编辑按钮
    private TextView collect_edit, collect_cannel;
    private LinearLayout design_comment_line, design_collect_line,
            design_zan_line, design_comment;
    /**
     * Group chosen in the collect dialog, kept as text. It stays "0" until the dialog confirms a
     * choice and is sent by connectNet2(1) and connectNet22.
     */
    String groupId = "0";
    private List<CommentResult.Comment> allList;
    private List<DesignZanResult.DesignZan> subList;

    /**
     * Sets the layout with a left-only title bar and the page title. The overridden hooks below do
     * the rest of the setup.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mActivity = this;
        setView(R.layout.activity_design_xt, MyContants.TITLE_ONLE_LEFT);
        setTitle("协同设计");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code picks which part list to reload. -1 is tested on its own, so it also
        // reaches the final else below. Any code other than -2 to -5, including -1 and a cancelled
        // result, reloads the evaluation (-6) and reflection (-7) lists. The part ids come from
        // mTeach.partId, so a result that arrives before the detail has loaded reloads nothing.
        if (mTeach == null)
            return;
        if (resultCode == -1) {
            connectNets(-1, mTeach.partId.analyseId);
        }
        // This chain is kept apart from the -1 test above. A result of -3, for example, reloads
        // only the strategy list through connectNets2.
        if(resultCode == -2){
            connectNets1(-2, mTeach.partId.targetId);
        }else if(resultCode == -3){
            connectNets2(-3, mTeach.partId.strategyId);
        }else if(resultCode == -4){
            connectNets3(-4, mTeach.partId.toolId);
        }else if(resultCode == -5){
            connectNets4(-5, mTeach.partId.processId);
        }else{
            connectNets5(-6, mTeach.partId.evaluateId);
            connectNets6(-7, tid);
        }
    }

    /**
     * Binds every view the activity uses later. collect_cannel and collect_edit are looked up
     * inside collect_include, so they belong to the group panel.
     */
    @Override
    public void findView() {
        swipe_refresh_widget = (SwipeRefreshLayout) this
                .findViewById(R.id.swipe_refresh_widget);
        design_comment = (LinearLayout) this.findViewById(R.id.design_comment);
        design_fenxi = (LinearLayout) this.findViewById(R.id.design_fenxi);
        home_collect_text = (TextView) this
                .findViewById(R.id.home_collect_text);// 设计的收藏信息
        design_fansi = (TextView) this.findViewById(R.id.design_fansi);
        home_love_text = (TextView) this.findViewById(R.id.home_love_text);// 设计的喜欢信息
        home_collect_image = (ImageView) this
                .findViewById(R.id.home_collect_image);
        home_love_image = (ImageView) this.findViewById(R.id.home_love_image);
        design_comment_line = (LinearLayout) this
                .findViewById(R.id.design_comment_line);// 评论布局
        design_collect_line = (LinearLayout) this
                .findViewById(R.id.design_collect_line);// 收藏布局
        design_zan_line = (LinearLayout) this.findViewById(R.id.design_love_line);// 喜欢布局
        design_pinglun = (RadioButton) this.findViewById(R.id.design_pinglun);
        design_zan = (RadioButton) this.findViewById(R.id.design_zan);
        design_pinglun_list = (DesignPingLun) this
                .findViewById(R.id.design_pinglun_list);// 评论列表
        design_zan_list = (DesignZan) this.findViewById(R.id.design_zan_list);// 赞列表
        more_love = (TextView) this.findViewById(R.id.more_love);// 赞评论列表里面布局
        design_zhongdian = (TextView) this.findViewById(R.id.design_zhongdian);
        design_nandian = (TextView) this.findViewById(R.id.design_nandian);
        design_jiaoping = (TextView) this.findViewById(R.id.design_jiaoping);
        design_jiaoce = (LinearLayout) this.findViewById(R.id.design_jiaoce);
        design_jiaogong = (LinearLayout) this
                .findViewById(R.id.design_jiaogong);
        design_jiaoguo = (LinearLayout) this.findViewById(R.id.design_jiaoguo);
        design_jiaoju = (LinearLayout) this.findViewById(R.id.design_jiaoju);
        design_user_info = (LinearLayout) this
                .findViewById(R.id.design_user_info);
        design_pinglun_line = (ImageView) this
                .findViewById(R.id.design_pinglun_line);
        design_jc_text = (TextView) findViewById(R.id.design_jc_text);
        design_jc_xt = (DesignXTComment) findViewById(R.id.design_jc_xt);
        design_xm_text = (TextView) findViewById(R.id.design_xm_text);
        design_xm_xt = (DesignXTComment) findViewById(R.id.design_xm_xt);
        design_cl_text = (TextView) findViewById(R.id.design_cl_text);
        design_cl_xt = (DesignXTComment) findViewById(R.id.design_cl_xt);
        design_gj_text = (TextView) findViewById(R.id.design_gj_text);
        design_gj_xt = (DesignXTComment) findViewById(R.id.design_gj_xt);
        design_jg_text = (TextView) findViewById(R.id.design_jg_text);
        design_jg_xt = (DesignXTComment) findViewById(R.id.design_jg_xt);
        design_jp_text = (TextView) findViewById(R.id.design_jp_text);
        design_fs_text = (TextView) findViewById(R.id.design_fs_text);
        design_jp_xt = (DesignXTComment) findViewById(R.id.design_jp_xt);
        design_fs_xt = (DesignXTComment) findViewById(R.id.design_fs_xt);
        collect_include = (LinearLayout) this
                .findViewById(R.id.collect_include);
        collect_cannel = (TextView) collect_include
                .findViewById(R.id.collect_cannel);
        collect_edit = (TextView) collect_include.findViewById(R.id.collect_edit);
        home_text_one = (TextView) this.findViewById(R.id.home_text_one);
        home_text_two = (TextView) this.findViewById(R.id.home_text_two);
        home_text_three = (TextView) this.findViewById(R.id.home_text_three);
        home_text_four = (TextView) this.findViewById(R.id.home_text_four);
        home_text_five = (TextView) this.findViewById(R.id.home_text_five);
        design_title = (TextView) this.findViewById(R.id.design_title);
        design_user_name = (TextView) this.findViewById(R.id.design_user_name);
        design_user_content = (TextView) this
                .findViewById(R.id.design_user_content);
        design_date = (TextView) this.findViewById(R.id.design_date);
        design_user_pic = (ImageView) this.findViewById(R.id.design_user_pic);
        design_mubiao_line = (LinearLayout)this.findViewById(R.id.design_mubiao_line);
    }

    /**
     * Needs findView to have run first, because it uses swipe_refresh_widget and collect_include.
     * It also builds mparser and reads tid, both of which the first connectNet needs.
     */
    @Override
    public void getBaseDate() {
        swipe_refresh_widget.setOnRefreshListener(this);
        swipe_refresh_widget.setColorScheme(R.color.black,
                R.color.c8e8e93, R.color.red, R.color.c8e8e93);
        allList = new ArrayList<>();
        subList = new ArrayList<>();
        mparser4 = new CommunalParser1<>(CommentResult.class, mActivity);
        // getStringExtra gives null when the intent carries no "tid", and that replaces the empty
        // default.
        tid = getIntent().getStringExtra("tid");
        mparser = new CommunalParser<>(ProjectDetailResult.class);
        // The margin that centres an 81 dp width in the leftmost third of the screen. With a width
        // of 1080 px and dip2px giving 243, it is (360 - 243) / 2 = 58 after integer division.
        int leftMargin = (ScreenInfo.getScreenInfo(mActivity).widthPixels / 3 - ScreenInfo
                .dip2px(mActivity, 81)) / 2;
        RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the left margin is set, and the panel is pinned to the parent's bottom edge.
        relative.setMargins(leftMargin, 0, 0, 0);
        relative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These are RelativeLayout params, so collect_include's parent has to be a RelativeLayout
        // for them to apply.
        collect_include.setLayoutParams(relative);
    }

    /**
     * First load of the page. The reply comes back through MyHttpCallback type 0 into setNetData.
     */
    @Override
    public void init() {
        connectNet();
    }

    /**
     * Every listener is this activity, so all clicks land in onClick below.
     */
    @Override
    public void setListener() {
        design_comment_line.setOnClickListener(this);
        design_collect_line.setOnClickListener(this);
        design_zan_line.setOnClickListener(this);
        collect_edit.setOnClickListener(this);
        collect_cannel.setOnClickListener(this);
        design_pinglun.setOnClickListener(this);
        design_zan.setOnClickListener(this);
        more_love.setOnClickListener(this);
        design_user_info.setOnClickListener(this);
        design_jc_text.setOnClickListener(this);
        design_xm_text.setOnClickListener(this);
        design_cl_text.setOnClickListener(this);
        design_gj_text.setOnClickListener(this);
        design_jg_text.setOnClickListener(this);
        design_jp_text.setOnClickListener(this);
        design_fs_text.setOnClickListener(this);
    }

    /**
     * Calls the base handler first, then branches on the clicked view's id.
     */
    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        switch (arg0.getId()) {
            // Selecting the comment tab reloads its first five comments every time, even if it was
            // already shown.
            case R.id.design_pinglun:// 评论选中状态
                connectNet4();
                design_pinglun.setChecked(true);
                design_zan.setChecked(false);
                design_pinglun_list.setVisibility(View.VISIBLE);
                design_zan_list.setVisibility(View.GONE);
                design_pinglun_line.setBackgroundResource(R.drawable.line_left);
                break;
            // Selecting the like tab rebuilds the like parser and reloads the first five likes.
            case R.id.design_zan:// 点赞选中状态
                connectNet3();
                design_zan.setChecked(true);
                design_pinglun.setChecked(false);
                design_pinglun_list.setVisibility(View.GONE);
                design_zan_list.setVisibility(View.VISIBLE);
                design_pinglun_line.setBackgroundResource(R.drawable.line_right);
                break;
            // Opens the full comment list. The bundle stays empty while the detail has not loaded
            // or has no tid.
            case R.id.more_love:// 赞更多的评论
                Bundle mBundle = new Bundle();
                if (mTeach != null && !TextUtils.isEmpty(mTeach.tid)) {
                    mBundle.putString("designId", mTeach.tid);
                }
                jumpActivity(mActivity, DesignCommentActivity.class, mBundle);
                break;
            // Collecting needs a logged-in user. With no stored user id, the login screen opens
            // instead.
            case R.id.design_collect_line:// 收藏
                if (TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                } else if (mTeach != null) {
                    // Nothing happens until the detail has loaded. If the design is not yet
                    // collected, a group is picked first. If it is already collected, the group
                    // panel is toggled, and MyContants.isShowCollect mirrors the panel's visibility.
                    if (mTeach.isCollect == 0) {
                        showEditNameDialog();
                    } else {
                        if (collect_include.getVisibility() == View.VISIBLE) {
                            collect_include.setVisibility(View.GONE);
                            MyContants.isShowCollect = false;
                        } else {
                            collect_include.setVisibility(View.VISIBLE);
                            MyContants.isShowCollect = true;
                        }

                    }
                }
                break;
            // Writing a comment also needs a login. Once logged in, nothing opens until the detail
            // has loaded.
            case R.id.design_comment_line:// 评论
                if (TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    Bundle mBundle2 = new Bundle();
                    if (mTeach != null) {
                        // "-1" is the placeholder sent when the owner id or design id is empty.
                        if (TextUtils.isEmpty(mTeach.userId)) {
                            mBundle2.putString("toUserId", "-1");
                        } else {
                            mBundle2.putString("toUserId", mTeach.userId);
                        }
                        // parentId 0 is used here, unlike the negative per-part ids that the part
                        // headers below send.
                        mBundle2.putInt("parentId", 0);
                        if (TextUtils.isEmpty(mTeach.tid)) {
                            mBundle2.putString("designId", "-1");
                        } else {
                            mBundle2.putString("designId", mTeach.tid);
                        }
                        jumpActivity(mActivity, CommentActivity.class, mBundle2);
                    }
                }
                break;
            // connectNet1 sends the current isZan. Its reply reloads the detail, which redraws the
            // like icon and count.
            case R.id.design_love_line:// 喜欢
                if (TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity))) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                } else if (mTeach != null) {
                    connectNet1();
                }
                break;

            // Each part header follows the same pattern. It sends the part's id from mTeach.partId
            // and a fixed negative parentId, and it starts the screen with request code 100, so
            // the outcome comes back through onActivityResult.
            case R.id.design_jc_text:// 教材分析(教案1)
                Bundle mBundle4 = new Bundle();
                if (mTeach != null && mTeach.partId != null) {
                    mBundle4.putInt("commentPlanPartId", mTeach.partId.analyseId);
                    mBundle4.putString("designId", mTeach.tid);
                    mBundle4.putString("toUserId", mTeach.userId);
                }
                // parentId is set even when the detail has not loaded, so the screen then opens
                // with that key alone.
                mBundle4.putInt("parentId", -1);
                jumpActivity(mActivity, XTCommentActivity.class, mBundle4, 100);
                break;
            case R.id.design_xm_text:// 教学重点、难点（教案2）
                Bundle mBundle5 = new Bundle();
                if (mTeach != null && mTeach.partId != null) {
                    mBundle5.putInt("commentPlanPartId", mTeach.partId.targetId);
                    mBundle5.putString("designId", mTeach.tid);
                    mBundle5.putString("toUserId", mTeach.userId);
                }
                mBundle5.putInt("parentId", -2);
                jumpActivity(mActivity, XTCommentActivity.class, mBundle5, 100);
                break;
            case R.id.design_cl_text:// 教学策略（教案3）
                Bundle mBundle6 = new Bundle();
                if (mTeach != null && mTeach.partId != null) {
                    mBundle6.putInt("commentPlanPartId", mTeach.partId.strategyId);
                    mBundle6.putString("designId", mTeach.tid);
                    mBundle6.putString("toUserId", mTeach.userId);
                }
                mBundle6.putInt("parentId", -3);
                jumpActivity(mActivity, XTCommentActivity.class, mBundle6, 100);
                break;
            case R.id.design_gj_text:// 教学工具(教案4)
                Bundle mBundle7 = new Bundle();
                if (mTeach != null && mTeach.partId != null) {
                    mBundle7.putInt("commentPlanPartId", mTeach.partId.toolId);
                    mBundle7.putString("designId", mTeach.tid);
                    mBundle7.putString("toUserId", mTeach.userId);
                }
                mBundle7.putInt("parentId", -4);
                jumpActivity(mActivity, XTCommentActivity.class, mBundle7, 100);
                break;
            case R.id.design_jg_text:// 教学结构
                Bundle mBundle8 = new Bundle();
                if (mTeach != null && mTeach.partId != null) {
                    mBundle8.putInt("commentPlanPartId", mTeach.partId.processId);
                    mBundle8.putString("designId", mTeach.tid);
                    mBundle8.putString("toUserId", mTeach.userId);
                }
                mBundle8.putInt("parentId", -5);
                jumpActivity(mActivity, XTCommentActivity.class, mBundle8, 100);
                break;
            case R.id.design_jp_text:// 整体评价
                Bundle mBundle9 = new Bundle();
                if (mTeach != null && mTeach.partId != null) {
                    mBundle9.putInt("commentPlanPartId", mTeach.partId.evaluateId);
                    mBundle9.putString("designId", mTeach.tid);
                    mBundle9.putString("toUserId", mTeach.userId);
                }
                mBundle9.putInt("parentId", -6);
                jumpActivity(mActivity, XTCommentActivity.class, mBundle9, 100);
                break;
            case R.id.design_fs_text:// 反思
                Bundle mBundle1 = new Bundle();
                if (mTeach != null && mTeach.partId != null) {
                    // The reflection part has no partId entry, so the design id itself, parsed as
                    // an int, is used, as connectNets6 does. A tid that is not a whole number
                    // makes parseInt throw here.
                    mBundle1.putInt("commentPlanPartId", Integer.parseInt(mTeach.tid));
                    mBundle1.putString("designId", mTeach.tid);
                    mBundle1.putString("toUserId", mTeach.userId);
                }
                mBundle1.putInt("parentId", -7);
                jumpActivity(mActivity, XTCommentActivity.class, mBundle1, 100);
                break;
            // Opens the author's home page. userId is added only when the loaded detail has one.
            case R.id.design_user_info:// 详情
                Bundle mBundle3 = new Bundle();
                if (mTeach != null) {
                    if (mTeach.userId != null)
                        mBundle3.putString("userId", mTeach.userId);
                }
                jumpActivity(mActivity, HisHomePageActivity.class, mBundle3);
                break;
            // Opens the group dialog. Because the design is already collected, the dialog's
            // confirm moves it with connectNet22.
            case R.id.collect_edit:// 编辑
                showEditNameDialog();
                break;
            // Uncollects with connectNet2(0), sending the group stored in the detail. This expects
            // mTeach to be loaded.
            case R.id.collect_cannel:// 取消收藏
                connectNet2(0);
                break;

        }
    }

    /**
     * Pull-to-refresh reloads the whole detail, and setNetData then refires all seven part lists.
     */
    @Override
    public void onRefresh() {// 下啦刷新
        connectNet();
    }

    /**
     * Turns on both the refresh spinner and the progress dialog. MyHttpCallback clears both when
     * the reply or failure arrives.
     */
    @Override
    public void connectNet() {
        swipe_refresh_widget.setRefreshing(true);
        mActivity.startProgressDialog();
        isRequest = true;
        MyHttpCallback callback = new MyHttpCallback(0);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("tid", tid);
        mParams.addBodyParameter("userid",
                SharePreferenceUtils.getUserId(mActivity));
        HttpNetUtils.postData(mActivity, HttpAPI.PRO_DETAIL, mParams,
                mparser, callback);
    }

    /**
     * Reads mTeach without a null check. The like click calls it only after checking mTeach.
     */
    public void connectNet1() {
        if (mparser1 == null) {
            mparser1 = new CommunalParser<>(GroupListResult.class);
        }
        startProgressDialog();
        MyHttpCallback callback = new MyHttpCallback(1);
        RequestParams mParams = new RequestParams();
        if (!TextUtils.isEmpty(mTeach.tid))
            mParams.addBodyParameter("designId", mTeach.tid);
        // "type" carries the current isZan value read from the detail; the detail is reloaded on
        // the reply, with the like icon and count.
        mParams.addBodyParameter("type", mTeach.isZan + "");
        mParams.addBodyParameter("userId",
                SharePreferenceUtils.getUserId(mActivity));
        HttpNetUtils.postData(mActivity, HttpAPI.DESIGN_ZAN, mParams,
                mparser1, callback);
    }

    /**
     * type 0 uncollects with the group stored in the detail. Any other type collects into the
     * group picked in the dialog. For example, a design with isCollect 0 confirmed into group "5"
     * sends groupId 5 and type 0.
     */
    public void connectNet2(int type) {
        if (mparser2 == null) {
            mparser2 = new CommunalParser<>(GroupListResult.class);
        }
        startProgressDialog();
        MyHttpCallback callback = new MyHttpCallback(2);
        RequestParams mParams = new RequestParams();
        if (!TextUtils.isEmpty(mTeach.tid))
            mParams.addBodyParameter("designId", mTeach.tid);
        if (type == 0) {
            // Uses the group id that came with the loaded detail.
            if (!TextUtils.isEmpty(mTeach.groupId + ""))
                mParams.addBodyParameter("groupId", mTeach.groupId + "");
            else
                mParams.addBodyParameter("groupId", "0");
        } else {
            // Uses the group id that showEditNameDialog stored from the dialog.
            if (!TextUtils.isEmpty(groupId))
                mParams.addBodyParameter("groupId", groupId);
            else
                mParams.addBodyParameter("groupId", "0");
        }
        // "type" sends the current collect state, so the server gets 0 when collecting and 1 when
        // uncollecting.
        mParams.addBodyParameter("type", mTeach.isCollect + "");
        mParams.addBodyParameter("userId",
                SharePreferenceUtils.getUserId(mActivity));
        HttpNetUtils.postData(mActivity, HttpAPI.DESIGN_COLLECT, mParams,
                mparser2, callback);
    }

    /**
     * Moves an already collected design to the group in groupId. Unlike connectNet2, its reply
     * does not reload the detail.
     */
    public void connectNet22() {
        if (mparser22 == null) {
            mparser22 = new CommunalParser<>(GroupListResult.class);
        }
        startProgressDialog();
        RequestParams mParams = new RequestParams();
        if (!TextUtils.isEmpty(mTeach.tid))
            mParams.addBodyParameter("designId", mTeach.tid);
        if (!TextUtils.isEmpty(groupId))
            mParams.addBodyParameter("togroupId", groupId);
        else
            mParams.addBodyParameter("togroupId", "0");
        mParams.addBodyParameter("userId",
                SharePreferenceUtils.getUserId(mActivity));
        HttpNetUtils.postData(mActivity, HttpAPI.CHANGE_COLLECT, mParams,
                mparser22, new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String jsonData) {
                        // Only code 0 counts as success. A server message is shown otherwise, and
                        // a null result shows nothing.
                        if (mparser22.t != null) {
                            if (mparser22.t.code == 0) {
                                // Updates the cached group so that the next dialog and uncollect
                                // use it. parseInt throws if groupId is not a whole number.
                                mTeach.groupId = Integer.parseInt(groupId);
                                toast("收藏成功");
                            } else if (!TextUtils.isEmpty(mparser22.t.statusStr))
                                toast(mparser22.t.statusStr);
                        }
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(int code) {
                        stopProgressDialog();
                    }
                });
    }

    /**
     * A new parser is made on each call, so an older reply cannot fill this tab with stale data.
     */
    public void connectNet3() {
        mparser3 = new CommunalParser1<>(DesignZanResult.class, mActivity);
        swipe_refresh_widget.setRefreshing(true);
        mActivity.startProgressDialog();
        isRequest = true;
        MyHttpCallback callback = new MyHttpCallback(3);
        RequestParams mParams = new RequestParams();
        // The key names are plain ASCII, so encoding leaves them unchanged. UTF-8 is a charset
        // Java must support, so the catch does not run in practice.
        try {
            mParams.addBodyParameter(
                    URLEncoder.encode("designId", "UTF-8"),
                    tid);
            mParams.addBodyParameter(
                    URLEncoder.encode("startIndex", "UTF-8"),
                    "0");
            // Only the first five likes, starting at index 0, are requested, to preview the like
            // tab.
            mParams.addBodyParameter(
                    URLEncoder.encode("limitCount", "UTF-8"),
                    "5");
            HttpNetUtils.postData1(mActivity, HttpAPI.DETAIL_ZAN_LIST,
                    mParams, mparser3, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for the first five comments with the parser made in getBaseDate. The reply fills
     * design_pinglun_list through type 4.
     */
    public void connectNet4() {
        mActivity.startProgressDialog();
        isRequest = true;
        MyHttpCallback callback = new MyHttpCallback(4);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("designId", tid);
        mParams.addBodyParameter("startIndex", "0");
        mParams.addBodyParameter("limitCount", "5");
        HttpNetUtils.postData1(mActivity, HttpAPI.COMMENT_LIST, mParams,
                mparser4, callback);
    }

    /**
     * Sends the delete only when the detail has loaded with a non-empty tid.
     */
    public void connectNetDelect() {
        if (mparserdel == null) {
            mparserdel = new CommunalParser<>(GroupListResult.class);
        }
        startProgressDialog();
        RequestParams mParams = new RequestParams();
        if (mTeach != null) {
            if (!TextUtils.isEmpty(mTeach.tid)) {
                mParams.addBodyParameter("tid", mTeach.tid);
                mParams.addBodyParameter("userId",
                        SharePreferenceUtils.getUserId(mActivity));
                HttpNetUtils.postData(mActivity, HttpAPI.DELECT_DE, mParams,
                        mparserdel, new HttpCallback() {

                            @Override
                            public void onSuccess(int code, String jsonData) {
                                if (mparserdel.t != null) {
                                    // On success the activity finishes, so the deleted design is
                                    // no longer shown.
                                    if (mparserdel.t.code == 0) {
                                        toast("删除成功");
                                        finish();
                                    } else if (!TextUtils.isEmpty(mparserdel.t.statusStr))
                                        toast(mparserdel.t.statusStr);
                                } else
                                    toast();
                                stopProgressDialog();
                            }

                            @Override
                            public void onFailure(int code) {
                                stopProgressDialog();
                            }
                        });
            }
        }
    }

    /**
     * Loads up to 100 comments for one design part. parentId both tells the server which part it
     * is and becomes the callback type, so the reply reaches the matching setNetData handler.
     */
    public void connectNets(int parentId, int commentPlanPartId) {// 设计评论
        if (mparsers == null) {
            mparsers = new CommunalParser<>(DesignXTComResult.class);
        }
        MyHttpCallback callback = new MyHttpCallback(parentId);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("designId", tid);
        mParams.addBodyParameter("startIndex", "0");
        mParams.addBodyParameter("limitCount", "100");
        mParams.addBodyParameter("parentId", parentId + "");
        // commentPlanPartId is the part's id from mTeach.partId, passed in by setNetData or
        // onActivityResult.
        mParams.addBodyParameter("commentPlanPartId", commentPlanPartId + "");
        HttpNetUtils.postData(mActivity, HttpAPI.ZHIZHAO, mParams,
                mparsers, callback);
    }
    public void connectNets1(int parentId, int commentPlanPartId) {// 设计评论
        if (mparsers1 == null) {
            mparsers1 = new CommunalParser<>(DesignXTComResult.class);
        }
        MyHttpCallback callback = new MyHttpCallback(parentId);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("designId", tid);
        mParams.addBodyParameter("startIndex", "0");
        mParams.addBodyParameter("limitCount", "100");
        mParams.addBodyParameter("parentId", parentId + "");
        mParams.addBodyParameter("commentPlanPartId", commentPlanPartId + "");
        HttpNetUtils.postData(mActivity, HttpAPI.ZHIZHAO, mParams,
                mparsers1, callback);
    }
    public void connectNets2(int parentId, int commentPlanPartId) {// 设计评论
        if (mparsers2 == null) {
            mparsers2 = new CommunalParser<>(DesignXTComResult.class);
        }
        MyHttpCallback callback = new MyHttpCallback(parentId);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("designId", tid);
        mParams.addBodyParameter("startIndex", "0");
        mParams.addBodyParameter("limitCount", "100");
        mParams.addBodyParameter("parentId", parentId + "");
        mParams.addBodyParameter("commentPlanPartId", commentPlanPartId + "");
        HttpNetUtils.postData(mActivity, HttpAPI.ZHIZHAO, mParams,
                mparsers2, callback);
    }
    public void connectNets3(int parentId, int commentPlanPartId) {// 设计评论
        if (mparsers3 == null) {
            mparsers3 = new CommunalParser<>(DesignXTComResult.class);
        }
        MyHttpCallback callback = new MyHttpCallback(parentId);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("designId", tid);
        mParams.addBodyParameter("startIndex", "0");
        mParams.addBodyParameter("limitCount", "100");
        mParams.addBodyParameter("parentId", parentId + "");
        mParams.addBodyParameter("commentPlanPartId", commentPlanPartId + "");
        HttpNetUtils.postData(mActivity, HttpAPI.ZHIZHAO, mParams,
                mparsers3, callback);
    }
    public void connectNets4(int parentId, int commentPlanPartId) {// 设计评论
        if (mparsers4 == null) {
            mparsers4 = new CommunalParser<>(DesignXTComResult.class);
        }
        MyHttpCallback callback = new MyHttpCallback(parentId);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("designId", tid);
        mParams.addBodyParameter("startIndex", "0");
        mParams.addBodyParameter("limitCount", "100");
        mParams.addBodyParameter("parentId", parentId + "");
        mParams.addBodyParameter("commentPlanPartId", commentPlanPartId + "");
        HttpNetUtils.postData(mActivity, HttpAPI.ZHIZHAO, mParams,
                mparsers4, callback);
    }
    public void connectNets5(int parentId, int commentPlanPartId) {// 设计评论
        if (mparsers5 == null) {
            mparsers5 = new CommunalParser<>(DesignXTComResult.class);
        }
        MyHttpCallback callback = new MyHttpCallback(parentId);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("designId", tid);
        mParams.addBodyParameter("startIndex", "0");
        mParams.addBodyParameter("limitCount", "100");
        mParams.addBodyParameter("parentId", parentId + "");
        mParams.addBodyParameter("commentPlanPartId", commentPlanPartId + "");
        HttpNetUtils.postData(mActivity, HttpAPI.ZHIZHAO, mParams,
                mparsers5, callback);
    }
    /**
     * The reflection list sends tid as both designId and commentPlanPartId, in the same way the fs
     * header click parses tid as the part id.
     */
    public void connectNets6(int parentId, String designId) {// 设计评论
        if (mparsers6 == null) {
            mparsers6 = new CommunalParser<>(DesignXTComResult.class);
        }
        MyHttpCallback callback = new MyHttpCallback(parentId);
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("designId", tid);
        mParams.addBodyParameter("startIndex", "0");
        mParams.addBodyParameter("limitCount", "100");
        mParams.addBodyParameter("parentId", parentId + "");
        mParams.addBodyParameter("commentPlanPartId", tid + "");
        HttpNetUtils.postData(mActivity, HttpAPI.ZHIZHAO, mParams,
                mparsers6, callback);
    }

    /**
     * Handles the detail reply. It fills every section from mTeach and starts the seven part list
     * loads, and it always clears the spinner, the dialog and isRequest before returning.
     */
    @Override
    public void setNetData() {

        // Each load switches back to the comment tab, even if the like tab was open before the
        // refresh.
        design_pinglun.setChecked(true);
        design_zan.setChecked(false);
        design_pinglun_list.setVisibility(View.VISIBLE);
        design_zan_list.setVisibility(View.GONE);
        design_pinglun_line.setBackgroundResource(R.drawable.line_left);

        if (mparser.t != null) {
            if (mparser.t.code == 0) {
                // A success with no first entry is treated like an error. It shows the generic
                // toast and does the same cleanup as the end of the method.
                if (mparser.t.data == null || mparser.t.data.get(0) == null) {
                    mActivity.toast();
                    mActivity.stopProgressDialog();
                    swipe_refresh_widget.setRefreshing(false);
                    isRequest = false;
                    return;
                }
                // mTeach is set before the part requests fire, so their handlers can read
                // mTeach.tid. From here on, partId and content entries 1, 2, 3, 5 and 6 are
                // dereferenced without null checks, and content must have at least seven entries.
                // Entry 4 is never read.
                mTeach = mparser.t.data.get(0);
                connectNets(-1, mparser.t.data.get(0).partId.analyseId);
                connectNets1(-2, mparser.t.data.get(0).partId.targetId);
                connectNets2(-3, mparser.t.data.get(0).partId.strategyId);
                connectNets3(-4, mparser.t.data.get(0).partId.toolId);
                connectNets4(-5, mparser.t.data.get(0).partId.processId);
                connectNets5(-6, mparser.t.data.get(0).partId.evaluateId);
                connectNets6(-7, tid);
                // Shows the default face first, then the avatar loads with round options and the
                // same face as placeholder.
                design_user_pic.setBackgroundResource(R.drawable.face_n);
                if (!TextUtils.isEmpty(mTeach.userHeadPicSmall))
                    ImageLoader
                            .getInstance()
                            .displayImage(
                                    mTeach.userHeadPicSmall,
                                    design_user_pic,
                                    ImageViewUtil.getRoundOptions(R.drawable.face_n));
                // Reflection text and, further down, the feedback come from content entry 5.
                if (!TextUtils.isEmpty(mTeach.content.get(5).teachingReflection))
                    design_fansi.setText(mTeach.content.get(5).teachingReflection);
                design_title.setText("");
                if (!TextUtils.isEmpty(mTeach.project))
                    design_title.setText(mTeach.project);
                if (!TextUtils.isEmpty(mTeach.desginAuthor))
                    design_user_name.setText(mTeach.desginAuthor);

                // Builds two blocks: i = 0 lists the teaching analysis question pairs and i = 1
                // the study analysis pairs. Each block gets one title and content row per
                // question.
                design_fenxi.removeAllViews();
                for (int i = 0; i < 2; i++) {
                    View inflates = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                    TextView one_view_title = (TextView) inflates.findViewById(R.id.one_view_title);
                    LinearLayout one_view_line = (LinearLayout) inflates.findViewById(R.id.one_view_line);
                    if (i == 0) {
                        if (mTeach.content.get(0) != null && mTeach.content.get(0).teachingAnalyse != null
                                && mTeach.content.get(0).teachingAnalyse.QuestionsSb != null) {
                            for (int j = 0; j < mTeach.content.get(0).teachingAnalyse.QuestionsSb
                                    .size(); j++) {
                                View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                                TextView design_one_title = (TextView) inflate.findViewById(R.id.design_one_title);
                                TextView design_one_content = (TextView) inflate.findViewById(R.id.design_one_content);
                                if (!TextUtils.isEmpty(mTeach.content.get(0)
                                        .teachingAnalyse.QuestionsSb.get(j).ItemSb))
                                    design_one_title.setText(mTeach.content.get(0)
                                            .teachingAnalyse.QuestionsSb.get(j).ItemSb);
                                if (!TextUtils.isEmpty(mTeach.content.get(0)
                                        .teachingAnalyse.QuestionsSb.get(j).TextSb))
                                    design_one_content.setText(mTeach.content.get(0)
                                            .teachingAnalyse.QuestionsSb.get(j).TextSb);
                                one_view_line.addView(inflate);
                            }
                        }
                    } else {
                        if (mTeach.content.get(0) != null && mTeach.content.get(0).studyAnalyse != null
                                && mTeach.content.get(0).studyAnalyse.QuestionsSt != null) {
                            for (int j = 0; j < mTeach.content.get(0).studyAnalyse.QuestionsSt
                                    .size(); j++) {
                                View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                                TextView design_one_title = (TextView) inflate.findViewById(R.id.design_one_title);
                                TextView design_one_content = (TextView) inflate.findViewById(R.id.design_one_content);
                                if (!TextUtils.isEmpty(mTeach.content.get(0)
                                        .studyAnalyse.QuestionsSt.get(j).ItemSt))
                                    design_one_title.setText(mTeach.content.get(0)
                                            .studyAnalyse.QuestionsSt.get(j).ItemSt);
                                if (!TextUtils.isEmpty(mTeach.content.get(0)
                                        .studyAnalyse.QuestionsSt.get(j).TextSt))
                                    design_one_content.setText(mTeach.content.get(0)
                                            .studyAnalyse.QuestionsSt.get(j).TextSt);
                                one_view_line.addView(inflate);
                            }
                        }
                    }
                    if (i == 0) {
                        one_view_title.setText("教材分析");
                    } else {
                        one_view_title.setText("学情分析");
                    }
                    design_fenxi.addView(inflates);
                }

                // A single pass that builds one untitled block holding one title and content row
                // per teaching target from content entry 1.
                design_mubiao_line.removeAllViews();
                for(int i = 0;i<1;i++){
                    View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                    TextView design_one_title = (TextView) inflate.findViewById(R.id.one_view_title);
                    design_one_title.setVisibility(View.GONE);
                    final LinearLayout design_one_line = (LinearLayout) inflate.findViewById(R.id.one_view_line);
                    design_one_line.removeAllViews();
                    if (mTeach.content.get(1) != null && mTeach.content.get(1).teachTarget != null
                            && mTeach.content.get(1).teachTarget.QuestionsMb != null) {
                        for (int j = 0; j < mTeach.content.get(1).teachTarget.QuestionsMb
                                .size(); j++) {
                            View inflate_sub = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                            TextView design_one_title_sub = (TextView) inflate_sub.findViewById(R.id.design_one_title);
                            TextView design_one_content_sub = (TextView) inflate_sub.findViewById(R.id.design_one_content);
                            if (!TextUtils.isEmpty(mTeach.content.get(1)
                                    .teachTarget.QuestionsMb.get(j).ItemMb))
                                design_one_title_sub.setText(mTeach.content.get(1)
                                        .teachTarget.QuestionsMb.get(j).ItemMb);
                            if (!TextUtils.isEmpty(mTeach.content.get(1)
                                    .teachTarget.QuestionsMb.get(j).TextMb))
                                design_one_content_sub.setText(mTeach.content.get(1)
                                        .teachTarget.QuestionsMb.get(j).TextMb);
                            design_one_line.addView(inflate_sub);
                        }
                    }
                    design_mubiao_line.addView(inflate);
                }

                // The key point and difficulty texts also come from content entry 1.
                if (!TextUtils.isEmpty(mTeach.content.get(1).teachPoint))
                    design_zhongdian.setText(mTeach.content.get(1).teachPoint);
                if (!TextUtils.isEmpty(mTeach.content.get(1).teachDifficult))
                    design_nandian.setText(mTeach.content.get(1).teachDifficult);

                // Each subdictionary entry of the first section of content entry 2 becomes its own
                // block. markname is the block title and markcontent the row text, with the row's
                // own title hidden.
                if (mTeach.content.get(2).sectionContent != null
                        && mTeach.content.get(2).sectionContent.get(0).subdictionary != null) {
                    // Cleared only inside the check, so a reply without this section leaves the
                    // earlier blocks in place.
                    design_jiaoce.removeAllViews();
                    for (int i = 0; i < mTeach.content.get(2).sectionContent
                            .get(0).subdictionary.size(); i++) {
                        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                        View inflate_sub = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                        TextView one_view_title = (TextView) inflate.findViewById(R.id.one_view_title);
                        LinearLayout one_view_line = (LinearLayout) inflate.findViewById(R.id.one_view_line);

                        TextView design_one_title = (TextView) inflate_sub.findViewById(R.id.design_one_title);
                        TextView design_one_content = (TextView) inflate_sub.findViewById(R.id.design_one_content);
                        design_one_title.setVisibility(View.GONE);
                        one_view_line.addView(inflate_sub);
                        if (!TextUtils.isEmpty(mTeach.content.get(2).sectionContent.get(0).subdictionary
                                .get(i).markname.trim()))
                            one_view_title.setText(mTeach.content.get(2).sectionContent.get(0).subdictionary
                                    .get(i).markname.trim());
                        if (!TextUtils.isEmpty(mTeach.content.get(2).sectionContent.get(0).subdictionary
                                .get(i).markcontent.trim()))
                            design_one_content.setText(mTeach.content.get(2).sectionContent.get(0).subdictionary
                                    .get(i).markcontent.trim());
                        design_jiaoce.addView(inflate);
                    }
                }

                design_jiaogong.removeAllViews();
                // Two blocks from sections 0 and 1 of content entry 3. Section 0 is labelled
                // hardware and section 1 software, with one row per subdictionary entry.
                for (int i = 0; i < 2; i++) {
                    View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                    TextView one_view_title = (TextView) inflate.findViewById(R.id.one_view_title);
                    LinearLayout one_view_line = (LinearLayout) inflate.findViewById(R.id.one_view_line);

                    if (mTeach.content.get(3).sectionContent != null
                            && mTeach.content.get(3).sectionContent.get(i).subdictionary != null) {
                        for (int j = 0; j < mTeach.content.get(3).sectionContent
                                .get(i).subdictionary.size(); j++) {
                            View inflate_sub = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                            TextView design_one_title = (TextView) inflate_sub.findViewById(R.id.design_one_title);
                            TextView design_one_content = (TextView) inflate_sub.findViewById(R.id.design_one_content);
                            if (!TextUtils.isEmpty(mTeach.content.get(3).sectionContent.get(i).subdictionary
                                    .get(j).markname.trim()))
                                design_one_title.setText(mTeach.content.get(3).sectionContent.get(i).subdictionary
                                        .get(j).markname.trim());
                            if (!TextUtils.isEmpty(mTeach.content.get(3).sectionContent.get(i).subdictionary
                                    .get(j).markcontent.trim()))
                                design_one_content.setText(mTeach.content.get(3).sectionContent.get(i).subdictionary
                                        .get(j).markcontent.trim());
                            one_view_line.addView(inflate_sub);
                        }
                    }
                    if (i == 0)
                        one_view_title.setText("硬件");
                    else
                        one_view_title.setText("软件");
                    design_jiaogong.addView(inflate);
                }

                if (!TextUtils.isEmpty(mTeach.content.get(5).feedback))
                    design_jiaoping.setText(mTeach.content.get(5).feedback);
                // A single untitled block built from section 2 of content entry 3, so that list
                // must hold at least three sections.
                design_jiaoju.removeAllViews();
                for(int i = 0;i<1;i++){
                    View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                    TextView design_one_title = (TextView) inflate.findViewById(R.id.one_view_title);
                    design_one_title.setVisibility(View.GONE);
                    final LinearLayout design_one_line = (LinearLayout) inflate.findViewById(R.id.one_view_line);
                    design_one_line.removeAllViews();
                    if (mTeach.content.get(3).sectionContent != null
                            && mTeach.content.get(3).sectionContent.get(2).subdictionary != null) {
                        for (int j = 0; j < mTeach.content.get(3).sectionContent.get(2).subdictionary
                                .size(); j++) {
                            View inflate_sub = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                            TextView design_one_title_sub = (TextView) inflate_sub.findViewById(R.id.design_one_title);
                            TextView design_one_content_sub = (TextView) inflate_sub.findViewById(R.id.design_one_content);
                            if (!TextUtils.isEmpty(mTeach.content.get(3).sectionContent.get(2).subdictionary
                                    .get(j).markname.trim()))
                                design_one_title_sub.setText(mTeach.content.get(3).sectionContent.get(2).subdictionary
                                        .get(j).markname.trim());
                            if (!TextUtils.isEmpty(mTeach.content.get(3).sectionContent.get(2).subdictionary
                                    .get(j).markcontent.trim()))
                                design_one_content_sub.setText(mTeach.content.get(3).sectionContent.get(2).subdictionary
                                        .get(j).markcontent.trim());
                            design_one_line.addView(inflate_sub);
                        }
                    }
                    design_jiaoju.addView(inflate);
                }

                design_jiaoguo.removeAllViews();
                if (mTeach.content.get(6).processDetails != null) {
                    // entry 0 holds the column headers, the following entries hold the rows
                    for (int i = 1; i < mTeach.content.get(6).processDetails.size(); i++) {
                        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.design_one_view, null);
                        TextView design_one_title = (TextView) inflate.findViewById(R.id.one_view_title);
                        LinearLayout design_one_line = (LinearLayout) inflate.findViewById(R.id.one_view_line);
                        design_one_line.removeAllViews();
                        if (!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(i).ProcessItem))
                            design_one_title.setText(mTeach.content.get(6).processDetails.get(i).ProcessItem);
                        if (!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(0).ItemDetails1)) {
                            View inflate_sub = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                            TextView design_one_title_sub = (TextView) inflate_sub.findViewById(R.id.design_one_title);
                            TextView design_one_content_sub = (TextView) inflate_sub.findViewById(R.id.design_one_content);
                            if (!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(i).ItemDetails1))
                                design_one_content_sub.setText(mTeach.content.get(6).processDetails.get(i).ItemDetails1);
                            // The header title is set even when the row's own value is empty,
                            // leaving that pair's content blank.
                            design_one_title_sub.setText(mTeach.content.get(6).processDetails.get(0).ItemDetails1);
                            design_one_line.addView(inflate_sub);
                        }
                        if (!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(0).ItemDetails2)) {
                            View inflate_sub = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                            TextView design_one_title_sub = (TextView) inflate_sub.findViewById(R.id.design_one_title);
                            TextView design_one_content_sub = (TextView) inflate_sub.findViewById(R.id.design_one_content);
                            if (!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(i).ItemDetails2))
                                design_one_content_sub.setText(mTeach.content.get(6).processDetails.get(i).ItemDetails2);
                            design_one_title_sub.setText(mTeach.content.get(6).processDetails.get(0).ItemDetails2);
                            design_one_line.addView(inflate_sub);
                        }

                        if (!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(0).ItemDetails3)) {
                            View inflate_sub = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                            TextView design_one_title_sub = (TextView) inflate_sub.findViewById(R.id.design_one_title);
                            TextView design_one_content_sub = (TextView) inflate_sub.findViewById(R.id.design_one_content);
                            if (!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(i).ItemDetails3))
                                design_one_content_sub.setText(mTeach.content.get(6).processDetails.get(i).ItemDetails3);
                            design_one_title_sub.setText(mTeach.content.get(6).processDetails.get(0).ItemDetails3);
                            design_one_line.addView(inflate_sub);
                        }

                        if (!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(0).ItemDetails4)) {
                            View inflate_sub = LayoutInflater.from(mActivity).inflate(R.layout.design_two_view, null);
                            TextView design_one_title_sub = (TextView) inflate_sub.findViewById(R.id.design_one_title);
                            TextView design_one_content_sub = (TextView) inflate_sub.findViewById(R.id.design_one_content);
                            if (!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(i).ItemDetails4))
                                design_one_content_sub.setText(mTeach.content.get(6).processDetails.get(i).ItemDetails4);
                            design_one_title_sub.setText(mTeach.content.get(6).processDetails.get(0).ItemDetails4);
                            design_one_line.addView(inflate_sub);
                        }
                        design_jiaoguo.addView(inflate);
                    }
                }

                if (!TextUtils.isEmpty(mTeach.createTime)) {
                    // Takes the text before the first space, splits it on slashes and shows the
                    // second and third pieces joined by a hyphen. It needs at least three
                    // slash-separated pieces before the space.
                    String str[] = mTeach.createTime.split(" ")[0].split("\\/");
                    design_date.setText(str[1] + "-" + str[2]);
                }
                design_user_content.setText("");
                if (!TextUtils.isEmpty(mTeach.briefIntroduction))
                    design_user_content.setText(mTeach.briefIntroduction);

                // When tags is null the whole block is skipped, and the labels keep whatever the
                // previous load set.
                if (mTeach.tags != null) {
                    home_text_one.setText("");
                    if (!TextUtils.isEmpty(mTeach.tags.teachingArea)) {
                        home_text_one.setVisibility(View.VISIBLE);
                        home_text_one.setText(mTeach.tags.teachingArea);
                    } else
                        home_text_one.setVisibility(View.GONE);

                    home_text_two.setText("");
                    if (!TextUtils.isEmpty(mTeach.tags.subjectName)) {
                        home_text_two.setVisibility(View.VISIBLE);
                        home_text_two.setText(mTeach.tags.subjectName);
                    } else
                        home_text_two.setVisibility(View.GONE);

                    home_text_three.setText("");
                    if (!TextUtils.isEmpty(mTeach.tags.version)) {
                        home_text_three.setVisibility(View.VISIBLE);
                        home_text_three.setText(mTeach.tags.version);
                    } else
                        home_text_three.setVisibility(View.GONE);

                    home_text_four.setText("");
                    if (!TextUtils.isEmpty(mTeach.tags.grade)) {
                        home_text_four.setVisibility(View.VISIBLE);
                        home_text_four.setText(mTeach.tags.grade);
                    } else
                        home_text_four.setVisibility(View.GONE);

                    home_text_five.setText("");
                    if (!TextUtils.isEmpty(mTeach.tags.typeName)) {
                        home_text_five.setVisibility(View.VISIBLE);
                        home_text_five.setText(mTeach.tags.typeName);
                    } else
                        home_text_five.setVisibility(View.GONE);
                }

                // The like icon is highlighted only for a logged-in user whose detail has isZan
                // equal to 1. The collect icon below follows the same rule with isCollect.
                if (!TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity)) && mTeach.isZan == 1)
                    home_love_image.setBackgroundResource(R.drawable.icon_praise_s);
                else
                    home_love_image.setBackgroundResource(R.drawable.icon_praise_n);
                if (TextUtils.isEmpty(mTeach.zanNum + ""))
                    home_love_text.setText("赞");
                else
                    home_love_text.setText(mTeach.zanNum + "");
                if (!TextUtils.isEmpty(SharePreferenceUtils.getUserId(mActivity)) && mTeach.isCollect == 1)
                    home_collect_image
                            .setBackgroundResource(R.drawable.icon_mark_s);
                else
                    home_collect_image
                            .setBackgroundResource(R.drawable.icon_mark_n);
                if (TextUtils.isEmpty(mTeach.collectNum + ""))
                    home_collect_text.setText("收藏");
                else
                    home_collect_text.setText(mTeach.collectNum + "");
                // Tab counts above 99 are capped. A zanNum of 150 shows "点赞  99+", while 42 shows
                // "点赞  42".
                if (mTeach.zanNum > 99)
                    design_zan.setText("点赞  99+");
                else
                    design_zan.setText("点赞  " + mTeach.zanNum);
                if (mTeach.commentNum > 99)
                    design_pinglun.setText("评论  99+");
                else
                    design_pinglun.setText("评论  " + mTeach.commentNum);
            } else {
                // A non-zero code shows the server's message if there is one and leaves the page
                // as it was.
                if (!TextUtils.isEmpty(mparser.t.statusStr))
                    mActivity.toast(mparser.t.statusStr);
            }
        } else {
            mActivity.toast();
        }
        // Runs on every path except the early return above, which does the same cleanup itself.
        mActivity.stopProgressDialog();
        swipe_refresh_widget.setRefreshing(false);
        isRequest = false;
    }


    /**
     * One reused list per part, created on first use. Each is cleared and refilled from its
     * parser's data on each reply.
     */
    public List<DesignXTComResult.DesignXTCom> mList,mList2,mList3,mList4,mList5,mList6,mList7;
    /**
     * Fills the analysis part list. A null result or null data returns early and keeps the list
     * and its visibility from the last load.
     */
    public void setNetData11(){
        if(mList == null)
            mList = new ArrayList<>();
        if (mparsers.t == null || mparsers.t.data == null) {
            return;
        }
        mList.clear();
        mList.addAll(mparsers.t.data);
        // The list view is shown only when the reply has at least one comment.
        if(mList.size()>0)
            design_jc_xt.setVisibility(View.VISIBLE);
        else
            design_jc_xt.setVisibility(View.GONE);
        // The design id is passed along with the list. mTeach is set before any part request is
        // sent.
        design_jc_xt.setAdapter(mList,mTeach.tid);
    }

    /**
     * Same steps as setNetData11, for the target part (-2) with mparsers1.
     */
    public void setNetData21(){
        if(mList2 == null)
            mList2 = new ArrayList<>();
        if (mparsers1.t == null || mparsers1.t.data == null) {
            return;
        }
        mList2.clear();
        mList2.addAll(mparsers1.t.data);
        if(mList2.size()>0)
            design_xm_xt.setVisibility(View.VISIBLE);
        else
            design_xm_xt.setVisibility(View.GONE);
        design_xm_xt.setAdapter(mList2,mTeach.tid);
    }
    /**
     * Same steps, for the strategy part (-3) with mparsers2.
     */
    public void setNetData31(){
        if(mList3 == null)
            mList3 = new ArrayList<>();
        if (mparsers2.t == null || mparsers2.t.data == null) {
            return;
        }
        mList3.clear();
        mList3.addAll(mparsers2.t.data);
        if(mList3.size()>0)
            design_cl_xt.setVisibility(View.VISIBLE);
        else
            design_cl_xt.setVisibility(View.GONE);
        design_cl_xt.setAdapter(mList3,mTeach.tid);
    }
    /**
     * Same steps, for the tool part (-4) with mparsers3.
     */
    public void setNetData41(){
        if(mList4 == null)
            mList4 = new ArrayList<>();
        if (mparsers3.t == null || mparsers3.t.data == null) {
            return;
        }
        mList4.clear();
        mList4.addAll(mparsers3.t.data);
        if(mList4.size()>0)
            design_gj_xt.setVisibility(View.VISIBLE);
        else
            design_gj_xt.setVisibility(View.GONE);
        design_gj_xt.setAdapter(mList4,mTeach.tid);
    }
    /**
     * Same steps, for the process part (-5) with mparsers4.
     */
    public void setNetData51(){
        if(mList5 == null)
            mList5 = new ArrayList<>();
        if (mparsers4.t == null || mparsers4.t.data == null) {
            return;
        }
        mList5.clear();
        mList5.addAll(mparsers4.t.data);
        if(mList5.size()>0)
            design_jg_xt.setVisibility(View.VISIBLE);
        else
            design_jg_xt.setVisibility(View.GONE);
        design_jg_xt.setAdapter(mList5,mTeach.tid);
    }
    /**
     * Same steps, for the evaluation part (-6) with mparsers5.
     */
    public void setNetData61(){
        if(mList6 == null)
            mList6 = new ArrayList<>();
        if (mparsers5.t == null || mparsers5.t.data == null) {
            return;
        }
        mList6.clear();
        mList6.addAll(mparsers5.t.data);
        if(mList6.size()>0)
            design_jp_xt.setVisibility(View.VISIBLE);
        else
            design_jp_xt.setVisibility(View.GONE);
        design_jp_xt.setAdapter(mList6,mTeach.tid);
    }
    /**
     * Same steps, for the reflection part (-7) with mparsers6.
     */
    public void setNetData71(){
        if(mList7 == null)
            mList7 = new ArrayList<>();
        if (mparsers6.t == null || mparsers6.t.data == null) {
            return;
        }
        mList7.clear();
        mList7.addAll(mparsers6.t.data);
        if(mList7.size()>0)
            design_fs_xt.setVisibility(View.VISIBLE);
        else
            design_fs_xt.setVisibility(View.GONE);
        design_fs_xt.setAdapter(mList7,mTeach.tid);
    }

    /**
     * Options dialog for a viewer who does not own the design, opened from dealHeaderClick.
     */
    private void showPhotoDialog() {
        SelectDialog dialog = new SelectDialog(mActivity,
                R.style.custom_dialog_style);
        dialog.setDialogData("分享", "举报");
        dialog.setOnDialogClickListener(new SelectDialog.OnDialogClickListener() {

            @Override
            public void onSecondSel() {
                toast("举报成功");
            }

            @Override
            public void onFirstSel() {

            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show();
    }

    /**
     * Options dialog for the owner, with share, edit and delete.
     */
    private void showPhotoDialog1() {
        SelectDialog1 dialog = new SelectDialog1(mActivity,
                R.style.custom_dialog_style);
        dialog.setDialogData("分享", "编辑");
        dialog.setThree("删除");
        dialog.setOnDialogClickListener(new SelectDialog1.OnDialogClickListener() {

            @Override
            public void onSecondSel() {
                // Edit opens the design editor only when the detail has a tid. Otherwise it shows
                // the generic toast.
                Bundle mBundle = new Bundle();
                if (mTeach != null && !TextUtils.isEmpty(mTeach.tid)) {
                    mBundle.putString("designId", mTeach.tid);
                    jumpActivity(mActivity, CreatDesignActivity.class,
                            mBundle);
                } else {
                    mBundle.putString("designId", "-1");
                    toast();
                }

            }

            @Override
            public void onFirstSel() {

            }

            @Override
            public void onThreeSel() {
                // Delete goes straight to the request, with no extra confirmation step in this
                // code.
                connectNetDelect();
            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show();
    }


    @Override
    public void dealHeaderClick(int arg0) {
        // The left title button closes the screen.
        if (arg0 == MyContants.TITLE_LEFT)
            finish();
        if (arg0 == MyContants.TITLE_RIGHT) {
            // userId is dereferenced directly, so a null owner id throws. The owner gets share,
            // edit and delete; everyone else share and report.
            if (mTeach != null && mTeach.userId.equals(SharePreferenceUtils.getUserId(mActivity))) {
                showPhotoDialog1();
            } else {
                showPhotoDialog();// 举报
            }
        }
    }

    /**
     * Reads mTeach.groupId to preselect the group, so mTeach must be loaded. The dialog also gets
     * the user id.
     */
    private void showEditNameDialog() {
        final EditDialog mDialog = new EditDialog(DesignXTActivity.this,
                R.style.custom_dialog_style, SharePreferenceUtils.getUserId(mActivity), mTeach.groupId);
        mDialog.setOnDialogClickListener(new EditDialog.OnDialogClickListener() {

            @Override
            public void onSure(String groupID) {
                // The chosen group is stored before the request because connectNet2(1) and
                // connectNet22 read the field, not a parameter.
                groupId = groupID;
                // A design not yet collected gets collected into the chosen group. One already
                // collected is moved there.
                if (mTeach.isCollect == 0)
                    connectNet2(1);// 收藏
                else
                    connectNet22();// 收藏
                // The dialog is dismissed only after a confirm. Cancel does nothing here.
                mDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        mDialog.show();
    }

    /**
     * Shared callback for most requests in this activity. The type given at construction decides
     * which handler reads the reply.
     */
    class MyHttpCallback implements HttpCallback {
        /**
         * Fixed per request: 0 detail, 1 like, 2 collect, 3 like tab, 4 comment tab, and -1 to -7
         * for the part lists.
         */
        int type;

        public MyHttpCallback(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(int code, String jsonData) {
            // type routes the response. 0 is the design detail, 3 and 4 the like and comment tabs,
            // and -1 to -7 are the part comment lists, matching the parentId sent by connectNets to
            // connectNets6. 1 and 2, the like and collect toggles, reload the detail after the
            // shared cleanup below.
            if (type == 0)
                setNetData();
            else if (type == 3 && mparser3.t != null)
                design_zan_list.setAdapter(mparser3.t.datalist);
            else if (type == 4 && mparser4.t != null)
                design_pinglun_list.setAdapter(mparser4.t.datalist, tid);
            else if (type == -1)
                setNetData11();
            else if (type == -2)
                setNetData21();
            else if (type == -3)
                setNetData31();
            else if (type == -4)
                setNetData41();
            else if (type == -5)
                setNetData51();
            else if (type == -6)
                setNetData61();
            else if (type == -7)
                setNetData71();
            // This cleanup runs after every reply, including the ones whose handler already did
            // the same.
            mActivity.stopProgressDialog();
            swipe_refresh_widget.setRefreshing(false);
            isRequest = false;
            // connectNet starts a new refresh, so the spinner cleared just above turns on again
            // until the detail reply arrives.
            if (type == 1 || type == 2)
                connectNet();
        }

        /**
         * A failed request only clears the spinner, the dialog and isRequest. Views keep their
         * last content, and nothing is retried.
         */
        @Override
        public void onFailure(int code) {
            mActivity.stopProgressDialog();
            swipe_refresh_widget.setRefreshing(false);
            isRequest = false;
        }

    }

}
