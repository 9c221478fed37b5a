package cn.brabezo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import org.robolectric.Robolectric;

import android.widget.EditText;

import cn.brabezo.acivity.LoginActivity;
import cn.brabezo.utils.SharePreferenceUtils;
import cn.cylavel.R;
import stubserver.StubServer;

/** Runs the app as its host does: against the stand-in server, reached through the JVM proxy. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ServerCase {

	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		port = StubServer.startAsProxy();
	}

	public interface Step {
		void run() throws Exception;
	}

	/** Runs the step with the server out of reach, so the requests it starts fail as on a dropped network. */
	public static void failing(Step s) throws Exception {
		System.setProperty("http.proxyPort", "1");
		try {
			s.run();
			settle();
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
	}

	/** Idles the main looper until the condition holds (the background requests have answered). */
	public static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 750; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Idles the main looper until the requests in flight have answered and no new ones start. */
	public static void settle() throws Exception {
		for (int i = 0, quiet = 0; i < 15 || quiet < 3 && i < 750; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = requesting() ? 0 : quiet + 1;
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether one of HttpUtils' threads is sending a request (an idle one waits for work). */
	private static boolean requesting() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("HttpUtils") && t.getState() != Thread.State.WAITING) return true;
		}
		return false;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the list shows count rows. */
	public static void until(final ListView list, final int count) throws Exception {
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) throws Exception {
		click(a.findViewById(id));
	}

	/** Taps once the screen has loaded, as a person does, and lets the replies arrive. */
	public static void click(View v) throws Exception {
		settle();
		v.performClick();
		settle();
	}

	/** Posts a form to the stand-in server as the app does; answers the body. */
	public static String post(String path, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.teachplan.example/API/" + path).openConnection();
		c.setDoOutput(true);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		c.getOutputStream().write(b.toString().getBytes("UTF-8"));
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** Opens the screen that the intent names, once its first requests have answered. */
	public static <T extends Activity> T open(Class<T> c, Intent i) throws Exception {
		assertEquals(c.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, i).setup().get();
		settle();
		return a;
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static <T> T field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity the given one started last (null if none). */
	public static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Logs in through LoginActivity, as a person does; answers the user id the app stored. */
	public static String login(String name, String password) throws Exception {
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.user_name)).setText(name);
		((EditText) a.findViewById(R.id.user_passworld)).setText(password);
		a.findViewById(R.id.login_btn).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		return SharePreferenceUtils.getUserId(a);
	}

	public static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
