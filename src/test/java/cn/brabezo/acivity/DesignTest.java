/*
 * Robolectric tests that drive the plan-detail screens against a stub server. Each test first
 * seeds data with direct `post` calls, then opens activities, taps views and searches their text.
 * `allText` flattens a view tree so one `contains` check can cover a whole screen, and `design`
 * opens the detail screen for a tid. Results from child screens (comment, annotation) are handed
 * back by hand with `receiveResult`, followed by `settle` before the view is read. Most tests
 * register fresh users so that like and comment counts start from zero.
 */
package cn.brabezo.acivity;

import static cn.brabezo.acivity.FeedTest.bg;
import static cn.brabezo.acivity.FeedTest.newPlan;
import static cn.brabezo.acivity.FeedTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brabezo.ServerCase;
import cn.brabezo.fragment.DHOneActivity;
import cn.brabezo.model.CommentResult;
import cn.cylavel.R;

/** Plan detail, comments, own / someone's plan, co-design, the design helper. */
public class DesignTest extends ServerCase {

	/** All the text a view shows, its children's included. */
	static String allText(View v) {
		// Recursion stops at a TextView: its text is taken and nothing inside it is visited, one
		// line per TextView, so subclasses such as buttons and edit boxes count too. Children are
		// visited depth-first in order, so a group holding TextViews "a" and "b" yields "a\nb\n".
		if (v instanceof TextView) return ((TextView) v).getText() + "\n";
		StringBuilder b = new StringBuilder();
		// A leaf that is neither a TextView nor a ViewGroup, such as an ImageView, adds the empty
		// string.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(allText(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/** Plan detail of tid, opened as a plan row does; driven after the remote lock's refusal. */
	static DesignActivity design(String tid) throws Exception {
		Intent i = new Intent(app(), DesignActivity.class).putExtra("tid", tid);
		// setup() takes the activity through create, start and resume before the server answers
		// are settled.
		DesignActivity d = Robolectric.buildActivity(DesignActivity.class, i).setup().get();
		settle();
		// The views of a finishing activity stay readable and clickable, which is what every
		// caller goes on to use.
		assertTrue(d.isFinishing()); // the remote lock refused
		return d;
	}

	@Test
	public void planDetailShowsSectionsAuthorCountsAndPreviews() throws Exception {
		// Index 0 is the server id used in request fields; index 1 is the login name the screen
		// shows.
		String[] a = FeedTest.register(), fan = FeedTest.register();
		String tid = newPlan(a, "详情课");
		// the sections as the create flow saves them
		post("CreatPlan.asmx/AnalyseInsert", "tid", tid, "teachingAnalyse", "{\"QuestionsSb\":[{\"ItemSb\":\"教材地位\",\"TextSb\":\"首篇课文\"}]}",
				"studyAnalyse", "{\"QuestionsSt\":[{\"ItemSt\":\"已有知识\",\"TextSt\":\"读过散文\"}]}");
		// Each section endpoint uses its own JSON key family (Sb, St, Mb, none); only the Text
		// values are checked on screen later.
		post("CreatPlan.asmx/TargetInsert", "tid", tid, "teachPoint", "理清顺序", "teachDifficult", "借景抒情",
				"teachTarget", "{\"QuestionsMb\":[{\"ItemMb\":\"知识与技能\",\"TextMb\":\"朗读课文\"}]}");
		post("CreatPlan.asmx/StrategyInsert", "tid", tid, "Strategy", "{\"Questions\":[{\"Item\":\"朗读感悟\",\"Text\":\"以读代讲\"}]}");
		// The first process entry has no ProcessItem and the second has both fields, so the header
		// text and the step text must both render.
		post("CreatPlan.asmx/ProcessInsert", "tid", tid, "pJsonStr",
				"[{\"ItemDetails1\":\"教师活动\"},{\"ProcessItem\":\"导入新课\",\"ItemDetails1\":\"播放视频\"}]");
		post("CreatPlan.asmx/EvaluateInsert", "tid", tid, "feedback", "朗读积极");
		post("CreatPlan.asmx/teachingReflection", "tid", tid, "teachingReflection", "时间偏紧");
		post("designPraise.asmx/designPraise", "designId", tid, "type", "0", "userId", fan[0]);
		// The top-level comment uses parentId "0"; the id answered in its "data" field becomes the
		// parentId of the author's reply below.
		String cId = new JSONObject(post("designComment.asmx/addDesignComment", "designId", tid, "parentId", "0",
				"userid", fan[0], "commentContent", "很有新意")).getString("data");
		post("designComment.asmx/addDesignComment", "designId", tid, "parentId", cId, "userid", a[0], "commentContent", "谢谢");

		DesignActivity d = design(tid);
		String all = allText(d.getWindow().getDecorView());
		for (String s : new String[] { "详情课", a[1], "首篇课文", "读过散文", "朗读课文", "理清顺序", "借景抒情", "以读代讲",
				"导入新课", "播放视频", "朗读积极", "时间偏紧" }) {
			assertTrue(s, all.contains(s));
		}
		// The reply counts as a comment next to the top-level one, giving 2. The labels contain
		// two spaces before the number.
		assertEquals("点赞  1", text(d, R.id.design_zan));
		assertEquals("评论  2", text(d, R.id.design_pinglun));
		String comments = allText(d.findViewById(R.id.design_pinglun_list));
		assertTrue(comments.contains("很有新意"));
		// A reply renders as "回复 " plus the parent comment's author name plus " ：" and the text,
		// so the author's reply names the fan.
		assertTrue(comments.contains("回复 " + fan[1] + " ：谢谢"));
		// Opening the like tab fills the like preview with the likers' login names.
		click(d, R.id.design_zan);
		assertTrue(allText(d.findViewById(R.id.design_zan_list)).contains(fan[1]));
	}

	@Test
	public void commentReplyAllCommentsAllLikes() throws Exception {
		String[] u = newUser();
		String tid = newPlan(u, "评论课");
		// Each pass registers a new user with a nanoTime name, so the five likes and four comments
		// come from distinct accounts.
		for (int i = 0; i < 5; i++) { // five others like it, four comment on it
			String other = new JSONObject(post("user.asmx/register", "loginName", "o" + System.nanoTime(), "passWord", "1"))
					.getString("data");
			post("designPraise.asmx/designPraise", "designId", tid, "type", "0", "userId", other);
			if (i < 4) post("designComment.asmx/addDesignComment", "designId", tid, "parentId", "0", "userid", other,
					"commentContent", "第" + i + "条");
		}
		DesignActivity d = design(tid);
		// The intent is kept so that the same intent can be handed back with the comment screen's
		// result.
		click(d, R.id.design_comment_line);
		Intent c = started(d);
		CommentActivity ca = open(CommentActivity.class, c);
		type(ca, R.id.comment_edit, "写得真好");
		click(ca, R.id.right_line);
		assertEquals("评论成功", toast());
		assertTrue(ca.isFinishing());
		// The result is delivered by hand with RESULT_OK, which makes the detail reload its
		// comment preview.
		shadowOf(d).receiveResult(c, Activity.RESULT_OK, null);
		settle();
		assertTrue(allText(d.findViewById(R.id.design_pinglun_list)).contains("写得真好"));

		click(d, R.id.more_love); // 查看更多评论
		DesignCommentActivity all = open(DesignCommentActivity.class, started(d));
		ListView list = (ListView) all.findViewById(R.id.design_com_list);
		// Four seeded comments plus the one written above make 5.
		assertEquals(5, list.getAdapter().getCount());
		// Tapping a row opens an action dialog whose first item is the reply action.
		list.performItemClick(row(list, 0), 0, 0);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_first)); // 回复
		ResponceActivity r = open(ResponceActivity.class, started(all));
		type(r, R.id.comment_edit, "谢谢支持");
		click(r, R.id.right_line);
		assertEquals("回复成功", toast());
		// Nothing reloads the list after the reply screen finishes, so the test refreshes it. That
		// gives 6 rows (5 plus the reply). The reply sits at row 0 and answers u's own newest
		// comment, so it names u.
		all.onRefresh();
		settle();
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("回复 " + u[1] + " ：谢谢支持", text(row(list, 0), R.id.design_pl_content));

		// Opening the like tab turns the shared "more" link into the link to the full like list.
		click(d, R.id.design_zan);
		assertEquals("查看更多点赞", text(d, R.id.more_love));
		click(d, R.id.more_love);
		DesignZanActivity likes = open(DesignZanActivity.class, started(d));
		// Only the five users from the loop liked the plan, so the count is 5.
		assertEquals(5, ((ListView) likes.findViewById(R.id.design_com_list)).getAdapter().getCount());
	}

	@Test
	public void ownPlanEditDeleteOthersPlanAdoptReport() throws Exception {
		String[] u = newUser();
		String tid = newPlan(u, "删除课");
		DesignActivity d = design(tid);
		// right_line opens the header menu. On one's own plan the second slot is 编辑 and the third
		// is 删除.
		click(d, R.id.right_line);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_second)); // 编辑
		Intent edit = started(d);
		assertEquals(CreatDesignActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(tid, edit.getExtras().getString("designId"));
		// caiyong is 1 when editing one's own plan and 0 when adopting someone else's, as checked
		// further down.
		assertEquals(1, edit.getExtras().getInt("caiyong"));
		click(d, R.id.right_line);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_three)); // 删除
		assertEquals("删除成功", toast());
		// An empty plan list from the server shows that the delete reached it, not just the
		// screen.
		assertEquals(0, new JSONObject(post("TeachPlan.asmx/MyteachPlan", "userId", u[0], "groupId", "-1")).getJSONArray("data").length());

		// Plan 502 belongs to another account, so the same menu slots carry 举报 and 采用.
		DesignActivity other = design("502");
		click(other, R.id.right_line);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_second)); // 举报
		assertEquals("举报成功", toast());
		click(other, R.id.right_line);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_three)); // 采用
		Intent adopt = started(other);
		assertEquals(CreatDesignActivity.class.getName(), adopt.getComponent().getClassName());
		assertEquals("502", adopt.getExtras().getString("designId"));
		assertEquals(0, adopt.getExtras().getInt("caiyong"));
	}

	@Test
	public void coDesignInviteCodeAnnotationLikeAndOwnerMenu() throws Exception {
		// Logging in as the plan's author makes the co-design screen show the owner menu checked
		// at the end.
		login("teacher2", "123456"); // the author of plan 502 (invite code XT502)
		MineXieTongActivity m = open(MineXieTongActivity.class, new Intent(app(), MineXieTongActivity.class));
		// The invite code resolves to the plan, and the confirm button starts the co-design screen
		// with its tid.
		type(m, R.id.xietong_search, "XT502");
		click(m, R.id.yaoqing_sure);
		Intent i = started(m);
		assertEquals("502", i.getStringExtra("tid"));
		DesignXTActivity xt = open(DesignXTActivity.class, i);
		assertEquals("一元一次方程的应用", text(xt, R.id.design_title));
		click(xt, R.id.design_zan); // the like and comment tabs fill their previews
		assertTrue(((ViewGroup) xt.findViewById(R.id.design_zan_list)).getChildCount() > 0);
		click(xt, R.id.design_pinglun);
		assertTrue(allText(xt.findViewById(R.id.design_pinglun_list)).contains("分层练习的设计值得借鉴。"));

		// Tapping a section header opens the annotation screen for that section.
		click(xt, R.id.design_xm_text); // 目标 section (-2)
		Intent add = started(xt);
		XTCommentActivity note = open(XTCommentActivity.class, add);
		String mark = "标注" + System.nanoTime();
		type(note, R.id.comment_edit, mark);
		click(note, R.id.right_line);
		assertEquals("标注成功", toast());
		// The annotation screen's own result code is forwarded unchanged so that the co-design
		// screen decides whether to reload.
		shadowOf(xt).receiveResult(add, shadowOf(note).getResultCode(), null);
		settle();
		assertTrue(allText(xt.findViewById(R.id.design_xm_xt)).contains(mark));
		// The annotation must appear only under the tapped section, not under the section beside
		// it.
		assertTrue(!allText(xt.findViewById(R.id.design_jc_xt)).contains(mark));

		// like then unlike: the icon and count follow each reply
		int before = Integer.parseInt(text(xt, R.id.home_love_text));
		// The starting state is read from the icon because earlier runs may have left plan 502
		// liked by this account.
		int icon = bg(xt.getWindow().getDecorView(), R.id.home_love_image);
		// icon_praise_n means "not liked", so the first tap adds one; otherwise it removes one.
		// Example: count 3 with the n icon becomes 4, then 3 again.
		int step = icon == R.drawable.icon_praise_n ? 1 : -1;
		click(xt, R.id.design_love_line);
		assertEquals(before + step + "", text(xt, R.id.home_love_text));
		assertTrue(icon != bg(xt.getWindow().getDecorView(), R.id.home_love_image));
		click(xt, R.id.design_love_line);
		assertEquals(before + "", text(xt, R.id.home_love_text));
		assertEquals(icon, bg(xt.getWindow().getDecorView(), R.id.home_love_image));

		// the owner's header menu alone: 分享 / 编辑 / 删除
		click(xt, R.id.right_line);
		// The second menu slot reads 编辑 here, confirming the owner's menu.
		assertEquals("编辑", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_second)).getText().toString());
	}

	@Test
	public void pagesRetryTheFailedPageAndRowsDropOldAvatars() throws Exception {
		String[] u = newUser();
		String tid = newPlan(u, "翻页课");
		// 22 likes and 22 comments make three pages of 10: 10, 20, then 22.
		for (int i = 0; i < 22; i++) {
			String other = FeedTest.register()[0];
			post("designPraise.asmx/designPraise", "designId", tid, "type", "0", "userId", other);
			// The first comment is posted as user "3", the account that supplies the avatar
			// checked at the end.
			post("designComment.asmx/addDesignComment", "designId", tid, "parentId", "0", "userid", i == 0 ? "3" : other,
					"commentContent", "第" + i + "条");
		}
		Intent i = new Intent(app(), DesignCommentActivity.class).putExtra("designId", tid);
		ListView comments = (ListView) open(DesignCommentActivity.class, i).findViewById(R.id.design_com_list);
		i = new Intent(app(), DesignZanActivity.class).putExtra("designId", tid);
		ListView likes = (ListView) open(DesignZanActivity.class, i).findViewById(R.id.design_com_list);
		for (ListView list : new ListView[] { comments, likes }) {
			assertEquals(10, list.getAdapter().getCount());
			// The failed request must leave the page cursor alone, so the retry fetches page two
			// and gives 20 rather than skipping to 30 or repeating page one.
			failing(() -> FeedTest.scrollToEnd(list)); // the next page fails
			FeedTest.scrollToEnd(list); // the retry brings that page
			assertEquals(20, list.getAdapter().getCount());
			// The activity is its own refresh listener. A failed refresh must keep the rows and
			// cursor, so the next scroll adds rows 21–22 and gives 22, not a reload of rows 11–20.
			failing(() -> ((SwipeRefreshLayout.OnRefreshListener) list.getContext()).onRefresh()); // a failed refresh
			FeedTest.scrollToEnd(list); // brings the third page, not the second again
			assertEquals(22, list.getAdapter().getCount());
		}

		// a recycled row of a comment with an avatar shows the default face for one without
		int at = 0; // teacher3's comment, the only one with an avatar
		while (((CommentResult.Comment) comments.getAdapter().getItem(at)).user_head_img.isEmpty()) at++;
		// r is the row view currently bound to the comment that has an avatar.
		View r = row(comments, at);
		final ImageView pic = (ImageView) r.findViewById(R.id.design_pl_pic);
		// The image loader works asynchronously, so the test waits until a picture other than the
		// default face is set.
		until(() -> pic.getDrawable() != null && shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.face_n);
		// Binding the same view to another comment imitates ListView recycling: row 1 if the
		// avatar row is 0, else row 0. The adapter must reset the picture to face_n rather than
		// keep the loaded one.
		comments.getAdapter().getView(at == 0 ? 1 : 0, r, comments);
		assertEquals(R.drawable.face_n, shadowOf(pic.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void detailTapsAndResultsBeforeTheDetailLoaded() throws Exception {
		login("teacher2", "123456");
		// Every request inside fails, so neither screen ever gets its plan. The taps and the
		// result code -2 must be absorbed without using the unloaded plan, which the final check
		// on mTeach pins.
		failing(() -> { // the detail does not load
			DesignXTActivity xt = open(DesignXTActivity.class, new Intent(app(), DesignXTActivity.class).putExtra("tid", "502"));
			click(xt, R.id.design_love_line);
			click(xt, R.id.design_collect_line);
			click(xt, R.id.design_xm_text);
			shadowOf(xt).receiveResult(started(xt), -2, null);
			settle();
			DesignActivity d = open(DesignActivity.class, new Intent(app(), DesignActivity.class).putExtra("tid", "502"));
			click(d, R.id.design_love_line);
			click(d, R.id.design_collect_line);
			assertTrue(field(xt, "mTeach") == null && field(d, "mTeach") == null);
		});
	}

	@Test
	public void xtFailedMoveAndDeleteLeaveNoSpinner() throws Exception {
		String[] u = newUser();
		String tid = newPlan(u, "移动课");
		// A fresh, uncollected plan of the logged-in user opened in the co-design screen.
		DesignXTActivity xt = open(DesignXTActivity.class, new Intent(app(), DesignXTActivity.class).putExtra("tid", tid));
		click(xt, R.id.design_collect_line);
		// The first collect tap opens the group dialog; confirming it unchanged collects into 默认.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.edit_sure)); // collected into 默认
		// On a collected plan the same tap shows a panel whose collect_edit opens the move dialog.
		click(xt, R.id.design_collect_line);
		click(xt, R.id.collect_edit);
		Dialog move = ShadowDialog.getLatestDialog();
		// After each failed request the screen's progress dialog must be dismissed, and the failed
		// delete must not finish the activity.
		failing(() -> {
			click(move.findViewById(R.id.edit_sure)); // the move fails
			assertFalse(xt.isDialogShowing());
			click(xt, R.id.right_line);
			click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_three)); // 删除 fails
			assertFalse(xt.isDialogShowing());
			assertFalse(xt.isFinishing());
		});
	}

	@Test
	public void designHelperTabsSecondLevelAndArticle() throws Exception {
		PingJiaActivity p = open(PingJiaActivity.class, new Intent(app(), PingJiaActivity.class));
		// The design helper is reached from this screen's header button.
		click(p, R.id.right_line); // 设计助手
		DesignHelpActivity1 h = open(DesignHelpActivity1.class, started(p));
		ViewPager pager = (ViewPager) h.findViewById(R.id.view_pager);
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
		assertEquals("相关理论", tabs.getPageTitle(0));
		assertEquals("设计参考", tabs.getPageTitle(1));
		// The first tab's fragment view holds a list of theory articles; tapping a row opens the
		// article screen, which loads its HTML into a WebView.
		ListView first = (ListView) ((Fragment) tabs.getItem(0)).getView().findViewById(R.id.dh_one_list);
		assertEquals("形成性评价与终结性评价", text(row(first, 0), R.id.dh_one_title));
		first.performItemClick(row(first, 1), 1, 1);
		HelpContentActivity article = open(HelpContentActivity.class, started(h));
		assertTrue(shadowOf((WebView) article.findViewById(R.id.zhi_web)).getLastLoadDataWithBaseURL().data.contains("教学反思的方法"));

		ListView second = (ListView) ((Fragment) tabs.getItem(1)).getView().findViewById(R.id.dh_one_list);
		// A row in the second tab opens a second-level list with two entries instead of an
		// article.
		second.performItemClick(row(second, 0), 0, 0); // 学情调查
		DHOneActivity level2 = open(DHOneActivity.class, started(h));
		ListView l2 = (ListView) level2.findViewById(R.id.dh_one_list);
		assertEquals(2, l2.getAdapter().getCount());
		l2.performItemClick(row(l2, 1), 1, 1);
		article = open(HelpContentActivity.class, started(level2));
		assertTrue(shadowOf((WebView) article.findViewById(R.id.zhi_web)).getLastLoadDataWithBaseURL().data.contains("课后学习效果调查"));
	}
}
