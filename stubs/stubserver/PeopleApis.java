/*
 * Part of the stand-in backend (see StubServer), replacing the app's .asmx service: people and
 * private messages. Follows (Store.follows) and their groups, fans, mutual follows, follow state,
 * the unread senders, conversations, sending, blocking and clearing a conversation. Follow groups
 * and messages are kept here, starting from seed.json.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.PlanState.Group;
import stubserver.StubServer.Req;
import stubserver.Store.Follow;
import stubserver.Store.User;

public class PeopleApis {

	/** A private message; clearedBy holds the users who cleared it from their history. */
	static class Msg {
		String id, from, to, text;
		long time;
		boolean read;
		final Set<String> clearedBy = new HashSet<>();
	}

	static final List<Group> groups = new ArrayList<>();
	static final List<Msg> messages = new ArrayList<>();
	/** "blocker>blocked" pairs: blocked's messages to blocker are refused. */
	static final Set<String> blocks = new HashSet<>();

	static void register() {
		for (JsonElement e : Store.seed.getAsJsonArray("followGroups")) {
			JsonObject o = e.getAsJsonObject();
			Group g = new Group();
			g.gId = o.get("gId").getAsInt();
			g.userId = o.get("userId").getAsString();
			g.gName = o.get("gName").getAsString();
			g.createTime = o.get("createTime").getAsLong();
			groups.add(g);
		}
		for (JsonElement e : Store.seed.getAsJsonArray("follows")) {
			JsonObject o = e.getAsJsonObject();
			Follow f = new Follow();
			f.id = Store.newId();
			f.userId = o.get("userId").getAsString();
			f.followId = o.get("followId").getAsString();
			f.groupId = o.get("groupId").getAsInt();
			f.createTime = o.get("createTime").getAsLong();
			Store.follows.add(f);
		}
		for (JsonElement e : Store.seed.getAsJsonArray("messages")) {
			JsonObject o = e.getAsJsonObject();
			Msg m = new Msg();
			m.id = Store.newId();
			m.from = o.get("from").getAsString();
			m.to = o.get("to").getAsString();
			m.text = o.get("text").getAsString();
			m.time = o.get("time").getAsLong();
			m.read = o.get("read").getAsBoolean();
			messages.add(m);
		}

		StubServer.route("user.asmx/userFollowList", PeopleApis::followList);
		StubServer.route("user.asmx/userFansList", PeopleApis::fansList);
		StubServer.route("user.asmx/getEachFollowList", PeopleApis::eachFollowList);
		StubServer.route("user.asmx/groupList", r -> PlanApis.groupList(r, groups));
		StubServer.route("user.asmx/addGroup", PeopleApis::addGroup);
		StubServer.route("user.asmx/updateGroup", r -> PlanApis.updateGroup(r, groups));
		// the follows filed in a deleted group go back to the default group
		StubServer.route("user.asmx/deleteGroup", r -> PlanApis.deleteGroup(r, groups, g -> {
			for (Follow f : Store.follows) {
				if (f.userId.equals(g.userId) && f.groupId == g.gId) f.groupId = 0;
			}
		}));
		StubServer.route("user.asmx/followUser", PeopleApis::followUser);
		StubServer.route("favorite.asmx/changeFollowGroup", PeopleApis::changeFollowGroup);
		StubServer.route("user.asmx/IsFollow", PeopleApis::isFollow);
		StubServer.route("user.asmx/isBlockUser", PeopleApis::isBlockUser);
		StubServer.route("user.asmx/blockUser", PeopleApis::blockUser);
		StubServer.route("message.asmx/unReadMessage", PeopleApis::unreadMessage);
		StubServer.route("message.asmx/getDialogue", PeopleApis::dialogue);
		StubServer.route("message.asmx/sendMessage", PeopleApis::sendMessage);
		StubServer.route("message.asmx/deleteMessage", PeopleApis::deleteMessage);
	}

	static Follow findFollow(String userId, String followId) {
		for (Follow f : Store.follows) {
			if (f.userId.equals(userId) && f.followId.equals(followId)) return f;
		}
		return null;
	}

	/** The items from startIndex, at most limitCount of them (all when no limit is sent). */
	private static <T> List<T> page(List<T> all, Req req) {
		return PlanState.page(all, req.getInt("startIndex", 0), req.getInt("limitCount", all.size()));
	}

	/** A follow-list row: f is the follow from from_user to to_user, other the user the row shows. */
	private static Map<String, Object> attent(Follow f, User other, int groupId, int bothStatus) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("rid", f.id);
		m.put("from_user_id", f.userId);
		m.put("to_user_id", f.followId);
		m.put("create_time", Store.time(f.createTime));
		m.put("user_id", other.id);
		m.put("login_name", other.loginName);
		m.put("true_name", PlanState.field(other, "trueName"));
		m.put("brief_introduction", PlanState.field(other, "briefIntroduction"));
		m.put("user_head_pic_small", PlanState.field(other, "userHeadPicSmall"));
		m.put("group_id", groupId);
		m.put("both_status", bothStatus);
		return m;
	}

	/** Whom userId follows, newest first, in groupId (-1: all). */
	private static Object followList(Req req) {
		String userId = req.get("userId");
		int groupId = req.getInt("groupId", -1);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = Store.follows.size() - 1; i >= 0; i--) {
			Follow f = Store.follows.get(i);
			User other = Store.userById(f.followId);
			if (!f.userId.equals(userId) || other == null || (groupId != -1 && f.groupId != groupId)) continue;
			rows.add(attent(f, other, f.groupId, findFollow(f.followId, userId) != null ? 3 : 1));
		}
		return Store.okAsString(page(rows, req));
	}

	/** Who follows userId, newest first; group_id is the group userId files a fan under when following back. */
	private static Object fansList(Req req) {
		String userId = req.get("userId");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = Store.follows.size() - 1; i >= 0; i--) {
			Follow f = Store.follows.get(i);
			User other = Store.userById(f.userId);
			if (!f.followId.equals(userId) || other == null) continue;
			Follow back = findFollow(userId, f.userId);
			rows.add(attent(f, other, back != null ? back.groupId : 0, back != null ? 3 : 1));
		}
		return Store.okAsString(page(rows, req));
	}

	/** Mutual follows of userid, with group_id and both_status as strings. */
	private static Object eachFollowList(Req req) {
		String userId = req.get("userid");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = Store.follows.size() - 1; i >= 0; i--) {
			Follow f = Store.follows.get(i);
			User other = Store.userById(f.followId);
			if (!f.userId.equals(userId) || other == null || findFollow(f.followId, userId) == null) continue;
			Map<String, Object> row = attent(f, other, f.groupId, 3);
			row.put("group_id", String.valueOf(f.groupId));
			row.put("both_status", "3");
			rows.add(row);
		}
		return Store.okAsString(page(rows, req));
	}

	/** A follow group is added as the other groups are, but its name must be new to the user. */
	private static Object addGroup(Req req) {
		for (Group g : groups) {
			if (g.userId.equals(req.get("userId")) && g.gName.equals(req.get("groupName").trim())) {
				return Store.fail("该分组已存在");
			}
		}
		return PlanApis.addGroup(req, groups);
	}

	/** A group id of userId's own groups, or 0 (default) for any other. */
	private static int ownGroup(String userId, int gId) {
		return PlanApis.group(userId, gId, groups) != null ? gId : 0;
	}

	/** type "0" follows toUserId (filed in groupId), "1" unfollows. */
	private static Object followUser(Req req) {
		String userId = req.get("userId");
		String toUserId = req.get("toUserId");
		if (Store.userById(userId) == null) return Store.fail("请先登录");
		if (Store.userById(toUserId) == null) return Store.fail("用户不存在");
		Follow f = findFollow(userId, toUserId);
		if ("1".equals(req.get("type"))) {
			if (f == null) return Store.fail("尚未关注该用户");
			Store.follows.remove(f);
			return Store.ok(null);
		}
		if (userId.equals(toUserId)) return Store.fail("不能关注自己");
		if (f == null) {
			f = new Follow();
			f.id = Store.newId();
			f.userId = userId;
			f.followId = toUserId;
			f.createTime = System.currentTimeMillis();
			Store.follows.add(f);
		}
		f.groupId = ownGroup(userId, req.getInt("groupId", 0));
		return Store.ok(null);
	}

	private static Object changeFollowGroup(Req req) {
		String userId = req.get("from_userId");
		Follow f = findFollow(userId, req.get("toUserId"));
		if (f == null) return Store.fail("尚未关注该用户");
		f.groupId = ownGroup(userId, req.getInt("togroupId", 0));
		return Store.ok(null);
	}

	private static Object isFollow(Req req) {
		String userId = req.get("userid");
		String other = req.get("followuserid");
		Follow f = findFollow(userId, other);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("groupid", f == null ? 0 : f.groupId);
		m.put("Isfollow", f == null ? "未关注" : findFollow(other, userId) != null ? "互相关注" : "已关注");
		return Store.ok(m);
	}

	private static Object isBlockUser(Req req) {
		return Store.ok(blocks.contains(req.get("userId") + ">" + req.get("toUserId")) ? "1" : "0");
	}

	/** type "0" blocks toUserId's messages to userId, "1" lifts the block. */
	private static Object blockUser(Req req) {
		String userId = req.get("userId");
		String toUserId = req.get("toUserId");
		if (Store.userById(userId) == null || Store.userById(toUserId) == null) return Store.fail("用户不存在");
		if ("1".equals(req.get("type"))) {
			blocks.remove(userId + ">" + toUserId);
		} else {
			blocks.add(userId + ">" + toUserId);
		}
		return Store.ok(null);
	}

	/** How many messages to userId are unread. */
	static int unreadCount(String userId) {
		int n = 0;
		for (Msg m : messages) {
			if (!m.read && m.to.equals(userId) && !m.clearedBy.contains(userId)) n++;
		}
		return n;
	}

	/** The senders of userId's unread messages, the latest sender first. */
	private static Object unreadMessage(Req req) {
		String userId = req.get("userId");
		List<Map<String, Object>> rows = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			Msg m = messages.get(i);
			User from = Store.userById(m.from);
			if (m.read || !m.to.equals(userId) || m.clearedBy.contains(userId) || from == null || !seen.add(m.from)) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("userId", Integer.parseInt(from.id));
			row.put("loginName", from.loginName);
			row.put("trueName", PlanState.field(from, "trueName"));
			row.put("userHeadPicSmall", PlanState.field(from, "userHeadPicSmall"));
			row.put("briefIntroduction", PlanState.field(from, "briefIntroduction"));
			rows.add(row);
		}
		return Store.okAsString(rows);
	}

	/** The conversation of userId with toUserId, newest first; the partner's messages become read. */
	private static Object dialogue(Req req) {
		String userId = req.get("userId");
		String partner = req.get("toUserId");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			Msg m = messages.get(i);
			boolean between = m.from.equals(userId) && m.to.equals(partner) || m.from.equals(partner) && m.to.equals(userId);
			if (!between || m.clearedBy.contains(userId)) continue;
			if (m.to.equals(userId)) m.read = true;
			User from = Store.userById(m.from);
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("mId", m.id);
			row.put("fromUserId", m.from);
			row.put("userId", m.from);
			row.put("toUserId", m.to);
			row.put("trueName", PlanState.field(from, "trueName"));
			row.put("userHeadPicSmall", PlanState.field(from, "userHeadPicSmall"));
			row.put("msgContent", m.text);
			row.put("createTime", Store.dateTicks(m.time));
			rows.add(row);
		}
		return Store.okAsString(page(rows, req));
	}

	/** Sends messageContent from userId to toUserId; refused when toUserId has blocked userId. */
	private static Object sendMessage(Req req) {
		String userId = req.get("userId");
		String toUserId = req.get("toUserId");
		if (Store.userById(userId) == null) return Store.fail("请先登录");
		if (Store.userById(toUserId) == null) return Store.fail("用户不存在");
		if (req.get("messageContent").trim().isEmpty()) return Store.fail("内容不能为空");
		if (blocks.contains(toUserId + ">" + userId)) return Store.fail("对方已屏蔽你的消息");
		Msg m = new Msg();
		m.id = Store.newId();
		m.from = userId;
		m.to = toUserId;
		m.text = req.get("messageContent");
		m.time = System.currentTimeMillis();
		messages.add(m);
		return Store.okAsString(m.id);
	}

	/** Clears the conversation from userId's (the caller's) history with toUserId (the partner). */
	private static Object deleteMessage(Req req) {
		String own = req.get("userId");
		String partner = req.get("toUserId");
		if (Store.userById(own) == null) return Store.fail("请先登录");
		for (Iterator<Msg> it = messages.iterator(); it.hasNext();) {
			Msg m = it.next();
			if (m.from.equals(own) && m.to.equals(partner) || m.from.equals(partner) && m.to.equals(own)) {
				m.clearedBy.add(own);
				if (m.clearedBy.contains(partner)) it.remove();
			}
		}
		return Store.ok(null);
	}
}
