/*
 * Shows a preview card of a lesson design passed in through the intent and lets the user choose a
 * design group, a send permission and a plan photo before saving or publishing it. Save and
 * publish both start connectNet, which posts the base info and then chains the remaining sections
 * one request at a time through MyHttpCallBack. Each request carries the tid returned by the first
 * one. The isSave flag decides whether the chain stops after the process step or goes on to
 * publish and, when a group was chosen, to the group request. Shared fields carry state between
 * the pickers and the requests: groupId, imageUrl, tid and the reused parsers.
 */
package cn.brabezo.acivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CreatDesign;
import cn.brabezo.model.GroupListResult;
import cn.brabezo.model.KeTiResult;
import cn.brabezo.myview.DesignDialog;
import cn.brabezo.utils.PhotoUtil;
import cn.brabezo.myview.SelectDialog;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.ImageViewUtil;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class SendContentActiviy extends BaseActivity {
	private View convertview;
	private LinearLayout set_send_class, set_send_who;
	private LinearLayout set_send_photo;
private Button send_fabu,send_save;
/**
 * Set by the clicked button before the chain starts: true for save, false for publish.
 * MyHttpCallBack reads it at step 6 to decide between finishing and publishing.
 */
private boolean isSave;
	/**
	 * Empty until step 0 succeeds, then posted as "tid" or "designId" by every later request.
	 */
	public String tid;
	private ImageView send_photo_pic;
	BaseActivity mActivity;
	private TextView set_class_text, set_who_text;
	public String groupId = "0";

	/**
	 * Design read from the intent extra "mCreatDesign"; it fills the preview card and supplies
	 * every request body. onClick and the connectNet methods dereference it without a null check.
	 */
	private CreatDesign mCreatDesign;
	private String mHeadPicPath;
	Gson mGson;
LinearLayout home_bottom;
	ImageView home_user_pic;
	TextView home_title, home_content, home_text_one, home_text_two,
			home_text_three, home_text_four, home_text_five;
	@Override
	public void findView() {
	
		set_send_class = (LinearLayout) findViewById(R.id.set_send_class);
		set_send_who = (LinearLayout) findViewById(R.id.set_send_who);
		send_photo_pic = (ImageView) findViewById(R.id.send_photo_pic);
		set_send_photo = (LinearLayout) findViewById(R.id.set_send_photo);
		set_class_text = (TextView) findViewById(R.id.set_class_text);
		set_who_text = (TextView) findViewById(R.id.set_who_text);
		send_fabu=(Button) findViewById(R.id.send_fabu);
		send_save=(Button) findViewById(R.id.send_save);
convertview=findViewById(R.id.send_contentview);
home_bottom=(LinearLayout) convertview.findViewById(R.id.home_bottom);
home_bottom.setVisibility(View.GONE);
home_user_pic=(ImageView) convertview.findViewById(R.id.home_user_pic);
home_title=(TextView) convertview.findViewById(R.id.home_title);
home_content=(TextView) convertview.findViewById(R.id.home_content);
home_text_one=(TextView) convertview.findViewById(R.id.home_text_one);
home_text_two=(TextView) convertview.findViewById(R.id.home_text_two);
home_text_three=(TextView) convertview.findViewById(R.id.home_text_three);

home_text_four=(TextView) convertview.findViewById(R.id.home_text_four);
home_text_five=(TextView) convertview.findViewById(R.id.home_text_five);


	}

	@Override
	public void getBaseDate() {
		// Runs after findView, so the preview views already exist. The user's picture and location
		// always come from preferences, while the design fields are written only when the extra is
		// present.
		mCreatDesign=(CreatDesign) getIntent().getSerializableExtra("mCreatDesign");
		ImageLoader.getInstance().displayImage(SharePreferenceUtils.getUserPic(mActivity), home_user_pic, ImageViewUtil.getRoundOptions(R.drawable.face_n));
		home_text_one.setText(SharePreferenceUtils.getUserLoc(mActivity));
	if (mCreatDesign != null) {
			// The project name is used both as the card title and as its body text. Any empty
			// field keeps the text the layout already had.
			if (!TextUtils.isEmpty(mCreatDesign.mAddBaseInfo.project)) {
				home_title.setText(mCreatDesign.mAddBaseInfo.project);
				home_content.setText(mCreatDesign.mAddBaseInfo.project);
			}
			if (!TextUtils.isEmpty(mCreatDesign.mAddBaseInfo.subject)) {
				home_text_two.setText( mCreatDesign.mAddBaseInfo.subject);
			}
			if (!TextUtils.isEmpty(mCreatDesign.mAddBaseInfo.subjectVersion)) {
				home_text_three.setText( mCreatDesign.mAddBaseInfo.subjectVersion);
			}
			if (!TextUtils.isEmpty(mCreatDesign.mAddBaseInfo.grade)) {
				home_text_four.setText(mCreatDesign.mAddBaseInfo.grade);
			}
			if (!TextUtils.isEmpty(mCreatDesign.mAddBaseInfo.classType)) {
				home_text_five.setText( mCreatDesign.mAddBaseInfo.classType);
			}
			// The publish button gets the highlighted style only when all four section flags are
			// true, which is the same test onClick applies before publishing.
			if(mCreatDesign.isAddBaseInfo&&mCreatDesign.isAnalyseInsert&&mCreatDesign.isTargetInsert&&mCreatDesign.isProcessUpdate){
				send_fabu.setBackgroundResource(R.drawable.select_login_btn);
				send_fabu.setTextColor(Color.WHITE);
			}else{
				send_fabu.setBackgroundResource(R.drawable.shape_send);
				send_fabu.setTextColor(Color.parseColor("#4c4c4c"));
			}
		}
	}

	@Override
	public void setListener() {
		set_send_class.setOnClickListener(this);
		set_send_who.setOnClickListener(this);
		set_send_photo.setOnClickListener(this);
		send_fabu.setOnClickListener(this);
		send_save.setOnClickListener(this);
	}

	@Override
	public void setNetData() {
		
	}

	@Override
	public void init() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_send_content, MyContants.TITLE_ONLE_LEFT);
		this.setTitle("发布");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The permission screen returns its label under "permiss", and only that label is shown.
		if (requestCode == MyContants.goPermiss && resultCode == MyContants.isPermiss) {
			Bundle bundle = data.getExtras();
			set_who_text.setText(bundle.getString("permiss"));
		}
		// 从相册返回的数据
		if (requestCode == MyContants.goPhotoAlbum && resultCode == Activity.RESULT_OK) {
			// A picked gallery image goes straight to cropping with its content uri.
			startPhotoCapture(data.getData());
		}
		// 从相机返回的数据
		else if (requestCode == MyContants.goPhotoGraph && resultCode == Activity.RESULT_OK) {
			// The camera wrote to the cache file that showPhotoDialog passed as EXTRA_OUTPUT, so
			// cropping reads that same path.
			startPhotoCapture(Uri.fromFile(new File(PhotoUtil
					.getCacheFileName(mActivity))));
		}
		// 上传切图结果
		else if (requestCode == MyContants.REQUEST_CORP && resultCode == Activity.RESULT_OK) {
			// The crop result is expected at the same cache path.
			mHeadPicPath = PhotoUtil.getCacheFileName(mActivity);
			postUserHeadPic();
		}else if(resultCode == MyContants.DESIGN_PLAN){
			 // The plan photo picker answers with result code DESIGN_PLAN and a "url" extra.
			 // Keeping that url in imageUrl is what makes connectNet7 send it as planphoto.
			 imageUrl=data.getStringExtra("url");
			ImageLoader.getInstance().displayImage(imageUrl, send_photo_pic);
		}
	}

	private void postUserHeadPic() {
	}

	private void showEditNameDialog() {
		final DesignDialog designDialog = new DesignDialog(mActivity,
				R.style.custom_dialog_style, SharePreferenceUtils
						.getUserId(mActivity), 0);
		// The dialog is built with the current user id. Only onSure changes state; cancelling
		// leaves the previous group choice in place.
		designDialog.setOnDialogClickListener(new DesignDialog.OnDialogClickListener() {
			@Override
			public void onSure(String id, String name) {
				// The chosen id is kept as groupId. connectNet8 sends it as groupId after publish,
				// and it is "0" until a choice is made.
				groupId = id;
				set_class_text.setText(name);
				designDialog.dismiss();
			}

			@Override
			public void onCancel() {

			}
		});
		designDialog.show();
	}

	/**
	 * 选择照片，从相册或者相机
	 */
	private void showPhotoDialog() {
		SelectDialog dialog = new SelectDialog(this,
				R.style.custom_dialog_style);
		dialog.setDialogData("相册", "拍照");
		dialog.setOnDialogClickListener(new SelectDialog.OnDialogClickListener() {
			@Override
			public void onFirstSel() {
				Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
				innerIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(innerIntent, MyContants.goPhotoAlbum);
			}
			@Override
			public void onDismiss() {
			}
			@Override
			public void onSecondSel() {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The fixed cache path is shared with the camera and crop branches of
				// onActivityResult, so a new photo overwrites the previous one.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						PhotoUtil.getCacheFileName(mActivity))));
				startActivityForResult(intent, MyContants.goPhotoGraph);
			}
		});
		dialog.show();
	}

	/**
	 * 开始切图
	 */
	private void startPhotoCapture(Uri photoUri) {
		// The result comes back with REQUEST_CORP, and onActivityResult then reads the cropped
		// file from the cache path.
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		intent.setData(photoUri);
		startActivityForResult(intent, MyContants.REQUEST_CORP);
	}

	@Override
	public void dealHeaderClick(int position) {
		if (position == MyContants.TITLE_LEFT) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.set_send_photo:
			// The picker's answer arrives in onActivityResult with result code DESIGN_PLAN.
			jumpActivity(mActivity, PlanPhotoListActivity.class, 100);
			break;
		case R.id.set_send_class:
			showEditNameDialog();
			break;
		case R.id.set_send_who:
			Intent intent1 = new Intent(mActivity, PermissionActivity.class);
			startActivityForResult(intent1, MyContants.goPermiss);// 加载用户发送消息权限
			break;
		case R.id.send_save:
			// Saving has no completeness check: the chain runs steps 0 to 6 and ends without
			// publishing.
			isSave=true;
			connectNet();
			
			break;
		case R.id.send_fabu:
			// Publishing needs the base info, analysis, target and process sections all filled in,
			// as shown by the four flags. Otherwise only a toast is shown and nothing is sent.
			if(mCreatDesign.isAddBaseInfo&&mCreatDesign.isAnalyseInsert&&mCreatDesign.isTargetInsert&&mCreatDesign.isProcessUpdate){//填写了全面的设计
			isSave=false;
				connectNet();
			}else{
				toast("内容填写不全");
			}
			
			break;
		}
	}

	
	/**
	 * One callback per request in the chain; "type" says which request just finished and so which
	 * request comes next. The order is 0, 100, 1, 2, 3, 4, 5, 6, then 7 on publish only and 8 after
	 * it when a design group was picked. Every
	 * later step posts the "tid" returned by step 0, so the steps must run one after another. Step 0
	 * reads its tid from the response body; every step stops the chain unless it answers code 0.
	 */
	public class MyHttpCallBack implements HttpCallback {
		int type;
		public MyHttpCallBack(int type) {
			this.type =type;
		}
		@Override
		public void onSuccess(int errorNo, String json) {
			// Step 0 is not parsed here because its result is read from mparser, which
			// HttpNetUtils was given along with the request.
			JsonObject reply = type == 0 ? null : new Gson().fromJson(json, JsonObject.class);
			// For every other step, a reply that is missing, lacks "code" or has a nonzero code
			// stops the chain. For example {"code":1} at step 3 closes the dialog and shows a
			// toast, and connectNet4 is never called.
			if (type != 0 && (reply == null || !reply.has("code") || reply.get("code").getAsInt() != 0)) {
				stopProgressDialog();
				toast("填写有误，请重试");
				return;
			}
			if (type == 0) {

	// Step 0 succeeds only when the parser holds code 0 and a first data entry with a non-empty
	// tid. That tid becomes the shared tid for every later step.
	if(mparser.t!=null&&mparser.t.code==0&&mparser.t.data!=null&&mparser.t.data.get(0)!=null&& !TextUtils.isEmpty(mparser.t.data.get(0).tid)){
		tid=mparser.t.data.get(0).tid;
		connectNets();
	} else{
		stopProgressDialog();
		toast("填写有误，请重试");}
			}
			if (type == 100) {
	connectNet1();
			}
			if (type == 1) {
				connectNet2();
			}
			if (type == 2) {
				connectNet3();
			}
			if (type == 3) {
				connectNet4();
			}
			if (type == 4) {
				connectNet5();
			}
			if (type == 5) {
				connectNet6();
			}

			// Step 6 is the last section. A save closes the dialog and returns SEND_SUCCESS here,
			// while a publish goes on to connectNet7.
			if (type == 6) {
			if(!isSave){
				connectNet7();
			}else{
				stopProgressDialog();
				setResult(MyContants.SEND_SUCCESS);
	        	finish();
			}
			}
			// Publish then files the plan in the design group picked, if any, before finishing.
			if (type == 7 && !"0".equals(groupId)) {
				connectNet8();
			} else if (type == 7 || type == 8) {
			stopProgressDialog();
			setResult(MyContants.SEND_SUCCESS);
        	finish();
			}
			
		}

		@Override
		public void onFailure(int errorNo) {
			// A transport failure only closes the progress dialog. The chain ends silently, and
			// the sections already posted stay posted under the same tid.
			stopProgressDialog();
		}

	}

	/**
	 * Each step has its own parser, created on first use and reused if the user saves or publishes
	 * again.
	 */
	private CommunalParser<KeTiResult> mparser;
	private CommunalParser<KeTiResult> mparsers;

	private CommunalParser<KeTiResult> mparser1;
	private CommunalParser<KeTiResult> mparser2;
	private CommunalParser<KeTiResult> mparser3;
	private CommunalParser<KeTiResult> mparser4;
	private CommunalParser<KeTiResult> mparser5;
	private CommunalParser<GroupListResult> mparser6;
	private CommunalParser<GroupListResult> mparser7;
	private CommunalParser<GroupListResult> mparser8;
	/**
	 * Stays "" until a plan photo is picked, and connectNet7 then sends "" as planphoto.
	 */
	String imageUrl="";
	@Override
	public void connectNet() {
		// The progress dialog opened here stays up for the whole chain. Only a failure, a rejected
		// step or the final finish closes it.
		startProgressDialog();
		if (mparser == null) {
			mparser = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		RequestParams params = new RequestParams();
		MyHttpCallBack callback = new MyHttpCallBack(0);
		// Step 0 sends the tid the design came with. The tid it gets back, not this one, is what
		// the later steps use.
		params.addBodyParameter("tid", mCreatDesign.tid);
		params.addBodyParameter("project", mCreatDesign.mAddBaseInfo.project);
		// Numeric ids are turned into strings by appending "" because addBodyParameter takes
		// string values.
		params.addBodyParameter("subjectId", mCreatDesign.mAddBaseInfo.subjectId
				+ "");
		params.addBodyParameter("classTypeId",
				mCreatDesign.mAddBaseInfo.classTypeId + "");
		params.addBodyParameter("gradeId", mCreatDesign.mAddBaseInfo.gradeId
				+ "");
		params.addBodyParameter("teachinClass",
				mCreatDesign.mAddBaseInfo.studyClass );
		toast(mCreatDesign.mAddBaseInfo.studyClass);
		params.addBodyParameter("belongSchool",
				mCreatDesign.mAddBaseInfo.belongSchool);
		params.addBodyParameter("desginAuthor",
				SharePreferenceUtils.getUserName(mActivity));
		params.addBodyParameter("chapter", mCreatDesign.mAddBaseInfo.chapter);
		params.addBodyParameter("subjectVersionId",
				mCreatDesign.mAddBaseInfo.subjectVersionId + "");
		params.addBodyParameter("classcounts", mCreatDesign.mAddBaseInfo.classcount);
		HttpNetUtils.postData(mActivity, HttpAPI.ADD_BSDE, params, mparser,
				callback);
	}
	public void connectNets() {
		if (mparsers == null) {
			mparsers = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		RequestParams params = new RequestParams();
		MyHttpCallBack callback = new MyHttpCallBack(100);
		params.addBodyParameter("tid", tid);	
		if(!TextUtils.isEmpty(mCreatDesign.mAddBaseInfo.teachingReflection)){
			// Both the two characters backslash and n and real line breaks become "&az&". For
			// example, "line1\nline2" is sent as "line1&az&line2". Empty or null text is sent as
			// "".
			params.addBodyParameter("teachingReflection", mCreatDesign.mAddBaseInfo.teachingReflection.replace("\\n", "&az&").replace("\n", "&az&"));
		}else{
			params.addBodyParameter("teachingReflection", "");
		}
		HttpNetUtils.postData(mActivity, HttpAPI.ADD_FANSI, params, mparsers,
				callback);
	}

	public void connectNet1() {
		MyHttpCallBack callback = new MyHttpCallBack(1);
		if (mparser1 == null) {
			mparser1 = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		if (mGson == null) {
			mGson = new Gson();
		}
		RequestParams params = new RequestParams();
		// Gson escapes line breaks inside strings as backslash-n, so the "\\n" replacement below
		// is what catches them in this JSON. For example, ["a\nb"] is sent as ["a&az&b"].
		String studyAnalyse = mGson.toJson(mCreatDesign.mAnalyseInsert.studyAnalyse);
		String teachingAnalyse = mGson.toJson(mCreatDesign.mAnalyseInsert.teachingAnalyse);	
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("studyAnalyse", studyAnalyse.replace("\\n", "&az&").replace("\n", "&az&"));
		params.addBodyParameter("teachingAnalyse", teachingAnalyse.replace("\\n", "&az&").replace("\n", "&az&"));
		HttpNetUtils.postData(mActivity, HttpAPI.ANALYSE, params, mparser1,
				callback);
	}
	public void connectNet2() {
		MyHttpCallBack callback = new MyHttpCallBack(2);
		if (mparser2 == null) {
			mparser2 = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("tid", tid);
		if(!TextUtils.isEmpty(mCreatDesign.mTargetInsert.teachPoint)){
			params.addBodyParameter("teachPoint", mCreatDesign.mTargetInsert.teachPoint.replace("\\n", "&az&").replace("\n", "&az&"));
		}else{
			params.addBodyParameter("teachPoint","");	
		}
		 mGson = new Gson();

		// The target list is sent as JSON, while the point and difficulty texts are sent as plain
		// strings. All three use the same line-break marker.
		params.addBodyParameter("teachTarget",mGson.toJson(mCreatDesign.mTargetInsert.teachTarget).replace("\\n", "&az&").replace("\n", "&az&"));
		if(!TextUtils.isEmpty(mCreatDesign.mTargetInsert.teachDifficult)){
			params.addBodyParameter("teachDifficult",
					mCreatDesign.mTargetInsert.teachDifficult.replace("\\n", "&az&").replace("\n", "&az&"));
		}else{
			params.addBodyParameter("teachDifficult","");
		}
		HttpNetUtils.postData(mActivity, HttpAPI.TARGET, params, mparser2,
				callback);
	}
	public void connectNet3() {
		MyHttpCallBack callback = new MyHttpCallBack(3);
		if (mparser3 == null) {
			mparser3 = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("tid", tid);
		// Feedback follows the same rule: empty or null is sent as "", and anything else has its
		// line breaks replaced.
		if(!TextUtils.isEmpty(mCreatDesign.mEvaluateInsert.feedback)){
			params.addBodyParameter("feedback", mCreatDesign.mEvaluateInsert.feedback.replace("\\n", "&az&").replace("\n", "&az&"));
		}else{
			params.addBodyParameter("feedback", "");
		}
	
		HttpNetUtils.postData(mActivity, HttpAPI.EVALUATE, params, mparser3,
				callback);
	}
	public void connectNet4() {
		MyHttpCallBack callback = new MyHttpCallBack(4);
		if (mparser4 == null) {
			mparser4 = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		if (mGson == null) {
			mGson = new Gson();
		}
		RequestParams params = new RequestParams();
		// The strategy object is sent as one JSON string under "Strategy".
		String str = mGson.toJson(mCreatDesign.mStrategyInsert.Strategy);		
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("Strategy", str.replace("\\n", "&az&").replace("\n", "&az&"));
		HttpNetUtils.postData(mActivity, HttpAPI.STRATEGY, params, mparser4,
				callback);
	}
	public void connectNet5() {
		MyHttpCallBack callback = new MyHttpCallBack(5);
		if (mparser5 == null) {
			mparser5 = new CommunalParser<KeTiResult>(KeTiResult.class);
		}
		if (mGson == null) {
			mGson = new Gson();
		}
		RequestParams params = new RequestParams();
		// The same rule is applied to hardware, software and other-tool lists: any row without an
		// item gets both its item and its text set to "". The rows are changed in place on
		// mCreatDesign, so the blanks persist if the chain is run again.
		if(mCreatDesign.mToolInsert.hardwareChoice!=null&&mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ!=null){
		for(int i=0;i<mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ.size();i++){
		if( TextUtils.isEmpty(mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ.get(i).ItemYJ)){
			mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ.get(i).ItemYJ="";
			mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ.get(i).TextYJ="";
		}
		}
		}
		if(mCreatDesign.mToolInsert.softwareChoice!=null&&mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ!=null){
		for(int i=0;i<mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ.size();i++){
		if( TextUtils.isEmpty(mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ.get(i).ItemRJ)){
			mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ.get(i).ItemRJ="";
			mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ.get(i).TextRJ="";
		}
		}
		}
		if(mCreatDesign.mToolInsert.otherEvaluationTool!=null&&mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ!=null){
		for(int i=0;i<mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ.size();i++){
		if( TextUtils.isEmpty(mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ.get(i).ItemPJ)){
			mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ.get(i).ItemPJ="";
			mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ.get(i).TextPJ="";
		}
		}
		}
		// Because the rows were normalized above, the blanked fields are written as "" rather than
		// dropped, since Gson leaves out null fields by default.
		String hardwareChoice = mGson
				.toJson(mCreatDesign.mToolInsert.hardwareChoice);
		String softwareChoice = mGson
				.toJson(mCreatDesign.mToolInsert.softwareChoice);
		String otherEvaluationTool = mGson
				.toJson(mCreatDesign.mToolInsert.otherEvaluationTool);
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("hardwareChoice", hardwareChoice.replace("\\n", "&az&").replace("\n", "&az&"));
		params.addBodyParameter("softwareChoice", softwareChoice.replace("\\n", "&az&").replace("\n", "&az&"));
		params.addBodyParameter("otherEvaluationTool", otherEvaluationTool.replace("\\n", "&az&").replace("\n", "&az&"));
		HttpNetUtils.postData(mActivity, HttpAPI.TOOL, params, mparser5,
				callback);
	}
	public void connectNet6() {
		MyHttpCallBack callback = new MyHttpCallBack(6);
		if (mparser6 == null) {
			mparser6 = new CommunalParser<GroupListResult>(GroupListResult.class);
		}
		RequestParams params = new RequestParams();
		 // Process rows are filled in place before serialising. Empty item and detail fields
		 // become "", and an empty ProcessType and RankNumber get position-based defaults.
		 if (mCreatDesign.mProcessUpdate!=null&&mCreatDesign.mProcessUpdate.pJsonStr!=null) {
			 for (int i = 0; i <mCreatDesign.mProcessUpdate.pJsonStr.size(); i++) {
			  if(TextUtils.isEmpty(mCreatDesign.mProcessUpdate.pJsonStr
		     .get(i).ProcessItem)){
		     mCreatDesign.mProcessUpdate.pJsonStr
		       .get(i).ProcessItem="";
		    }
		  
		    if( TextUtils.isEmpty(mCreatDesign.mProcessUpdate.pJsonStr
		      .get(i).ItemDetails1)){
		     mCreatDesign.mProcessUpdate.pJsonStr
		       .get(i).ItemDetails1="";
		    }
		    if( TextUtils.isEmpty(mCreatDesign.mProcessUpdate.pJsonStr
		      .get(i).ItemDetails2)){
		     mCreatDesign.mProcessUpdate.pJsonStr
		       .get(i).ItemDetails2="";
		    }
		    if( TextUtils.isEmpty(mCreatDesign.mProcessUpdate.pJsonStr
		      .get(i).ItemDetails3)){
		     mCreatDesign.mProcessUpdate.pJsonStr
		       .get(i).ItemDetails3="";
		    }
		    if( TextUtils.isEmpty(mCreatDesign.mProcessUpdate.pJsonStr
		      .get(i).ItemDetails4)){
		     mCreatDesign.mProcessUpdate.pJsonStr
		       .get(i).ItemDetails4="";
		    }
		   
			   if( TextUtils.isEmpty(mCreatDesign.mProcessUpdate.pJsonStr
			     .get(i).ProcessType)){
			    // An empty ProcessType becomes the row's 1-based position as a string. For
			    // example, the third row (i = 2) gets "3".
			    mCreatDesign.mProcessUpdate.pJsonStr
			      .get(i).ProcessType=(i + 1)+"";
			   }
			   if( TextUtils.isEmpty(mCreatDesign.mProcessUpdate.pJsonStr
			     .get(i).RankNumber)){
			    // An empty RankNumber becomes "0" on the first row and "" on every other row.
			    if(i==0){
			     mCreatDesign.mProcessUpdate.pJsonStr
			       .get(i).RankNumber="0";
			    }else{
			     mCreatDesign.mProcessUpdate.pJsonStr
			       .get(i).RankNumber="";
			    }
			   }
			  
			 }
			}
		// mGson is not created in this method. It relies on earlier steps in the chain, such as
		// connectNet5, having set it, so this step must run after them.
		String pls = mGson.toJson(mCreatDesign.mProcessUpdate.pJsonStr);
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("pJsonStr", pls.replace("\\n", "&az&").replace("\n", "&az&"));
		HttpNetUtils.postData(mActivity, HttpAPI.PRO_UP, params, mparser6,
				callback);
	}
	public void connectNet7() {
		MyHttpCallBack callback = new MyHttpCallBack(7);
		if (mparser7 == null) {
			mparser7 = new CommunalParser<GroupListResult>(GroupListResult.class);
		}
		RequestParams params = new RequestParams();
		 params.addBodyParameter("tid", tid);
		// Sends the url kept from the plan photo picker, or "" when none was chosen.
		if( !TextUtils.isEmpty(imageUrl)){
			 params.addBodyParameter("planphoto", imageUrl);
			}else{
				  params.addBodyParameter("planphoto", "");
			}
		  params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData(mActivity, HttpAPI.PUST_PLAN, params, mparser7,
				callback);
	}
	public void connectNet8() {
		// Sent after publish when a design group was picked; its success finishes the screen.
		MyHttpCallBack callback = new MyHttpCallBack(8);
		if (mparser8 == null) {
			mparser8 = new CommunalParser<GroupListResult>(GroupListResult.class);
		}
		RequestParams params = new RequestParams();
		//添加提交的参数
		params.addBodyParameter("designId", tid);
		params.addBodyParameter("groupId",groupId);
		params.addBodyParameter("type", "0");
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData(mActivity, HttpAPI.SET_DESIGNGROUP, params, mparser8,
				callback);
	}
}
