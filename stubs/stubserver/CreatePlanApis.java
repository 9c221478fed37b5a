/*
 * Part of the stand-in backend (see StubServer), replacing the app's plan-writing service
 * (CreatPlan.asmx and the TeachPlan.asmx calls of the create flow): base info, each section stored
 * by tid, publish, drafts, design groups and the plan-photo list. State is in PlanState.
 */
package stubserver;

import static stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.PlanState.Plan;
import stubserver.StubServer.Req;

class CreatePlanApis {

	static void register() {
		route("CreatPlan.asmx/AddBaseInfo", CreatePlanApis::addBaseInfo);
		route("CreatPlan.asmx/teachingReflection", r -> section(r, p -> {
			if (r.params.containsKey("teachingReflection")) p.teachingReflection = r.get("teachingReflection");
		}));
		route("CreatPlan.asmx/AnalyseInsert", r -> section(r, p -> {
			if (r.params.containsKey("studyAnalyse")) p.studyAnalyse = json(r.get("studyAnalyse"));
			if (r.params.containsKey("teachingAnalyse")) p.teachingAnalyse = json(r.get("teachingAnalyse"));
		}));
		route("CreatPlan.asmx/TargetInsert", r -> section(r, p -> {
			if (r.params.containsKey("teachPoint")) p.teachPoint = r.get("teachPoint");
			if (r.params.containsKey("teachTarget")) p.teachTarget = json(r.get("teachTarget"));
			if (r.params.containsKey("teachDifficult")) p.teachDifficult = r.get("teachDifficult");
		}));
		route("CreatPlan.asmx/EvaluateInsert", r -> section(r, p -> {
			if (r.params.containsKey("feedback")) p.feedback = r.get("feedback");
		}));
		route("CreatPlan.asmx/StrategyInsert", r -> section(r, p -> {
			if (r.params.containsKey("Strategy")) p.strategy = json(r.get("Strategy"));
		}));
		route("CreatPlan.asmx/ToolInsert", r -> section(r, p -> {
			if (r.params.containsKey("hardwareChoice")) p.hardware = json(r.get("hardwareChoice"));
			if (r.params.containsKey("softwareChoice")) p.software = json(r.get("softwareChoice"));
			if (r.params.containsKey("otherEvaluationTool")) p.other = json(r.get("otherEvaluationTool"));
		}));
		route("CreatPlan.asmx/ProcessInsert", CreatePlanApis::processInsert);
		route("TeachPlan.asmx/publicPlan", CreatePlanApis::publish);
		route("TeachPlan.asmx/MyteachPlanDrafts", CreatePlanApis::drafts);
		route("TeachPlan.asmx/Designtogrpup", CreatePlanApis::toGroup);
		route("TeachPlan.asmx/groupList", r -> PlanApis.groupList(r, PlanState.designGroups));
		route("TeachPlan.asmx/addGroup", r -> PlanApis.addGroup(r, PlanState.designGroups));
		route("TeachPlan.asmx/updateGroup", r -> PlanApis.updateGroup(r, PlanState.designGroups));
		route("TeachPlan.asmx/deleteGroup", r -> PlanApis.deleteGroup(r, PlanState.designGroups, g -> {
			for (Plan p : PlanState.plans.values()) {
				if (p.authorId.equals(g.userId) && p.designGroupId == g.gId) p.designGroupId = 0;
			}
		}));
		route("TeachPlan.asmx/planPhotoList", CreatePlanApis::planPhotos);
	}

	/** A section parameter as sent (JSON text built by Gson, or "null"/"" when the section is empty). */
	private static JsonElement json(String text) {
		if (text.trim().isEmpty()) return JsonNull.INSTANCE;
		try {
			return JsonParser.parseString(text);
		} catch (RuntimeException e) {
			return JsonNull.INSTANCE;
		}
	}

	/** KeTiResult: data [{tid, analyseId, strategyId, evaluateId, toolId}] (strings). */
	private static Object keTi(Plan p) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("tid", p.tid);
		m.put("analyseId", String.valueOf(p.analyseId));
		m.put("strategyId", String.valueOf(p.strategyId));
		m.put("evaluateId", String.valueOf(p.evaluateId));
		m.put("toolId", String.valueOf(p.toolId));
		List<Object> data = new ArrayList<>();
		data.add(m);
		return Store.ok(data);
	}

	/** AddBaseInfo: updates the plan whose tid is sent, else creates one for the user named by desginAuthor. */
	private static Object addBaseInfo(Req r) {
		Plan p = PlanState.plans.get(r.get("tid"));
		if (p == null) {
			Store.User author = Store.userByLoginName(r.get("desginAuthor"));
			if (author == null) return Store.fail("请先登录");
			if (r.get("project").trim().isEmpty()) return Store.fail("课题不能为空");
			p = new Plan();
			p.tid = Store.newId();
			p.authorId = author.id;
			p.createTime = System.currentTimeMillis();
			PlanState.assignPartIds(p);
			PlanState.plans.put(p.tid, p);
		}
		if (r.params.containsKey("project")) p.project = r.get("project");
		if (r.params.containsKey("subjectId")) p.subjectId = r.get("subjectId");
		if (r.params.containsKey("classTypeId")) p.classTypeId = r.get("classTypeId");
		if (r.params.containsKey("gradeId")) p.gradeId = r.get("gradeId");
		if (r.params.containsKey("subjectVersionId")) p.subjectVersionId = r.get("subjectVersionId");
		if (r.params.containsKey("teachinClass")) p.teachinClass = r.get("teachinClass");
		if (r.params.containsKey("belongSchool")) p.belongSchool = r.get("belongSchool");
		if (r.params.containsKey("chapter")) p.chapter = r.get("chapter");
		if (r.params.containsKey("classcounts")) p.classcount = r.get("classcounts");
		if (r.params.containsKey("classCoutns")) p.classcount = r.get("classCoutns");
		return keTi(p);
	}

	/** One section step: stores its part of plan tid and answers KeTiResult. */
	private static Object section(Req r, Consumer<Plan> edit) {
		Plan p = PlanState.plans.get(r.get("tid"));
		if (p == null) return Store.fail("该教学设计不存在");
		edit.accept(p);
		return keTi(p);
	}

	/** ProcessInsert: tid + pJsonStr as form fields, or a raw JSON body {"pJsonStr":[...]} (tid inside if any). */
	private static Object processInsert(Req r) {
		String tid = r.get("tid");
		JsonElement rows = null;
		if (r.params.containsKey("pJsonStr")) {
			rows = json(r.get("pJsonStr"));
		} else if (r.body != null && r.body.trim().startsWith("{")) {
			JsonObject o = json(r.body).getAsJsonObject();
			rows = o.has("pJsonStr") ? o.get("pJsonStr") : JsonNull.INSTANCE;
			if (tid.isEmpty() && o.has("tid")) tid = o.get("tid").getAsString();
		}
		Plan p = PlanState.plans.get(tid);
		if (p == null) return Store.fail("该教学设计不存在");
		if (rows != null) p.process = rows;
		return Store.ok(p.tid);
	}

	/** publicPlan: marks the caller's plan published, with its plan photo. */
	private static Object publish(Req r) {
		Plan p = PlanState.plans.get(r.get("tid"));
		if (p == null) return Store.fail("该教学设计不存在");
		if (!p.authorId.equals(r.get("userId"))) return Store.fail("只能发布自己的教学设计");
		if (!p.published) p.publishTime = System.currentTimeMillis();
		p.published = true;
		return Store.ok(p.tid);
	}

	/** MyteachPlanDrafts: the caller's unpublished plans, latest first. */
	private static Object drafts(Req r) {
		String me = r.get("userId");
		List<Plan> list = new ArrayList<>();
		for (Plan p : PlanState.plans.values()) {
			if (!p.published && p.authorId.equals(me)) list.add(p);
		}
		list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
		return PlanApis.rows(r, list, me);
	}

	/** Designtogrpup: files the caller's plan designId in design group groupId (type "0"), or back in the default (other types). */
	private static Object toGroup(Req r) {
		Plan p = PlanState.plans.get(r.get("designId"));
		if (p == null) return Store.fail("该教学设计不存在");
		if (!p.authorId.equals(r.get("userId"))) return Store.fail("只能整理自己的教学设计");
		int group = "0".equals(r.get("type")) ? r.getInt("groupId", 0) : 0;
		if (group != 0 && PlanApis.group(r.get("userId"), group, PlanState.designGroups) == null) return Store.fail("分组不存在");
		p.designGroupId = group;
		return Store.ok(String.valueOf(group));
	}

	/** planPhotoList: shape B [PlanPhotoResult.PlanPhoto], the pictures offered as plan photos. */
	private static Object planPhotos(Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (JsonElement e : PlanState.planPhotos) {
			JsonObject o = e.getAsJsonObject();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("picId", o.get("picId").getAsString());
			m.put("imageUrl", Store.PIC_HOST + o.get("path").getAsString());
			m.put("addUser", o.get("addUser").getAsString());
			m.put("createTime", o.get("createTime").getAsString());
			m.put("mark1", o.get("mark1").getAsString());
			m.put("mark2", "");
			list.add(m);
		}
		return Store.okAsString(PlanState.page(list, r.getInt("startIndex", 0), r.getInt("limitCount", list.size())));
	}
}
