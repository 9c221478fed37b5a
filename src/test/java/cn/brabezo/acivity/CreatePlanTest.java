/*
 * Robolectric tests that drive the lesson-plan editor and its publish screen against the local
 * HTTP server that ServerCase starts. Screens are built one at a time from the intents their
 * callers started, each intent copied through a Parcel, and results are handed back with
 * receiveResult, so the test plays the system's part at every screen switch. The first tests walk
 * the section screens and check what the hub collects. The later ones build a complete CreatDesign
 * with plan, save or publish it through SendContentActiviy, and read it back through the app's own
 * network layer and parser.
 */
package cn.brabezo.acivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;

import cn.brabezo.ServerCase;
import cn.brabezo.base.CommunalParser;
import cn.brabezo.base.MyContants;
import cn.brabezo.model.CreatDesign;
import cn.brabezo.model.DataList;
import cn.brabezo.model.NewestTeachResult;
import cn.brabezo.model.ProjectDetailResult;
import cn.brabezo.net.HttpAPI;
import cn.brabezo.net.HttpCallback;
import cn.brabezo.net.HttpNetUtils;
import cn.cylavel.R;

/** Create a plan, save / publish, drafts — against the stand-in server. */
public class CreatePlanTest extends ServerCase {

	/** Intents and results cross the system as parcels, so each screen gets its own copy. */
	private static Intent parcelled(Intent i) {
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		// After writing, the parcel's position sits at its end, so it must be rewound before the
		// copy is read.
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/** A tap whose answer the test waits for itself where it needs one: the main looper is idled once. */
	private static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	private static void tap(View v) {
		v.performClick();
		// Only one idle pass runs, so posted main-thread work happens, but replies to background
		// requests may still be pending; ServerCase.click settles instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen `from` just started, built from (a copy of) the intent it sent. */
	private static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
		// started pops the most recent started intent, so each call must follow a new start. The
		// class-name check fails early if a different screen was launched.
		Intent i = started(from);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, parcelled(i)).setup().get();
	}

	/** Clicks `id` in child (which sets a result and finishes) and hands the result to its caller. */
	private static void answer(Activity caller, Activity child, int id) throws Exception {
		tap(child, id);
		assertTrue(child.isFinishing());
		Intent data = shadowOf(child).getResultIntent();
		// The caller gets the child's result code and a parcel copy of its data, or null when the
		// child set none; the idle afterwards runs whatever the caller posts in response.
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				data == null ? null : parcelled(data));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void item(Activity a, int listId, int position) {
		AdapterView<?> l = (AdapterView<?>) a.findViewById(listId);
		// The OnItemClickListener is reached directly with no row view and with the position
		// reused as the id, so no layout or touch is involved.
		l.performItemClick(null, position, position);
	}

	private static int count(Activity a, int listId) {
		Adapter ad = ((AdapterView<?>) a.findViewById(listId)).getAdapter();
		// A list with no adapter yet counts as empty, so until() can poll it before the data
		// arrives.
		return ad == null ? 0 : ad.getCount();
	}

	private static boolean shown(Activity a, int id) {
		// Only VISIBLE counts as shown; both INVISIBLE and GONE read as not shown.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** A section list screen: tap its first row, write `s` in YingItemActivity, confirm. */
	private static void editFirstItem(Activity screen, String s) throws Exception {
		item(screen, R.id.yingjian_list, 0);
		YingItemActivity edit = next(screen, YingItemActivity.class);
		type(edit, R.id.jiaocai_edit, s);
		answer(screen, edit, R.id.right_line);
	}

	/** A picker of KeTiActivity: open it, wait for its list, choose row `row`, confirm. */
	private static void pick(KeTiActivity keti, int rowId, Class<? extends Activity> c, int row) throws Exception {
		tap(keti, rowId);
		final Activity p = next(keti, c);
		// Waits until the picker's list, filled by a server reply, has a row at the requested
		// index.
		until(() -> count(p, R.id.class_list) > row);
		item(p, R.id.class_list, row);
		answer(keti, p, R.id.right_line);
	}

	@Test
	public void createPlan_everySectionReturnsToTheHub() throws Exception {
		// Logging in first stores the user id that the screens opened below send with their
		// requests.
		login("teacher1", "123456");
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		tap(mine, R.id.mine_chuangjian);
		final CreatDesignActivity hub = next(mine, CreatDesignActivity.class);
		until(() -> hub.isFinishing()); // the remote lock refuses; the screen stays usable

		// 课题: title, the four pickers and the teaching class dialog
		tap(hub, R.id.design_keti);
		KeTiActivity keti = next(hub, KeTiActivity.class);
		type(keti, R.id.keti_content, "认识钟表");
		pick(keti, R.id.set_account_class, ClassActivity.class, 1);
		pick(keti, R.id.set_account_subject, SubjectActivity.class, 1);
		pick(keti, R.id.set_account_study, StudyActivity.class, 0);
		pick(keti, R.id.set_account_type, TypeActivity.class, 0);
		tap(keti, R.id.set_gradle_account);
		// The tap has just shown the input dialog, so the latest dialog is the one to fill.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_coupon)).setText("二(3)班");
		tap(d.findViewById(R.id.btn_submit));
		tap(keti, R.id.set_autaul_account);
		d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_coupon)).setText("王老师");
		tap(d.findViewById(R.id.btn_submit));
		// Rows 1, 1, 0 and 0 of the four pickers show these names, and the labels read them back.
		assertEquals("二年级", text(keti, R.id.set_class_text));
		assertEquals("数学", text(keti, R.id.set_subject_text));
		assertEquals("人教版", text(keti, R.id.set_book_text));
		assertEquals("新授课", text(keti, R.id.set_type_text));
		answer(hub, keti, R.id.back_line);
		assertTrue(shown(hub, R.id.keti_img));

		// the list sections: each item edited in YingItemActivity, the section returned on back
		int[][] lists = { { R.id.design_xueqing, R.id.xueqing_img }, { R.id.design_jiaocai, R.id.jiaocai_img },
				{ R.id.design_xuexi, R.id.xuexi_img }, { R.id.design_celue, R.id.celue_img },
				{ R.id.design_yingjian, R.id.yingjian_img }, { R.id.design_ruanjian, R.id.ruanjian_img },
				{ R.id.design_jiaogong, R.id.jiaogong_img } };
		for (int[] s : lists) {
			tap(hub, s[0]);
			Intent sent = started(hub);
			// The screen class is read from the intent because each button opens a different
			// section screen.
			Activity screen = Robolectric.buildActivity(
					Class.forName(sent.getComponent().getClassName()).asSubclass(Activity.class), parcelled(sent))
					.setup().get();
			// Appending the button id makes each section's text unique, so the final checks can
			// tell which section a value came from.
			editFirstItem(screen, "内容" + s[0]);
			answer(hub, screen, R.id.back_line);
			assertTrue(screen.getClass().getSimpleName(), shown(hub, s[1]));
		}
		// the text sections
		Object[][] texts = { { R.id.design_zhongdian, StudyImportantActivity.class, R.id.jiaocai_edit, R.id.zhongdian_img },
				{ R.id.design_nandian, StudyDefaultActivity.class, R.id.jiaocai_edit, R.id.nandian_img },
				{ R.id.design_jiaoping, PingJiaActivity.class, R.id.pingjia_edit, R.id.jiaoping_img },
				{ R.id.design_fansi, FanSiActivity.class, R.id.pingjia_edit, R.id.fansi_img } };
		for (Object[] s : texts) {
			tap(hub, (Integer) s[0]);
			@SuppressWarnings("unchecked")
			Activity screen = next(hub, (Class<? extends Activity>) s[1]);
			type(screen, (Integer) s[2], "文字" + s[0]);
			answer(hub, screen, R.id.back_line);
			assertTrue(s[1].toString(), shown(hub, (Integer) s[3]));
		}

		// 教学过程: a step's columns edited in StudySubActicity; the step list stays live afterwards
		tap(hub, R.id.design_guocheng);
		StudyContenActivity process = next(hub, StudyContenActivity.class);
		// Counts the steps before one is added, so the added step's index can be derived.
		int steps = count(process, R.id.yingjian_list);
		item(process, R.id.yingjian_list, 0);
		StudySubActicity step = next(process, StudySubActicity.class);
		editFirstItem(step, "讲一个关于时间的故事");
		answer(process, step, R.id.back_line);
		// Opens the label editor, picks its first row, names it 总结, confirms the name and then the
		// editor.
		tap(process, R.id.yingjian_bottom);
		item(process, R.id.edit_class, 0);
		type(process, R.id.edit_second_edit, "总结");
		tap(process, R.id.edit_second_sure);
		tap(process, R.id.edit_sure);
		assertEquals("a step added after the return shows", steps + 1, count(process, R.id.yingjian_list));
		// The added step sits at index steps, after the existing ones, and its title travels with
		// the intent it starts.
		item(process, R.id.yingjian_list, steps);
		assertEquals("总结", started(process).getStringExtra("title"));
		answer(hub, process, R.id.back_line);
		assertTrue(shown(hub, R.id.guochegn_img));

		// 下一步 carries every edit to the publish screen
		tap(hub, R.id.right_line);
		// 下一步 passes the whole plan as a Serializable extra, so every section edited above is
		// checked on this one object.
		CreatDesign sent = (CreatDesign) started(hub).getSerializableExtra("mCreatDesign");
		assertEquals("认识钟表", sent.mAddBaseInfo.project);
		// A gradeId of 2 matches the 二年级 row picked in ClassActivity.
		assertEquals(2, sent.mAddBaseInfo.gradeId);
		assertEquals("二(3)班", sent.mAddBaseInfo.studyClass);
		assertEquals("王老师", sent.mAddBaseInfo.autaul);
		assertEquals("内容" + R.id.design_xueqing, sent.mAnalyseInsert.studyAnalyse.QuestionsSt.get(0).TextSt);
		assertEquals("内容" + R.id.design_jiaocai, sent.mAnalyseInsert.teachingAnalyse.QuestionsSb.get(0).TextSb);
		assertEquals("文字" + R.id.design_nandian, sent.mTargetInsert.teachDifficult);
		assertEquals("内容" + R.id.design_jiaogong, sent.mToolInsert.otherEvaluationTool.QuestionsPJ.get(0).TextPJ);
		// As in plan(), index 0 of pJsonStr holds the column headings, so steps start at 1: the
		// edited first step is at 1 and the added one is at steps + 1.
		assertEquals("讲一个关于时间的故事", sent.mProcessUpdate.pJsonStr.get(1).ItemDetails1);
		assertEquals("总结", sent.mProcessUpdate.pJsonStr.get(steps + 1).ProcessItem);
		assertTrue(sent.isAddBaseInfo && sent.isAnalyseInsert && sent.isTargetInsert && sent.isProcessUpdate);
	}

	/** A section screen opened as the hub opens it, with the given extras. */
	private static <T extends Activity> T screen(Class<T> c, Object... extras) {
		Intent i = new Intent(app(), c);
		// Extras come as key and value pairs, and each value must be Serializable.
		for (int k = 0; k < extras.length; k += 2) i.putExtra((String) extras[k], (java.io.Serializable) extras[k + 1]);
		return Robolectric.buildActivity(c, parcelled(i)).setup().get();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void sectionScreens_startWithDefaultsWhenOpenedWithoutTheirSection() throws Exception {
		// Each screen, opened without its section, is expected to show this many default rows.
		Object[][] screens = { { JiaoCaiActivity1.class, 3 }, { XueQingActivity1.class, 3 }, { YingJianActivity.class, 5 },
				{ RuanJianActivity.class, 3 }, { JiaoGongActivity.class, 4 } };
		for (Object[] s : screens) {
			Activity a = screen((Class<? extends Activity>) s[0]);
			assertEquals(a.getClass().getSimpleName(), s[1], count(a, R.id.yingjian_list));
			tap(a, R.id.back_line);
			// Backing out without edits must still return a result with extras for the hub to
			// read.
			assertNotNull(shadowOf(a).getResultIntent().getExtras());
		}
	}

	@Test
	public void labelDeletedThenCancelled_sectionListShowsWhatIsLeft() throws Exception {
		// each screen as the hub opens it for a new plan: its section empty, so it shows its default labels
		StudyContenActivity process = screen(StudyContenActivity.class, "ProcessUpdate", new CreatDesign.ProcessUpdate());
		// Opens the first step, so the StudySubActicity it starts can be built by next() in the
		// array below.
		item(process, R.id.yingjian_list, 0);
		Activity[] screens = { screen(JiaoCaiActivity1.class, "mToolInsert", new CreatDesign.AnalyseInsert()),
				screen(XueQingActivity1.class, "mToolInsert", new CreatDesign.AnalyseInsert()),
				screen(StudyGoalActivity1.class, "TargetInsert", new CreatDesign.TargetInsert()),
				screen(YingJianActivity.class, "ToolInsert", new CreatDesign.ToolInsert()),
				screen(RuanJianActivity.class, "ToolInsert", new CreatDesign.ToolInsert()),
				screen(JiaoGongActivity.class, "ToolInsert", new CreatDesign.ToolInsert()), process,
				next(process, StudySubActicity.class) };
		for (Activity a : screens) {
			String name = a.getClass().getSimpleName();
			tap(a, R.id.yingjian_bottom);
			item(a, R.id.edit_class, a instanceof StudySubActicity ? 1 : 2); // the second label (the first of 教学过程's)
			tap(a, R.id.edit_second_delete);
			tap(a, R.id.edit_cannal);
			ListView list = (ListView) a.findViewById(R.id.yingjian_list);
			// The ListView's own count must match its adapter, showing that it was told about the
			// deletion.
			assertEquals(name, list.getAdapter().getCount(), list.getCount());
			// Rows built fresh from the adapter must match the rows on screen, so no stale row is
			// still shown after the cancelled delete.
			for (int i = 0; i < list.getChildCount(); i++)
				assertEquals(name, text(row(list, i), R.id.set_account_location), text(list.getChildAt(i), R.id.set_account_location));
		}
	}

	@Test
	public void processStep_labelsWithoutStepsAndDeletedLabelsReturn() throws Exception {
		// opened without the step list: a new label can be edited and is returned
		StudySubActicity step = screen(StudySubActicity.class);
		tap(step, R.id.yingjian_bottom);
		item(step, R.id.edit_class, 0);
		type(step, R.id.edit_second_edit, "板书");
		tap(step, R.id.edit_second_sure);
		tap(step, R.id.edit_sure);
		// The label added above is row 0, and tapping it opens the item editor.
		item(step, R.id.yingjian_list, 0);
		assertEquals(YingItemActivity.class.getName(), started(step).getComponent().getClassName());
		tap(step, R.id.back_line);
		CreatDesign.ProcessUpdate back = (CreatDesign.ProcessUpdate) shadowOf(step).getResultIntent()
				.getSerializableExtra("ProcessUpdate");
		assertEquals("板书", back.pJsonStr.get(0).ItemDetails1);

		// a label deleted, then every label: reopening the step shows what is left
		StudyContenActivity process = screen(StudyContenActivity.class);
		// Each pass deletes label 1: after the first, only 学生活动 remains, and after the second, no
		// label is left.
		for (String[] left : new String[][] { { "学生活动" }, {} }) {
			item(process, R.id.yingjian_list, 0);
			step = next(process, StudySubActicity.class);
			tap(step, R.id.yingjian_bottom);
			item(step, R.id.edit_class, 1);
			tap(step, R.id.edit_second_delete);
			tap(step, R.id.edit_sure);
			// The step goes back to the process screen, which reopens it, so the check reads what
			// the process screen kept.
			answer(process, step, R.id.back_line);
			item(process, R.id.yingjian_list, 0);
			step = next(process, StudySubActicity.class);
			assertEquals(left.length, count(step, R.id.yingjian_list));
			if (left.length > 0) assertEquals(left[0], text(row((ListView) step.findViewById(R.id.yingjian_list), 0), R.id.set_account_location));
		}
	}

	// ---- save / publish, drafts: the publish screen is started with a CreatDesign directly (the lock closes its caller) ----

	private static String unique(String s) {
		// The nanoTime suffix, cut to at most eight digits, keeps names distinct among the data
		// other tests left on the same server.
		return s + (System.nanoTime() % 100000000L);
	}

	/** A plan as the create screen hands it on, every section filled. */
	private static CreatDesign plan(String project) {
		CreatDesign d = new CreatDesign();
		CreatDesign.AddBaseInfo b = d.mAddBaseInfo = new CreatDesign.AddBaseInfo();
		b.project = project;
		b.subject = "语文";
		b.subjectId = 1;
		b.subjectVersion = "北师大版";
		b.subjectVersionId = 2;
		b.grade = "三年级";
		b.gradeId = 3;
		b.classType = "复习课";
		b.classTypeId = 2;
		b.studyClass = "三(1)班";
		b.chapter = "第二单元";
		b.belongSchool = "实验小学";
		b.classcount = "2";
		b.teachingReflection = "学生兴趣高";
		d.mAnalyseInsert = new CreatDesign.AnalyseInsert();
		d.mAnalyseInsert.studyAnalyse = new CreatDesign.StudyAnalyse();
		CreatDesign.QuestionsSt st = new CreatDesign.QuestionsSt();
		st.ItemSt = "学习已知点";
		st.TextSt = "会认整点";
		d.mAnalyseInsert.studyAnalyse.QuestionsSt = new ArrayList<>(java.util.Arrays.asList(st));
		d.mAnalyseInsert.teachingAnalyse = new CreatDesign.TeachingAnalyse();
		CreatDesign.QuestionsSb sb = new CreatDesign.QuestionsSb();
		sb.ItemSb = "解读年段目标";
		sb.TextSb = "认识时分";
		d.mAnalyseInsert.teachingAnalyse.QuestionsSb = new ArrayList<>(java.util.Arrays.asList(sb));
		d.mTargetInsert = new CreatDesign.TargetInsert();
		d.mTargetInsert.teachTarget = new CreatDesign.TeachTarget();
		CreatDesign.QuestionsMb mb = new CreatDesign.QuestionsMb();
		mb.ItemMb = "知识与技能";
		mb.TextMb = "读出时刻";
		d.mTargetInsert.teachTarget.QuestionsMb = new ArrayList<>(java.util.Arrays.asList(mb));
		d.mTargetInsert.teachPoint = "认读时刻";
		d.mTargetInsert.teachDifficult = "分针的读法";
		d.mStrategyInsert = new CreatDesign.StrategyInsert();
		d.mStrategyInsert.Strategy = new CreatDesign.MStrategy();
		CreatDesign.MQuestions q = new CreatDesign.MQuestions();
		q.Item = "问题化设计";
		q.Text = "几点了";
		d.mStrategyInsert.Strategy.Questions = new ArrayList<>(java.util.Arrays.asList(q));
		d.mToolInsert = new CreatDesign.ToolInsert();
		d.mToolInsert.hardwareChoice = new CreatDesign.MhardwareChoice();
		CreatDesign.MQuestionsYJ yj = new CreatDesign.MQuestionsYJ();
		yj.ItemYJ = "投影仪";
		yj.TextYJ = "钟面";
		d.mToolInsert.hardwareChoice.QuestionsYJ = new ArrayList<>(java.util.Arrays.asList(yj));
		d.mToolInsert.softwareChoice = new CreatDesign.MsoftwareChoice();
		CreatDesign.MQuestionsRJ rj = new CreatDesign.MQuestionsRJ();
		rj.ItemRJ = "几何画板";
		rj.TextRJ = "转动指针";
		d.mToolInsert.softwareChoice.QuestionsRJ = new ArrayList<>(java.util.Arrays.asList(rj));
		d.mToolInsert.otherEvaluationTool = new CreatDesign.MotherEvaluationTool();
		CreatDesign.MQuestionsPJ pj = new CreatDesign.MQuestionsPJ();
		pj.ItemPJ = "问卷星";
		pj.TextPJ = "课后小测";
		d.mToolInsert.otherEvaluationTool.QuestionsPJ = new ArrayList<>(java.util.Arrays.asList(pj));
		d.mEvaluateInsert = new CreatDesign.EvaluateInsert();
		d.mEvaluateInsert.feedback = "当堂检测";
		d.mProcessUpdate = new CreatDesign.ProcessUpdate();
		CreatDesign.ProcessUp head = new CreatDesign.ProcessUp(), step = new CreatDesign.ProcessUp();
		head.ProcessItem = "环节";
		head.ItemDetails1 = "教师活动";
		head.ItemDetails2 = "学生活动";
		step.ProcessItem = "导入";
		step.ItemDetails1 = "出示钟面";
		step.ItemDetails2 = "说出时刻";
		// The first process row holds the column headings and the second the only real step,
		// matching how the hub sends steps.
		d.mProcessUpdate.pJsonStr = new ArrayList<>(java.util.Arrays.asList(head, step));
		// Every section flag is set, so the publish screen's completeness check passes.
		d.isAddBaseInfo = d.isAnalyseInsert = d.isTargetInsert = d.isProcessUpdate = true;
		d.isStrategyInsert = d.isToolInsert = d.isEvaluateInsert = true;
		return d;
	}

	private static SendContentActiviy publishScreen(CreatDesign d) throws Exception {
		Intent i = new Intent(app(), SendContentActiviy.class).putExtra("mCreatDesign", d);
		return Robolectric.buildActivity(SendContentActiviy.class, parcelled(i)).setup().get();
	}

	/** Runs the upload chain by tapping `buttonId`; answers the plan's tid once the screen closed. */
	private static String send(final SendContentActiviy s, int buttonId) throws Exception {
		// The click runs the whole upload chain; the screen finishes only after the last step, and
		// the test reads the plan id from its tid field.
		s.findViewById(buttonId).performClick();
		until(() -> s.isFinishing());
		assertEquals(MyContants.SEND_SUCCESS, shadowOf(s).getResultCode());
		return s.tid;
	}

	/** A POST through the app's own network layer and parser. */
	private static <T> T post(String url, Class<T> c, String... kv) throws Exception {
		final CommunalParser<T> parser = new CommunalParser<T>(c);
		RequestParams params = new RequestParams();
		for (int i = 0; i < kv.length; i += 2) params.addBodyParameter(kv[i], kv[i + 1]);
		// A one-element array lets the callback, an inner class, set a flag that the waiting loop
		// can read.
		final boolean[] done = new boolean[1];
		HttpNetUtils.postData(app(), url, params, parser, new HttpCallback() {
			public void onSuccess(int code, String s) {
				done[0] = true;
			}

			// A failure also ends the wait, so a failed request shows up as a null or missing
			// parsed result rather than a timeout.
			public void onFailure(int code) {
				done[0] = true;
			}
		});
		until(() -> done[0]);
		return parser.t;
	}

	private static List<String> tids(String url, String... kv) throws Exception {
		String[] all = new String[kv.length + 4];
		System.arraycopy(kv, 0, all, 0, kv.length);
		// Paging parameters starting at 0 with a page of 1000 bring back every plan in one reply.
		all[kv.length] = "currentCount";
		all[kv.length + 1] = "0";
		all[kv.length + 2] = "nextCounts";
		all[kv.length + 3] = "1000";
		List<String> out = new ArrayList<>();
		for (NewestTeachResult.NewestTeach t : post(url, NewestTeachResult.class, all).data) out.add(t.tid);
		return out;
	}

	@Test
	public void saveDraft_everySectionReachesTheServer() throws Exception {
		String me = login("teacher1", "123456");
		String project = unique("保存");
		String tid = send(publishScreen(plan(project)), R.id.send_save);

		// p.grade holds the study class while tags.grade holds the year, as the server returns
		// them.
		ProjectDetailResult.Detail p = post(HttpAPI.PRO_DETAIL, ProjectDetailResult.class, "tid", tid, "userid", me).data.get(0);
		assertEquals(project, p.project);
		assertEquals("三(1)班", p.grade);
		assertEquals("第二单元", p.chapter);
		assertEquals("北师大版", p.tags.version);
		assertEquals("三年级", p.tags.grade);
		assertEquals("会认整点", p.content.get(0).studyAnalyse.QuestionsSt.get(0).TextSt);
		assertEquals("认识时分", p.content.get(0).teachingAnalyse.QuestionsSb.get(0).TextSb);
		assertEquals("读出时刻", p.content.get(1).teachTarget.QuestionsMb.get(0).TextMb);
		assertEquals("分针的读法", p.content.get(1).teachDifficult);
		assertEquals("2", p.content.get(1).classcount);
		// Content entries are indexed by section: 2 is strategy, 3 the tools with hardware,
		// software and evaluation in turn, 5 evaluation and reflection, and 6 the process.
		assertEquals("几点了", p.content.get(2).sectionContent.get(0).subdictionary.get(0).markcontent);
		assertEquals("转动指针", p.content.get(3).sectionContent.get(1).subdictionary.get(0).markcontent);
		assertEquals("课后小测", p.content.get(3).sectionContent.get(2).subdictionary.get(0).markcontent);
		assertEquals("当堂检测", p.content.get(5).feedback);
		assertEquals("学生兴趣高", p.content.get(5).teachingReflection);
		assertEquals("出示钟面", p.content.get(6).processDetails.get(1).ItemDetails1);
		// A saved plan is listed among the drafts but not among the published plans of group -1.
		assertTrue(tids(HttpAPI.CAOGAO, "userId", me).contains(tid));
		assertFalse(tids(HttpAPI.MY_DESIGN, "userId", me, "groupId", "-1").contains(tid));
	}

	private static DataList.Group group(ListView l, String name) {
		// Row 0 is skipped because the tests tap it to add a group, so it holds no DataList.Group.
		for (int i = 1; i < l.getAdapter().getCount(); i++) {
			DataList.Group g = (DataList.Group) l.getAdapter().getItem(i);
			if (name.equals(g.gName)) return g;
		}
		return null;
	}

	@Test
	public void publish_withPhotoGroupAndAudience() throws Exception {
		String me = login("teacher1", "123456");
		final SendContentActiviy s = publishScreen(plan(unique("发布")));

		// plan photo
		tap(s, R.id.set_send_photo);
		final PlanPhotoListActivity photos = next(s, PlanPhotoListActivity.class);
		// The grid loads from the server; it needs at least two entries so row 1 can be picked.
		until(() -> count(photos, R.id.plan_photo_grid) > 1);
		item(photos, R.id.plan_photo_grid, 1);
		// Here the photo screen's result is passed on uncopied, and the chosen image becomes the
		// screen's imageUrl.
		shadowOf(s).receiveResult(photos.getIntent(), shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		assertTrue(s.imageUrl.endsWith("placeholder.png"));

		// design group: add two, rename one, delete the other, pick the renamed one
		tap(s, R.id.set_send_class);
		final Dialog d = ShadowDialog.getLatestDialog();
		final ListView groups = (ListView) d.findViewById(R.id.edit_class);
		until(() -> groups.getAdapter().getCount() > 1); // the groups have loaded
		final String a = unique("组A"), b = unique("组B"), a2 = a + "改";
		for (final String name : new String[] { a, b }) {
			// Tapping row 0 opens the naming editor for a new group; each name is confirmed, and
			// the loop waits until the reloaded list shows it.
			groups.performItemClick(null, 0, 0);
			((EditText) d.findViewById(R.id.edit_second_edit)).setText(name);
			d.findViewById(R.id.edit_second_sure).performClick();
			until(() -> group(groups, name) != null);
		}
		groups.getAdapter().getView(PeopleTest.position(groups, a), null, groups).findViewById(R.id.edit_bianji).performClick();
		((EditText) d.findViewById(R.id.edit_second_edit)).setText(a2);
		d.findViewById(R.id.edit_second_sure).performClick();
		until(() -> group(groups, a2) != null);
		groups.getAdapter().getView(PeopleTest.position(groups, b), null, groups).findViewById(R.id.edit_bianji).performClick();
		d.findViewById(R.id.edit_second_delete).performClick();
		until(() -> group(groups, b) == null);
		// The id is read while the renamed group is still in the list, for the later check of
		// which group the plan was filed in.
		final int gid = group(groups, a2).gId;
		groups.performItemClick(null, PeopleTest.position(groups, a2), 0);
		d.findViewById(R.id.edit_sure).performClick();
		assertEquals(a2, text(s, R.id.set_class_text));

		// audience (shown only)
		tap(s, R.id.set_send_who);
		PermissionActivity who = next(s, PermissionActivity.class);
		ListView choices = (ListView) who.findViewById(R.id.class_list);
		View row = choices.getAdapter().getView(2, null, choices);
		assertEquals("仅自己", ((TextView) row.findViewById(R.id.attent_name)).getText().toString());
		item(who, R.id.class_list, 2);
		answer(s, who, R.id.right_line);
		assertEquals("仅自己", text(s, R.id.set_who_text));

		String tid = send(s, R.id.send_fabu);
		assertTrue("published, in the group", tids(HttpAPI.MY_DESIGN, "userId", me, "groupId", "" + gid).contains(tid));
		assertFalse("no longer a draft", tids(HttpAPI.CAOGAO, "userId", me).contains(tid));
	}

	@Test
	public void refusedStepsStopTheChainAndTheSpinner() throws Exception {
		login("teacher1", "123456");
		SendContentActiviy s = publishScreen(plan(""));
		tap(s, R.id.send_save); // the first step refuses a plan without a title
		settle();
		// The refusal must be reported with a toast and must close the progress dialog.
		assertEquals("填写有误，请重试", toast());
		assertFalse(s.isDialogShowing());

		// deleting a group before the ticked one keeps the tick on it
		s = publishScreen(plan(unique("退回")));
		tap(s, R.id.set_send_class);
		final Dialog d = ShadowDialog.getLatestDialog();
		final ListView groups = (ListView) d.findViewById(R.id.edit_class);
		until(() -> groups.getAdapter().getCount() > 1);
		final String a = unique("组A"), b = unique("组B");
		FeedTest.addGroup(d, a);
		FeedTest.addGroup(d, b);
		// b is ticked first, and a, listed before it, is then deleted, which shifts b's row index.
		groups.performItemClick(null, PeopleTest.position(groups, b), 0);
		click(groups.getAdapter().getView(PeopleTest.position(groups, a), null, groups).findViewById(R.id.edit_bianji));
		click(d.findViewById(R.id.edit_second_delete));
		d.findViewById(R.id.edit_sure).performClick();
		assertEquals(b, text(s, R.id.set_class_text));

		// the group is gone by the time the plan is filed in it: the screen stays, not reporting success
		post("TeachPlan.asmx/deleteGroup", "userId", "1", "groupId", group(groups, b).gId + "");
		tap(s, R.id.send_fabu);
		settle();
		assertFalse(s.isFinishing());
		assertFalse(s.isDialogShowing());
	}

	@Test
	public void failedLookupsStopTheSpinner() throws Exception {
		login("teacher1", "123456");
		// The requests fail with the proxy unreachable, and the progress dialog must still be
		// closed afterwards.
		failing(() -> {
			CreatDesignActivity hub = open(CreatDesignActivity.class,
					new Intent(app(), CreatDesignActivity.class).putExtra("designId", "502"));
			assertFalse(hub.isDialogShowing());
		});
	}

	@Test
	public void publishRefusedWhileSectionsMissing() throws Exception {
		login("teacher1", "123456");
		CreatDesign d = plan(unique("不全"));
		// With one section flag off, publishing is refused before any request is made, so tid
		// stays null.
		d.isTargetInsert = false;
		SendContentActiviy s = publishScreen(d);
		tap(s, R.id.send_fabu);
		assertEquals("内容填写不全", toast());
		assertFalse(s.isFinishing());
		assertNull("nothing sent", s.tid);
	}

	@Test
	public void drafts_listOpenEditDelete() throws Exception {
		String me = login("teacher1", "123456");
		// a draft whose first 学情 row is still empty: reopening must still compute every later section
		final String project = unique("草稿");
		CreatDesign draft = plan(project);
		CreatDesign.QuestionsSt empty = new CreatDesign.QuestionsSt();
		empty.ItemSt = "学习障碍点";
		empty.TextSt = "";
		// The empty row goes first, so reopening must handle an empty leading 学情 entry.
		draft.mAnalyseInsert.studyAnalyse.QuestionsSt.add(0, empty);
		String tid = send(publishScreen(draft), R.id.send_save);

		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		tap(mine, R.id.mine_caogao);
		final MyCaoGaoActivity drafts = next(mine, MyCaoGaoActivity.class);
		// Waits for the draft list to load and contain the new project.
		until(() -> position(drafts, project) >= 0);
		int at = position(drafts, project);
		ListView list = (ListView) drafts.findViewById(R.id.my_caogao_list);

		// open: the plan page
		list.performItemClick(null, at, at);
		Intent open = started(drafts);
		assertEquals(DesignActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(tid, open.getStringExtra("tid"));

		// edit: the create screen reloads every section (behind the refusing lock)
		list.getAdapter().getView(at, null, list).findViewById(R.id.home_comment_line).performClick();
		final CreatDesignActivity hub = next(drafts, CreatDesignActivity.class);
		// The process tick is awaited as the last of the reloaded sections before all the ticks
		// are checked.
		until(() -> shown(hub, R.id.guochegn_img));
		for (int img : new int[] { R.id.keti_img, R.id.xueqing_img, R.id.jiaocai_img, R.id.zhongdian_img, R.id.nandian_img,
				R.id.xuexi_img, R.id.celue_img, R.id.yingjian_img, R.id.ruanjian_img, R.id.jiaogong_img, R.id.jiaoping_img,
				R.id.fansi_img })
			assertTrue("tick " + img, shown(hub, img));
		tap(hub, R.id.right_line);
		CreatDesign back = (CreatDesign) started(hub).getSerializableExtra("mCreatDesign");
		assertEquals(tid, back.tid);
		assertEquals("分针的读法", back.mTargetInsert.teachDifficult);
		assertEquals("导入", back.mProcessUpdate.pJsonStr.get(1).ProcessItem);
		assertTrue("publishable again", back.isAnalyseInsert && back.isTargetInsert && back.isProcessUpdate);
		back.mTargetInsert.teachDifficult = "改过的难点";
		// Saving an edited draft must update the same plan rather than create a new one.
		assertEquals("saving an edit keeps the plan", tid, send(publishScreen(back), R.id.send_save));

		// delete
		list.getAdapter().getView(at, null, list).findViewById(R.id.home_love_line).performClick();
		// Deleting the draft must remove it from the screen's list, show the toast and remove it
		// on the server.
		until(() -> position(drafts, project) < 0);
		assertEquals("删除成功", toast());
		assertFalse(tids(HttpAPI.CAOGAO, "userId", me).contains(tid));
	}

	@Test
	public void reopenTicksEachAnalysisOnItsOwnRow() throws Exception {
		login("teacher1", "123456");
		CreatDesign d = plan(unique("学情"));
		// Without the teaching analysis only 学情 gets a tick, and an unnamed strategy row must not
		// stop the sections after it from being ticked.
		d.mAnalyseInsert.teachingAnalyse = null;
		d.mStrategyInsert.Strategy.Questions.add(0, new CreatDesign.MQuestions()); // a strategy row not named yet
		CreatDesignActivity hub = reopen(d);
		assertTrue(shown(hub, R.id.xueqing_img));
		assertFalse(shown(hub, R.id.jiaocai_img));
		for (int img : new int[] { R.id.celue_img, R.id.yingjian_img, R.id.ruanjian_img, R.id.jiaogong_img, R.id.guochegn_img,
				R.id.jiaoping_img })
			assertTrue("the sections after the strategy are still ticked " + img, shown(hub, img));

		CreatDesign e = plan(unique("教材"));
		e.mAnalyseInsert.teachingAnalyse.QuestionsSb.get(0).TextSb = ""; // a first 教材 row not written yet
		hub = reopen(e);
		assertTrue("the sections after the analyses are still ticked", shown(hub, R.id.zhongdian_img) && shown(hub, R.id.jiaoping_img));
	}

	/** Saves `d` and opens it again in the create screen, once its ticks are set. */
	private static CreatDesignActivity reopen(CreatDesign d) throws Exception {
		String tid = send(publishScreen(d), R.id.send_save);
		Intent edit = new Intent(app(), CreatDesignActivity.class).putExtra("designId", tid);
		// The plan is opened by id, as the draft list's edit button does, so every section is
		// reloaded from the server.
		final CreatDesignActivity hub = Robolectric.buildActivity(CreatDesignActivity.class, edit).setup().get();
		until(() -> shown(hub, R.id.keti_img));
		return hub;
	}

	@Test
	public void draftPagesRetryAfterFailures() throws Exception {
		String[] u = FeedTest.newUser();
		// Twenty-two drafts with a page size of 10 give pages of 10, 10 and 2, so the counts run
		// 10, 20 and 22.
		for (int i = 0; i < 22; i++) post("CreatPlan.asmx/AddBaseInfo", "desginAuthor", u[1], "project", "草稿" + i);
		MyCaoGaoActivity drafts = open(MyCaoGaoActivity.class, new Intent(app(), MyCaoGaoActivity.class));
		ListView list = (ListView) drafts.findViewById(R.id.my_caogao_list);
		assertEquals(10, list.getAdapter().getCount());
		// The failed page must not advance the paging, so the next scroll fetches that same page
		// again.
		failing(() -> FeedTest.scrollToEnd(list)); // the next page fails
		FeedTest.scrollToEnd(list); // the retry brings that page
		assertEquals(20, list.getAdapter().getCount());
		// A refresh that fails must keep the shown rows and their paging offset, so the next
		// scroll brings the last two drafts.
		failing(() -> drafts.onRefresh()); // a failed refresh keeps the rows shown and their offset
		FeedTest.scrollToEnd(list);
		assertEquals(22, list.getAdapter().getCount());
	}

	private static int position(MyCaoGaoActivity a, String project) {
		// Searches the activity's own data list, so the result is the adapter position of the
		// first draft with that project name, or -1 when there is none.
		for (int i = 0; i < a.mList.size(); i++) {
			if (project.equals(a.mList.get(i).project)) return i;
		}
		return -1;
	}
}
