/*
 * Part of the stand-in backend (see StubServer), replacing the app's plan service: the in-memory
 * plans, likes, collections, comments, co-design notes, groups and help articles, started from
 * seed-plans.json, and the builders of the rows the app's models read (NewestTeach, Detail, ...).
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PlanState {

	/** A teaching plan with every section as the app uploads it (the JSON of each section kept as sent). */
	static class Plan {
		String tid, authorId;
		String project = "", subjectId = "", classTypeId = "", gradeId = "", subjectVersionId = "", teachinClass = "",
				belongSchool = "", chapter = "", classcount = "";
		String teachingReflection = "", feedback = "", teachPoint = "", teachDifficult = "";
		JsonElement studyAnalyse, teachingAnalyse, teachTarget, strategy, hardware, software, other, process;
		boolean published;
		long createTime, publishTime;
		int designGroupId;
		int analyseId, targetId, strategyId, toolId, processId, evaluateId;
	}

	static class Like {
		String tid, userId;
		long time;
	}

	static class Collect {
		String tid, userId;
		int groupId;
		long time;
	}

	/** A comment on a plan; parentId "0" for a top-level one, else the cId it answers. */
	static class Comment {
		String cId, tid, userId, replyUserId, parentId, content;
		long time;
	}

	/** A co-design annotation on section `section` (-1..-7) of a plan. */
	static class Note {
		String id, tid, userId, content;
		int section;
		long time;
	}

	/** A collection group (Favorite.asmx) or a design group (TeachPlan.asmx). */
	static class Group {
		int gId;
		String userId, gName;
		long createTime;
	}

	static final Map<String, Plan> plans = new LinkedHashMap<>();
	static final List<Like> likes = new ArrayList<>();
	static final List<Collect> collects = new ArrayList<>();
	static final List<Comment> comments = new ArrayList<>();
	static final List<Note> notes = new ArrayList<>();
	static final List<Group> favoriteGroups = new ArrayList<>();
	static final List<Group> designGroups = new ArrayList<>();
	/** Invite code → plan tid. */
	static final Map<String, String> inviteCodes = new HashMap<>();
	/** userId → when the user last read the comments / likes lists (for the unread counts). */
	static final Map<String, Long> commentsReadAt = new HashMap<>(), praiseReadAt = new HashMap<>();
	static JsonArray activities, helpArticles, planPhotos;
	/** Loads seed-plans.json, after the account side has filled Store.users. */
	static void init() {
		JsonObject seed = Store.seedPlans;
		activities = seed.getAsJsonArray("activities");
		helpArticles = seed.getAsJsonArray("helpArticles");
		planPhotos = seed.getAsJsonArray("planPhotos");
		for (JsonElement e : seed.getAsJsonArray("plans")) {
			JsonObject o = e.getAsJsonObject();
			Plan p = Store.GSON.fromJson(o, Plan.class);
			p.authorId = userId(o.get("author").getAsString());
			if (p.authorId == null) continue;
			p.publishTime = p.createTime;
			assignPartIds(p);
			plans.put(p.tid, p);
		}
		for (JsonElement e : seed.getAsJsonArray("likes")) {
			JsonObject o = e.getAsJsonObject();
			Like l = new Like();
			l.tid = o.get("tid").getAsString();
			l.userId = userId(o.get("user").getAsString());
			l.time = o.get("time").getAsLong();
			if (l.userId != null && plans.containsKey(l.tid)) likes.add(l);
		}
		for (JsonElement e : seed.getAsJsonArray("comments")) {
			JsonObject o = e.getAsJsonObject();
			Comment c = new Comment();
			c.cId = o.get("cId").getAsString();
			c.tid = o.get("tid").getAsString();
			c.userId = userId(o.get("user").getAsString());
			c.parentId = o.get("parentId").getAsString();
			c.content = o.get("content").getAsString();
			c.time = o.get("time").getAsLong();
			Comment parent = comment(c.parentId);
			c.replyUserId = parent == null ? "" : parent.userId;
			if (c.userId != null && plans.containsKey(c.tid)) comments.add(c);
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("inviteCodes").entrySet()) {
			inviteCodes.put(e.getKey(), e.getValue().getAsString());
		}
	}

	/** A seed user named by login name (or already by id) → its id, or null. */
	private static String userId(String loginNameOrId) {
		Store.User u = Store.userByLoginName(loginNameOrId);
		if (u == null) u = Store.userById(loginNameOrId);
		return u == null ? null : u.id;
	}

	static void assignPartIds(Plan p) {
		p.analyseId = Integer.parseInt(Store.newId());
		p.targetId = Integer.parseInt(Store.newId());
		p.strategyId = Integer.parseInt(Store.newId());
		p.toolId = Integer.parseInt(Store.newId());
		p.processId = Integer.parseInt(Store.newId());
		p.evaluateId = Integer.parseInt(Store.newId());
	}

	static Comment comment(String cId) {
		for (Comment c : comments) {
			if (c.cId.equals(cId)) return c;
		}
		return null;
	}

	static String field(Store.User u, String name) {
		if (u == null) return "";
		String v = u.fields.get(name);
		return v == null ? "" : v;
	}

	/** The name shown for a user: the real name, else the login name. */
	static String name(String userId) {
		Store.User u = Store.userById(userId);
		if (u == null) return "";
		String t = field(u, "trueName");
		return t.isEmpty() ? u.loginName : t;
	}

	static String loginName(String userId) {
		Store.User u = Store.userById(userId);
		return u == null ? "" : u.loginName;
	}

	static String headPic(String userId) {
		return field(Store.userById(userId), "userHeadPicSmall");
	}

	static int zanNum(String tid) {
		int n = 0;
		for (Like l : likes) {
			if (l.tid.equals(tid)) n++;
		}
		return n;
	}

	static Like like(String tid, String userId) {
		for (Like l : likes) {
			if (l.tid.equals(tid) && l.userId.equals(userId)) return l;
		}
		return null;
	}

	static int collectNum(String tid) {
		int n = 0;
		for (Collect c : collects) {
			if (c.tid.equals(tid)) n++;
		}
		return n;
	}

	static Collect collect(String tid, String userId) {
		for (Collect c : collects) {
			if (c.tid.equals(tid) && c.userId.equals(userId)) return c;
		}
		return null;
	}

	static int commentNum(String tid) {
		int n = 0;
		for (Comment c : comments) {
			if (c.tid.equals(tid)) n++;
		}
		return n;
	}

	/** The name (nameKey) of entry `id` (idKey) in the seed's reference list, e.g. grades: gid/grade. */
	static String refName(String list, String idKey, String nameKey, String id) {
		for (JsonElement e : Store.seed.getAsJsonArray(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get(idKey).getAsString().equals(id)) return o.get(nameKey).getAsString();
		}
		return "";
	}

	static Map<String, Object> tags(Plan p) {
		Map<String, Object> t = new LinkedHashMap<>();
		t.put("typeName", refName("classTypes", "cid", "typeName", p.classTypeId));
		t.put("subjectName", refName("subjects", "sid", "subjectName", p.subjectId));
		t.put("grade", refName("grades", "gid", "grade", p.gradeId));
		t.put("version", refName("versions", "vid", "version", p.subjectVersionId));
		t.put("teachingArea", field(Store.userById(p.authorId), "teachingArea"));
		return t;
	}

	/** The list rows in questions[key] (e.g. studyAnalyse.QuestionsSt), never null. */
	static List<JsonObject> rows(JsonElement section, String key) {
		List<JsonObject> out = new ArrayList<>();
		if (section == null || !section.isJsonObject()) return out;
		JsonElement list = section.getAsJsonObject().get(key);
		if (list == null || !list.isJsonArray()) return out;
		for (JsonElement e : list.getAsJsonArray()) {
			if (e.isJsonObject()) out.add(e.getAsJsonObject());
		}
		return out;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A short text for list rows: the first analysis text, else the chapter. */
	static String summary(Plan p) {
		for (JsonObject r : rows(p.teachingAnalyse, "QuestionsSb")) {
			if (!str(r, "TextSb").isEmpty()) return str(r, "TextSb");
		}
		for (JsonObject r : rows(p.studyAnalyse, "QuestionsSt")) {
			if (!str(r, "TextSt").isEmpty()) return str(r, "TextSt");
		}
		return p.chapter;
	}

	/** A NewestTeachResult.NewestTeach row of plan p as user `viewer` sees it. */
	static Map<String, Object> teach(Plan p, String viewer) {
		Collect c = collect(p.tid, viewer);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("tid", p.tid);
		m.put("project", p.project);
		m.put("teachingAnalyse", summary(p));
		m.put("isZan", like(p.tid, viewer) == null ? 0 : 1);
		m.put("desginAuthor", name(p.authorId));
		m.put("tags", tags(p));
		m.put("isCollect", c == null ? 0 : 1);
		m.put("collectNum", collectNum(p.tid));
		m.put("userId", p.authorId);
		m.put("userHeadPicSmall", headPic(p.authorId));
		m.put("groupId", c == null ? 0 : c.groupId);
		m.put("zanNum", zanNum(p.tid));
		m.put("commentNum", commentNum(p.tid));
		return m;
	}

	static List<Map<String, Object>> teachRows(List<Plan> list, String viewer) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Plan p : list) out.add(teach(p, viewer));
		return out;
	}

	private static Map<String, Object> section(String title, List<Map<String, Object>> subdictionary) {
		Map<String, Object> s = new LinkedHashMap<>();
		s.put("subtitle", title);
		s.put("subdictionary", subdictionary);
		return s;
	}

	/** Rows {ItemX, TextX} of a section as {markname, markcontent}, never null strings. */
	private static List<Map<String, Object>> marks(JsonElement section, String listKey, String itemKey, String textKey) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (JsonObject r : rows(section, listKey)) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("markname", str(r, itemKey));
			m.put("markcontent", str(r, textKey));
			out.add(m);
		}
		return out;
	}

	/** The whole ProjectDetailResult.Detail of plan p for user `viewer`, with its 7 content entries. */
	static Map<String, Object> detail(Plan p, String viewer) {
		Map<String, Object> d = teach(p, viewer);
		d.remove("teachingAnalyse");
		d.put("briefIntroduction", field(Store.userById(p.authorId), "briefIntroduction"));
		d.put("grade", p.teachinClass);
		d.put("createTime", Store.time(p.createTime));
		d.put("belongSchool", p.belongSchool);
		d.put("chapter", p.chapter);
		Map<String, Object> part = new LinkedHashMap<>();
		part.put("targetId", p.targetId);
		part.put("analyseId", p.analyseId);
		part.put("processId", p.processId);
		part.put("evaluateId", p.evaluateId);
		part.put("toolId", p.toolId);
		part.put("strategyId", p.strategyId);
		d.put("partId", part);

		List<Map<String, Object>> content = new ArrayList<>();
		Map<String, Object> c0 = new LinkedHashMap<>();
		c0.put("sectionTitle", "学习者分析");
		c0.put("studyAnalyse", obj(p.studyAnalyse));
		c0.put("teachingAnalyse", obj(p.teachingAnalyse));
		content.add(c0);
		Map<String, Object> c1 = new LinkedHashMap<>();
		c1.put("sectionTitle", "教学目标");
		c1.put("teachTarget", obj(p.teachTarget));
		c1.put("teachPoint", p.teachPoint);
		c1.put("teachDifficult", p.teachDifficult);
		c1.put("classcount", p.classcount);
		content.add(c1);
		Map<String, Object> c2 = new LinkedHashMap<>();
		c2.put("sectionTitle", "教学策略");
		List<Object> s2 = new ArrayList<>();
		s2.add(section("教学策略", marks(p.strategy, "Questions", "Item", "Text")));
		c2.put("sectionContent", s2);
		content.add(c2);
		Map<String, Object> c3 = new LinkedHashMap<>();
		c3.put("sectionTitle", "学习工具资源");
		List<Object> s3 = new ArrayList<>();
		s3.add(section("硬件", marks(p.hardware, "QuestionsYJ", "ItemYJ", "TextYJ")));
		s3.add(section("软件", marks(p.software, "QuestionsRJ", "ItemRJ", "TextRJ")));
		s3.add(section("其他辅助工具", marks(p.other, "QuestionsPJ", "ItemPJ", "TextPJ")));
		c3.put("sectionContent", s3);
		content.add(c3);
		Map<String, Object> c4 = new LinkedHashMap<>();
		c4.put("sectionTitle", "教学结构");
		content.add(c4);
		Map<String, Object> c5 = new LinkedHashMap<>();
		c5.put("sectionTitle", "教学评价");
		c5.put("feedback", p.feedback);
		c5.put("teachingReflection", p.teachingReflection);
		content.add(c5);
		Map<String, Object> c6 = new LinkedHashMap<>();
		c6.put("sectionTitle", "教学过程");
		List<Map<String, Object>> steps = new ArrayList<>();
		if (p.process != null && p.process.isJsonArray()) {
			for (JsonElement e : p.process.getAsJsonArray()) {
				if (!e.isJsonObject()) continue;
				JsonObject r = e.getAsJsonObject();
				Map<String, Object> s = new LinkedHashMap<>();
				for (String k : new String[] { "ProcessItem", "ItemDetails1", "ItemDetails2", "ItemDetails3", "ItemDetails4" }) {
					s.put(k, str(r, k));
				}
				steps.add(s);
			}
		}
		c6.put("processDetails", steps);
		content.add(c6);
		d.put("content", content);
		return d;
	}

	/** A stored section object as sent, or null when it was not an object. */
	private static JsonElement obj(JsonElement e) {
		return e != null && e.isJsonObject() ? e : null;
	}

	/** Items [start, start+count) of a list. */
	static <T> List<T> page(List<T> list, int start, int count) {
		if (start < 0) start = 0;
		if (count <= 0) count = 10;
		if (start >= list.size()) return new ArrayList<>();
		return new ArrayList<>(list.subList(start, Math.min(list.size(), start + count)));
	}
}
