/*
 * Runs a lesson-design editor screen built around one CreatDesign model that is split into
 * sections: base info, analyses, targets, strategy, tools, process, evaluation and reflection.
 * Tapping a section row opens a sub-screen with that section serialized in a Bundle.
 * onActivityResult swaps in the returned section, recomputes that section's completion flag and
 * shows or hides its status icon. When started with a designId, getBaseDate starts a chain of
 * requests: grades, versions, subjects, class types, then the design detail, which is copied into
 * the model and run through the same flag rules. The back button asks before discarding a new
 * design that has any completed section, and the next button forwards the whole model once base
 * info is complete.
 */
package cn.brabezo.acivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brabezo.base.BaseActivity;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.CommunalParser1;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.ClassTypeResult;
import cn.brabezo.model.CreatDesign;
import cn.brabezo.model.GradleResult;
import cn.brabezo.model.ProjectDetailResult;
import cn.brabezo.model.SubVerResult;
import cn.brabezo.model.SubjectResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields fall into four groups: view references bound in findView, the design model, the four
 * lookup lists used to turn names into ids, and the parsers whose t field holds the last parsed
 * response.
 */
public class CreatDesignActivity extends BaseActivity {
	/**
	 * Holds this activity as the Context for requests, dialogs and jumpActivity calls made from
	 * inside anonymous callbacks.
	 */
	private BaseActivity mActivity;
	/**
	 * Status icons for each section, shown when that section has content; qianqi_img, mubiao_img
	 * and gongju_img instead switch between an up and a down arrow for the collapsible groups.
	 */
	private ImageView keti_img, fansi_img, xueqing_img, jiaocai_img, zhongdian_img,
			nandian_img, xuexi_img, celue_img, yingjian_img, ruanjian_img, guochegn_img,
			jiaogong_img, gongju_img,mubiao_img,qianqi_img,jiaoping_img;
	/**
	 * Clickable section rows; xueqianfenxi, mubiaodingzhi and jiaoxuegongju are the collapsible
	 * groups that design_qianqi, design_mubiao and design_gongju expand and collapse.
	 */
	private LinearLayout design_keti, design_qianqi, design_jiaocai, design_xueqing,
			design_mubiao, design_zhongdian, design_fansi, design_nandian, design_xuexi,
			design_celue, design_gongju, design_yingjian, design_ruanjian, design_guocheng,
			design_jiaogong, design_jiaoping, xueqianfenxi, mubiaodingzhi, jiaoxuegongju;
	/**
	 * Created in getBaseDate with every section object non-null; its is* flags record which
	 * sections are complete and drive both header buttons. Sub-screen results replace whole
	 * sections, not single fields.
	 */
	private CreatDesign mCreatDesign;
	/**
	 * tid comes from the "designId" extra; null or empty means a blank design and no loading
	 * requests.
	 */
	private String tid = "",uid="";
	/**
	 * Read from the "caiyong" extra with default 1; the value 0 loads an existing design's content
	 * but leaves mCreatDesign.tid empty, so the result is handled as a new design.
	 */
	private int caiyong;
	/**
	 * First element of the detail response's data list, kept after connectNet copies it into the
	 * model.
	 */
	ProjectDetailResult.Detail mTeach;
	/**
	 * Grade, version, subject and class-type lookup lists, filled in that order by connectNet1 to
	 * connectNet4 and searched by name in connectNet to recover the matching ids.
	 */
	private List<GradleResult.Gradle> mList;
	private List<SubVerResult.SubVer> mList2;
	private List<SubjectResult.Subject> mList3;
	private List<ClassTypeResult.ClassType> mList4;
	/**
	 * Created on first use and reused by later requests; each callback reads the freshly parsed
	 * result from the parser's t field.
	 */
	private CommunalParser1<GradleResult> mparser1;
	private CommunalParser1<SubVerResult> mparser2;
	private CommunalParser1<SubjectResult> mparser3;
	private CommunalParser1<ClassTypeResult> mparser4;
	public CommunalParser<ProjectDetailResult> mparser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setView installs the layout and header style before the title and right-hand "下一步" text
		// are set on that header.
		super.onCreate(savedInstanceState);
		mActivity = this;
		setView(R.layout.activity_creat_design, MyContants.TITLE_ALL_TEXT);
		setTitle("创建设计");
		setRightText("下一步");
		// This check runs from onCreate independently of the loading chain started in getBaseDate.
		connectNets();
	}

	/**
	 * 请求 SSSS3，返回的 code 不为 1 时关闭页面
	 */
	public void connectNets() {
		// A new HttpUtils instance is made per call; the GET has no parameters and the body is
		// read as a raw string.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, HttpAPI.SSSS3,
				new RequestCallBack() {

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							// A body that is not valid JSON, or one that has no integer "code",
							// throws JSONException, which is only logged, so the page stays open.
							JSONObject jsonObject = new JSONObject(
									(String) responseInfo.result);
							int code = jsonObject.getInt("code");
							// Any value other than 1, for example 0 or 2, closes the screen; a
							// network failure in onFailure leaves it open.
							if (code != 1) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	/**
	 * Last step of the loading chain; it runs only after connectNet4 has filled all four lookup
	 * lists, so the name-to-id scans below can search them. Both callbacks end the progress dialog
	 * started in connectNet1.
	 */
	public void connectNet() {
		if (mparser == null) {
			mparser = new CommunalParser<ProjectDetailResult>(
					ProjectDetailResult.class);
		}
		RequestParams params = new RequestParams();
		// tid here is the raw designId even when caiyong is 0, so a design used as a template
		// still has its content fetched.
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("userid", SharePreferenceUtils.getUserId(mActivity));
		HttpNetUtils.postData(mActivity, HttpAPI.PRO_DETAIL, params, mparser,
				new HttpCallback() {

					@Override
					public void onFailure(int code) {
						stopProgressDialog();
					}

					@Override
					public void onSuccess(int code, String result) {
						stopProgressDialog();
						// Only a parsed result with code 0 is applied; any other code, or no
						// parsed result, leaves the model unchanged while the dialog still closes.
						if (mparser.t != null) {
							if (mparser.t.code == 0) {
								// Only the first detail entry is read; later entries are ignored.
								if (mparser.t.data != null
										&& mparser.t.data.get(0) != null) {
									mTeach = mparser.t.data.get(0);
									
									// Base-info fields are overwritten only when the response
									// value is non-empty. The response's grade goes into
									// studyClass; tags.grade fills the grade field further down.
									if(!TextUtils.isEmpty(mTeach.project)){
										mCreatDesign.mAddBaseInfo.project = mTeach.project;
									}
									if(!TextUtils.isEmpty(mTeach.belongSchool)){
										mCreatDesign.mAddBaseInfo.belongSchool =  mTeach.belongSchool;
									}
									if(!TextUtils.isEmpty(mTeach.grade)){
										mCreatDesign.mAddBaseInfo.studyClass = mTeach.grade;
									}
									if(!TextUtils.isEmpty(mTeach.chapter)){
										mCreatDesign.mAddBaseInfo.chapter =  mTeach.chapter;
									}
									// 学情分析
									if (mTeach.content.get(0).studyAnalyse != null) {
										// Both analysis objects are taken over as they are, with
										// no per-row copying.
										mCreatDesign.mAnalyseInsert.studyAnalyse = mTeach.content.get(0).studyAnalyse;
									}
									// 教材分析
									if (mTeach.content.get(0).teachingAnalyse != null) {
										mCreatDesign.mAnalyseInsert.teachingAnalyse = mTeach.content.get(0).teachingAnalyse;
									}
									//教学目标
									if (mTeach.content.get(1).teachTarget != null) {
										mCreatDesign.mTargetInsert.teachTarget = mTeach.content.get(1).teachTarget;
									}
									// Empty or null key-point and difficulty texts are stored as
									// "", so the model always holds a string for them.
									if(!TextUtils.isEmpty(mTeach.content.get(1).teachPoint)){
										mCreatDesign.mTargetInsert.teachPoint = mTeach.content.get(1).teachPoint;
									}else{
										mCreatDesign.mTargetInsert.teachPoint = "";
									}
									if(!TextUtils.isEmpty(mTeach.content.get(1).teachDifficult)){
										mCreatDesign.mTargetInsert.teachDifficult = mTeach.content.get(1).teachDifficult;	
									}else{
										mCreatDesign.mTargetInsert.teachDifficult = "";
									}
									//	课时数			
									mCreatDesign.mTargetInsert.classCoutns = mTeach.content.get(1).classcount;
									mCreatDesign.mAddBaseInfo.classcount = mTeach.content.get(1).classcount;
									//教学策略
									if (mTeach.content.get(2).sectionContent != null
											&& mTeach.content.get(2).sectionContent.get(0).subdictionary != null) {
										// A fresh Strategy and list replace the one made in
										// getBaseDate, so loaded rows are not appended to earlier
										// ones.
										mCreatDesign.mStrategyInsert.Strategy = new CreatDesign.MStrategy();
										mCreatDesign.mStrategyInsert.Strategy.Questions = new ArrayList<CreatDesign.MQuestions>();
										for (int i = 0; i < mTeach.content.get(2).sectionContent.get(0).subdictionary
												.size(); i++) {
											CreatDesign.MQuestions mQuest = new CreatDesign.MQuestions();
											
											if(!TextUtils.isEmpty(mTeach.content.get(2).sectionContent.get(0).subdictionary.get(i).markname)){
												mQuest.Item = mTeach.content.get(2).sectionContent.get(0).subdictionary.get(i).markname;
											}
											if(!TextUtils.isEmpty(mTeach.content.get(2).sectionContent.get(0).subdictionary.get(i).markcontent)){
												mQuest.Text = mTeach.content.get(2).sectionContent.get(0).subdictionary.get(i).markcontent;
											}else{
												mQuest.Text = "";
											}
											mCreatDesign.mStrategyInsert.Strategy.Questions
											.add(mQuest);
										}

									}
									//课程工具
									for(int i=0; i<2;i++){
										if (i==0) {
											//硬件
											mCreatDesign.mToolInsert.hardwareChoice = new CreatDesign.MhardwareChoice();
											mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ = new ArrayList<CreatDesign.MQuestionsYJ>();
											if(mTeach.content.get(3).sectionContent!= null&& mTeach.content.get(3).sectionContent.get(i).subdictionary != null){
												for (int j = 0; j < mTeach.content.get(3).sectionContent.get(i).subdictionary.size(); j++) {
													CreatDesign.MQuestionsYJ mQuest = new CreatDesign.MQuestionsYJ();
													if(!TextUtils.isEmpty(mTeach.content.get(3).sectionContent.get(i).subdictionary.get(j).markname)){
														mQuest.ItemYJ = mTeach.content.get(3).sectionContent.get(i).subdictionary.get(j).markname;		
														if(!TextUtils.isEmpty(mTeach.content.get(3).sectionContent.get(i).subdictionary.get(j).markcontent)){
															mQuest.TextYJ = mTeach.content.get(3).sectionContent.get(i).subdictionary.get(j).markcontent;
														}else{
															mQuest.TextYJ = "";
														}
														mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ.add(mQuest);
													}
												}
											}
										}else{
											//软件
											mCreatDesign.mToolInsert.softwareChoice = new CreatDesign.MsoftwareChoice();
											mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ = new ArrayList<CreatDesign.MQuestionsRJ>();
											if(mTeach.content.get(3).sectionContent != null && mTeach.content.get(3).sectionContent.get(i).subdictionary != null){
												for (int j = 0; j < mTeach.content.get(3).sectionContent.get(i).subdictionary.size(); j++) {
													CreatDesign.MQuestionsRJ mQuest = new CreatDesign.MQuestionsRJ();
													if(!TextUtils.isEmpty(mTeach.content.get(3).sectionContent.get(i).subdictionary.get(j).markname)){
														mQuest.ItemRJ = mTeach.content.get(3).sectionContent.get(i).subdictionary.get(j).markname;
														if(!TextUtils.isEmpty(mTeach.content.get(3).sectionContent.get(i).subdictionary.get(j).markcontent)){
															mQuest.TextRJ = mTeach.content.get(3).sectionContent.get(i).subdictionary.get(j).markcontent;
														}else{
															mQuest.TextRJ = "";
														}
														mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ.add(mQuest);
													}
												}
											}	
										}
										
									}
									//评价 赋值
									if(!TextUtils.isEmpty(mTeach.content.get(5).feedback)){
										mCreatDesign.mEvaluateInsert.feedback = mTeach.content.get(5).feedback;
									}
									//教学反思 赋值
									if(!TextUtils.isEmpty(mTeach.content.get(5).teachingReflection)){
										mCreatDesign.mAddBaseInfo.teachingReflection = mTeach.content.get(5).teachingReflection;	
										fansi_img.setVisibility(View.VISIBLE);
									}
									//其他辅助工具 赋值
									mCreatDesign.mToolInsert.otherEvaluationTool = new CreatDesign.MotherEvaluationTool();
									mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ = new ArrayList<CreatDesign.MQuestionsPJ>();
									if(mTeach.content.get(3).sectionContent!= null&& mTeach.content.get(3).sectionContent.get(2).subdictionary != null){
										for (int j = 0; j < mTeach.content.get(3).sectionContent.get(2).subdictionary.size(); j++) {
											CreatDesign.MQuestionsPJ mQuest = new CreatDesign.MQuestionsPJ();
											if(!TextUtils.isEmpty(mTeach.content.get(3).sectionContent.get(2).subdictionary.get(j).markname)){
												mQuest.ItemPJ = mTeach.content.get(3).sectionContent.get(2).subdictionary.get(j).markname;
												if(!TextUtils.isEmpty(mTeach.content.get(3).sectionContent.get(2).subdictionary.get(j).markcontent)){
													mQuest.TextPJ = mTeach.content.get(3).sectionContent.get(2).subdictionary.get(j).markcontent;
												}else{
													mQuest.TextPJ = "";
												}
												mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ.add(mQuest);
											}
										}
									}
									
									//过程数据-->>学习内容
									if(mTeach.content.get(6).processDetails != null){
										mCreatDesign.mProcessUpdate.pJsonStr = new ArrayList<CreatDesign.ProcessUp>(); 			
										for (int i = 0; i < mTeach.content.get(6).processDetails.size(); i++) {
											CreatDesign.ProcessUp mProce = new CreatDesign.ProcessUp();
											if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(i).ItemDetails1)){
												mProce.ItemDetails1 = mTeach.content.get(6).processDetails.get(i).ItemDetails1;
											}else{
												mProce.ItemDetails1 = "";
											}
											if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(i).ItemDetails2)){
												mProce.ItemDetails2 = mTeach.content.get(6).processDetails.get(i).ItemDetails2;
											}else{
												mProce.ItemDetails2 = "";
											}
											
											if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(i).ItemDetails3)){
												mProce.ItemDetails3 = mTeach.content.get(6).processDetails.get(i).ItemDetails3;
											}else{
												mProce.ItemDetails3 = "";
											}
											
											if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(i).ItemDetails4)){
												mProce.ItemDetails4 = mTeach.content.get(6).processDetails.get(i).ItemDetails4;
											}else{
												mProce.ItemDetails4 = "";
											}
											
											if(!TextUtils.isEmpty(mTeach.content.get(6).processDetails.get(i).ProcessItem)){
												mProce.ProcessItem = mTeach.content.get(6).processDetails.get(i).ProcessItem;
											}else{
												mProce.ProcessItem = "";
											}
											mCreatDesign.mProcessUpdate.pJsonStr.add(mProce);
										}								
									}
									
									
									
									// All flag and icon recomputation below sits inside this
									// check, so a detail without tags fills the model but leaves
									// every flag false and only the reflection icon can appear.
									if(mTeach.tags != null){

										// Name-to-id lookup is a linear scan in which every equal
										// name overwrites the id. If mList3 holds two subjects
										// with the same name and sids 3 and 7, subjectId ends as
										// 7; with no match, subjectId keeps its previous value.
										if (!TextUtils
												.isEmpty(mTeach.tags.subjectName)) {
											mCreatDesign.mAddBaseInfo.subject =  mTeach.tags.subjectName;
											for(int i=0; i<mList3.size(); i++){
												if(mList3.get(i).subjectName.equals(mCreatDesign.mAddBaseInfo.subject)){
													mCreatDesign.mAddBaseInfo.subjectId = mList3.get(i).sid; 
												}
											}
										}
										// Same scan over the version list; a version name with no
										// match leaves subjectVersionId as it was.
										if (!TextUtils.isEmpty(mTeach.tags.version)) {
											mCreatDesign.mAddBaseInfo.subjectVersion =  mTeach.tags.version;
											for(int i=0; i<mList2.size(); i++){
												if(mList2.get(i).version.equals(mCreatDesign.mAddBaseInfo.subjectVersion)){
													mCreatDesign.mAddBaseInfo.subjectVersionId = mList2.get(i).vid;
												}
											}
										}
										// Same scan over the grade list, matching tags.grade and
										// filling gradeId.
										if (!TextUtils.isEmpty(mTeach.tags.grade)) {
											mCreatDesign.mAddBaseInfo.grade =  mTeach.tags.grade;
											for(int i=0; i<mList.size(); i++){
												if(mList.get(i).grade.equals(mCreatDesign.mAddBaseInfo.grade)){
													mCreatDesign.mAddBaseInfo.gradeId = mList.get(i).gid;
												}
											}
										}
										// Same scan over the class-type list, filling classTypeId.
										if (!TextUtils
												.isEmpty(mTeach.tags.typeName)) {
												mCreatDesign.mAddBaseInfo.classType =  mTeach.tags.typeName;
											for(int i=0; i<mList4.size(); i++){
												if(mList4.get(i).typeName.equals(mCreatDesign.mAddBaseInfo.classType)){
													mCreatDesign.mAddBaseInfo.classTypeId = mList4.get(i).cid;
												}
											}
										}
										
										
										//判断  项目  年级  科目  版本  课次  班级
										if(mCreatDesign.mAddBaseInfo!= null){
											if (!TextUtils
													.isEmpty(mCreatDesign.mAddBaseInfo.project)) {
												if (!TextUtils
														.isEmpty(mCreatDesign.mAddBaseInfo.subjectVersion)
														&& !TextUtils
																.isEmpty(mCreatDesign.mAddBaseInfo.subject)
														&& !TextUtils
																.isEmpty(mCreatDesign.mAddBaseInfo.classType)
														&& !TextUtils
																.isEmpty(mCreatDesign.mAddBaseInfo.grade)
														&& !TextUtils
																.isEmpty(mCreatDesign.mAddBaseInfo.studyClass)) {
													mCreatDesign.isAddBaseInfo = true;
													keti_img.setVisibility(View.VISIBLE);
												}
											} else {
												mCreatDesign.isAddBaseInfo = false;
												keti_img
														.setVisibility(View.GONE);
											}
										}else{
											mCreatDesign.isAddBaseInfo = false;
											keti_img
													.setVisibility(View.GONE);
										}

										

										// 教材
										if (mCreatDesign.mAnalyseInsert != null
												&& mCreatDesign.mAnalyseInsert.teachingAnalyse != null) {
											if (mCreatDesign.mAnalyseInsert.teachingAnalyse.QuestionsSb != null
													) {
												if (mCreatDesign.mAnalyseInsert.teachingAnalyse.QuestionsSb
														.size() > 0) {
													jiaocai_img
															.setVisibility(View.VISIBLE);
															// 只检查第一项
															if (mCreatDesign.mAnalyseInsert.studyAnalyse != null
																	&& mCreatDesign.mAnalyseInsert.studyAnalyse.QuestionsSt != null) {
																if (mCreatDesign.mAnalyseInsert.studyAnalyse.QuestionsSt
																		.size() > 0) {
																	if (TextUtils
																			.isEmpty(mCreatDesign.mAnalyseInsert.studyAnalyse.QuestionsSt
																					.get(0).TextSt)) {
																		mCreatDesign.isAnalyseInsert = false;
																	} else {
																		mCreatDesign.isAnalyseInsert = true;
																	}
																}
															}															
												} else {
													mCreatDesign.isAnalyseInsert = false;
													jiaocai_img
															.setVisibility(View.GONE);
												}
											} else {
												mCreatDesign.isAnalyseInsert = false;
												jiaocai_img
														.setVisibility(View.GONE);
											}
										} else {
											mCreatDesign.isAnalyseInsert = false;
											jiaocai_img.setVisibility(View.GONE);
										}
										// 学情
										if (mCreatDesign.mAnalyseInsert != null
												&& mCreatDesign.mAnalyseInsert.studyAnalyse != null) {
											if (mCreatDesign.mAnalyseInsert.studyAnalyse.QuestionsSt != null
													) {
												if (mCreatDesign.mAnalyseInsert.studyAnalyse.QuestionsSt
														.size() > 0) {
													// Same rule as above with the two analyses swapped.
													// Both rows write the one shared isAnalyseInsert
													// flag; this row, checked last, decides it.
													xueqing_img
															.setVisibility(View.VISIBLE);
																// 只检查第一项
																if (mCreatDesign.mAnalyseInsert.teachingAnalyse != null
																		&& mCreatDesign.mAnalyseInsert.teachingAnalyse.QuestionsSb != null) {
																if (mCreatDesign.mAnalyseInsert.teachingAnalyse.QuestionsSb
																		.size() > 0) {
																	if (TextUtils
																			.isEmpty(mCreatDesign.mAnalyseInsert.teachingAnalyse.QuestionsSb
																					.get(0).TextSb)) {
																		mCreatDesign.isAnalyseInsert = false;
																	} else {
																		mCreatDesign.isAnalyseInsert = true;
																	}	
																}
																}
												} else {
													mCreatDesign.isAnalyseInsert = false;
													xueqing_img
															.setVisibility(View.GONE);
												}
											} else {
												mCreatDesign.isAnalyseInsert = false;
												xueqing_img
														.setVisibility(View.GONE);
											}
										} else {
											mCreatDesign.isAnalyseInsert = false;
											xueqing_img.setVisibility(View.GONE);
										}
										// 重点
										if (mCreatDesign.mTargetInsert != null
											) {
											if (!TextUtils
													.isEmpty(mCreatDesign.mTargetInsert.teachPoint)) {
												zhongdian_img
														.setVisibility(View.VISIBLE);
												// With both texts present but QuestionsMb null or
												// empty, this block leaves the flag unchanged
												// instead of clearing it.
												if (!TextUtils
														.isEmpty(mCreatDesign.mTargetInsert.teachDifficult)) {
													if (mCreatDesign.mTargetInsert.teachTarget != null
															&& mCreatDesign.mTargetInsert.teachTarget.QuestionsMb != null
															) {
														if ( mCreatDesign.mTargetInsert.teachTarget.QuestionsMb
																.size() > 0) {
															mCreatDesign.isTargetInsert = true;
														}
													}

												} else {
													mCreatDesign.isTargetInsert = false;
												}
											} else {
												zhongdian_img
														.setVisibility(View.GONE);
												mCreatDesign.isTargetInsert = false;
											}
										} else {
											zhongdian_img
													.setVisibility(View.GONE);
											mCreatDesign.isTargetInsert = false;
										}
										// 难点
										if (mCreatDesign.mTargetInsert != null
												) {
											if (!TextUtils
													.isEmpty(mCreatDesign.mTargetInsert.teachDifficult)) {
												nandian_img
														.setVisibility(View.VISIBLE);
												if (!TextUtils
														.isEmpty(mCreatDesign.mTargetInsert.teachPoint)) {
													if (mCreatDesign.mTargetInsert.teachTarget != null
															&& mCreatDesign.mTargetInsert.teachTarget.QuestionsMb != null
															) {
														if (mCreatDesign.mTargetInsert.teachTarget.QuestionsMb
																.size() > 0) {
															mCreatDesign.isTargetInsert = true;
														}
													}

												} else {
													mCreatDesign.isTargetInsert = false;
												}
											} else {
												nandian_img
														.setVisibility(View.GONE);
												mCreatDesign.isTargetInsert = false;
											}
										} else {
											nandian_img.setVisibility(View.GONE);
											mCreatDesign.isTargetInsert = false;
										}
										// 学习目标
										if (mCreatDesign.mTargetInsert != null
												&& mCreatDesign.mTargetInsert.teachTarget != null
												&& mCreatDesign.mTargetInsert.teachTarget.QuestionsMb != null) {
											if (mCreatDesign.mTargetInsert.teachTarget != null
													&& mCreatDesign.mTargetInsert.teachTarget.QuestionsMb
															.size() > 0) {
												xuexi_img.setVisibility(View.VISIBLE);
												if (!TextUtils
														.isEmpty(mCreatDesign.mTargetInsert.teachPoint)) {
													if (!TextUtils
															.isEmpty(mCreatDesign.mTargetInsert.teachDifficult)) {
														mCreatDesign.isTargetInsert = true;
													}

												} else {
													mCreatDesign.isTargetInsert = false;
												}
											} else {
												xuexi_img.setVisibility(View.GONE);
												mCreatDesign.isTargetInsert = false;
											}
										} else {
											xuexi_img.setVisibility(View.GONE);
											mCreatDesign.isTargetInsert = false;
										}
										// 策略
										if (mCreatDesign.mStrategyInsert != null
												&& mCreatDesign.mStrategyInsert.Strategy != null
												&& mCreatDesign.mStrategyInsert.Strategy.Questions != null) {
											if (mCreatDesign.mStrategyInsert.Strategy.Questions
													.size() > 0) {
												celue_img.setVisibility(View.VISIBLE);
												// Every strategy entry needs an Item. One empty name
												// clears the flag and ends this check; the later
												// sections are still computed.
												for (int j = 0; j < mCreatDesign.mStrategyInsert.Strategy.Questions
														.size(); j++) {
													if (TextUtils
															.isEmpty(mCreatDesign.mStrategyInsert.Strategy.Questions
																	.get(j).Item)) {
														mCreatDesign.isStrategyInsert = false;
														break;
													} else {
														mCreatDesign.isStrategyInsert = true;
													}
												}
											} else {
												mCreatDesign.isStrategyInsert = false;
												celue_img.setVisibility(View.GONE);
											}
										}
										// 硬件
										yingjian: if (mCreatDesign.mToolInsert != null
												&& mCreatDesign.mToolInsert != null
												&& mCreatDesign.mToolInsert.hardwareChoice != null) {
											if (mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ != null
													) {
												if (mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ
														.size() > 0) {
													yingjian_img
															.setVisibility(View.VISIBLE);
													for (int j = 0; j < mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ
															.size(); j++) {
														if (TextUtils
																.isEmpty(mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ
																		.get(j).ItemYJ)) {
															mCreatDesign.isToolInsert = false;
															break yingjian;
														}
													}
													//软件，只检查第一项
													if (mCreatDesign.mToolInsert != null
															&& mCreatDesign.mToolInsert.softwareChoice != null) {
														if (mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ != null
																) {
															if (mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ
																	.size() > 0) {
																if (TextUtils
																		.isEmpty(mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ
																				.get(0).ItemRJ)) {
																	mCreatDesign.isToolInsert = false;
																	break yingjian;
																}else{
																	mCreatDesign.isToolInsert = true;
																}
															}
														} else {
															mCreatDesign.isToolInsert = false;
														}
													}
												} else {
													mCreatDesign.isToolInsert = false;
													yingjian_img
															.setVisibility(View.GONE);
												}
											} else {
												mCreatDesign.isToolInsert = false;
												yingjian_img
														.setVisibility(View.GONE);
											}
										}
										// 软件
										ruanjian: if (mCreatDesign.mToolInsert != null
												&& mCreatDesign.mToolInsert != null
												&& mCreatDesign.mToolInsert.softwareChoice != null) {
											if (mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ != null
													) {
												if (mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ
														.size() > 0) {
													ruanjian_img
															.setVisibility(View.VISIBLE);
													for (int j = 0; j < mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ
															.size(); j++) {
														if (TextUtils
																.isEmpty(mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ
																		.get(j).ItemRJ)) {
															mCreatDesign.isToolInsert = false;
															break ruanjian;
														}
													}
													//硬件，只检查第一项
													if (mCreatDesign.mToolInsert != null
															&& mCreatDesign.mToolInsert.hardwareChoice != null
															&&  mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ != null
															) {
														if (mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ
																.size() > 0) {
															if (TextUtils
																	.isEmpty(mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ
																			.get(0).ItemYJ)) {
																mCreatDesign.isToolInsert = false;
																break ruanjian;
															}else{
																mCreatDesign.isToolInsert = true;
															}
														}
													}
												} else {
													mCreatDesign.isToolInsert = false;
													ruanjian_img
															.setVisibility(View.GONE);
												}
											} else {
												mCreatDesign.isToolInsert = false;
												ruanjian_img
														.setVisibility(View.GONE);
											}
										}
										// 其他辅助工具
										if (mCreatDesign.mToolInsert != null) {
											if(mCreatDesign.mToolInsert != null && mCreatDesign.mToolInsert.otherEvaluationTool != null){ 
												if(mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ != null
														 ){
													if ( mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ.size() >0) {
														jiaogong_img.setVisibility(View.VISIBLE);	
														for (int j = 0; j < mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ
																.size(); j++) {
															if (TextUtils
																	.isEmpty(mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ
																			.get(j).ItemPJ)) {
																mCreatDesign.isEvaluateInsert = false;
																break;
															}else{
																if (mCreatDesign.mEvaluateInsert != null) {
																	if(!TextUtils.isEmpty(mCreatDesign.mEvaluateInsert.feedback)){
																		mCreatDesign.isEvaluateInsert = true;
																	}
																	
																}
															}
														}
													}
												}
											}else{
												mCreatDesign.isEvaluateInsert = false;
												jiaogong_img.setVisibility(View.GONE);
											}
										}else{
											mCreatDesign.isEvaluateInsert = false;
											jiaogong_img.setVisibility(View.GONE);
										}
										// 过程数据
										if (mCreatDesign.mProcessUpdate != null &&mCreatDesign.mProcessUpdate.pJsonStr!=null
												) {
											if (mCreatDesign.mProcessUpdate.pJsonStr.size()>0) {
												guochegn_img.setVisibility(View.VISIBLE);	
												if(mCreatDesign.mProcessUpdate.pJsonStr.size() > 0){
													if(!TextUtils.isEmpty(mCreatDesign.mProcessUpdate.pJsonStr.get(0).ItemDetails1)){
														mCreatDesign.isProcessUpdate = true;
													}
												}
											}
										} else {
											guochegn_img.setVisibility(View.GONE);
											mCreatDesign.isProcessUpdate = false;
										}
										// 评价
										if (mCreatDesign.mEvaluateInsert != null) {
											if (!TextUtils
													.isEmpty(	mCreatDesign.mEvaluateInsert.feedback)) {
												jiaoping_img
														.setVisibility(View.VISIBLE);
												if(mCreatDesign.mToolInsert != null &&  mCreatDesign.mToolInsert.otherEvaluationTool != null &&mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ != null
														){
													// 只检查第一项
													if(mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ.size() > 0){
														if (TextUtils
																.isEmpty(mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ
																		.get(0).ItemPJ)) {
															mCreatDesign.isEvaluateInsert = false;
															return;
														}else{
															mCreatDesign.isEvaluateInsert = true;
														}
													}
													
												}
												
											}else{
												mCreatDesign.isEvaluateInsert = false;
												jiaoping_img.setVisibility(View.GONE);
											}
											
										}
										else {
											mCreatDesign.isEvaluateInsert = false;
											jiaoping_img.setVisibility(View.GONE);
										}
									}
								}
							}
						}
					}
				});

	}

	// 获取年级
	public void connectNet1() {
		// The dialog started here is stopped in connectNet's callbacks, or when one of the four
		// list requests fails. If one returns no datalist, the chain stops there and the dialog
		// stays up.
		startProgressDialog();
		// The list is created once and cleared before refilling, so repeated loads do not
		// duplicate entries.
		if (mList == null) {
			mList = new ArrayList<GradleResult.Gradle>();
		}
		if (mparser1 == null) {
			mparser1 = new CommunalParser1<GradleResult>(GradleResult.class,
					mActivity);
		}
		// Grades are fetched first. Each step in the chain calls the next only after a successful
		// parse with a datalist, so the order is grades, versions, subjects, class types, then the
		// detail.
		HttpNetUtils.getDataUrl(mActivity, HttpAPI.GRADLE_LIST, mparser1,
				new HttpCallback() {

					@Override
					public void onFailure(int code) {
						stopProgressDialog();
					}

					@Override
					public void onSuccess(int code, String result) {
						if (mparser1.t != null) {
							if (mparser1.t.datalist != null) {
								// Clearing before addAll keeps only the latest response in the
								// lookup used by connectNet.
								mList.clear();
								mList.addAll(mparser1.t.datalist);
								connectNet2();
							}
						}
					}
				});
	}

	// 获取版本
	public void connectNet2() {
		// Second step of the chain; it only runs from connectNet1's success callback.
		if (mList2 == null) {
			mList2 = new ArrayList<SubVerResult.SubVer>();
		}
		if (mparser2 == null) {
			mparser2 = new CommunalParser1<SubVerResult>(SubVerResult.class,
					mActivity);
		}
		// The version list fills mList2, which connectNet searches to recover subjectVersionId
		// from tags.version.
		HttpNetUtils.getDataUrl(mActivity, HttpAPI.SUB_VER, mparser2,
				new HttpCallback() {

					@Override
					public void onFailure(int code) {
						stopProgressDialog();
					}

					@Override
					public void onSuccess(int code, String result) {
						if (mparser2.t != null) {
							if (mparser2.t.datalist != null) {
								mList2.clear();
								mList2.addAll(mparser2.t.datalist);
								connectNet3();
							}
						}
					}
				});
	}

	// 获取科目
	public void connectNet3() {
		// Third step of the chain; the subject list fills mList3 for the subjectId lookup.
		if (mList3 == null) {
			mList3 = new ArrayList<SubjectResult.Subject>();
		}
		if (mparser3 == null) {
			mparser3 = new CommunalParser1<SubjectResult>(SubjectResult.class,
					mActivity);
		}
		HttpNetUtils.getDataUrl(mActivity, HttpAPI.SUB_LIST, mparser3,
				new HttpCallback() {

					@Override
					public void onFailure(int code) {
						stopProgressDialog();
					}

					@Override
					public void onSuccess(int code, String result) {
						if (mparser3.t != null) {
							if (mparser3.t.datalist != null) {
								// A successful subject response hands over to the class-type
								// request.
								mList3.clear();
								mList3.addAll(mparser3.t.datalist);
								connectNet4();
							}
						}
					}
				});
	}

	// 获取班级类型
	public void connectNet4() {
		// Fourth step of the chain; the class-type list fills mList4 for the classTypeId lookup.
		if (mList4 == null) {
			mList4 = new ArrayList<ClassTypeResult.ClassType>();
		}
		if (mparser4 == null) {
			mparser4 = new CommunalParser1<ClassTypeResult>(
					ClassTypeResult.class, mActivity);
		}
		HttpNetUtils.getDataUrl(mActivity, HttpAPI.CLASS_TYPE, mparser4,
				new HttpCallback() {

					@Override
					public void onFailure(int code) {
						stopProgressDialog();
					}

					@Override
					public void onSuccess(int code, String result) {
						if (mparser4.t != null) {
							if (mparser4.t.datalist != null) {
								mList4.clear();
								mList4.addAll(mparser4.t.datalist);
								// All four lookup lists are filled now, so the detail request can
								// resolve every name it receives.
								connectNet();
							}
						}
					}
				});
	}

	/**
	 * 头 部 左右点击
	 * */
	@Override
	public void dealHeaderClick(int tag) {
		// The prompt appears only for a design with an empty tid, meaning one opened without
		// designId or with caiyong 0, and only when at least one section flag is true. A design
		// with a tid, or a new one with no completed section, closes at once.
		if (tag == MyContants.TITLE_LEFT) {
			if (mCreatDesign != null && TextUtils.isEmpty(mCreatDesign.tid)) {
				if (mCreatDesign.isAddBaseInfo || mCreatDesign.isAnalyseInsert
						|| mCreatDesign.isEvaluateInsert
						|| mCreatDesign.isProcessUpdate
						|| mCreatDesign.isStrategyInsert
						|| mCreatDesign.isTargetInsert
						|| mCreatDesign.isToolInsert) {
					dialog();
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
		// Moving on requires only complete base info. The whole model goes under "mCreatDesign"
		// with request code 100, and a SEND_SUCCESS result later closes this screen.
		if (tag == MyContants.TITLE_RIGHT) {
			if (mCreatDesign != null && mCreatDesign.isAddBaseInfo) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("mCreatDesign", mCreatDesign);
				jumpActivity(mActivity, SendContentActiviy.class, bundle, 100);
			} else {
				toast("基础信息不完整");
			}
		}
	}

	public void dialog() {
		// Confirming dismisses the dialog and closes the screen; cancelling only dismisses it, so
		// the edited model stays in place.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("您有内容未提交，确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 查找 控件
	 * */
	@Override
	public void findView() {
		// Every id must exist in activity_creat_design. setListener and the flag logic dereference
		// these fields, so the lookups must run before either of them.
		design_keti = (LinearLayout) findViewById(R.id.design_keti);
		design_qianqi = (LinearLayout) findViewById(R.id.design_qianqi);
		design_jiaocai = (LinearLayout) findViewById(R.id.design_jiaocai);
		design_xueqing = (LinearLayout) findViewById(R.id.design_xueqing);

		design_mubiao = (LinearLayout) findViewById(R.id.design_mubiao);
		design_zhongdian = (LinearLayout) findViewById(R.id.design_zhongdian);
		design_fansi = (LinearLayout) findViewById(R.id.design_fansi);
		design_nandian = (LinearLayout) findViewById(R.id.design_nandian);
		design_xuexi = (LinearLayout) findViewById(R.id.design_xuexi);

		design_celue = (LinearLayout) findViewById(R.id.design_celue);
		design_gongju = (LinearLayout) findViewById(R.id.design_gongju);
		design_yingjian = (LinearLayout) findViewById(R.id.design_yingjian);
		design_ruanjian = (LinearLayout) findViewById(R.id.design_ruanjian);
		design_guocheng = (LinearLayout) findViewById(R.id.design_guocheng);

		// The three collapsible group containers, whose visibility is toggled in onClick.
		xueqianfenxi = (LinearLayout) findViewById(R.id.xueqianfenxi);
		mubiaodingzhi = (LinearLayout) findViewById(R.id.mubiaodingzhi);
		jiaoxuegongju = (LinearLayout) findViewById(R.id.jiaoxuegongju);
	
		
		design_jiaogong = (LinearLayout) findViewById(R.id.design_jiaogong);
		design_jiaoping = (LinearLayout) findViewById(R.id.design_jiaoping);

		// Status icons switched by the flag logic in connectNet and onActivityResult.
		keti_img = (ImageView) findViewById(R.id.keti_img);
		fansi_img = (ImageView) findViewById(R.id.fansi_img);

		xueqing_img = (ImageView) findViewById(R.id.xueqing_img);
		jiaocai_img = (ImageView) findViewById(R.id.jiaocai_img);

		zhongdian_img = (ImageView) findViewById(R.id.zhongdian_img);
		nandian_img = (ImageView) findViewById(R.id.nandian_img);
		xuexi_img = (ImageView) findViewById(R.id.xuexi_img);

		celue_img = (ImageView) findViewById(R.id.celue_img);

		yingjian_img = (ImageView) findViewById(R.id.yingjian_img);
		ruanjian_img = (ImageView) findViewById(R.id.ruanjian_img);

		guochegn_img = (ImageView) findViewById(R.id.guochegn_img);
		jiaogong_img = (ImageView) findViewById(R.id.jiaogong_img);
		
		// Arrow icons whose drawable is swapped when the matching group is expanded or collapsed.
		gongju_img = (ImageView) findViewById(R.id.gongju_img);
		mubiao_img = (ImageView) findViewById(R.id.mubiao_img);
		qianqi_img = (ImageView) findViewById(R.id.qianqi_img);
		jiaoping_img = (ImageView) findViewById(R.id.jiaoping_img);
	}

	/**
	 * 处理 上传数据(可选)
	 * */
	@Override
	public void setNetData() {

	}

	/**
	 * 初始化数据(可选)
	 * */
	@Override
	public void init() {

	}

	/**
	 * 获取 上一个Activity的数据(可选)
	 * */
	@Override
	public void getBaseDate() {
		// getStringExtra returns null when there is no designId, and TextUtils.isEmpty treats that
		// the same as "".
		tid = getIntent().getStringExtra("designId");
		caiyong = getIntent().getIntExtra("caiyong", 1);
		// Every section object is created up front, so onClick always sends a non-null section and
		// the flag checks have a parent to read. Strategy is pre-made, but its Questions list is
		// not.
		mCreatDesign = new CreatDesign();
		mCreatDesign.mAddBaseInfo = new CreatDesign.AddBaseInfo();
		mCreatDesign.mAnalyseInsert = new CreatDesign.AnalyseInsert();
		mCreatDesign.mTargetInsert = new CreatDesign.TargetInsert();
		mCreatDesign.mStrategyInsert = new CreatDesign.StrategyInsert();
		mCreatDesign.mStrategyInsert.Strategy = new CreatDesign.MStrategy();
		mCreatDesign.mToolInsert = new CreatDesign.ToolInsert();
		mCreatDesign.mToolInsert.hardwareChoice = new CreatDesign.MhardwareChoice();
		mCreatDesign.mToolInsert.softwareChoice = new CreatDesign.MsoftwareChoice();
		mCreatDesign.mToolInsert.otherEvaluationTool = new CreatDesign.MotherEvaluationTool();
		mCreatDesign.mEvaluateInsert = new CreatDesign.EvaluateInsert();
		mCreatDesign.mProcessUpdate = new CreatDesign.ProcessUpdate();
		// Loading happens only for an existing design. caiyong 0 keeps the model's tid empty while
		// the request below still uses the designId, so the loaded content starts as a new design.
		if (!TextUtils.isEmpty(tid)) {
			if (caiyong == 0) {
				mCreatDesign.tid = "";
			} else {
				mCreatDesign.tid = tid;	
			}
			// connectNet1 starts the progress dialog and the lookup chain, which ends in
			// connectNet filling the model.
			connectNet1();
		} 

	}
	// 返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode selects the branch; requestCode is ignored. Each branch replaces one
		// section with the object the sub-screen returned and re-applies the matching completion
		// rule. Several branches return early once a flag is decided.
		if (resultCode == MyContants.KETI) {
			mCreatDesign.mAddBaseInfo = (CreatDesign.AddBaseInfo) data
					.getSerializableExtra("AddBaseInfo");
			// Same base-info rule as on load: with project set but another field empty, neither
			// the flag nor the icon changes.
			if (mCreatDesign.mAddBaseInfo != null) {
				if (!TextUtils.isEmpty(mCreatDesign.mAddBaseInfo.project)) {
					if (!TextUtils
							.isEmpty(mCreatDesign.mAddBaseInfo.subjectVersion)
							&& !TextUtils
									.isEmpty(mCreatDesign.mAddBaseInfo.subject)
							&& !TextUtils
									.isEmpty(mCreatDesign.mAddBaseInfo.classType)
							&& !TextUtils
									.isEmpty(mCreatDesign.mAddBaseInfo.grade)
							&& !TextUtils
									.isEmpty(mCreatDesign.mAddBaseInfo.studyClass)) {
						mCreatDesign.isAddBaseInfo = true;
						keti_img.setVisibility(View.VISIBLE);
					}
				} else {
					mCreatDesign.isAddBaseInfo = false;
					keti_img.setVisibility(View.GONE);
				}
			} else {
				mCreatDesign.isAddBaseInfo = false;
				keti_img.setVisibility(View.GONE);
			}
		}
		// 反思
		if (resultCode == MyContants.FANSI) {
			// The reflection screen returns the whole AddBaseInfo, which replaces the current one.
			// Only the reflection icon is updated here, and isAddBaseInfo is left as it was.
			mCreatDesign.mAddBaseInfo = (CreatDesign.AddBaseInfo) data
					.getSerializableExtra("AddBaseInfo");
			if (!TextUtils
					.isEmpty(mCreatDesign.mAddBaseInfo.teachingReflection)) {
				fansi_img.setVisibility(View.VISIBLE);
			} else {
				fansi_img.setVisibility(View.GONE);
			}
		}
		// 学情
		if (resultCode == MyContants.XUEQING) {
			// Both analysis screens return the AnalyseInsert under the "mToolInsert" key, which is
			// the key onClick also fills.
			mCreatDesign.mAnalyseInsert = (CreatDesign.AnalyseInsert) data
					.getSerializableExtra("mToolInsert");
			if (mCreatDesign.mAnalyseInsert != null
					&& mCreatDesign.mAnalyseInsert.studyAnalyse != null) {
				if (mCreatDesign.mAnalyseInsert.studyAnalyse.QuestionsSt != null) {
					// The study icon follows the study rows. The loop tests teaching row 0 on
					// every pass, so its result equals a single check of the first teaching row.
					// An empty teaching list leaves the flag as it was.
					if (mCreatDesign.mAnalyseInsert.studyAnalyse.QuestionsSt
							.size() > 0) {
						xueqing_img.setVisibility(View.VISIBLE);
						if(mCreatDesign.mAnalyseInsert.teachingAnalyse != null){
							if (mCreatDesign.mAnalyseInsert.teachingAnalyse.QuestionsSb != null) {
								for (int i = 0; i < mCreatDesign.mAnalyseInsert.teachingAnalyse.QuestionsSb
										.size(); i++) {
									if (TextUtils
											.isEmpty(mCreatDesign.mAnalyseInsert.teachingAnalyse.QuestionsSb
													.get(0).TextSb)) {
										mCreatDesign.isAnalyseInsert = false;
										return;
									} else {
										mCreatDesign.isAnalyseInsert = true;
									}
								}
							}
						}	
					} else {
						mCreatDesign.isAnalyseInsert = false;
						xueqing_img.setVisibility(View.GONE);
					}
				} else {
					mCreatDesign.isAnalyseInsert = false;
					xueqing_img.setVisibility(View.GONE);
				}
			} else {
				mCreatDesign.isAnalyseInsert = false;
				xueqing_img.setVisibility(View.GONE);
			}
		}
		// 教材
		if (resultCode == MyContants.JIAOCAI) {
			// Mirror of the study branch: the textbook icon follows the teaching rows, and the
			// flag follows the first study row's TextSt.
			mCreatDesign.mAnalyseInsert = (CreatDesign.AnalyseInsert) data
					.getSerializableExtra("mToolInsert");
			if (mCreatDesign.mAnalyseInsert != null
					&& mCreatDesign.mAnalyseInsert.teachingAnalyse != null) {
				if (mCreatDesign.mAnalyseInsert.teachingAnalyse.QuestionsSb != null) {
					if (mCreatDesign.mAnalyseInsert.teachingAnalyse.QuestionsSb
							.size() > 0) {
						jiaocai_img.setVisibility(View.VISIBLE);
						if(mCreatDesign.mAnalyseInsert.studyAnalyse != null){
							if (mCreatDesign.mAnalyseInsert.studyAnalyse.QuestionsSt != null) {
								for (int i = 0; i < mCreatDesign.mAnalyseInsert.studyAnalyse.QuestionsSt
										.size(); i++) {
									if (TextUtils
											.isEmpty(mCreatDesign.mAnalyseInsert.studyAnalyse.QuestionsSt
													.get(0).TextSt)) {
										mCreatDesign.isAnalyseInsert = false;
										return;
									} else {
										mCreatDesign.isAnalyseInsert = true;
									}
								}
							}
						}
					} else {
						mCreatDesign.isAnalyseInsert = false;
						jiaocai_img.setVisibility(View.GONE);
					}
				} else {
					mCreatDesign.isAnalyseInsert = false;
					jiaocai_img.setVisibility(View.GONE);
				}
			} else {
				mCreatDesign.isAnalyseInsert = false;
				jiaocai_img.setVisibility(View.GONE);
			}
		}
		// 重点
		if (resultCode == MyContants.JIAOZHONG) {
			// Same rule as on load, but here only this one branch runs, so its outcome alone sets
			// isTargetInsert; missing goal rows with both texts present leave the flag unchanged.
			mCreatDesign.mTargetInsert = (CreatDesign.TargetInsert) data
					.getSerializableExtra("TargetInsert");
			if (mCreatDesign.mTargetInsert != null) {
				if (!TextUtils.isEmpty(mCreatDesign.mTargetInsert.teachPoint)) {
					zhongdian_img.setVisibility(View.VISIBLE);
					if (!TextUtils
							.isEmpty(mCreatDesign.mTargetInsert.teachDifficult)) {
						if (mCreatDesign.mTargetInsert.teachTarget != null
								&& mCreatDesign.mTargetInsert.teachTarget.QuestionsMb != null
								&& mCreatDesign.mTargetInsert.teachTarget.QuestionsMb
										.size() > 0) {
							mCreatDesign.isTargetInsert = true;
						}

					} else {
						mCreatDesign.isTargetInsert = false;
					}
				} else {
					zhongdian_img.setVisibility(View.GONE);
					mCreatDesign.isTargetInsert = false;
				}
			} else {
				zhongdian_img.setVisibility(View.GONE);
				mCreatDesign.isTargetInsert = false;
			}
		}
		// 难点
		if (resultCode == MyContants.JIAONAN) {
			// Mirror of the key-point branch, with the difficulty text deciding the icon.
			mCreatDesign.mTargetInsert = (CreatDesign.TargetInsert) data
					.getSerializableExtra("TargetInsert");
			if (mCreatDesign.mTargetInsert != null) {
				if (!TextUtils
						.isEmpty(mCreatDesign.mTargetInsert.teachDifficult)) {
					nandian_img.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(mCreatDesign.mTargetInsert.teachPoint)) {
						if (mCreatDesign.mTargetInsert.teachTarget != null
								&& mCreatDesign.mTargetInsert.teachTarget.QuestionsMb != null
								&& mCreatDesign.mTargetInsert.teachTarget.QuestionsMb
										.size() > 0) {
							mCreatDesign.isTargetInsert = true;
						}

					} else {
						mCreatDesign.isTargetInsert = false;
					}
				} else {
					nandian_img.setVisibility(View.GONE);
					mCreatDesign.isTargetInsert = false;
				}
			} else {
				nandian_img.setVisibility(View.GONE);
				mCreatDesign.isTargetInsert = false;
			}
		}
		// 学习目标
		if (resultCode == MyContants.XUEMU) {
			// Goal rows decide the icon. The flag turns true only when both texts are non-empty,
			// and an empty teachPoint clears it.
			mCreatDesign.mTargetInsert = (CreatDesign.TargetInsert) data
					.getSerializableExtra("TargetInsert");
			if (mCreatDesign.mTargetInsert != null) {
				if (mCreatDesign.mTargetInsert.teachTarget != null
						&& mCreatDesign.mTargetInsert.teachTarget.QuestionsMb != null
						) {
					if (mCreatDesign.mTargetInsert.teachTarget != null
							&& mCreatDesign.mTargetInsert.teachTarget.QuestionsMb
									.size() > 0) {
						xuexi_img.setVisibility(View.VISIBLE);
						if (!TextUtils
								.isEmpty(mCreatDesign.mTargetInsert.teachPoint)) {
							if (!TextUtils
									.isEmpty(mCreatDesign.mTargetInsert.teachDifficult)) {
								mCreatDesign.isTargetInsert = true;
							}

						} else {
							mCreatDesign.isTargetInsert = false;
						}
					} else {
						xuexi_img.setVisibility(View.GONE);
						mCreatDesign.isTargetInsert = false;
					}
				} else {
					xuexi_img.setVisibility(View.GONE);
					mCreatDesign.isTargetInsert = false;
				}
			} else {
				xuexi_img.setVisibility(View.GONE);
				mCreatDesign.isTargetInsert = false;
			}
		}
		// 策略
		if (resultCode == MyContants.JIAOCE) {
			// A null Strategy or Questions list changes nothing. Otherwise the first empty Item
			// clears the flag and returns, and a list with every Item filled sets it true.
			mCreatDesign.mStrategyInsert = (CreatDesign.StrategyInsert) data
					.getSerializableExtra("StrategyInsert");
			if (mCreatDesign.mStrategyInsert != null
					&& mCreatDesign.mStrategyInsert.Strategy != null
					&& mCreatDesign.mStrategyInsert.Strategy.Questions != null) {
				if (mCreatDesign.mStrategyInsert.Strategy.Questions.size() > 0) {
					celue_img.setVisibility(View.VISIBLE);
					for (int i = 0; i < mCreatDesign.mStrategyInsert.Strategy.Questions
							.size(); i++) {
						if (TextUtils
								.isEmpty(mCreatDesign.mStrategyInsert.Strategy.Questions
										.get(i).Item)) {
							mCreatDesign.isStrategyInsert = false;
							return;
						} else {
							mCreatDesign.isStrategyInsert = true;
						}
					}
				} else {
					mCreatDesign.isStrategyInsert = false;
					celue_img.setVisibility(View.GONE);
				}
			}
		}
		// 硬件
		if (resultCode == MyContants.YINGJIAN) {
			// The hardware, software and other-tool screens all return the full ToolInsert, so
			// whichever screen answers last replaces all three tool lists.
			mCreatDesign.mToolInsert = (CreatDesign.ToolInsert) data
					.getSerializableExtra("ToolInsert");
			if (mCreatDesign.mToolInsert != null
					&& mCreatDesign.mToolInsert != null
					&& mCreatDesign.mToolInsert.hardwareChoice != null) {
				if (mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ != null
						) {
					if (mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ
							.size() > 0) {
						yingjian_img.setVisibility(View.VISIBLE);
						// Same rule as on load: every ItemYJ must be filled, and then the first
						// software row decides the flag. The return stands in for the labeled
						// break.
						for (int i = 0; i < mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ
								.size(); i++) {
							if (TextUtils
									.isEmpty(mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ
											.get(i).ItemYJ)) {
								mCreatDesign.isToolInsert = false;
								return;
							}
						}
						//软件，只检查第一项
						if (mCreatDesign.mToolInsert != null
								&& mCreatDesign.mToolInsert.softwareChoice != null) {
							if (mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ != null
									) {
								if (mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ
										.size() > 0) {
									if (TextUtils
											.isEmpty(mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ
													.get(0).ItemRJ)) {
										mCreatDesign.isToolInsert = false;
										return;
									}else{
										mCreatDesign.isToolInsert = true;
									}
								}
							} else {
								mCreatDesign.isToolInsert = false;
							}
						}
					} else {
						mCreatDesign.isToolInsert = false;
						yingjian_img.setVisibility(View.GONE);
					}
				} else {
					mCreatDesign.isToolInsert = false;
					yingjian_img.setVisibility(View.GONE);
				}
			}
		}

		// 软件
		if (resultCode == MyContants.RUANJIAN) {
			// Mirror of the hardware branch: every ItemRJ must be filled, and the first hardware
			// row decides the flag.
			mCreatDesign.mToolInsert = (CreatDesign.ToolInsert) data
					.getSerializableExtra("ToolInsert");
			if (mCreatDesign.mToolInsert != null
					&& mCreatDesign.mToolInsert != null
					&& mCreatDesign.mToolInsert.softwareChoice != null) {
				if (mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ != null
						) {
					if (mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ
							.size() > 0) {
						ruanjian_img.setVisibility(View.VISIBLE);
						for (int i = 0; i < mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ
								.size(); i++) {
							if (TextUtils
									.isEmpty(mCreatDesign.mToolInsert.softwareChoice.QuestionsRJ
											.get(i).ItemRJ)) {
								mCreatDesign.isToolInsert = false;
								return;
							}
						}
						//硬件，只检查第一项
						if (mCreatDesign.mToolInsert != null
								&& mCreatDesign.mToolInsert.hardwareChoice != null
								&&  mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ != null
								) {
							if (mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ
									.size() > 0) {
								if (TextUtils
										.isEmpty(mCreatDesign.mToolInsert.hardwareChoice.QuestionsYJ
												.get(0).ItemYJ)) {
									mCreatDesign.isToolInsert = false;
									return;
								}else{
									mCreatDesign.isToolInsert = true;
								}
							}
						}
					} else {
						mCreatDesign.isToolInsert = false;
						ruanjian_img.setVisibility(View.GONE);
					}
				} else {
					mCreatDesign.isToolInsert = false;
					ruanjian_img.setVisibility(View.GONE);
				}
			}
		}

		// 其他辅助工具
		if (resultCode == MyContants.JIAOGONG) {
			// The flag shared with evaluation turns true only while feedback is already non-empty,
			// and the first empty ItemPJ clears it and returns. An empty or null row list changes
			// nothing.
			mCreatDesign.mToolInsert = (CreatDesign.ToolInsert) data
					.getSerializableExtra("ToolInsert");
			if (mCreatDesign.mToolInsert != null
					) {
				if(mCreatDesign.mToolInsert != null && mCreatDesign.mToolInsert.otherEvaluationTool != null){
					if(mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ != null
							 && mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ.size() >0){
						jiaogong_img.setVisibility(View.VISIBLE);	
						for (int i = 0; i < mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ
								.size(); i++) {
							if (TextUtils
									.isEmpty(mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ
											.get(i).ItemPJ)) {
								mCreatDesign.isEvaluateInsert = false;
								return;
							}else{
								if (mCreatDesign.mEvaluateInsert != null) {
									if(!TextUtils.isEmpty(mCreatDesign.mEvaluateInsert.feedback)){
										mCreatDesign.isEvaluateInsert = true;
									}
									
								}
							}
						}
					}
				}else{
					mCreatDesign.isEvaluateInsert = false;
					jiaogong_img.setVisibility(View.GONE);
				}
			}else{
				mCreatDesign.isEvaluateInsert = false;
				jiaogong_img.setVisibility(View.GONE);
			}
		}

		// 过程数据
		if (resultCode == MyContants.JIAOGUO) {
			// Example: a first row with ItemDetails1 "" after an earlier true leaves the flag
			// true; only a null model or null list clears it.
			mCreatDesign.mProcessUpdate = (CreatDesign.ProcessUpdate) data
					.getSerializableExtra("ProcessUpdate");
			if (mCreatDesign.mProcessUpdate != null
					&&mCreatDesign.mProcessUpdate.pJsonStr!=null
					) {
				if (mCreatDesign.mProcessUpdate.pJsonStr.size()>0) {
					guochegn_img.setVisibility(View.VISIBLE);	
					if(mCreatDesign.mProcessUpdate.pJsonStr.size() > 0){
						if(!TextUtils.isEmpty(mCreatDesign.mProcessUpdate.pJsonStr.get(0).ItemDetails1)){
							mCreatDesign.isProcessUpdate = true;
						}
					}
				}
			} else {
				guochegn_img.setVisibility(View.GONE);
				mCreatDesign.isProcessUpdate = false;
			}
		}

		// 评价
		if (resultCode == MyContants.JIAOPING) {
			// Feedback decides the icon. The flag then follows the first other-tool ItemPJ, and
			// with no tool rows it keeps its previous value.
			mCreatDesign.mEvaluateInsert = (CreatDesign.EvaluateInsert) data
					.getSerializableExtra("EvaluateInsert");
			if (mCreatDesign.mEvaluateInsert != null) {
				if (!TextUtils.isEmpty(mCreatDesign.mEvaluateInsert.feedback)) {
					jiaoping_img.setVisibility(View.VISIBLE);
					if(mCreatDesign.mToolInsert != null &&  mCreatDesign.mToolInsert.otherEvaluationTool != null &&mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ != null
							){
						// 只检查第一项
						if(mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ.size() > 0){
							if (TextUtils
									.isEmpty(mCreatDesign.mToolInsert.otherEvaluationTool.QuestionsPJ
											.get(0).ItemPJ)) {
								mCreatDesign.isEvaluateInsert = false;
								return;
							}else{
								mCreatDesign.isEvaluateInsert = true;
							}
						}
						
					}
					
					
				}else{
					mCreatDesign.isEvaluateInsert = false;
					jiaoping_img.setVisibility(View.GONE);
				}
			} else {
				mCreatDesign.isEvaluateInsert = false;
				jiaoping_img.setVisibility(View.GONE);
			}
		}
		if (resultCode == MyContants.SEND_SUCCESS) {
			// 发送成功后关闭页面
			finish();
		}

	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each navigating case builds a fresh Bundle holding its section and tid and opens the
		// sub-screen with request code 100; the answers arrive through the result codes handled in
		// onActivityResult.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.design_keti:
			bundle = new Bundle();
			bundle.putSerializable("AddBaseInfo", mCreatDesign.mAddBaseInfo);
			bundle.putString("tid", mCreatDesign.tid);
			jumpActivity(mActivity, KeTiActivity.class, bundle, 100);
			break;
		case R.id.design_qianqi:

			// Collapsible group: the visibility toggle and the arrow drawable switch together, so
			// the arrow always matches the group's state.
			if(xueqianfenxi.getVisibility()==View.GONE){
				xueqianfenxi.setVisibility(View.VISIBLE);
				qianqi_img.setBackgroundResource(R.drawable.arrow_up);
			}else{
				xueqianfenxi.setVisibility(View.GONE);
				qianqi_img.setBackgroundResource(R.drawable.arrow_down);
			}
			break;
		case R.id.design_jiaocai:
			bundle = new Bundle();
			bundle.putSerializable("AnalyseInsert", mCreatDesign.mAnalyseInsert);
			bundle.putString("tid", mCreatDesign.tid);
			// The analysis goes in under two keys, and the answer comes back under "mToolInsert".
			bundle.putSerializable("mToolInsert", mCreatDesign.mAnalyseInsert);
			jumpActivity(mActivity, JiaoCaiActivity1.class, bundle, 100);
			break;
		case R.id.design_xueqing:
			bundle = new Bundle();
			// The study-analysis screen receives the same AnalyseInsert as the textbook screen, so
			// both edit one object.
			bundle.putSerializable("AnalyseInsert", mCreatDesign.mAnalyseInsert);
			bundle.putSerializable("mToolInsert", mCreatDesign.mAnalyseInsert);
			bundle.putString("tid", mCreatDesign.tid);
			jumpActivity(mActivity, XueQingActivity1.class, bundle,
					100);
			break;
		case R.id.design_mubiao:
			// Same toggle pattern for the goal group.
			if(mubiaodingzhi.getVisibility()==View.GONE){
					mubiaodingzhi.setVisibility(View.VISIBLE);
					mubiao_img.setBackgroundResource(R.drawable.arrow_up);
			}else{
				mubiaodingzhi.setVisibility(View.GONE);
				mubiao_img.setBackgroundResource(R.drawable.arrow_down);
			}
			break;
		case R.id.design_xuexi:
			bundle = new Bundle();
			// The goal, key-point and difficulty screens all receive the one TargetInsert, and
			// each returns a full replacement of it.
			bundle.putSerializable("TargetInsert", mCreatDesign.mTargetInsert);
			bundle.putString("tid", mCreatDesign.tid);
			jumpActivity(mActivity, StudyGoalActivity1.class, bundle, 100);
			break;
		case R.id.design_zhongdian:
			bundle = new Bundle();
			bundle.putSerializable("TargetInsert", mCreatDesign.mTargetInsert);
			bundle.putString("tid", mCreatDesign.tid);
			jumpActivity(mActivity, StudyImportantActivity.class, bundle, 100);
			break;
		case R.id.design_nandian:
			bundle = new Bundle();
			bundle.putSerializable("TargetInsert", mCreatDesign.mTargetInsert);
			bundle.putString("tid", mCreatDesign.tid);
			jumpActivity(mActivity, StudyDefaultActivity.class, bundle, 100);
			break;
		case R.id.design_fansi:
			bundle = new Bundle();
			// The reflection screen is given the whole AddBaseInfo because its result replaces the
			// whole object.
			bundle.putSerializable("AddBaseInfo", mCreatDesign.mAddBaseInfo);
			bundle.putString("tid", mCreatDesign.tid);
			jumpActivity(mActivity, FanSiActivity.class, bundle, 100);
			break;
		case R.id.design_celue:
			bundle = new Bundle();
			bundle.putSerializable("StrategyInsert",
					mCreatDesign.mStrategyInsert);
			bundle.putString("tid", mCreatDesign.tid);
			jumpActivity(mActivity, JiaoCeActivity.class, bundle, 100);
			break;
		case R.id.design_gongju:
			// Same toggle pattern for the tools group.
			if(jiaoxuegongju.getVisibility()==View.GONE){
				jiaoxuegongju.setVisibility(View.VISIBLE);
				gongju_img.setBackgroundResource(R.drawable.arrow_up);
			}else{
				jiaoxuegongju.setVisibility(View.GONE);
				gongju_img.setBackgroundResource(R.drawable.arrow_down);
			}
			break;
		case R.id.design_yingjian:
			bundle = new Bundle();
			bundle.putString("tid", mCreatDesign.tid);
			// The hardware, software and other-tool screens share one ToolInsert, so each receives
			// every tool list.
			bundle.putSerializable("ToolInsert", mCreatDesign.mToolInsert);
			jumpActivity(mActivity, YingJianActivity.class, bundle, 100);
			break;
		case R.id.design_ruanjian:
			bundle = new Bundle();
			bundle.putString("tid", mCreatDesign.tid);
			bundle.putSerializable("ToolInsert", mCreatDesign.mToolInsert);
			jumpActivity(mActivity, RuanJianActivity.class, bundle, 100);
			break;
		case R.id.design_guocheng:
			bundle = new Bundle();
			bundle.putString("tid", mCreatDesign.tid);
			bundle.putSerializable("ProcessUpdate", mCreatDesign.mProcessUpdate);
			// The process screen gets the ProcessUpdate that connectNet filled from content
			// position 6.
			jumpActivity(mActivity, StudyContenActivity.class, bundle, 100);
			break;
		case R.id.design_jiaogong:
			bundle = new Bundle();
			bundle.putString("tid", mCreatDesign.tid);
			bundle.putSerializable("ToolInsert", mCreatDesign.mToolInsert);
			jumpActivity(mActivity, JiaoGongActivity.class, bundle, 100);
			break;
		case R.id.design_jiaoping:
			bundle = new Bundle();
			bundle.putString("tid", mCreatDesign.tid);
			bundle.putSerializable("EvaluateInsert", mCreatDesign.mEvaluateInsert);
			// The evaluation screen edits feedback, which also feeds the shared isEvaluateInsert
			// flag.
			jumpActivity(mActivity, PingJiaActivity.class, bundle, 100);
			break;
		}
	}

	@Override
	public void setListener() {
		// Sixteen rows share this activity as listener, one per case in onClick; the three group
		// containers themselves have no listener.
		design_keti.setOnClickListener(this);
		design_qianqi.setOnClickListener(this);
		design_jiaocai.setOnClickListener(this);
		design_xueqing.setOnClickListener(this);

		design_mubiao.setOnClickListener(this);
		design_zhongdian.setOnClickListener(this);
		design_nandian.setOnClickListener(this);
		design_fansi.setOnClickListener(this);
		design_xuexi.setOnClickListener(this);

		design_celue.setOnClickListener(this);
		design_gongju.setOnClickListener(this);
		design_yingjian.setOnClickListener(this);
		design_ruanjian.setOnClickListener(this);
		design_guocheng.setOnClickListener(this);

		design_jiaogong.setOnClickListener(this);
		design_jiaoping.setOnClickListener(this);
	}
}
