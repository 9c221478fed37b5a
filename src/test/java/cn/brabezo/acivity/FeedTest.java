/*
 * Robolectric tests for the home feeds, the square, search, likes and collections, plus static
 * helpers that the design tests import. Some helpers call the stub server directly to seed users
 * and plans or to fetch expected orders: register, newPlan, projects, titleOf, collected, groupId.
 * Others (teaches, titles, names) read what an adapter actually holds, so each test compares
 * screen against server. scrollToEnd makes a list's scroll listener see its last row, which
 * triggers the next page. retriesFailedPageAndRefresh runs the same failed-page, failed-refresh
 * sequence on several feeds. nanoTime-based names keep users and search keys unique across tests
 * sharing one server.
 */
package cn.brabezo.acivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.brabezo.ServerCase;
import cn.brabezo.base.MyContants;
import cn.brabezo.fragment.AttentFragment;
import cn.brabezo.fragment.SquareFragment;
import cn.brabezo.fragment.StudyFragment;
import cn.brabezo.model.NewestTeachResult;
import cn.brabezo.model.SearchUserResult;
import cn.cylavel.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** The home feeds, the square, search, likes and collections from a list. */
public class FeedTest extends ServerCase {

	/** Registers a new user (password 123456); answers {id, loginName}. */
	static String[] register() throws Exception {
		// The nanoTime suffix keeps every run's user distinct; the fixed password lets newUser log
		// in.
		String name = "u" + System.nanoTime();
		// Element 0 is the id from the server's "data" field; element 1 is the login name.
		return new String[] { new JSONObject(post("user.asmx/register", "loginName", name, "passWord", "123456")).getString("data"), name };
	}

	/** Registers a new user and logs in as that user through the app. */
	static String[] newUser() throws Exception {
		String[] u = register();
		// Logging in through the app makes this user the one the screens act for.
		login(u[1], "123456");
		return u;
	}

	/** Creates and publishes a plan of the given user, as the create flow does; answers its tid. */
	static String newPlan(String[] user, String project) throws Exception {
		// AddBaseInfo answers an array, and the tid comes from its first element; the author is
		// identified by login name.
		String tid = new JSONObject(post("CreatPlan.asmx/AddBaseInfo", "desginAuthor", user[1], "project", project,
				"subjectId", "2")).getJSONArray("data").getJSONObject(0).getString("tid");
		// The second call publishes the plan under the user's id.
		post("TeachPlan.asmx/publicPlan", "tid", tid, "userId", user[0]);
		return tid;
	}

	static HomePageActivity home() throws Exception {
		HomePageActivity a = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// settle lets the feeds' first requests finish before a test reads any list.
		settle();
		return a;
	}

	static List<NewestTeachResult.NewestTeach> teaches(ListView list) {
		List<NewestTeachResult.NewestTeach> out = new ArrayList<>();
		ListAdapter ad = list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			Object o = ad.getItem(i);
			// The type check skips rows whose item is not a plan, such as the search header, so
			// list indexes can be offset from adapter positions.
			if (o instanceof NewestTeachResult.NewestTeach) out.add((NewestTeachResult.NewestTeach) o);
		}
		return out;
	}

	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		for (NewestTeachResult.NewestTeach t : teaches(list)) out.add(t.project);
		return out;
	}

	/** The list comes to rest with its last row shown, as after a scroll to the bottom. */
	static void scrollToEnd(ListView list) throws Exception {
		// A 100000-pixel-tall layout makes every row, the last included, count as visible.
		list.layout(0, 0, 480, 100000);
		// ListView has no getter for its scroll listener, so it is read from AbsListView's private
		// field. Reporting the idle state imitates the end of a scroll, when the app checks for
		// the last row.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// settle lets the page request the listener started complete.
		settle();
	}

	@Test
	public void homeFeedTabsFilterAndPaging() throws Exception {
		String[] u = newUser();
		for (int i = 0; i < 8; i++) newPlan(u, "分页课" + i);
		HomePageActivity a = home();
		StudyFragment f = field(a, "mStudyFragment");
		View v = f.getView();
		ListView list = (ListView) v.findViewById(R.id.home_study_list);
		until(list, 11);
		List<String> newest = titles(list);
		// The newest plan comes first, so the last created, 分页课7, leads.
		assertEquals("分页课7", newest.get(0));
		scrollToEnd(list);
		assertTrue(titles(list).size() > 10);
		// Loading the next page appends rows and leaves the first page unchanged.
		assertEquals(newest, titles(list).subList(0, 10));

		// The second tab reorders the feed, so its first plan differs, and it shows a single page
		// of 10.
		click(v.findViewById(R.id.text_home_attent));
		List<String> hot = titles(list);
		assertNotEquals(newest.get(0), hot.get(0));
		assertEquals(10, hot.size());

		// filter panel: pick 英语 in the subject picker, confirm
		click(v.findViewById(R.id.text_home_square));
		click(v.findViewById(R.id.set_account_subject));
		Intent pick = started(a);
		// The subject picker is built from the started intent because Robolectric does not launch
		// it.
		final SubjectActivity s = Robolectric.buildActivity(SubjectActivity.class, pick).setup().get();
		final ListView subjects = (ListView) s.findViewById(R.id.class_list);
		until(subjects, 13);
		subjects.performItemClick(row(subjects, 2), 2, 2);
		click(s, R.id.right_line);
		// The picker's code and intent are handed back by hand so the filter panel shows the
		// chosen subject.
		shadowOf(a).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals("英语", text(v, R.id.set_subject_text));
		click(v.findViewById(R.id.set_square_sure));
		// Confirming closes the filter panel, and every plan listed carries the picked subject.
		assertEquals(View.GONE, v.findViewById(R.id.collect_square_view).getVisibility());
		assertTrue(titles(list).contains("Unit 3 My School Life"));
		for (NewestTeachResult.NewestTeach t : teaches(list)) assertEquals("英语", t.tags.subjectName);

		// Resetting and confirming again clears the subject, and the list returns to one page of
		// 10.
		click(v.findViewById(R.id.square_reset));
		click(v.findViewById(R.id.set_square_sure));
		assertEquals(10, titles(list).size());
	}

	/** The projects in a feed answer (shape A). */
	static List<String> projects(String body) throws Exception {
		List<String> out = new ArrayList<>();
		// Reads a feed answer whose "data" is an array of plans and keeps each plan's project in
		// order.
		org.json.JSONArray d = new JSONObject(body).getJSONArray("data");
		for (int i = 0; i < d.length(); i++) out.add(d.getJSONObject(i).getString("project"));
		return out;
	}

	/** A failed next page and then a failed refresh are retried: the feed ends as `all`, each plan once. */
	static void retriesFailedPageAndRefresh(ListView list, SwipeRefreshLayout.OnRefreshListener feed, List<String> all)
			throws Exception {
		// The failed scroll must not advance the page cursor, so the retry fetches page two:
		// all[0..20). A failed refresh must then keep rows and cursor, so the next scroll appends
		// the rest, each plan once. Example with 30 plans: 10, fail, 20, refresh fails, 30.
		failing(() -> scrollToEnd(list));
		scrollToEnd(list);
		assertEquals(all.subList(0, 20), titles(list));
		failing(() -> feed.onRefresh());
		scrollToEnd(list);
		assertEquals(all, titles(list));
	}

	@Test
	public void homeFeedHeaderTapAndFailedPageOrRefresh() throws Exception {
		String[] u = newUser();
		for (int i = 0; i < 30; i++) newPlan(u, "重试课" + i);
		// The expected order is fetched from the same feed endpoint in one 30-row request.
		List<String> newest = projects(post("TeachPlan.asmx/HotestandNewTeachPlanSearch", "type", "2", "userid", u[0],
				"currentCount", "0", "nextCounts", "30"));
		HomePageActivity a = home();
		StudyFragment f = field(a, "mStudyFragment");
		ListView list = (ListView) f.getView().findViewById(R.id.home_study_list);
		// Row 0 is the search header, so tapping it must start no screen.
		list.performItemClick(row(list, 0), 0, 0); // the search header is no plan
		assertEquals(null, started(a));
		retriesFailedPageAndRefresh(list, f, newest);
	}

	@Test
	public void followedFeedFailedPageOrRefresh() throws Exception {
		String[] me = newUser(), author = register();
		// 25 plans from a followed author make pages of 10, 20 and 25.
		for (int i = 0; i < 25; i++) newPlan(author, "关注分页" + i);
		post("user.asmx/followUser", "userId", me[0], "toUserId", author[0], "type", "0");
		List<String> all = projects(post("TeachPlan.asmx/PlanOfMyfollows", "userId", me[0], "currentCount", "0",
				"nextCounts", "30"));
		HomePageActivity a = home();
		AttentFragment f = field(a, "mAttentFragment");
		ListView list = (ListView) f.getView().findViewById(R.id.home_attent_list);
		until(list, 10);
		retriesFailedPageAndRefresh(list, f, all);
	}

	@Test
	public void followedFeedLoggedOutThenIn() throws Exception {
		// The controller is kept so the activity can be paused and resumed after login and follow.
		ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
		HomePageActivity a = c.get();
		settle();
		View v = ((Fragment) field(a, "mAttentFragment")).getView();
		ListView list = (ListView) v.findViewById(R.id.home_attent_list);
		// With no user logged in, the followed feed shows a single placeholder row whose show_view
		// opens login.
		View placeholder = row(list, 0);
		assertEquals("未登录", text(placeholder, R.id.no_content));
		click(placeholder.findViewById(R.id.show_view));
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());

		String[] me = register(), author = register();
		newPlan(author, "关注的课");
		login(me[1], "123456");
		// Resuming reloads the followed feed. The user is logged in but follows no one, so the
		// placeholder text changes and tapping it starts nothing.
		c.pause().resume();
		settle();
		placeholder = row(list, 0);
		assertEquals("关注一些人", text(placeholder, R.id.no_content));
		list.performItemClick(placeholder, 0, 0);
		assertEquals(null, started(a));

		// After following the author, the next resume lists exactly that author's single plan.
		post("user.asmx/followUser", "userId", me[0], "toUserId", author[0], "type", "0");
		c.pause().resume();
		settle();
		assertEquals(Arrays.asList("关注的课"), titles(list));
	}

	@Test
	public void squareListAndDetail() throws Exception {
		HomePageActivity a = home();
		ListView list = (ListView) ((Fragment) field(a, "mSquareFragment")).getView().findViewById(R.id.home_square_list);
		View first = row(list, 0);
		assertEquals("2015年春季优秀教学设计评选", text(first, R.id.quare_title));
		assertEquals("4.1-6.30", text(first, R.id.square_time));
		list.performItemClick(first, 0, 0);
		// The detail is built from the intent the row tap started; its WebView holds the
		// activity's description.
		SquareDetailActivity d = Robolectric.buildActivity(SquareDetailActivity.class, started(a)).setup().get();
		assertEquals("2015年春季优秀教学设计评选", text(d, R.id.title));
		assertTrue(shadowOf((WebView) d.findViewById(R.id.square_web)).getLastLoadDataWithBaseURL().data.contains("面向全体教师征集"));
	}

	@Test
	public void squareFailedPageOrRefreshAndPictures() throws Exception {
		// Writes into the stub server's static activity list in the same JVM. The copies are
		// removed in the finally block so other tests see only the seeded activities.
		JsonArray acts = ReflectionHelpers.getStaticField(Class.forName("stubserver.PlanState"), "activities");
		int seeded = acts.size();
		try {
			for (int i = 0; i < 22; i++) {
				// Each copy clones the first seeded activity. Only copy 0 gets an empty picture
				// URL, for the recycled-row check below.
				JsonObject o = acts.get(0).getAsJsonObject().deepCopy();
				o.addProperty("activityName", "广场活动" + i);
				o.addProperty("picurl", i == 0 ? "" : "pics/placeholder.png");
				acts.add(o);
			}
			HomePageActivity a = home();
			SquareFragment f = field(a, "mSquareFragment");
			ListView list = (ListView) f.getView().findViewById(R.id.home_square_list);
			failing(() -> scrollToEnd(list));
			scrollToEnd(list);
			assertEquals(20, list.getAdapter().getCount());
			// The seeded activities come first, so row 19 holding copy 16 means seventeen copies
			// follow them on the first two pages.
			assertEquals("广场活动16", text(row(list, 19), R.id.quare_title));
			failing(() -> f.onRefresh());
			scrollToEnd(list);
			// After the failed refresh, the next scroll brings every remaining copy: seeded + 22
			// rows.
			assertEquals(seeded + 22, list.getAdapter().getCount());
			assertEquals("广场活动21", text(row(list, seeded + 21), R.id.quare_title));

			// a row reused for an activity without a picture drops the earlier picture
			View r = row(list, 0);
			ImageView pic = (ImageView) r.findViewById(R.id.square_pic);
			until(() -> pic.getDrawable() != null);
			// The row view of the first seeded activity, which has a picture, is rebound to copy
			// 0, which has none. Its drawable must be cleared, not left showing the old picture.
			list.getAdapter().getView(seeded, r, list);
			assertEquals(null, pic.getDrawable());
		} finally {
			while (acts.size() > seeded) acts.remove(seeded);
		}
	}

	@Test
	public void searchPlansAndUsersWithHistory() throws Exception {
		String[] u = newUser();
		for (int i = 0; i < 12; i++) newPlan(u, u[1] + " 第" + i + "课");
		StudySearchActivity a = Robolectric.buildActivity(StudySearchActivity.class).setup().get();
		settle();
		EditText box = (EditText) a.findViewById(R.id.edit_search_conten);
		// Marks the box as focused, so code that reads the activity's current focus finds it.
		shadowOf(a).setCurrentFocus(box); // the box the user typed in
		box.setText(u[1]);
		click(a, R.id.study_search_text);
		// The two fragments hold the plan results and the user results.
		ListView plans = (ListView) ((Fragment) field(a, "fragment")).getView().findViewById(R.id.home_attent_list);
		ListView users = (ListView) ((Fragment) field(a, "fragment1")).getView().findViewById(R.id.search_user_list);
		until(plans, 10);
		// Plans match the unique login name, newest first, so 第11课 leads.
		assertEquals(u[1] + " 第11课", titles(plans).get(0));
		assertEquals(1, users.getAdapter().getCount());
		users.performItemClick(row(users, 0), 0, 0);
		assertEquals(u[0], started(a).getExtras().getString("userId"));

		scrollToEnd(plans);
		// The next page brings the 2 remaining plans: 10 + 2.
		assertEquals(12, plans.getAdapter().getCount());
		plans.performItemClick(row(plans, 11), 11, 11);
		Intent open = started(a);
		assertEquals(DesignActivity.class.getName(), open.getComponent().getClassName());
		// The last row is the oldest plan; its tid is checked against the detail endpoint.
		assertEquals(u[1] + " 第0课", titleOf(open.getExtras().getString("tid")));

		// back to the history pane; the same search again from its history row starts at its first page
		click(a, R.id.square_search_delete);
		ListView history = (ListView) a.findViewById(R.id.before_list);
		// The history row's position is taken as the term's index in the shared history list.
		int at = MyContants.searchHistory.indexOf(u[1]);
		history.performItemClick(row(history, at), at, at);
		settle();
		assertEquals(u[1] + " 第11课", titles(plans).get(0));
		// Rerunning a term from history starts again at page one: 10 rows, not the 12 shown
		// before.
		assertEquals(10, plans.getAdapter().getCount());
		scrollToEnd(plans);
		assertEquals(12, plans.getAdapter().getCount());
	}

	static List<String> names(ListView users) {
		List<String> out = new ArrayList<>();
		ListAdapter ad = users.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) out.add(((SearchUserResult.SearchUser) ad.getItem(i)).loginName);
		return out;
	}

	@Test
	public void searchFailedPageNewTermAndHistory() throws Exception {
		String[] u = newUser();
		// A unique key means only this test's 25 plans and 25 users match it.
		String key = "k" + System.nanoTime();
		List<String> people = new ArrayList<>();
		for (int i = 0; i < 25; i++) {
			newPlan(u, key + " 第" + i + "课");
			people.add(key + "_" + i);
			// Only user key_0 gets a head picture; the others register with an empty one.
			post("user.asmx/register", "loginName", key + "_" + i, "passWord", "123456", "HeadPic",
					i == 0 ? "http://www.media-host.example/pics/placeholder.png" : "");
		}
		List<String> found = projects(post("TeachPlan.asmx/TeachPlanSearch", "KeyValues", key, "userId", u[0],
				"currentCount", "0", "nextCounts", "30"));
		StudySearchActivity a = Robolectric.buildActivity(StudySearchActivity.class).setup().get();
		settle();
		EditText box = (EditText) a.findViewById(R.id.edit_search_conten);
		shadowOf(a).setCurrentFocus(box);
		// A first search with another term leaves an entry in history; square_search_delete then
		// returns to the history pane.
		box.setText("x" + key); // a first search, shown in the history pane after it
		click(a, R.id.study_search_text);
		click(a, R.id.square_search_delete);
		ListView history = (ListView) a.findViewById(R.id.before_list);

		box.setText(key);
		click(a, R.id.study_search_text);
		ListView plans = (ListView) ((Fragment) field(a, "fragment")).getView().findViewById(R.id.home_attent_list);
		ListView users = (ListView) ((Fragment) field(a, "fragment1")).getView().findViewById(R.id.search_user_list);
		until(plans, 10);
		until(users, 10);
		// Both lists' next page fails together; the retries then bring page two to each, giving 20
		// plans and 20 users.
		failing(() -> {
			scrollToEnd(plans);
			scrollToEnd(users);
		});
		scrollToEnd(plans);
		scrollToEnd(users);
		assertEquals(found.subList(0, 20), titles(plans));
		assertEquals(people.subList(0, 20), names(users));

		// a user row reused for a user without a picture shows the default face, not the earlier one
		View r = row(users, 0);
		ImageView pic = (ImageView) r.findViewById(R.id.search_user_pic);
		// Waits until the image loader has set key_0's rounded picture.
		until(() -> pic.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// Rebinding that view to key_1, which has no picture, must show face_n.
		users.getAdapter().getView(1, r, users);
		assertEquals(R.drawable.face_n, shadowOf(pic.getDrawable()).getCreatedFromResId());

		// a new term starts the users at its first page, and its next page follows it
		box.setText(key + "_1");
		click(a, R.id.study_search_text);
		scrollToEnd(users);
		assertEquals(Arrays.asList(key + "_1", key + "_10", key + "_11", key + "_12", key + "_13", key + "_14",
				key + "_15", key + "_16", key + "_17", key + "_18", key + "_19"), names(users));

		// back in the history pane, the terms searched show as rows
		click(a, R.id.square_search_delete);
		// Every history entry must be laid out as a visible row.
		assertEquals(history.getAdapter().getCount(), history.getChildCount());
	}

	/** The project of plan tid, as the detail endpoint answers it. */
	static String titleOf(String tid) throws Exception {
		return new JSONObject(post("TeachPlan.asmx/TeachPlanDetails", "tid", tid)).getJSONArray("data").getJSONObject(0)
				.getString("project");
	}

	static int bg(View row, int id) {
		// The background is identified by the resource id Robolectric records when a drawable is
		// created from a resource.
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void likeThenUnlikeFromAList() throws Exception {
		String[] u = newUser();
		newPlan(u, "点赞课");
		HomePageActivity a = home();
		ListView list = (ListView) ((Fragment) field(a, "mStudyFragment")).getView().findViewById(R.id.home_study_list);
		// Row 1 is used because row 0 is the search header.
		assertEquals("点赞课", text(row(list, 1), R.id.home_title));
		click(row(list, 1).findViewById(R.id.home_love_line));
		assertEquals("点赞成功", toast());
		// The count and the icon follow each reply: 1 with icon_praise_s after liking, then 0 with
		// icon_praise_n.
		assertEquals("1", text(row(list, 1), R.id.home_love_text));
		assertEquals(R.drawable.icon_praise_s, bg(row(list, 1), R.id.home_love_image));
		click(row(list, 1).findViewById(R.id.home_love_line));
		assertEquals("取消点赞", toast());
		assertEquals("0", text(row(list, 1), R.id.home_love_text));
		assertEquals(R.drawable.icon_praise_n, bg(row(list, 1), R.id.home_love_image));
	}

	/** The plans user `id` collected into group `group`. */
	static String collected(String id, int group) throws Exception {
		// A single 50-row request covers every plan a test collects.
		return post("Favorite.asmx/myFavoriteDesignList", "userId", id, "groupId", group + "", "currentCount", "0", "nextCounts", "50");
	}

	/** Adds a group named `name` in the open group dialog; answers the dialog's group list. */
	static ListView addGroup(Dialog d, String name) throws Exception {
		ListView groups = (ListView) d.findViewById(R.id.edit_class);
		// Row 0 of the group list is the add entry; tapping it reveals the name field and its
		// confirm button.
		groups.performItemClick(row(groups, 0), 0, 0);
		((EditText) d.findViewById(R.id.edit_second_edit)).setText(name);
		click(d.findViewById(R.id.edit_second_sure));
		return groups;
	}

	@Test
	public void collectIntoGroupMoveUncollectAndGroups() throws Exception {
		String[] u = newUser();
		String tid = newPlan(u, "收藏课");
		HomePageActivity a = home();
		ListView list = (ListView) ((Fragment) field(a, "mStudyFragment")).getView().findViewById(R.id.home_study_list);
		click(row(list, 1).findViewById(R.id.home_collect_line));
		Dialog d = ShadowDialog.getLatestDialog();
		ListView groups = addGroup(d, "精选");
		// The dialog lists the header, 默认, and the new 精选: 3 rows.
		assertEquals(3, groups.getAdapter().getCount()); // header, 默认, 精选
		// Ticking 精选 before confirming collects into that group instead of 默认.
		groups.performItemClick(row(groups, 2), 2, 2);
		click(d.findViewById(R.id.edit_sure));
		assertEquals("收藏成功", toast());
		assertEquals(R.drawable.icon_mark_s, bg(row(list, 1), R.id.home_collect_image));
		// The group id is looked up on the server by name so the collection can be checked there.
		String g1 = groupId(u[0], "精选");
		assertTrue(collected(u[0], Integer.parseInt(g1)).contains(tid));

		// move: the row's panel → 编辑 → a new group; then rename and delete the first group
		View r = row(list, 1);
		click(r.findViewById(R.id.home_collect_line));
		click(r.findViewById(R.id.collect_edit));
		d = ShadowDialog.getLatestDialog();
		groups = addGroup(d, "待读");
		// edit_bianji on row 2 renames 精选 to 精选课; row 3, the new 待读, is then ticked as the target.
		click(row(groups, 2).findViewById(R.id.edit_bianji));
		((EditText) d.findViewById(R.id.edit_second_edit)).setText("精选课");
		click(d.findViewById(R.id.edit_second_sure));
		assertEquals("精选课", text(row(groups, 2), R.id.edit_class_name));
		groups.performItemClick(row(groups, 3), 3, 3);
		click(d.findViewById(R.id.edit_sure));
		String g2 = groupId(u[0], "待读");
		assertTrue(collected(u[0], Integer.parseInt(g2)).contains(tid));
		// Moving also removes the plan from the old group.
		assertTrue(!collected(u[0], Integer.parseInt(g1)).contains(tid));

		r = row(list, 1);
		click(r.findViewById(R.id.home_collect_line));
		click(r.findViewById(R.id.collect_edit));
		d = ShadowDialog.getLatestDialog();
		groups = (ListView) d.findViewById(R.id.edit_class);
		click(row(groups, 2).findViewById(R.id.edit_bianji));
		// Deleting 精选课 leaves header, 默认 and 待读. 待读 keeps its tick though its position moves from
		// 3 to 2, and the server no longer knows the deleted name.
		click(d.findViewById(R.id.edit_second_delete));
		assertEquals(3, groups.getAdapter().getCount());
		assertTrue("待读 stays ticked", ((CheckBox) row(groups, 2).findViewById(R.id.checkBox1)).isChecked());
		assertEquals(null, groupId(u[0], "精选课"));
		// Cancel closes the dialog with the plan still in 待读.
		click(d.findViewById(R.id.edit_cannal));

		r = row(list, 1);
		click(r.findViewById(R.id.home_collect_line));
		// collect_cannel uncollects the plan, and the icon returns to icon_mark_n.
		click(r.findViewById(R.id.collect_cannel));
		assertEquals("取消收藏", toast());
		assertEquals(R.drawable.icon_mark_n, bg(row(list, 1), R.id.home_collect_image));
		assertTrue(!collected(u[0], -1).contains(tid));
	}

	/** The id of user's collection group `name`, or null. */
	static String groupId(String user, String name) throws Exception {
		// The "data" field carries the group list as a JSON string, so it is parsed a second time.
		org.json.JSONArray g = new org.json.JSONArray(new JSONObject(post("Favorite.asmx/groupList", "userId", user)).getString("data"));
		for (int i = 0; i < g.length(); i++) {
			// The first group whose name matches exactly wins; no match answers null, which the
			// deletion check relies on.
			if (g.getJSONObject(i).getString("gName").equals(name)) return g.getJSONObject(i).getString("gId");
		}
		return null;
	}
}
