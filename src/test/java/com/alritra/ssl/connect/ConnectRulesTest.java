/*
 * Tests the connection classes below the page layer. engine() reads back from the log which
 * commands went to the native engine, and frame() builds a server frame. The first test drops the
 * game socket twice: once it reconnects, then with its port pointed at a closed one, reconnects
 * keep failing until the error view shows and the connection is cleared. The second covers
 * SendThread retrying a failed send first and CSocketConnect's frame handling against a local
 * ServerSocket. The third feeds CSSLConnect's reader directly.
 */
package com.alritra.ssl.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alritra.game.main.CServerMgr;
import com.alritra.test.CTest;
import com.alritra.threecard.AppTest;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.Deflater;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stubs.server.GameServer;

/** A closed or reset game socket and the socket rules: frames (whole when they come in pieces), valid JSON only, failed sends first again. */
public class ConnectRulesTest extends AppTest {

	/** The cmd of every message given to the engine so far. */
	static List<String> engine() {
		List<String> cmds = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallJavaSocketFromNativeCode")) {
			// Only messages starting with this exact prefix count, and the group captures word
			// characters of the cmd name.
			Matcher m = Pattern.compile("^Send cmd to cpp \\{\"cmd\":\"(\\w+)\"").matcher(item.msg);
			if (m.find()) {
				cmds.add(m.group(1));
			}
		}
		return cmds;
	}

	/** A frame as the server sends it: four hex digits of length, then the deflated text. */
	static byte[] frame(String text) {
		Deflater d = new Deflater();
		d.setInput(text.getBytes());
		d.finish();
		// The buffer holds the 4-byte header and at most 100 deflated bytes, so the frames built
		// here are kept short.
		byte[] b = new byte[104];
		int n = d.deflate(b, 4, 100);
		// The deflated length is written as four uppercase hex digits, e.g. 25 bytes gives "0019".
		System.arraycopy(String.format("%04X", n).getBytes(), 0, b, 0, 4);
		// The array is trimmed to the header plus the n bytes actually produced.
		return Arrays.copyOf(b, n + 4);
	}

	@Test
	public void closedSocketPollsReconnectThenShowsTheErrorView() throws Exception {
		lobby();
		CSocketConnect c = (CSocketConnect) CConnectMgr.getins().connect;
		GameServer.closeClients();
		// Both are needed: the failure notice reached the engine and the socket is connected
		// again.
		waitFor(() -> engine().contains("jcall_net_reconnect_fail") && c.IsConnect());
		CTest.bTest = true;
		// Taking a free port and closing it leaves a port where every connect is refused.
		ServerSocket gone = new ServerSocket(0);
		c.m_port = gone.getLocalPort();
		gone.close();
		int from = engine().size();
		GameServer.closeClients();
		// Flipper child 2 is the error view the test name refers to.
		waitFor(() -> shown() == 2);
		CTest.bTest = false;
		List<String> net = engine().subList(from, engine().size()).stream().filter(s -> s.startsWith("jcall_net")).collect(Collectors.toList());
		int error = net.indexOf("jcall_net_error");
		// At least six reconnect messages must come before the error, and nothing else may come
		// before it.
		assertTrue(net.toString(), error >= 6 && net.subList(0, error).stream().allMatch(s -> s.startsWith("jcall_net_reconnect")));
		assertNull(CConnectMgr.getins().connect);
	}

	@Test
	public void framesReachTheCallbackWholeAndOnlyAsJsonFailedSendsGoFirstAgain() throws Exception {
		lobby();
		List<String> tried = new Vector<String>();
		MsgQueue queue = new MsgQueue();
		queue.addWork("a");
		queue.addWork("b");
		// The callback reports failure only on its first call (size 1), so "a" is tried twice
		// before "b": ["a", "a", "b"].
		SendThread send = new SendThread(s -> tried.add(s) && tried.size() > 1, queue);
		send.start();
		waitFor(() -> tried.size() == 3);
		send.setExit(true);
		// The exit flag alone may not wake a thread blocked waiting for work, so it is interrupted
		// too.
		send.interrupt();
		assertEquals(Arrays.asList("a", "a", "b"), tried);

		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		CServerMgr.getins().setPort(server.getLocalPort());
		CSocketConnect c = new CSocketConnect();
		List<String> got = new Vector<String>();
		c.SetCall(new OnMsgCall() {
			public void OnMsg(String s) {
				got.add(s);
			}

			public void OnNet(int n) {
				// The status is inserted at the front, so the assertion does not depend on whether
				// it arrives before or after the messages.
				got.add(0, "net " + n);
			}
		});
		// The command is queued before the server accepts, and it goes out once the link is up.
		c.AddCmd("{\"cmd\":\"hello\",\"params\":{}}\r\n");
		Socket s = server.accept();
		OutputStream out = s.getOutputStream();
		out.write("0001".getBytes());
		// "no json" and the JSON array "[1]" are read but never reach OnMsg.
		for (String text : new String[] { "{\"cmd\":\"a\"}", "no json", "[1]", "{\"cmd\":\"b\"}" }) {
			out.write(frame(text));
		}
		waitFor(() -> got.contains("{\"cmd\":\"b\"}"));
		assertEquals(Arrays.asList("net 0", "{\"cmd\":\"a\"}", "{\"cmd\":\"b\"}"), got);
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] head = new byte[4];
		in.readFully(head);
		// Outgoing frames carry a hex length header followed by the plain command text, not
		// deflated data.
		byte[] data = new byte[Integer.parseInt(new String(head), 16)];
		in.readFully(data);
		assertEquals("{\"cmd\":\"hello\",\"params\":{}}\r\n", new String(data));

		// a frame in three pieces, its length split too, still arrives whole
		s.setTcpNoDelay(true);
		byte[] f = frame("{\"cmd\":\"c\"}");
		// The cut at 2 splits the 4-digit length header, and the cut at 9 splits the deflated
		// body.
		for (int[] piece : new int[][] { { 0, 2 }, { 2, 9 }, { 9, f.length } }) {
			out.write(f, piece[0], piece[1] - piece[0]);
			// The pause gives the reader time to see each piece on its own.
			Thread.sleep(300);
		}
		waitFor(() -> got.size() == 4);
		assertEquals("{\"cmd\":\"c\"}", got.get(3));
		// a reset connection fails the socket, as a closed one does
		s.setSoLinger(true, 0);
		s.close();
		waitFor(() -> !c.IsConnect());
		c.Release();
		server.close();
	}

	@Test
	public void sslLinkTakesCommandsWithoutItsHostKeepsSplitCharactersAndFailsOnAReset() throws Exception {
		CSSLConnect c = new CSSLConnect();
		c.AddCmd("{\"cmd\":\"hello\"}");
		List<String> got = new Vector<String>();
		c.SetCall(new OnMsgCall() {
			public void OnMsg(String s) {
				got.add(s);
			}

			public void OnNet(int n) {
			}
		});
		// urlserver is a URL, not a host, so the link is set up here as a connect would
		c.handler = c.new SSLHandler();
		c.m_bConnect = eSocketStat.eSucc;
		// Eight characters of prefix plus 1015 'a's put the two UTF-8 bytes of 'é' at byte offsets
		// 1023 and 1024, straddling the 1024-byte mark.
		String text = "{\"cmd\":\"" + "a".repeat(1015) + "\u00e9\"}";
		// A newline and then a NUL end the message in the stream.
		c.bis = new BufferedInputStream(new ByteArrayInputStream((text + "\n\0").getBytes()));
		c.reader = new InputStreamReader(c.bis);
		c.Read();
		c.Read();
		waitFor(() -> got.size() == 1);
		assertEquals(text, got.get(0));

		// An unconnected socket is assigned so the reset path has a socket to work on.
		c.socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
		c.reader = new InputStreamReader(new InputStream() {
			public int read() throws IOException {
				// Every read throws the reset that a peer's RST would cause.
				throw new SocketException("Connection reset");
			}
		});
		c.Read();
		waitFor(() -> !c.IsConnect());
	}
}
