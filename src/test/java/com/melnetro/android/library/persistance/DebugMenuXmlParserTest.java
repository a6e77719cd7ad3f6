/*
 * Checks DebugMenuXmlParser two ways: reading from the debug-menu URL of the server that
 * TestEnv.pointAppAtStandIn sets up, and falling back through getFallbackXML after a failing URL.
 * Both must list the four server titles. For the native server, the test also checks the entries
 * that updateEntries builds from an environment name and an item's URL.
 */
package com.melnetro.android.library.persistance;

import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.enumerator.Enviroment;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.models.settings.enviroment.DebugMenu;
import com.melnetro.android.library.models.settings.enviroment.Server;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DebugMenuXmlParserTest {

	/**
	 * Every menu, whether read from the server or from the fallback, must contain all of these
	 * titles; their order is not checked.
	 */
	private static final String[] SERVER_TITLES = { "Native Server", "Browse Server", "CoreMetrics", "Image Server" };

	private static List<String> titles(DebugMenu menu) {
		List<String> titles = new ArrayList<String>();
		for (Server server : menu.getServers()) {
			titles.add(server.getTitle());
		}
		return titles;
	}

	@Test
	public void readsTheFourServersFromTheStandInWithItsOwnUrls() throws Exception {
		String base = TestEnv.pointAppAtStandIn();

		// The base returned by pointAppAtStandIn is kept so the item URLs can be traced back to
		// that server.
		DebugMenu menu = new DebugMenuXmlParser().GetDebugMenuXML(UrlHlpr.getHSNDebugMenuUrl());

		for (String title : SERVER_TITLES) {
			assertTrue(title, titles(menu).contains(title));
		}
		// The server is found by title rather than by position, so the order of servers in the
		// menu does not matter.
		Server nativeServer = menu.getServers().get(titles(menu).indexOf("Native Server"));
		// The three arrays read below are checked only after updateEntries has run on this server.
		nativeServer.updateEntries();
		assertEquals("Production", nativeServer.getEnvStr()[0]);
		assertEquals("0", nativeServer.getIndexs()[0]);
		// An entry is the environment name, a newline and a space, then the item's URL: here
		// Production followed by the first item's URL.
		assertEquals("Production\n " + nativeServer.getItems().get(0).getUrl(), nativeServer.getEntries()[0]);
		// The URL begins with the base that pointAppAtStandIn returned, so the menu was read from
		// that server rather than from the fallback.
		assertTrue(nativeServer.getItems().get(0).getUrl().startsWith(base));
		assertEquals(Enviroment.Production, nativeServer.getItems().get(0).getEnviroment());
	}

	@Test
	public void aFailingUrlIsADataErrorAndTheAssetIsTheFallback() throws Exception {
		try {
			// An unreachable menu URL surfaces as a DataException, and the test fails if no
			// exception is thrown.
			new DebugMenuXmlParser().GetDebugMenuXML("http://127.0.0.1:1/api/debugmenu");
			fail("no error for an unreachable menu");
		} catch (DataException expected) {
		}

		DebugMenu fallback = new DebugMenuXmlParser().getFallbackXML();

		for (String title : SERVER_TITLES) {
			assertTrue(title, titles(fallback).contains(title));
		}
	}
}
