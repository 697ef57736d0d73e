package com.weldabex.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.xy.XYNetworkHelper;
import com.weldabex.library.net.xy.XYResponseBean;
import com.weldabex.library.net.zz.ZZNetworkHelper;
import com.weldabex.library.net.zz.ZZResponseBean;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ZZ and XY helpers against a local endpoint reached through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkHelperTest {

	private static HttpServer server;
	private static String lastQuery;
	private static String lastBody;
	/**
	 * The proxy properties as they were before this class ran, or null if they were unset;
	 * stopEndpoint puts them back.
	 */
	private static String savedHost;
	private static String savedPort;

	@BeforeClass
	public static void startEndpoint() throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A single context on "/" catches every path; answer chooses the reply from the path.
		server.createContext("/", NetworkHelperTest::answer);
		server.start();
		// Saved before being overwritten so other test classes in the same JVM see the original
		// proxy settings afterwards.
		savedHost = System.getProperty("http.proxyHost");
		savedPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stopEndpoint() {
		server.stop(0);
		restore("http.proxyHost", savedHost);
		restore("http.proxyPort", savedPort);
	}

	private static void restore(String key, String value) {
		// System.setProperty throws on a null value, so a property that was unset is cleared
		// instead.
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// Kept raw, still percent-encoded; decodedQuery decodes it for tests that send non-ASCII
		// or special characters.
		lastQuery = exchange.getRequestURI().getRawQuery();
		// Read for every request, including GETs whose body is empty, so lastBody always belongs
		// to the latest request.
		lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply;
		switch (path) {
		case "/zz/ok":
			reply = "{\"resCode\":0,\"resMsg\":\"成功\",\"repBody\":{\"id\":7,\"name\":\"张三\"}}";
			break;
		case "/zz/refused":
			reply = "{\"resCode\":1,\"resMsg\":\"密码错误\"}";
			break;
		case "/xy/ok":
			reply = "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"id\":1},{\"id\":2}]}";
			break;
		case "/xy/refused":
			reply = "{\"code\":500,\"msg\":\"请先报名再点击培训预约！\"}";
			break;
		// Any other path, such as /other, gets text that is not JSON, which exercises the helpers'
		// parse failure.
		default:
			reply = "not json";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		// Every reply has status 200, so business errors show only through resCode or code in the
		// JSON. The length is the UTF-8 byte count, which for the Chinese replies is larger than
		// the character count.
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Collects the one callback of a request. */
	static class Result<T> implements UIDataListener<T> {
		T bean;
		ResponseError error;
		int requestCode;
		/**
		 * Set by either callback; await polls it.
		 */
		boolean done;

		@Override
		public void onSuccess(T bean, int requestCode) {
			// Fails the test if the helper delivers a callback off the main thread.
			assertTrue(Looper.getMainLooper().isCurrentThread());
			this.bean = bean;
			this.requestCode = requestCode;
			done = true;
		}

		@Override
		public void onError(ResponseError error, int requestCode) {
			assertTrue(Looper.getMainLooper().isCurrentThread());
			this.error = error;
			this.requestCode = requestCode;
			done = true;
		}

		Result<T> await() throws InterruptedException {
			// Up to 500 rounds of 20 ms, about 10 seconds in all, idling the main looper each
			// round so callbacks posted to it are run.
			for (int i = 0; i < 500 && !done; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue("no callback", done);
			return this;
		}
	}

	/**
	 * Pairs alternating name and value arguments: params("a", "1", "b", "2") gives a=1 and b=2. An
	 * odd count throws ArrayIndexOutOfBoundsException when it reaches the last name.
	 */
	private static List<NameValuePair> params(String... pairs) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2) {
			list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		return list;
	}

	private static String decodedQuery() throws Exception {
		// URLDecoder turns both '+' and %20 into a space, so the check holds whichever form the
		// helper uses for spaces.
		return URLDecoder.decode(lastQuery, "UTF-8");
	}

	@Test
	public void zzSuccessHandsBackRawBodyAndTag() throws Exception {
		Result<ZZResponseBean> result = new Result<ZZResponseBean>();
		ZZNetworkHelper helper = new ZZNetworkHelper(RuntimeEnvironment.getApplication());
		helper.setUiDataListener(result);
		Object tag = new Object();
		helper.sendGETRequest("http://helper.test/zz/ok", params("periodIds", "[12,13]", "search", "张 三"), 4001,
				tag);
		result.await();
		assertEquals(4001, result.requestCode);
		assertNull(result.error);
		assertEquals("成功", result.bean.getResMsg());
		assertEquals("{\"id\":7,\"name\":\"张三\"}", result.bean.getRepBody());
		assertSame(tag, result.bean.getTag());
		// Compared after decoding, so the test holds however the helper encodes the brackets, the
		// comma and the Chinese text.
		assertEquals("periodIds=[12,13]&search=张 三", decodedQuery());
	}

	@Test
	public void zzBusinessErrorCarriesTheParsedBean() throws Exception {
		Result<ZZResponseBean> result = new Result<ZZResponseBean>();
		ZZNetworkHelper helper = new ZZNetworkHelper(RuntimeEnvironment.getApplication());
		helper.setUiDataListener(result);
		// The URL already has a query string; lastQuery shows it is kept, and lastBody shows the
		// map goes into the POST body.
		helper.sendPostRequest("http://helper.test/zz/refused?mobileType=2",
				Collections.singletonMap("tel", "13800000000"), 1005);
		result.await();
		assertNull(result.bean);
		assertEquals(1005, result.requestCode);
		assertEquals("密码错误", result.error.getErrorMsg());
		assertEquals("密码错误", ((ZZResponseBean) result.error.getBean()).getResMsg());
		assertEquals("mobileType=2", lastQuery);
		assertTrue(lastBody.startsWith("tel=13800000000"));
	}

	@Test
	public void xySuccessAndErrorKeepEachRequestsIsMoreAndTag() throws Exception {
		Result<XYResponseBean> more = new Result<XYResponseBean>();
		XYNetworkHelper helper = new XYNetworkHelper(RuntimeEnvironment.getApplication());
		helper.setUiDataListener(more);
		// The boolean comes back as the bean's isMore, which lets a listener tell a load-more page
		// from a first page.
		helper.sendGETRequest("http://helper.test/xy/ok", params("page.size", "10"), true, 3001);
		more.await();
		assertTrue(more.bean.isMore());
		assertEquals("[{\"id\":1},{\"id\":2}]", more.bean.getData());
		assertEquals("page.size=10", lastQuery);

		Result<XYResponseBean> first = new Result<XYResponseBean>();
		helper.setUiDataListener(first);
		// Same request code, opposite flag: isMore must follow each request rather than stick to
		// the helper.
		helper.sendGETRequest("http://helper.test/xy/ok", params(), false, 3001);
		first.await();
		assertFalse(first.bean.isMore());

		Result<XYResponseBean> refused = new Result<XYResponseBean>();
		helper.setUiDataListener(refused);
		Object tag = "row";
		// This overload takes a tag instead of the boolean. On an error the tag travels on the
		// bean inside the ResponseError.
		helper.sendGETRequest("http://helper.test/xy/refused", params("id", "5"), 2004, tag);
		refused.await();
		assertEquals(2004, refused.requestCode);
		assertEquals("请先报名再点击培训预约！", refused.error.getErrorMsg());
		XYResponseBean bean = (XYResponseBean) refused.error.getBean();
		assertSame(tag, bean.getTag());
		assertEquals("请先报名再点击培训预约！", bean.getMsg());
	}

	@Test
	public void unreadableReplyAndNetworkFailureGiveANullBeanAndAMessage() throws Exception {
		Result<XYResponseBean> unreadable = new Result<XYResponseBean>();
		XYNetworkHelper helper = new XYNetworkHelper(RuntimeEnvironment.getApplication());
		helper.setUiDataListener(unreadable);
		// The reply for /other cannot be parsed, so the error carries a message but no bean.
		helper.sendGETRequest("http://helper.test/other", params(), 2001);
		unreadable.await();
		assertNull(unreadable.error.getBean());
		assertNotNull(unreadable.error.getErrorMsg());

		int closedPort;
		// Binding port 0 and closing the socket again yields a port that is very likely free, so
		// the proxied connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		try {
			Result<ZZResponseBean> down = new Result<ZZResponseBean>();
			ZZNetworkHelper zz = new ZZNetworkHelper(RuntimeEnvironment.getApplication());
			zz.setUiDataListener(down);
			zz.sendGETRequest("http://helper.test/zz/ok", params(), 5001);
			down.await();
			assertEquals(5001, down.requestCode);
			assertNull(down.error.getBean());
			assertNotNull(down.error.getErrorMsg());
		} finally {
			// Restores the endpoint's port even if an assertion fails, so later tests still reach
			// the server.
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		}
	}
}
