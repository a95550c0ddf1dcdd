/*
 * Checks HttpFetcher and RequestJson on the plain JVM against a local HTTP server. The first
 * blankAnswers replies have no body and later ones say apps, and every request is counted so the
 * retries can be checked.
 */
package extra.com;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LibraryTest {
	private HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();
	private volatile int blankAnswers;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = requests.incrementAndGet() <= blankAnswers ? new byte[0] : "apps".getBytes();
			// -1 tells the server there is no body at all.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/list?str=x";
	}

	@Test
	public void fetchReturnsTheBodyAndRetriesBlankOnes() throws Exception {
		assertEquals("apps", HttpFetcher.fetch(url(), 2));

		// Two blank answers, then a body: two retries reach it.
		requests.set(0);
		blankAnswers = 2;
		assertEquals("apps", HttpFetcher.fetch(url(), 2));
		assertEquals(3, requests.get());

		// One retry is not enough.
		requests.set(0);
		// blankAnswers is still 2, so both attempts come back blank and fetch gives up with an
		// empty string.
		assertEquals("", HttpFetcher.fetch(url(), 1));
		assertEquals(2, requests.get());
	}

	@Test
	public void fetchGivesBlankWhenItCannotConnect() throws Exception {
		String url = url();
		// The port is closed before the fetch, which must return blank rather than throw.
		server.stop(0);
		assertEquals("", HttpFetcher.fetch(url, 2));
	}

	@Test
	public void requestJsonNestsCheckAndPackage() throws Exception {
		JSONObject req = new JSONObject(RequestJson.buildRequest("2", "a.b")).getJSONObject("req");
		assertEquals("2", req.getString("checkno"));
		assertEquals("a.b", req.getString("packegnamme"));
		assertEquals(2, req.length());
	}
}
