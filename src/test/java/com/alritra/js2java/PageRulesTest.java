/*
 * Tests CCmdMgr's common commands without an activity. A hand-made OnJSCmdCall records every
 * callback string and every OpenWindow parameter set. common() wraps an action in the same JSON
 * envelope a page sends and returns the first callback string. The cache tests show that later
 * SetCache values replace earlier ones by key, even when an object becomes an array, and that
 * unknown keys are left out. The last test checks how CFixUrl sorts plain, base64 and bad URLs
 * into types and decodes each.
 */
package com.alritra.js2java;

import static com.alritra.threecard.LobbyPagesTest.CALL;
import static com.alritra.threecard.LobbyPagesTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alritra.js2java.CFixUrl.eUrlType;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the page commands: the cache, the escaped callback, OpenWindow's params, the URL types. */
@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {
	final List<String> calls = new ArrayList<String>();
	/**
	 * Never cleared by common(), so it keeps every window opened within one test.
	 */
	final List<COpenWndParams> opened = new ArrayList<COpenWndParams>();
	final OnJSCmdCall page = new OnJSCmdCall() {
		public void OnCall(String s) {
			calls.add(s);
		}

		public void OnOpen(COpenWndParams p) {
			opened.add(p);
		}

		public void OnClose() {
		}

		public void OnGame(String match, String room) {
		}

		public void OnShow() {
		}

		public void onQuit() {
		}
	};

	/** Sends a common command as a page does; the callback string it got back, or null. */
	String common(String action, String params, String callback) {
		calls.clear();
		CCmdMgr.getins().process("{\"module\":\"common\",\"callback\":\"" + callback + "\",\"cmd\":{\"action\":\"" + action + "\",\"params\":" + params + "}}", page);
		// Only the first callback is returned, and null means the command answered nothing.
		return calls.isEmpty() ? null : calls.get(0);
	}

	@Test
	public void cacheKeepsObjectsAndArraysByKey() throws Exception {
		common("SetCache", "{\"o\":{\"a\":1},\"arr\":[1],\"both\":{\"x\":1}}", "");
		common("SetCache", "{\"o\":{\"b\":2},\"both\":[9]}", "");
		common("SetCache", "{\"s\":\"text\",\"after\":{\"y\":1}}", "");
		String got = common("GetCache", "{\"cache\":[\"o\",\"arr\",\"both\",\"s\",\"after\",\"none\"]}", "cb");
		// "none" was never set, so it is absent. The keys come back in the order they were asked
		// for.
		assertEquals("{\"o\":{\"b\":2},\"arr\":[1],\"both\":[9],\"s\":\"text\",\"after\":{\"y\":1}}", answer(got).getJSONObject("params").toString());
		// With no cache key in the request, the answer is an empty params object.
		assertEquals("{}", answer(common("GetCache", "{}", "cb")).getJSONObject("params").toString());
		// A cache value that is a string rather than an array yields a callback with no argument.
		assertEquals(CALL + ")", common("GetCache", "{\"cache\":\"o\"}", "cb"));
		// An empty callback name produces no call at all.
		assertNull(common("GetCache", "{\"cache\":[\"o\"]}", ""));
	}

	@Test
	public void callbackEscapesTheAnswerForAJavaScriptString() {
		common("SetCache", "{\"e\":{\"v\":\"a'b\\\"c\\\\d\\ne%\"}}", "");
		String js = """
				{~"module~":~"common~",~"callback~":~"~",~"cmd~":{~"action~":~"cb~",~"params~":{~"e~":{~"v~":~"a~'b~~~"c~~~~d~~ne~u0025~"}}}}""";
		assertEquals(CALL + "'" + js.replace('~', '\\') + "')", common("GetCache", "{\"cache\":[\"e\"]}", "cb"));
	}

	@Test
	public void openWindowReadsItsParams() {
		common("OpenWindow", "{\"style\":\"1\",\"title\":\"T\",\"url\":\"u\",\"html\":\"<p>\",\"args\":\"a\"}", "");
		// A numeric style is accepted, and missing fields come out as empty strings.
		common("OpenWindow", "{\"style\":2}", "");
		// A non-numeric style opens nothing, which is why only two windows are recorded.
		common("OpenWindow", "{\"style\":\"big\",\"url\":\"u\"}", "");
		assertEquals(2, opened.size());
		assertEquals("style - 1 and title - T url - u and html - <p> and args - a", opened.get(0).toString());
		assertEquals("style - 2 and title -  url -  and html -  and args - ", opened.get(1).toString());
	}

	@Test
	public void urlTypesAndTheirDecoding() {
		String url = "http://127.0.0.1:18080/page/a.html", b = Base64.getEncoder().encodeToString(url.getBytes());
		String h = Base64.getEncoder().encodeToString("<html>x</html>".getBytes());
		assertEquals(eUrlType.eUrl, CFixUrl.AnalyzeUrl(url));
		assertEquals(eUrlType.eUrl, CFixUrl.AnalyzeUrl("page/a.html"));
		assertEquals(eUrlType.eData, CFixUrl.AnalyzeUrl("<html>x</html>"));
		assertEquals(eUrlType.eUrl64, CFixUrl.AnalyzeUrl("url64:" + b));
		assertEquals(eUrlType.eData64, CFixUrl.AnalyzeUrl("html64:" + h));
		// Both the empty string and null count as eErr.
		assertEquals(eUrlType.eErr, CFixUrl.AnalyzeUrl(""));
		assertEquals(eUrlType.eErr, CFixUrl.AnalyzeUrl(null));
		assertEquals(url, CFixUrl.decodeUrl("url64:" + b, eUrlType.eUrl64));
		assertEquals("<html>x</html>", CFixUrl.decodeUrl("html64:" + h, eUrlType.eData64));
		assertEquals("<p>", CFixUrl.decodeUrl("<p>", eUrlType.eData));
		assertEquals("", CFixUrl.decodeUrl("x", eUrlType.eErr));
		// A url64 value whose base64 cannot be decoded yields "" rather than an exception.
		assertEquals("", CFixUrl.decodeUrl("url64:%%%", eUrlType.eUrl64));
		// A relative path is resolved against the local page server, and a full URL is returned
		// unchanged.
		assertEquals(url, CFixUrl.FixUrl("page/a.html"));
		assertEquals(url, CFixUrl.FixUrl(url));
	}
}
