/*
 * Part of the stand-in backend (see StubServer): the in-memory state shared by every endpoint,
 * loaded from seed.json and seed-plans.json beside this file, and the helpers for the three
 * response shapes the app parses (A: the body is the model; B: "data" is a JSON string; C: raw).
 */
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Store {

	public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	/** The host pictures are served from, one the app's code uses. */
	public static final String PIC_HOST = "http://www.media-host.example/";

	/** A user: id, login name, password and every profile field under the name the app reads. */
	public static class User {
		public String id, loginName, password;
		public final Map<String, String> fields = new LinkedHashMap<>();
	}

	/** userId follows followId, filed in the follower's follow group groupId (0 = default). */
	public static class Follow {
		public String id, userId, followId;
		public int groupId;
		public long createTime;
	}

	public static final Map<String, User> users = new LinkedHashMap<>();
	public static final List<Follow> follows = new ArrayList<>();
	/** Feedback sent from 意见反馈 (addDesignComment with designId -1): {user id, text}. */
	public static final List<String[]> feedback = new ArrayList<>();
	/** The seed files' parsed content, for the reference lists each area reads. */
	public static JsonObject seed, seedPlans;
	private static final Map<String, byte[]> pictures = new LinkedHashMap<>();
	private static int nextId = 1000;

	static void load() throws Exception {
		seed = JsonParser.parseString(read("seed.json")).getAsJsonObject();
		seedPlans = JsonParser.parseString(read("seed-plans.json")).getAsJsonObject();
		pictures.put("/pics/placeholder.png", Files.readAllBytes(file("placeholder.png").toPath()));
	}

	private static File file(String name) {
		return new File("stubs/stubserver/" + name);
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	/** A new numeric id as a string. */
	public static String newId() {
		return String.valueOf(++nextId);
	}

	/** Stores a picture and answers its path (relative to PIC_HOST), e.g. "pics/1001.png". */
	public static String savePicture(byte[] png) {
		String path = "pics/" + newId() + ".png";
		pictures.put("/" + path, png);
		return path;
	}

	static byte[] picture(String path) {
		return pictures.get(path);
	}

	public static User userById(String id) {
		return id == null ? null : users.get(id);
	}

	public static User userByLoginName(String name) {
		for (User u : users.values()) {
			if (u.loginName.equals(name)) return u;
		}
		return null;
	}

	/** Shape A: {"code":0,"statusStr":...,"data":data} with data as JSON. */
	public static String ok(Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 0);
		m.put("statusStr", "成功");
		m.put("data", data);
		return GSON.toJson(m);
	}

	/** Shape B: {"code":0,"statusStr":...,"data":"<JSON text>"}. */
	public static String okAsString(Object data) {
		return ok(GSON.toJson(data));
	}

	/** A refusal: a non-zero code with the message the app toasts. */
	public static String fail(String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 1);
		m.put("statusStr", message);
		m.put("data", null);
		return GSON.toJson(m);
	}

	/** "2015/5/12 10:00:00", the form of createTime, startTime and endTime. */
	public static String time(long millis) {
		return new SimpleDateFormat("yyyy/M/d HH:mm:ss").format(new Date(millis));
	}

	/** "/Date(1408000000000)/", the form of comment and message times. */
	public static String dateTicks(long millis) {
		return "/Date(" + millis + ")/";
	}
}
