/*
 * Part of the stand-in backend (see StubServer), replacing the app's .asmx service: the reference
 * lists of baseinfo.asmx (read from seed.json) and the account endpoints of user.asmx (SMS codes,
 * register, login, password reset, profile, background and avatar) plus the picture upload
 * uploadpic.json and the 织币 page coin.html. Seed users come from seed.json.
 *
 * A user's profile fields (Store.User.fields) are kept under the names login and register use:
 * trueName, mobileNum, userHeadPicSmall, teachingArea, subject, subjectVersion, teachingClasses,
 * teachingAge, briefIntroduction, qqCode, weixinCode, Email, inviteUser, reserve4 (the home page
 * background URL), createTime and userIntegral (the 织币 count).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Req;
import stubserver.Store.User;

public class AccountApis {

	/** The profile fields UpdatePersonInfo may change, each only when it is sent. */
	private static final String[] EDITABLE = { "briefIntroduction", "qqCode", "weixinCode", "Email", "subject",
			"teachingArea", "subjectVersion", "teachingClasses", "trueName", "teachingAge" };
	private static final Random RANDOM = new Random();

	static void register() {
		for (JsonElement e : Store.seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.id = o.get("id").getAsString();
			u.loginName = o.get("loginName").getAsString();
			u.password = o.get("password").getAsString();
			for (Map.Entry<String, JsonElement> f : o.getAsJsonObject("fields").entrySet()) {
				u.fields.put(f.getKey(), f.getValue().getAsString());
			}
			Store.users.put(u.id, u);
		}

		StubServer.route("baseinfo.asmx/GradeList", req -> Store.okAsString(Store.seed.get("grades")));
		StubServer.route("baseinfo.asmx/subject_versionList", req -> Store.okAsString(Store.seed.get("versions")));
		StubServer.route("baseinfo.asmx/SubjectList", req -> Store.okAsString(Store.seed.get("subjects")));
		StubServer.route("baseinfo.asmx/ClasstypeList", req -> Store.okAsString(Store.seed.get("classTypes")));

		StubServer.route("user.asmx/SMSVerificationCodes", AccountApis::smsCode);
		StubServer.route("user.asmx/SMSFindPassword", AccountApis::smsFindPassword);
		StubServer.route("user.asmx/RestPassword", AccountApis::resetPassword);
		StubServer.route("user.asmx/register", AccountApis::registerUser);
		StubServer.route("user.asmx/loginAuthentication", AccountApis::login);
		StubServer.route("user.asmx/userBaseInfo", AccountApis::baseInfo);
		StubServer.route("user.asmx/UpdatePersonInfo", AccountApis::updateInfo);
		StubServer.route("user.asmx/setBackGround", AccountApis::setBackground);
		StubServer.route("user.asmx/setHeadPic", AccountApis::setHeadPic);
		StubServer.route("uploadpic.json", AccountApis::uploadPic);
		StubServer.route("coin.html", AccountApis::coinPage);
	}

	/** A profile field, "" when unset. */
	static User userByPhone(String phone) {
		for (User u : Store.users.values()) {
			if (phone.equals(u.fields.get("mobileNum"))) return u;
		}
		return null;
	}

	/** A fresh SMS code, answered (not sent) so the app can check it itself. */
	private static String codeReply() {
		Map<String, String> code = new LinkedHashMap<>();
		code.put("responseCode", String.format("%06d", RANDOM.nextInt(1000000)));
		code.put("smsId", Store.newId());
		code.put("createDate", Store.time(System.currentTimeMillis()));
		return Store.ok(Collections.singletonList(code));
	}

	private static Object smsCode(Req req) {
		if (req.get("mobilePhone").trim().isEmpty()) return Store.fail("请输入手机号");
		return codeReply();
	}

	private static Object smsFindPassword(Req req) {
		String phone = req.get("mobilePhone").trim();
		if (phone.isEmpty()) return Store.fail("请输入手机号");
		if (userByPhone(phone) == null) return Store.fail("该手机号尚未注册");
		return codeReply();
	}

	private static Object resetPassword(Req req) {
		String phone = req.get("mobilePhone").trim();
		if (phone.isEmpty()) phone = req.get("mobileNum").trim();
		User u = userByPhone(phone);
		if (u == null) return Store.fail("该手机号尚未注册");
		String pass = req.get("newPassword");
		if (pass.isEmpty()) return Store.fail("密码不能为空");
		u.password = pass;
		return Store.ok(null);
	}

	private static Object registerUser(Req req) {
		String name = req.get("loginName").trim();
		if (name.isEmpty()) return Store.fail("请输入用户名");
		if (req.get("passWord").isEmpty()) return Store.fail("密码不能为空");
		if (Store.userByLoginName(name) != null) return Store.fail("该用户名已被注册");
		User u = new User();
		u.id = Store.newId();
		u.loginName = name;
		u.password = req.get("passWord");
		u.fields.put("trueName", req.get("trueName").isEmpty() ? name : req.get("trueName"));
		u.fields.put("mobileNum", req.get("mobileNum"));
		u.fields.put("userHeadPicSmall", req.get("HeadPic"));
		u.fields.put("teachingArea", req.get("teachingArea"));
		u.fields.put("subject", req.get("subject"));
		u.fields.put("subjectVersion", req.get("subjectVersion"));
		u.fields.put("teachingClasses", req.get("teachingClasses"));
		u.fields.put("teachingAge", req.get("teachingAge"));
		u.fields.put("briefIntroduction", "");
		u.fields.put("qqCode", "");
		u.fields.put("weixinCode", "");
		u.fields.put("Email", "");
		u.fields.put("inviteUser", req.get("inviteUser"));
		u.fields.put("reserve4", "");
		u.fields.put("createTime", Store.time(System.currentTimeMillis()));
		u.fields.put("userIntegral", "0");
		Store.users.put(u.id, u);
		return Store.ok(u.id);
	}

	/** Login by login name or bound phone number; QQ/WeChat logins send the openid as both. */
	private static Object login(Req req) {
		String name = req.get("loginName").trim();
		User u = Store.userByLoginName(name);
		if (u == null && !name.isEmpty()) u = userByPhone(name);
		if (u == null || !u.password.equals(req.get("passWord"))) return Store.fail("用户名或密码错误");
		Map<String, String> user = new LinkedHashMap<>();
		user.put("uId", u.id);
		user.put("loginName", u.loginName);
		user.putAll(u.fields);
		user.put("follow_count", String.valueOf(followCount(u.id)));
		user.put("fans_count", String.valueOf(fansCount(u.id)));
		user.put("loginTime", Store.time(System.currentTimeMillis()));
		return Store.ok(Collections.singletonList(user));
	}

	static int followCount(String userId) {
		int n = 0;
		for (Store.Follow f : Store.follows) {
			if (f.userId.equals(userId)) n++;
		}
		return n;
	}

	static int fansCount(String userId) {
		int n = 0;
		for (Store.Follow f : Store.follows) {
			if (f.followId.equals(userId)) n++;
		}
		return n;
	}

	private static Object baseInfo(Req req) {
		User u = Store.userById(req.get("userId"));
		if (u == null) return Store.fail("用户不存在");
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("user_id", u.id);
		info.put("login_name", u.loginName);
		info.put("true_name", PlanState.field(u, "trueName"));
		info.put("brief_introduction", PlanState.field(u, "briefIntroduction"));
		info.put("head_img_small", PlanState.field(u, "userHeadPicSmall"));
		info.put("reserve4", PlanState.field(u, "reserve4"));
		info.put("teaching_area", PlanState.field(u, "teachingArea"));
		info.put("subject", PlanState.field(u, "subject"));
		info.put("subject_version", PlanState.field(u, "subjectVersion"));
		info.put("teaching_classes", PlanState.field(u, "teachingClasses"));
		info.put("teachingAge", PlanState.field(u, "teachingAge"));
		info.put("follow_count", String.valueOf(followCount(u.id)));
		info.put("fans_count", String.valueOf(fansCount(u.id)));
		info.put("design_count", String.valueOf(PlanApis.countPlans(u.id)));
		info.put("favorite_count", String.valueOf(PlanApis.countCollects(u.id)));
		info.put("isAttent", 0);
		info.put("groupId", 0);
		List<Object> data = new ArrayList<>();
		data.add(info);
		return Store.ok(data);
	}

	private static Object updateInfo(Req req) {
		User u = Store.userById(req.get("userId"));
		if (u == null) return Store.fail("用户不存在");
		for (String name : EDITABLE) {
			if (req.params.containsKey(name)) u.fields.put(name, req.get(name));
		}
		return Store.ok(null);
	}

	private static Object setBackground(Req req) {
		User u = Store.userById(req.get("userId"));
		if (u == null) return Store.fail("用户不存在");
		// Base64.DEFAULT breaks lines; a '+' sent unencoded arrives as a space.
		byte[] png = Base64.getMimeDecoder().decode(req.get("byteimage").replace(' ', '+'));
		if (png.length == 0) return Store.fail("上传失败");
		String url = Store.PIC_HOST + Store.savePicture(png);
		u.fields.put("reserve4", url);
		return Store.ok(url);
	}

	private static Object setHeadPic(Req req) {
		User u = Store.userById(req.get("userId"));
		if (u == null) return Store.fail("用户不存在");
		if (req.get("HeadPic").isEmpty()) return Store.fail("上传失败");
		u.fields.put("userHeadPicSmall", req.get("HeadPic"));
		return Store.ok(req.get("HeadPic"));
	}

	private static Object uploadPic(Req req) {
		byte[] png = req.files.get("upfile");
		if (png == null || png.length == 0) return Store.fail("上传失败");
		return Store.ok(Store.PIC_HOST + Store.savePicture(png));
	}

	/** The 织币 page MyZhiBiActivity shows: the user's name and 织币 count as held here. */
	private static Object coinPage(Req req) {
		User u = Store.userById(req.get("userId"));
		String body = u == null ? "<p>没有这个用户</p>"
				: "<h3>" + PlanState.field(u, "trueName") + "</h3><p>我的织币：" + PlanState.field(u, "userIntegral") + "</p>";
		return "<html><head><meta charset=\"utf-8\"><title>我的织币</title></head><body>" + body + "</body></html>";
	}
}
