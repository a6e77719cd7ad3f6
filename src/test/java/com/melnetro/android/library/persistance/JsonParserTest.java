/*
 * Tests JsonParser's shared behaviour against a small JDK HttpServer that is started fresh for
 * each test on a free loopback port. ObjectParser is a minimal subclass: its parseJSON returns the
 * object as text, and getUrl exposes the URL the base class requested, so tests can check both the
 * parsed result and how the URL was rewritten. The cases cover adding format=json, stripping a
 * wrapping pair of parentheses, an empty body, malformed JSON and an unreachable host.
 */
package com.melnetro.android.library.persistance;

import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	/** Answers /wrapped, /empty and /bad with the bodies below. */
	private HttpServer _server;
	/**
	 * Scheme, host and the port chosen at start, without a trailing slash; set in setUp.
	 */
	private String _base;

	private static class ObjectParser extends JsonParser<String> {
		@Override
		protected String parseJSON(JSONObject jObject) {
			return jObject.toString();
		}

		/**
		 * Returns the inherited url field, which the assertions compare with the requested address
		 * after format=json has been handled.
		 */
		String getUrl() {
			return url;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which is read back into _base below, and a
		// backlog of 0 means the system default.
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		_server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Any path other than /wrapped and /empty gets the malformed body.
			String body = path.equals("/wrapped") ? "({\"a\":1})" : path.equals("/empty") ? "()" : "{oops";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The content length is the UTF-8 byte count, which is what the stream writes, rather
			// than the character count.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		_server.start();
		_base = "http://127.0.0.1:" + _server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		// A delay of 0 stops the server at once, without waiting for open exchanges to finish.
		_server.stop(0);
	}

	@Test
	public void addsFormatJsonOnceAndStripsOnePairOfParentheses() throws Exception {
		ObjectParser parser = new ObjectParser();

		// The body is ({"a":1}); one pair of parentheses is stripped before parsing, and the null
		// default is not used because the body is not empty.
		assertEquals("{\"a\":1}", parser.parseJSON(null, _base + "/wrapped"));
		// With no query in the URL, format=json is appended after a question mark.
		assertEquals(_base + "/wrapped?format=json", parser.getUrl());

		// A format parameter that is already present, here in capitals, is left as it is, so the
		// URL is unchanged.
		parser.parseJSON(null, _base + "/wrapped?x=1&format=JSON");
		assertEquals(_base + "/wrapped?x=1&format=JSON", parser.getUrl());
		// When a query already exists, format=json is appended with an ampersand.
		parser.parseJSON(null, _base + "/wrapped?x=1");
		assertEquals(_base + "/wrapped?x=1&format=json", parser.getUrl());
	}

	@Test
	public void anEmptyBodyGivesTheDefaultAndBadJsonADataError() throws Exception {
		String fallback = "default";
		// The body () is empty after stripping, so the very default object passed in is returned,
		// hence assertSame.
		assertSame(fallback, new ObjectParser().parseJSON(fallback, _base + "/empty"));

		try {
			new ObjectParser().parseJSON(null, _base + "/bad");
			fail("no error for bad JSON");
		} catch (DataException expected) {
		}
		try {
			// A failure to connect is a PathUrlException, distinct from the DataException raised
			// for a bad body.
			new ObjectParser().parseJSON(null, "http://127.0.0.1:1/");
			fail("no error for an unreachable server");
		} catch (PathUrlException expected) {
		}
	}
}
