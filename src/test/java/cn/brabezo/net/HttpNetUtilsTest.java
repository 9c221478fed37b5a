/*
 * Tests HttpNetUtils.postData over a real local socket. One test serves a fixed JSON reply from
 * the JDK HttpServer. It checks the form body that was sent and that the parser has filled t
 * before onSuccess runs. The other test posts to a port that has just been closed and expects
 * onFailure. Callbacks are delivered through the main looper, so await idles it repeatedly until
 * seen[0] is set.
 */
package cn.brabezo.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import cn.brabezo.base.CommunalParser;
import cn.brabezo.model.ChangeResult;

@RunWith(RobolectricTestRunner.class)
public class HttpNetUtilsTest {

	/**
	 * seen[0] records what the callback reported, and seen[1] records the request body the server
	 * received.
	 */
	private final String[] seen = new String[2];

	/**
	 * A callback that only records which branch ran.
	 */
	private HttpCallback record() {
		return new HttpCallback() {
			public void onSuccess(int statusCode, String content) {
				seen[0] = "success";
			}

			public void onFailure(int statusCode) {
				seen[0] = "failure";
			}
		};
	}

	private void await() throws Exception {
		// Up to 100 rounds of 20 ms, about two seconds. If time runs out, seen[0] stays null and
		// the following assertion fails.
		for (int i = 0; i < 100 && seen[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void postDataParsesBeforeOnSuccess() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// This handler runs on the server's own thread and stores the raw body before answering
		// with a fixed reply.
		server.createContext("/", ex -> {
			seen[1] = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			byte[] body = "{\"code\":0,\"statusStr\":\"好\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		try {
			final CommunalParser<ChangeResult> parser = new CommunalParser<ChangeResult>(ChangeResult.class);
			RequestParams params = new RequestParams();
			params.addBodyParameter("name", "张三");
			HttpNetUtils.postData(RuntimeEnvironment.getApplication(),
					"http://127.0.0.1:" + server.getAddress().getPort() + "/x.asmx/y", params, parser,
					new HttpCallback() {
						public void onSuccess(int statusCode, String content) {
							// Reading parser.t here would fail if onSuccess ran before parsing,
							// which is exactly the order under test.
							seen[0] = parser.t.statusStr;
						}

						public void onFailure(int statusCode) {
							seen[0] = "failure";
						}
					});
			await();
			assertEquals("好", seen[0]);
			// The body is form-encoded with UTF-8 percent escapes, three bytes for each of the two
			// characters.
			assertEquals("name=%E5%BC%A0%E4%B8%89", seen[1]);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void refusedConnectionGivesOnFailure() throws Exception {
		int port;
		// Binding port 0 picks a free port. Closing the socket leaves nothing listening there, so
		// the connection is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		HttpNetUtils.postData(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + port + "/x",
				new RequestParams(), new CommunalParser<ChangeResult>(ChangeResult.class), record());
		await();
		assertEquals("failure", seen[0]);
	}
}
