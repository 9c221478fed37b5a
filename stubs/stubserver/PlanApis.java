/*
 * Part of the stand-in backend (see StubServer), replacing the app's plan service: the feeds,
 * search, plan detail, likes, collections and their groups, comments, co-design, the help articles,
 * the square, the maker's remote lock, and the people-side lists that read plans. The create flow
 * and the design groups are in CreatePlanApis. State is in PlanState.
 */
package stubserver;

import static stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.PlanState.Collect;
import stubserver.PlanState.Comment;
import stubserver.PlanState.Group;
import stubserver.PlanState.Like;
import stubserver.PlanState.Note;
import stubserver.PlanState.Plan;
import stubserver.StubServer.Req;

public class PlanApis {

	/** Loads the plan seed (after the account side has filled Store.users) and registers the routes. */
	static void register() {
		PlanState.init();
		// The maker's remote lock ("是否加锁"): kept in force, always a refusal.
		route("CreatPlan.asmx/locking2", PlanApis::locked);
		route("CreatPlan.asmx/locking3", PlanApis::locked);

		route("TeachPlan.asmx/HotestandNewTeachPlanSearch", PlanApis::search);
		route("TeachPlan.asmx/NewestTeachPlan", r -> feed(r, false));
		route("TeachPlan.asmx/HotestTeachPlan", r -> feed(r, true));
		route("TeachPlan.asmx/PlanOfMyfollows", PlanApis::ofMyFollows);
		route("TeachPlan.asmx/TeachPlanSearch", PlanApis::keySearch);
		route("TeachPlan.asmx/UserSearch", PlanApis::userSearch);
		route("TeachPlan.asmx/TeachPlanDetails", PlanApis::details);
		route("TeachPlan.asmx/deletePlan", PlanApis::deletePlan);
		route("TeachPlan.asmx/MyteachPlan", PlanApis::myPlans);
		route("TeachPlan.asmx/getDesignComment", PlanApis::designComments);
		route("designComment.asmx/addDesignComment", PlanApis::addComment);
		route("DesignComment.asmx/getMyComment", PlanApis::myComments);
		route("TeachPlan.asmx/Coordination", PlanApis::coordination);
		route("TeachPlan.asmx/readCoordinationMessage", PlanApis::readNotes);
		route("TeachPlan.asmx/CoordinationMessage", PlanApis::addNote);
		route("TeachPlan.asmx/PlanHelperList", PlanApis::helperList);
		route("TeachPlan.asmx/PlanHelperDetail", PlanApis::helperDetail);
		route("Activity.asmx/ActivityList", PlanApis::activities);

		route("designPraise.asmx/designPraise", PlanApis::praise);
		route("designPraise.asmx/designPraiseInfo", PlanApis::praiseInfo);
		route("designPraise.asmx/PraiseMeList", PlanApis::praiseMe);
		route("Favorite.asmx/favoriteDesign", PlanApis::favorite);
		route("Favorite.asmx/changeFavouriteGroup", PlanApis::changeFavoriteGroup);
		route("Favorite.asmx/myFavoriteDesignList", PlanApis::myFavorites);
		route("Favorite.asmx/groupList", r -> groupList(r, PlanState.favoriteGroups));
		route("Favorite.asmx/addGroup", r -> addGroup(r, PlanState.favoriteGroups));
		route("Favorite.asmx/updateGroup", r -> updateGroup(r, PlanState.favoriteGroups));
		route("Favorite.asmx/deleteGroup", r -> deleteGroup(r, PlanState.favoriteGroups, g -> {
			for (Collect c : PlanState.collects) {
				if (c.userId.equals(g.userId) && c.groupId == g.gId) c.groupId = 0;
			}
		}));
		route("Message.asmx/unReadMessageCount", PlanApis::unreadCounts);

		CreatePlanApis.register();
	}

	/** The number of published plans of a user (userBaseInfo's design_count). */
	static int countPlans(String userId) {
		int n = 0;
		for (Plan p : PlanState.plans.values()) {
			if (p.published && p.authorId.equals(userId)) n++;
		}
		return n;
	}

	/** The number of plans a user has collected (userBaseInfo's favorite_count). */
	static int countCollects(String userId) {
		int n = 0;
		for (Collect c : PlanState.collects) {
			if (c.userId.equals(userId)) n++;
		}
		return n;
	}

	/** The caller's id, sent as "userid" by some screens and "userId" by others. */
	static String caller(Req r) {
		return r.get("userid").isEmpty() ? r.get("userId") : r.get("userid");
	}

	private static Object locked(Req r) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 0);
		m.put("statusStr", "未授权使用");
		return Store.GSON.toJson(m);
	}

	// ---- feeds and search (NewestTeachResult, shape A) ----

	private static List<Plan> published() {
		List<Plan> out = new ArrayList<>();
		for (Plan p : PlanState.plans.values()) {
			if (p.published) out.add(p);
		}
		return out;
	}

	private static void sort(List<Plan> list, boolean hottest) {
		Collections.sort(list, new Comparator<Plan>() {
			@Override
			public int compare(Plan a, Plan b) {
				if (hottest) {
					int c = Integer.compare(PlanState.zanNum(b.tid), PlanState.zanNum(a.tid));
					if (c != 0) return c;
				}
				int c = Long.compare(b.publishTime, a.publishTime);
				// published in the same millisecond: the later created (larger tid) first
				return c != 0 ? c : Long.compare(Long.parseLong(b.tid), Long.parseLong(a.tid));
			}
		});
	}

	static Object rows(Req r, List<Plan> list, String viewer) {
		return Store.ok(PlanState.teachRows(PlanState.page(list, r.getInt("currentCount", 0), r.getInt("nextCounts", 10)), viewer));
	}

	private static Object feed(Req r, boolean hottest) {
		List<Plan> list = published();
		sort(list, hottest);
		return rows(r, list, caller(r));
	}

	/** type 1: hottest first (most likes); type 2: newest first; five tag filters, "" = any. */
	private static Object search(Req r) {
		List<Plan> list = new ArrayList<>();
		for (Plan p : published()) {
			Map<String, Object> tags = PlanState.tags(p);
			if (!r.get("teachingArea").isEmpty() && !String.valueOf(tags.get("teachingArea")).contains(r.get("teachingArea"))) continue;
			if (!matches(r, "version", tags) || !matches(r, "subjectName", tags) || !matches(r, "typeName", tags)
					|| !matches(r, "grade", tags)) continue;
			list.add(p);
		}
		sort(list, "1".equals(r.get("type")));
		return rows(r, list, caller(r));
	}

	private static boolean matches(Req r, String key, Map<String, Object> tags) {
		String want = r.get(key).trim();
		return want.isEmpty() || want.equals(tags.get(key));
	}

	private static Object ofMyFollows(Req r) {
		String me = caller(r);
		List<String> followed = new ArrayList<>();
		for (Store.Follow f : Store.follows) {
			if (f.userId.equals(me)) followed.add(f.followId);
		}
		List<Plan> list = new ArrayList<>();
		for (Plan p : published()) {
			if (followed.contains(p.authorId)) list.add(p);
		}
		sort(list, false);
		return rows(r, list, me);
	}

	private static Object keySearch(Req r) {
		String key = r.get("KeyValues").trim().toLowerCase();
		List<Plan> list = new ArrayList<>();
		for (Plan p : published()) {
			String text = (p.project + " " + PlanState.summary(p) + " " + p.chapter).toLowerCase();
			if (text.contains(key)) list.add(p);
		}
		sort(list, false);
		return rows(r, list, caller(r));
	}

	private static Object userSearch(Req r) {
		String key = r.get("KeyValues").trim().toLowerCase();
		List<Map<String, Object>> list = new ArrayList<>();
		for (Store.User u : Store.users.values()) {
			String trueName = PlanState.field(u, "trueName");
			if (!(u.loginName + " " + trueName).toLowerCase().contains(key)) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("Uid", u.id);
			m.put("loginName", u.loginName);
			m.put("trueName", trueName);
			m.put("briefIntroduction", PlanState.field(u, "briefIntroduction"));
			m.put("nickName", PlanState.name(u.id));
			m.put("userHeadPicSmall", PlanState.field(u, "userHeadPicSmall"));
			list.add(m);
		}
		return Store.ok(PlanState.page(list, r.getInt("currentCount", 0), r.getInt("nextCounts", 10)));
	}

	/** MyteachPlan: the published plans of `userId`, in design group `groupId` (-1 = all). */
	private static Object myPlans(Req r) {
		String user = r.get("userId");
		int group = r.getInt("groupId", -1);
		List<Plan> list = new ArrayList<>();
		for (Plan p : published()) {
			if (p.authorId.equals(user) && (group == -1 || p.designGroupId == group)) list.add(p);
		}
		sort(list, false);
		return rows(r, list, user);
	}

	/** myFavoriteDesignList: the plans `userId` collected into `groupId` (-1 = all), latest first. */
	private static Object myFavorites(Req r) {
		String user = r.get("userId");
		int group = r.getInt("groupId", -1);
		List<Collect> mine = new ArrayList<>();
		for (Collect c : PlanState.collects) {
			if (c.userId.equals(user) && (group == -1 || c.groupId == group) && PlanState.plans.containsKey(c.tid)) mine.add(c);
		}
		mine.sort((a, b) -> Long.compare(b.time, a.time));
		List<Plan> list = new ArrayList<>();
		for (Collect c : mine) list.add(PlanState.plans.get(c.tid));
		return rows(r, list, user);
	}

	// ---- plan detail, delete ----

	private static Object details(Req r) {
		Plan p = PlanState.plans.get(r.get("tid"));
		if (p == null) return Store.fail("该教学设计不存在");
		List<Object> data = new ArrayList<>();
		data.add(PlanState.detail(p, caller(r)));
		return Store.ok(data);
	}

	private static Object deletePlan(Req r) {
		Plan p = PlanState.plans.get(r.get("tid"));
		if (p == null) return Store.fail("该教学设计不存在");
		if (!p.authorId.equals(r.get("userId"))) return Store.fail("只能删除自己的教学设计");
		PlanState.plans.remove(p.tid);
		for (Iterator<Like> it = PlanState.likes.iterator(); it.hasNext();) {
			if (it.next().tid.equals(p.tid)) it.remove();
		}
		for (Iterator<Collect> it = PlanState.collects.iterator(); it.hasNext();) {
			if (it.next().tid.equals(p.tid)) it.remove();
		}
		for (Iterator<Comment> it = PlanState.comments.iterator(); it.hasNext();) {
			if (it.next().tid.equals(p.tid)) it.remove();
		}
		for (Iterator<Note> it = PlanState.notes.iterator(); it.hasNext();) {
			if (it.next().tid.equals(p.tid)) it.remove();
		}
		PlanState.inviteCodes.values().remove(p.tid);
		return Store.ok(p.tid);
	}

	// ---- likes ----

	/** type is the caller's current isZan: "0" likes, "1" takes the like back. */
	private static Object praise(Req r) {
		Plan p = PlanState.plans.get(r.get("designId"));
		String me = r.get("userId");
		if (p == null) return Store.fail("该教学设计不存在");
		if (Store.userById(me) == null) return Store.fail("请先登录");
		Like l = PlanState.like(p.tid, me);
		if ("1".equals(r.get("type"))) {
			if (l != null) PlanState.likes.remove(l);
		} else if (l == null) {
			l = new Like();
			l.tid = p.tid;
			l.userId = me;
			l.time = System.currentTimeMillis();
			PlanState.likes.add(l);
		}
		return Store.ok(String.valueOf(PlanState.zanNum(p.tid)));
	}

	private static List<Like> likesNewestFirst() {
		List<Like> list = new ArrayList<>(PlanState.likes);
		list.sort((a, b) -> Long.compare(b.time, a.time));
		return list;
	}

	private static Object praiseInfo(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Like l : likesNewestFirst()) {
			if (!l.tid.equals(r.get("designId"))) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("userId", l.userId);
			m.put("trueName", PlanState.name(l.userId));
			m.put("loginName", PlanState.loginName(l.userId));
			m.put("userHeadPicSmall", PlanState.headPic(l.userId));
			list.add(m);
		}
		return Store.okAsString(PlanState.page(list, r.getInt("startIndex", 0), r.getInt("limitCount", 10)));
	}

	/** PraiseMeList: others' likes of the caller's plans, latest first; reading the first page marks them read. */
	private static Object praiseMe(Req r) {
		String me = r.get("userId");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Like l : likesNewestFirst()) {
			Plan p = PlanState.plans.get(l.tid);
			if (p == null || !p.authorId.equals(me) || l.userId.equals(me)) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("designId", p.tid);
			m.put("teachingAnalyse", PlanState.summary(p));
			m.put("trueName", PlanState.name(l.userId));
			m.put("createTime", Store.time(l.time));
			m.put("designTitle", p.project);
			m.put("userHeadPicSmall", PlanState.headPic(l.userId));
			m.put("loginName", PlanState.loginName(l.userId));
			m.put("userId", l.userId);
			list.add(m);
		}
		if (r.getInt("startIndex", 0) == 0) PlanState.praiseReadAt.put(me, System.currentTimeMillis());
		return Store.okAsString(PlanState.page(list, r.getInt("startIndex", 0), r.getInt("limitCount", 10)));
	}

	// ---- collections and collection groups ----

	/** type is the caller's current isCollect: "0" collects into groupId, "1" takes it out. */
	private static Object favorite(Req r) {
		Plan p = PlanState.plans.get(r.get("designId"));
		String me = r.get("userId");
		if (p == null) return Store.fail("该教学设计不存在");
		if (Store.userById(me) == null) return Store.fail("请先登录");
		Collect c = PlanState.collect(p.tid, me);
		if ("1".equals(r.get("type"))) {
			if (c != null) PlanState.collects.remove(c);
		} else {
			if (c == null) {
				c = new Collect();
				c.tid = p.tid;
				c.userId = me;
				c.time = System.currentTimeMillis();
				PlanState.collects.add(c);
			}
			c.groupId = r.getInt("groupId", 0);
		}
		return Store.ok(String.valueOf(PlanState.collectNum(p.tid)));
	}

	private static Object changeFavoriteGroup(Req r) {
		Collect c = PlanState.collect(r.get("designId"), r.get("userId"));
		if (c == null) return Store.fail("尚未收藏该教学设计");
		c.groupId = r.getInt("togroupId", 0);
		return Store.ok(String.valueOf(c.groupId));
	}

	/** groupList of Favorite.asmx or TeachPlan.asmx: shape B [{gId,userId,gName,createTime,userName}]. */
	static Object groupList(Req r, List<Group> groups) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Group g : groups) {
			if (!g.userId.equals(r.get("userId"))) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("gId", g.gId);
			m.put("userId", g.userId);
			m.put("gName", g.gName);
			m.put("createTime", Store.time(g.createTime));
			m.put("userName", PlanState.loginName(g.userId));
			list.add(m);
		}
		return Store.okAsString(list);
	}

	/** addGroup: shape B with the object {groupId, groupName}. */
	static Object addGroup(Req r, List<Group> groups) {
		String name = r.get("groupName").trim();
		if (Store.userById(r.get("userId")) == null) return Store.fail("请先登录");
		if (name.isEmpty()) return Store.fail("分组名不能为空");
		Group g = new Group();
		g.gId = Integer.parseInt(Store.newId());
		g.userId = r.get("userId");
		g.gName = name;
		g.createTime = System.currentTimeMillis();
		groups.add(g);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("groupId", g.gId);
		m.put("groupName", g.gName);
		return Store.okAsString(m);
	}

	/** Group gId of userId among groups, or null. */
	static Group group(String userId, int gId, List<Group> groups) {
		for (Group g : groups) {
			if (g.gId == gId && g.userId.equals(userId)) return g;
		}
		return null;
	}

	static Object updateGroup(Req r, List<Group> groups) {
		Group g = group(r.get("userId"), r.getInt("groupId", 0), groups);
		if (g == null) return Store.fail("分组不存在");
		if (r.get("groupName").trim().isEmpty()) return Store.fail("分组名不能为空");
		g.gName = r.get("groupName").trim();
		return Store.ok(null);
	}

	/** deleteGroup: refile puts what was filed in it back in the default group 0. */
	static Object deleteGroup(Req r, List<Group> groups, Consumer<Group> refile) {
		Group g = group(r.get("userId"), r.getInt("groupId", 0), groups);
		if (g == null) return Store.fail("分组不存在");
		groups.remove(g);
		refile.accept(g);
		return Store.ok(null);
	}

	// ---- comments ----

	private static List<Comment> commentsNewestFirst() {
		List<Comment> list = new ArrayList<>(PlanState.comments);
		list.sort((a, b) -> Long.compare(b.time, a.time));
		return list;
	}

	/** getDesignComment: shape B [CommentResult.Comment], latest first. */
	private static Object designComments(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Comment c : commentsNewestFirst()) {
			if (!c.tid.equals(r.get("designId"))) continue;
			boolean reply = !"0".equals(c.parentId);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("comment_content", c.content);
			m.put("isReplay_coment", reply ? "1" : "0");
			m.put("cId", c.cId);
			m.put("true_name", PlanState.name(c.userId));
			m.put("user_head_img", PlanState.headPic(c.userId));
			m.put("reply_user_id", reply ? c.replyUserId : "");
			m.put("userid", c.userId);
			m.put("username", PlanState.loginName(c.userId));
			m.put("reply_user_name", reply ? PlanState.name(c.replyUserId) : "");
			m.put("create_time", Store.dateTicks(c.time));
			m.put("parent_id", c.parentId);
			list.add(m);
		}
		return Store.okAsString(PlanState.page(list, r.getInt("startIndex", 0), r.getInt("limitCount", 10)));
	}

	/** addDesignComment: top-level when parentId is 0, else a reply to comment parentId; designId -1 is feedback. */
	private static Object addComment(Req r) {
		String me = caller(r);
		String text = r.get("commentContent").isEmpty() ? r.get("comment_content") : r.get("commentContent");
		String parentId = r.get("parentId").trim().isEmpty() ? "0" : r.get("parentId").trim();
		if (Store.userById(me) == null) return Store.fail("请先登录");
		if (text.trim().isEmpty()) return Store.fail("评论内容不能为空");
		if ("-1".equals(r.get("designId").trim()) && "0".equals(parentId)) {
			// 意见反馈 (MyWayActivity) is sent as a comment on design -1
			Store.feedback.add(new String[] { me, text.trim() });
			return Store.ok(Store.newId());
		}
		Comment c = new Comment();
		c.parentId = parentId;
		c.tid = r.get("designId");
		if ("0".equals(parentId)) {
			c.replyUserId = "";
		} else {
			Comment parent = PlanState.comment(parentId);
			if (parent == null) return Store.fail("该评论已不存在");
			c.tid = parent.tid;
			c.replyUserId = parent.userId;
		}
		if (!PlanState.plans.containsKey(c.tid)) return Store.fail("该教学设计不存在");
		c.cId = Store.newId();
		c.userId = me;
		c.content = text.trim();
		c.time = System.currentTimeMillis();
		PlanState.comments.add(c);
		return Store.ok(c.cId);
	}

	/** Whether comment c is addressed to user me: on my plan, or a reply to my comment (not my own). */
	private static boolean forMe(Comment c, String me) {
		if (c.userId.equals(me)) return false;
		if (!"0".equals(c.parentId)) return me.equals(c.replyUserId);
		Plan p = PlanState.plans.get(c.tid);
		return p != null && p.authorId.equals(me);
	}

	/** A row of the comment-list shape that 我的评论 and the co-design notes read; parent is the comment replied to, or null. */
	private static Map<String, Object> commentRow(String tid, String id, String userId, String content, long time, Comment parent) {
		Plan p = PlanState.plans.get(tid);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("reply_comment_content", parent == null ? "" : parent.content);
		m.put("isReplay_coment", parent == null ? 0 : 1);
		m.put("design", p == null ? "" : p.project);
		m.put("comment_content", content);
		m.put("design_id", tid);
		m.put("reply_comment_author", parent == null ? "" : PlanState.name(parent.userId));
		m.put("userpic", PlanState.headPic(userId));
		m.put("reply_comment_id", parent == null ? "" : parent.cId);
		m.put("time", Store.dateTicks(time));
		m.put("userid", userId);
		m.put("username", PlanState.name(userId));
		m.put("currrent_comment_id", id);
		return m;
	}

	/** getMyComment: shape B [InfoCommentResult.InfoComment] (isReplay_coment an int); the first page marks them read. */
	private static Object myComments(Req r) {
		String me = r.get("userId");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Comment c : commentsNewestFirst()) {
			if (!forMe(c, me)) continue;
			list.add(commentRow(c.tid, c.cId, c.userId, c.content, c.time, PlanState.comment(c.parentId)));
		}
		if (r.getInt("startIndex", 0) == 0) PlanState.commentsReadAt.put(me, System.currentTimeMillis());
		return Store.okAsString(PlanState.page(list, r.getInt("startIndex", 0), r.getInt("limitCount", 10)));
	}

	/** unReadMessageCount (raw): data is a real array of one {commnetcount, Praisecout, UnReadMessageCount}. */
	private static Object unreadCounts(Req r) {
		String me = r.get("userId");
		long commentsSince = PlanState.commentsReadAt.containsKey(me) ? PlanState.commentsReadAt.get(me) : 0;
		long praiseSince = PlanState.praiseReadAt.containsKey(me) ? PlanState.praiseReadAt.get(me) : 0;
		int commentCount = 0, praiseCount = 0;
		for (Comment c : PlanState.comments) {
			if (c.time > commentsSince && forMe(c, me)) commentCount++;
		}
		for (Like l : PlanState.likes) {
			Plan p = PlanState.plans.get(l.tid);
			if (l.time > praiseSince && p != null && p.authorId.equals(me) && !l.userId.equals(me)) praiseCount++;
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("commnetcount", commentCount);
		m.put("Praisecout", praiseCount);
		m.put("UnReadMessageCount", PeopleApis.unreadCount(me));
		List<Object> data = new ArrayList<>();
		data.add(m);
		return Store.ok(data);
	}

	// ---- co-design ----

	/** Coordination: an invite code opens its plan for co-design; data is the object {tid}. */
	private static Object coordination(Req r) {
		String tid = PlanState.inviteCodes.get(r.get("codeHelp").trim());
		if (tid == null || !PlanState.plans.containsKey(tid)) return Store.fail("邀请码无效");
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("tid", tid);
		return Store.ok(m);
	}

	/** readCoordinationMessage: the annotations of section parentId (-1..-7) of plan designId, oldest first. */
	private static Object readNotes(Req r) {
		int section = r.getInt("parentId", 0);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Note n : PlanState.notes) {
			if (n.tid.equals(r.get("designId")) && n.section == section) list.add(commentRow(n.tid, n.id, n.userId, n.content, n.time, null));
		}
		return Store.ok(PlanState.page(list, r.getInt("startIndex", 0), r.getInt("limitCount", 100)));
	}

	/** CoordinationMessage: adds an annotation; data must be an object (GroupListResult1). */
	private static Object addNote(Req r) {
		String me = r.get("userId");
		String text = r.get("comment_content").trim();
		if (Store.userById(me) == null) return Store.fail("请先登录");
		if (!PlanState.plans.containsKey(r.get("designId"))) return Store.fail("该教学设计不存在");
		if (text.isEmpty()) return Store.fail("评论内容不能为空");
		int section = r.getInt("parentId", 0);
		if (section < -7 || section > -1) return Store.fail("标注位置有误");
		Note n = new Note();
		n.id = Store.newId();
		n.tid = r.get("designId");
		n.userId = me;
		n.section = section;
		n.content = text;
		n.time = System.currentTimeMillis();
		PlanState.notes.add(n);
		return Store.ok(new LinkedHashMap<String, Object>());
	}

	// ---- design helper articles and the square ----

	/** PlanHelperList?parentId=N: shape B [{wid_new:int, arttitle_new}]. */
	private static Object helperList(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (JsonElement e : PlanState.helpArticles) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("parentId").getAsInt() != r.getInt("parentId", -1)) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("wid_new", a.get("wid").getAsInt());
			m.put("arttitle_new", a.get("title").getAsString());
			list.add(m);
		}
		return Store.okAsString(list);
	}

	/** PlanHelperDetail?wid=N: shape B with the one article (all fields strings); unknown wid → refusal. */
	private static Object helperDetail(Req r) {
		for (JsonElement e : PlanState.helpArticles) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("wid").getAsInt() != r.getInt("wid", -1)) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("_arttitle", a.get("title").getAsString());
			m.put("_wid", a.get("wid").getAsString());
			m.put("_artcontent", a.get("content").getAsString());
			m.put("_subjectid", "0");
			m.put("_createtine", a.get("createTime").getAsString());
			m.put("_parentid", a.get("parentId").getAsString());
			List<Object> data = new ArrayList<>();
			data.add(m);
			return Store.okAsString(data);
		}
		return Store.fail("文章不存在");
	}

	/** ActivityList: the square's activities, paged by currentCount/nextCounts. */
	private static Object activities(Req r) {
		List<JsonElement> all = new ArrayList<>();
		for (JsonElement e : PlanState.activities) all.add(e);
		return Store.ok(PlanState.page(all, r.getInt("currentCount", 0), r.getInt("nextCounts", 10)));
	}
}
