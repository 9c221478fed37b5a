/*
 * Drives the app's people and messaging screens end to end. Each test first builds its data by
 * posting to the server endpoints through small helpers (user, group, follow, send, newPlan), then
 * logs in, opens activities, taps views and waits on lists, tab labels and toasts, and finally
 * checks both the screen and the server's answers. The static counter seq makes user names
 * distinct and is appended to plan and group names, so repeated runs in one JVM never match
 * another test's rows. The screen helpers wrap the ServerCase primitives click, started, open,
 * until and settle, and they rely on their calls coming in order: open, wait for rows, act, then
 * wait again.
 */
package cn.brabezo.acivity;

import static cn.brabezo.acivity.FeedTest.newPlan;
import static cn.brabezo.acivity.FeedTest.scrollToEnd;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import cn.brabezo.ServerCase;
import cn.brabezo.fragment.InfoNewsFragment;
import cn.brabezo.fragment.InfoZanFragment;
import cn.brabezo.model.DataList;
import cn.brabezo.model.InfoNewsResults;
import cn.brabezo.myview.AttentDialog;
import cn.cylavel.R;

/** People and messages, through the app's screens against the stand-in server. */
public class PeopleTest extends ServerCase {

	/**
	 * Incremented only by user(). Tests append it to group and plan names, so those names carry
	 * the value left by the last user() call.
	 */
	private static int seq;

	// ---- setup through the server's endpoints, as the app calls them ----

	/** The first "key":value of a response (quotes and escaped quotes stripped). */
	static String val(String json, String key) {
		// Each quote may be preceded by a backslash, so the same pattern matches a key inside
		// escaped JSON text. The capture stops at the first quote, comma, backslash or closing
		// brace. For example, {"code":0,"data":"17"} with key data gives "17", and "groupid":3
		// gives "3".
		Matcher m = Pattern.compile("\\\\?\"" + key + "\\\\?\":\\\\?\"?([^\",\\\\}]*)").matcher(json);
		// If the key is missing, the test fails and the message holds both the key and the whole
		// response.
		assertTrue(key + " in " + json, m.find());
		return m.group(1);
	}

	/** A fresh user (registered as SetAccountActivity does); answers {id, loginName}. */
	static String[] user() throws Exception {
		// With seq 3 the name looks like "pj3_" followed by up to eight digits. The same name is
		// sent as trueName, and the fixed password 123456 is the one every login call uses.
		String name = "pj" + (++seq) + "_" + System.nanoTime() % 100000000;
		String r = post("user.asmx/register", "loginName", name, "passWord", "123456", "trueName", name);
		return new String[] { val(r, "data"), name };
	}

	/**
	 * The service picks which family of groups is created: TeachPlan.asmx for designs,
	 * Favorite.asmx for collections and User.asmx for follows, as the tests use it. The new
	 * group's id is read from groupId.
	 */
	static String group(String service, String[] owner, String name) throws Exception {
		return val(post(service + "/addGroup", "userId", owner[0], "userName", owner[1], "groupName", name), "groupId");
	}

	static void follow(String[] from, String[] to, String groupId) throws Exception {
		// The tests pass groupId "0" for a follow into the default group, the one listed as 默认.
		post("User.asmx/followUser", "userId", from[0], "toUserId", to[0], "groupId", groupId, "type", "0");
	}

	static String send(String[] from, String[] to, String text) throws Exception {
		// Returns the raw response so that conversationSettings can read its "code" field.
		return post("Message.asmx/sendMessage", "userId", from[0], "toUserId", to[0], "messageContent", text);
	}

	static String followGroup(String[] from, String[] to) throws Exception {
		// Reads the group that from's follow of to sits in; "0" means the default group.
		return val(post("user.asmx/IsFollow", "userid", from[0], "followuserid", to[0]), "groupid");
	}

	// ---- driving the screens ----

	static <T extends Activity> T open(Class<T> c, Bundle extras) throws Exception {
		return open(c, new Intent(app(), c).putExtras(extras));
	}

	/** Clicks the view and opens the screen the click started. */
	static <T extends Activity> T next(Activity from, View v, Class<T> expected) throws Exception {
		// A null view means the caller has already started the navigation itself, for instance
		// with performItemClick. started(from) then reads the intent that from launched.
		if (v != null) click(v);
		return open(expected, started(from));
	}

	static void rows(final ListView list, final int n) throws Exception {
		// The exact count is asserted only after settle, so a page loaded twice, which would
		// overshoot n, fails the test instead of passing the wait.
		until(list, n);
		settle();
		assertEquals(n, list.getAdapter().getCount());
	}

	static String rowText(ListView list, int pos, int id) {
		return text(row(list, pos), id);
	}

	/** Opens the screen's group dropdown and picks the entry named name. */
	static void pickDropdown(Activity a, String name) throws Exception {
		// The title line opens the group dropdown. Its list is my_collect_select, which holds
		// DataList.Group rows.
		click(a, R.id.my_title_line);
		final ListView groups = (ListView) a.findViewById(R.id.my_collect_select);
		int pos = position(groups, name);
		groups.performItemClick(row(groups, pos), pos, pos);
		settle();
	}

	static int position(final ListView list, final String name) throws Exception {
		// This one-element array lets the anonymous Callable record its result. It stays -1 until
		// a match appears, and until keeps polling because the adapter may fill after the dropdown
		// opens.
		final int[] found = { -1 };
		until(new Callable<Boolean>() {
			public Boolean call() {
				Adapter ad = list.getAdapter();
				for (int i = 0; i < ad.getCount(); i++) {
					Object o = ad.getItem(i);
					// Rows that are not groups are skipped. With duplicate names, the last
					// matching index wins.
					if (o instanceof DataList.Group && name.equals(((DataList.Group) o).gName)) found[0] = i;
				}
				return found[0] >= 0;
			}
		});
		return found[0];
	}

	static AttentDialog attentDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches from the newest dialog back, so the most recently shown AttentDialog is the one
		// returned even when several were shown during a test.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AttentDialog) return (AttentDialog) shown.get(i);
		}
		throw new AssertionError("no group dialog");
	}

	/** In the open follow-group dialog: picks the group named name (null: keeps the preselection), then 确定. */
	static void chooseGroup(String name) throws Exception {
		AttentDialog d = attentDialog();
		ListView list = (ListView) d.findViewById(R.id.edit_class);
		// With null it still waits for the "默认" row so the list is loaded, but it clicks nothing,
		// which confirms whatever group the dialog preselected.
		int pos = position(list, name == null ? "默认" : name);
		if (name != null) list.performItemClick(null, pos, pos);
		click(d.findViewById(R.id.edit_sure));
	}

	static void toastIs(final String expected) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(toast());
			}
		});
		// Clearing the toasts keeps the next toastIs from matching this same message again.
		org.robolectric.shadows.ShadowToast.reset();
	}

	static void textIs(final Activity a, final int id, final String expected) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(a, id));
			}
		});
	}

	static void blocked(final String[] owner, final String[] other, final boolean yes) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The switch posts to the server asynchronously, so the test polls isBlockUser
				// until data reads "1" for blocked or "0" for not blocked.
				return val(post("User.asmx/isBlockUser", "userId", owner[0], "toUserId", other[0]), "data").equals(yes ? "1" : "0");
			}
		});
	}

	static String[] tabs(InformationActivity a) {
		// Child 0 of pager_sliding is the tab strip, and each of its children is one TextView tab
		// label. The tests read index 0 as comments, 1 as likes and 2 as private messages.
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pager_sliding)).getChildAt(0);
		String[] t = new String[strip.getChildCount()];
		for (int i = 0; i < t.length; i++) t[i] = ((TextView) strip.getChildAt(i)).getText().toString();
		return t;
	}

	static ListView list(Fragment f, int id) {
		return (ListView) f.getView().findViewById(id);
	}

	static Bundle userBundle(String[] u) {
		Bundle b = new Bundle();
		// Only userId is set. The list screens opened with this bundle show that user's rows.
		b.putString("userId", u[0]);
		return b;
	}

	/** On a list of 25 rows: a failed next page and then a failed refresh are retried, and each row comes once. */
	static void retriesFailedPages(ListView list, SwipeRefreshLayout.OnRefreshListener screen) throws Exception {
		// The counts 10, 20 and 25 show that pages hold ten rows. A next page that fails under
		// failing is loaded again by a second scroll, and a failed refresh leaves the 20 rows in
		// place. Because rows asserts exact counts, any row loaded twice would show up as an
		// overshoot.
		rows(list, 10);
		failing(() -> scrollToEnd(list));
		scrollToEnd(list);
		rows(list, 20);
		failing(() -> screen.onRefresh());
		rows(list, 20);
		scrollToEnd(list);
		rows(list, 25);
	}

	// ---- the tests ----

	@Test
	public void myDesignsAndCollectionsByGroup() throws Exception {
		// One plan stays in the default group and one is moved into 公开课. Favorite 501 goes to
		// group "0" and 502 to 好设计, so each dropdown choice should leave exactly one row.
		String[] me = user();
		newPlan(me, "默认组的设计" + seq);
		String grouped = newPlan(me, "分组里的设计" + seq);
		String designGroup = group("TeachPlan.asmx", me, "公开课");
		post("TeachPlan.asmx/Designtogrpup", "designId", grouped, "userId", me[0], "groupId", designGroup, "type", "0");
		String favGroup = group("Favorite.asmx", me, "好设计");
		post("Favorite.asmx/favoriteDesign", "designId", "501", "userId", me[0], "groupId", "0", "type", "0");
		post("Favorite.asmx/favoriteDesign", "designId", "502", "userId", me[0], "groupId", favGroup, "type", "0");
		login(me[1], "123456");
		MineActivity mine = open(MineActivity.class, new Bundle());

		MyDesignActivity designs = next(mine, mine.findViewById(R.id.mine_sheji), MyDesignActivity.class);
		ListView list = (ListView) designs.findViewById(R.id.my_collect_list);
		// With no group chosen, both designs are listed.
		rows(list, 2);
		pickDropdown(designs, "公开课");
		rows(list, 1);
		assertEquals(grouped, designs.mList.get(0).tid);

		MyCollectActivity collects = next(mine, mine.findViewById(R.id.mine_shoucang), MyCollectActivity.class);
		list = (ListView) collects.findViewById(R.id.my_collect_list);
		rows(list, 2);
		// 默认 keeps only the favorite filed under groupId "0".
		pickDropdown(collects, "默认");
		rows(list, 1);
		assertEquals("501", collects.mList.get(0).tid);
		pickDropdown(collects, "好设计");
		rows(list, 1);
		assertEquals("502", collects.mList.get(0).tid);
	}

	@Test
	public void myFollowsByGroupAndMyFans() throws Exception {
		// me follows colleague in group g and other in the default group, and fan follows me, so
		// the unfiltered follow list has two rows and the fans list has one.
		String[] me = user(), colleague = user(), other = user(), fan = user();
		String g = group("User.asmx", me, "同组" + seq);
		follow(me, colleague, g);
		follow(me, other, "0");
		follow(fan, me, "0");
		login(me[1], "123456");
		MineActivity mine = open(MineActivity.class, new Bundle());

		MyAttentActivity follows = next(mine, mine.findViewById(R.id.mine_attent_line), MyAttentActivity.class);
		ListView list = (ListView) follows.findViewById(R.id.my_attent_list);
		rows(list, 2);
		pickDropdown(follows, "同组" + seq);
		rows(list, 1);
		assertEquals(colleague[1], rowText(list, 0, R.id.attent_name));
		// The state button unfollows. The row then leaves the filtered list, and the server
		// reports 未关注.
		click(row(list, 0).findViewById(R.id.attent_state));
		toastIs("取消关注");
		rows(list, 0);
		assertTrue(post("user.asmx/IsFollow", "userid", me[0], "followuserid", colleague[0]).contains("未关注"));

		MyFansActivity fans = next(mine, mine.findViewById(R.id.mine_fans_line), MyFansActivity.class);
		list = (ListView) fans.findViewById(R.id.my_fans_list);
		rows(list, 1);
		assertEquals("关注", rowText(list, 0, R.id.attent_state));
		// Following back from the fans list opens the group dialog. The chosen group is stored on
		// the server, and the label becomes 相互关注.
		click(row(list, 0).findViewById(R.id.attent_state));
		chooseGroup("同组" + seq);
		toastIs("关注成功");
		assertEquals(g, followGroup(me, fan));
		assertEquals("相互关注", rowText(list, 0, R.id.attent_state));
		click(row(list, 0).findViewById(R.id.attent_state));
		toastIs("取消关注");
		assertEquals("关注", rowText(list, 0, R.id.attent_state));
		assertTrue(post("user.asmx/IsFollow", "userid", me[0], "followuserid", fan[0]).contains("未关注"));
	}

	@Test
	public void someonesHomePage() throws Exception {
		String[] me = user(), him = user();
		String g = group("User.asmx", me, "朋友" + seq);
		// him follows me and has one design and one favorite, which the counts on his page must
		// show as 1, 0, 1 and 1.
		follow(him, me, "0");
		String tid = newPlan(him, "他的设计" + seq);
		post("Favorite.asmx/favoriteDesign", "designId", "503", "userId", him[0], "groupId", "0", "type", "0");
		login(me[1], "123456");
		MineActivity mine = open(MineActivity.class, new Bundle());
		MyFansActivity fans = next(mine, mine.findViewById(R.id.mine_fans_line), MyFansActivity.class);
		ListView fanList = (ListView) fans.findViewById(R.id.my_fans_list);
		rows(fanList, 1);
		fanList.performItemClick(row(fanList, 0), 0, 0);
		// The item click above already started the page, so no view is clicked here.
		HisHomePageActivity page = next(fans, null, HisHomePageActivity.class);
		textIs(page, R.id.home_page_name, him[1]);
		// Settling after the name appears gives the counts, which load separately, time to fill
		// in.
		settle();
		assertEquals("关注", text(page, R.id.his_attent_text));
		assertEquals("1", text(page, R.id.his_attent_num));
		assertEquals("0", text(page, R.id.his_fans_num));
		assertEquals("1", text(page, R.id.his_design_num));
		assertEquals("1", text(page, R.id.his_collect_num));

		// follow into a group, move to 默认, and 确定 again keeps 默认 (the dialog preselects the current group)
		click(page, R.id.info_his_attent);
		// First follow into the 朋友 group, then use collect_edit to move to 默认, which gives "0".
		// Confirming again without a choice keeps "0" because the dialog preselects the current
		// group.
		chooseGroup("朋友" + seq);
		toastIs("关注成功");
		textIs(page, R.id.his_attent_text, "互相关注");
		assertEquals(g, followGroup(me, him));
		click(page, R.id.info_his_attent);
		click(page, R.id.collect_edit);
		chooseGroup("默认");
		toastIs("关注成功");
		assertEquals("0", followGroup(me, him));
		click(page, R.id.info_his_attent);
		click(page, R.id.collect_edit);
		chooseGroup(null);
		toastIs("关注成功");
		assertEquals("0", followGroup(me, him));

		// his lists
		ListView l = (ListView) next(page, page.findViewById(R.id.his_attent_line), MyAttentActivity.class).findViewById(R.id.my_attent_list);
		rows(l, 1);
		assertEquals(me[1], rowText(l, 0, R.id.attent_name));
		l = (ListView) next(page, page.findViewById(R.id.his_fans_line), MyFansActivity.class).findViewById(R.id.my_fans_list);
		rows(l, 1);
		assertEquals(me[1], rowText(l, 0, R.id.attent_name));
		MyDesignActivity d = next(page, page.findViewById(R.id.his_design_line), MyDesignActivity.class);
		rows((ListView) d.findViewById(R.id.my_collect_list), 1);
		assertEquals(tid, d.mList.get(0).tid);
		MyCollectActivity c = next(page, page.findViewById(R.id.his_collect_line), MyCollectActivity.class);
		rows((ListView) c.findViewById(R.id.my_collect_list), 1);
		assertEquals("503", c.mList.get(0).tid);

		// message him
		click(page, R.id.his_send_message);
		// The message button hands the conversation partner over as a serialized InfoNewsResults
		// under "mResults".
		InfoNewsResults to = (InfoNewsResults) started(page).getSerializableExtra("mResults");
		assertEquals(him[0], to.userId);

		// unfollow
		click(page, R.id.info_his_attent);
		// collect_cannel in the follow dialog unfollows, and the label returns to 关注.
		click(page, R.id.collect_cannel);
		toastIs("取消关注");
		textIs(page, R.id.his_attent_text, "关注");
	}

	@Test
	public void messagesTab() throws Exception {
		String[] me = user(), him = user();
		// him writes one comment, gives one like and sends one message, so each tab should count
		// 1.
		String tid = newPlan(me, "被评论的设计" + seq);
		String cId = val(post("designComment.asmx/addDesignComment", "designId", tid, "userid", him[0], "parentId", "0",
				"commentContent", "写得好"), "data");
		post("designPraise.asmx/designPraise", "designId", tid, "userId", him[0], "type", "0");
		send(him, me, "你好");
		login(me[1], "123456");
		// the counts first, before the lists (whose first pages mark comments and likes read) are shown
		ActivityController<InformationActivity> ctl = Robolectric.buildActivity(InformationActivity.class).create().start().resume();
		final InformationActivity info = ctl.get();
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the first tab label carries a count before comparing all three.
				return tabs(info)[0].startsWith("评论(");
			}
		});
		assertArrayEquals(new String[] { "评论(1)", "赞(1)", "私信(1)" }, tabs(info));
		// Only after the counts are checked is the activity made visible, letting the fragments
		// show their lists.
		ctl.visible();

		ListView comments = list(info.commentFragment, R.id.home_attent_list);
		rows(comments, 1);
		View r = row(comments, 0);
		assertEquals("写得好", ((TextView) r.findViewById(R.id.info_com_push)).getText().toString());
		// The reply intent targets ResponceActivity and carries the commenter, the design and the
		// comment id as parentId.
		click(r.findViewById(R.id.info_comment));
		Intent reply = started(info);
		assertEquals(ResponceActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals(him[0], reply.getStringExtra("toUserId"));
		assertEquals(tid, reply.getStringExtra("designId"));
		assertEquals(cId, reply.getStringExtra("parentId"));
		click(r.findViewById(R.id.info_content));
		assertEquals(tid, started(info).getStringExtra("tid"));
		click(r.findViewById(R.id.info_com_pic));
		assertEquals(him[0], started(info).getStringExtra("userId"));

		InfoZanFragment zanFragment = info.zanFragment;
		ListView likes = list(zanFragment, R.id.home_attent_list);
		rows(likes, 1);
		assertEquals(him[1], rowText(likes, 0, R.id.info_zan_name));
		// back on the tab: the counts are cleared and the likes list reloads from its first page
		ctl.pause().resume();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return tabs(info)[0].equals("评论");
			}
		});
		assertArrayEquals(new String[] { "评论", "赞", "私信(1)" }, tabs(info));
		rows(list(zanFragment, R.id.home_attent_list), 1);
	}

	@Test
	public void privateMessages() throws Exception {
		String[] me = user(), friend = user();
		follow(me, friend, "0");
		follow(friend, me, "0");
		login(me[1], "123456");
		InformationActivity info = open(InformationActivity.class, new Bundle());
		// Both users follow each other, and the message button in the news fragment opens the
		// contact picker, where the friend is the only row.
		SearchManActivity1 pick = next(info, info.newsFragment.getView().findViewById(R.id.info_send_message), SearchManActivity1.class);
		ListView contacts = (ListView) pick.findViewById(R.id.city_list1);
		rows(contacts, 1);
		contacts.performItemClick(row(contacts, 0), 0, 0);
		final InfoCommentActivity talk = next(pick, null, InfoCommentActivity.class);
		((EditText) talk.findViewById(R.id.comment_content)).setText("周五一起备课？");
		click(talk, R.id.comment_publish_line);
		toastIs("发送成功");
		ListView msgs = (ListView) talk.findViewById(R.id.info_comment_list);
		rows(msgs, 1);
		// kept in the local database, as a conversation already read
		InfoNewsResults kept = DbUtils.create(app()).findFirst(
				com.lidroid.xutils.db.sqlite.Selector.from(InfoNewsResults.class).where("userId", "=", friend[0]));
		// The row was written to the local database with isNew false.
		assertNotNull(kept);
		assertFalse(kept.isNew);
		// copy, report, delete a message
		ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		// Each pass long-clicks the first row to reopen the popup, then taps one action. Delete
		// comes last so the message still exists for copy and report.
		for (int id : new int[] { R.id.comment_copy, R.id.comment_jubao, R.id.comment_delete }) {
			msgs.getOnItemLongClickListener().onItemLongClick(msgs, msgs.getChildAt(0), 0, 0);
			click(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
		}
		assertEquals("周五一起备课？", cm.getText().toString());
		assertEquals("举报成功", toast());
		assertEquals(0, msgs.getAdapter().getCount());

		// the friend sees it unread, opens it, and it is read (switching user clears the table, as logging out does)
		DbUtils.create(app()).deleteAll(InfoNewsResults.class);
		// Emptying the table before switching user matters: otherwise me's stored conversation,
		// already marked read, would sit in the friend's list.
		login(friend[1], "123456");
		ActivityController<InformationActivity> ctl = Robolectric.buildActivity(InformationActivity.class).setup();
		final InformationActivity his = ctl.get();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return tabs(his)[2].equals("私信(1)");
			}
		});
		InfoNewsFragment news = his.newsFragment;
		ListView convs = list(news, R.id.info_news_list);
		rows(convs, 1);
		assertEquals(me[1], rowText(convs, 0, R.id.info_news_name));
		// The unread marker shows until the conversation is opened.
		assertEquals(View.VISIBLE, row(convs, 0).findViewById(R.id.info_new_tab).getVisibility());
		convs.performItemClick(row(convs, 0), 0, 0);
		InfoCommentActivity hisTalk = next(his, null, InfoCommentActivity.class);
		rows((ListView) hisTalk.findViewById(R.id.info_comment_list), 1);
		ctl.pause().resume();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return tabs(his)[2].equals("私信");
			}
		});
		convs = list(news, R.id.info_news_list);
		rows(convs, 1);
		assertEquals(View.GONE, row(convs, 0).findViewById(R.id.info_new_tab).getVisibility());
	}

	@Test
	public void conversationSettings() throws Exception {
		String[] me = user(), him = user();
		send(him, me, "在吗");
		login(me[1], "123456");
		// The conversation screen expects its partner as an InfoNewsResults under "mResults", so
		// one is built from him's id and name.
		InfoNewsResults partner = new InfoNewsResults();
		partner.userId = him[0];
		partner.loginName = him[1];
		Bundle b = new Bundle();
		b.putSerializable("mResults", partner);
		InfoCommentActivity talk = open(InfoCommentActivity.class, b);
		rows((ListView) talk.findViewById(R.id.info_comment_list), 1);
		InfoSetActivity set = next(talk, talk.findViewById(R.id.right_line), InfoSetActivity.class);
		assertEquals(him[1], text(set, R.id.info_his_name));

		// Each switch tap toggles blocking. While me blocks him, his sendMessage answers code "1";
		// after unblocking it answers "0".
		click(set, R.id.switch_pingbi);
		blocked(me, him, true);
		assertEquals("1", val(send(him, me, "还在吗"), "code"));
		click(set, R.id.switch_pingbi);
		blocked(me, him, false);
		assertEquals("0", val(send(him, me, "还在吗"), "code"));

		click(set, R.id.info_set_qingkong);
		toastIs("清空成功");
		// Reopening the conversation after clearing shows no rows, while getDialogue from his side
		// still returns both texts.
		rows((ListView) open(InfoCommentActivity.class, b).findViewById(R.id.info_comment_list), 0);
		// only my history is cleared: his side still has both messages
		String his = post("Message.asmx/getDialogue", "userId", him[0], "toUserId", me[0], "startIndex", "0", "limitCount", "100");
		assertTrue(his, his.contains("在吗") && his.contains("还在吗"));

		click(set, R.id.info_set_jubao);
		assertEquals("举报成功", toast());
		// Tapping the title opens his home page with his userId in the intent.
		assertEquals(him[0], next(set, set.findViewById(R.id.info_his_title), HisHomePageActivity.class).getIntent().getStringExtra("userId"));
	}

	@Test
	public void failedPagesAndRefreshesAreRetried() throws Exception {
		String[] me = user(), him = user();
		String first = null;
		// Each of the 25 passes adds a design that me favorites and him likes, a comment by him on
		// the first design, and a mutual follow with a fresh user. That leaves 25 rows in every
		// list below.
		for (int i = 0; i < 25; i++) {
			String tid = newPlan(me, "分页设计" + seq + "_" + i);
			if (first == null) first = tid;
			post("Favorite.asmx/favoriteDesign", "designId", tid, "userId", me[0], "groupId", "0", "type", "0");
			post("designPraise.asmx/designPraise", "designId", tid, "userId", him[0], "type", "0");
			post("designComment.asmx/addDesignComment", "designId", first, "userid", him[0], "parentId", "0",
					"commentContent", "评论" + i);
			String[] other = user();
			follow(me, other, "0");
			follow(other, me, "0");
		}
		login(me[1], "123456");
		Bundle b = userBundle(me);
		MyDesignActivity designs = open(MyDesignActivity.class, b);
		retriesFailedPages((ListView) designs.findViewById(R.id.my_collect_list), designs);
		MyCollectActivity collects = open(MyCollectActivity.class, b);
		retriesFailedPages((ListView) collects.findViewById(R.id.my_collect_list), collects);
		MyAttentActivity follows = open(MyAttentActivity.class, b);
		retriesFailedPages((ListView) follows.findViewById(R.id.my_attent_list), follows);
		MyFansActivity fans = open(MyFansActivity.class, b);
		retriesFailedPages((ListView) fans.findViewById(R.id.my_fans_list), fans);
		InformationActivity info = open(InformationActivity.class, new Bundle());
		// The two fragments act as their own refresh listeners, so onRefresh is called on them
		// directly.
		retriesFailedPages(list(info.zanFragment, R.id.home_attent_list), info.zanFragment);
		retriesFailedPages(list(info.commentFragment, R.id.home_attent_list), info.commentFragment);
	}

	@Test
	public void contactsAndMessagesPageBy100() throws Exception {
		String[] me = user(), friend = user();
		follow(me, friend, "0");
		follow(friend, me, "0");
		// Together with friend this makes 105 contacts. The 110 messages alternate direction, even
		// i from friend and odd i from me, and both lists page by 100.
		for (int i = 0; i < 104; i++) {
			String[] other = user();
			follow(me, other, "0");
			follow(other, me, "0");
		}
		for (int i = 0; i < 110; i++) send(i % 2 == 0 ? friend : me, i % 2 == 0 ? me : friend, "消息" + i);
		login(me[1], "123456");
		SearchManActivity1 pick = open(SearchManActivity1.class, new Bundle());
		ListView contacts = (ListView) pick.findViewById(R.id.city_list1);
		rows(contacts, 100);
		scrollToEnd(contacts);
		rows(contacts, 105);

		InfoNewsResults partner = new InfoNewsResults();
		partner.userId = friend[0];
		partner.loginName = friend[1];
		Bundle b = new Bundle();
		b.putSerializable("mResults", partner);
		ListView msgs = (ListView) open(InfoCommentActivity.class, b).findViewById(R.id.info_comment_list);
		rows(msgs, 100);
		failing(() -> scrollToEnd(msgs));
		scrollToEnd(msgs);
		rows(msgs, 110);
	}

	@Test
	public void listsWithoutUserIdStopLoading() throws Exception {
		// Opened without a userId, neither screen may be left refreshing, hold a progress dialog,
		// or stay marked isRequest. The last two are private fields read through field.
		for (Class<? extends Activity> c : Arrays.asList(MyAttentActivity.class, MyFansActivity.class)) {
			Activity a = open(c, new Bundle());
			assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_widget)).isRefreshing());
			assertNull(field(a, "progressDialog"));
			assertFalse((Boolean) field(a, "isRequest"));
		}
	}

	@Test
	public void deletingAGroupBeforeTheChosenOneKeepsTheChoice() throws Exception {
		String[] me = user(), him = user();
		// him is followed into the later of two groups. Deleting the earlier group, which sits
		// before it in the dialog list, must not move the preselection, so confirming keeps later.
		group("User.asmx", me, "前组" + seq);
		String later = group("User.asmx", me, "后组" + seq);
		follow(me, him, later);
		login(me[1], "123456");
		HisHomePageActivity page = open(HisHomePageActivity.class, userBundle(him));
		textIs(page, R.id.home_page_name, him[1]);
		click(page, R.id.info_his_attent);
		click(page, R.id.collect_edit);
		ListView groups = (ListView) attentDialog().findViewById(R.id.edit_class);
		click(row(groups, position(groups, "前组" + seq)).findViewById(R.id.edit_bianji));
		click(attentDialog().findViewById(R.id.edit_second_delete));
		chooseGroup(null);
		toastIs("关注成功");
		assertEquals(later, followGroup(me, him));
	}

	@Test
	public void recycledFollowRowShowsTheDefaultFace() throws Exception {
		String[] me = user(), withFace = user(), without = user();
		// Only withFace gets a head picture. The follow list then shows him at position 1, as the
		// name checks below confirm.
		post("user.asmx/setHeadPic", "userId", withFace[0], "HeadPic", "http://www.media-host.example/pics/placeholder.png");
		follow(me, withFace, "0");
		follow(me, without, "0");
		ListView list = (ListView) open(MyAttentActivity.class, userBundle(me)).findViewById(R.id.my_attent_list);
		rows(list, 2);
		// A row built fresh for position 1 shows the rounded, loaded face once the image arrives.
		View r = list.getAdapter().getView(1, null, list);
		assertEquals(withFace[1], text(r, R.id.attent_name));
		final ImageView pic = (ImageView) r.findViewById(R.id.attent_pic);
		until(() -> pic.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// The same view is reused for position 0, the user without a picture, and must drop the
		// loaded face instead of keeping it.
		list.getAdapter().getView(0, r, list);
		assertEquals(without[1], text(r, R.id.attent_name));
		assertFalse(pic.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}
}
