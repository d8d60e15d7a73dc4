/*
 * Tests FileUtils.download against a local HTTP server that serves a fixed body at one path and
 * counts GET requests, so a fresh download can be told from a reused copy. It covers a first
 * download, a skipped repeat, a checksum mismatch, an empty link and a 404, all written under a
 * JUnit temporary folder.
 */
package utilities.tests;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import utilities.files.FileUtils;

public class FileUtilsTest {

	/**
	 * The checksum given to every download call expected to leave a file.
	 */
	private static final String MD5 = "1e50210a0202497fb79bc38b6ade6c34";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void testDownload() throws Exception {
		byte[] content = "some data".getBytes("UTF-8");
		AtomicInteger gets = new AtomicInteger();
		// Port 0 lets the system choose a free port, which is read back when the link is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/data.txt", exchange -> {
			boolean get = exchange.getRequestMethod().equals("GET");
			if (get) gets.incrementAndGet();
			// Requests other than GET receive headers only, since -1 means no body, and they are
			// not counted. gets therefore counts only real fetches.
			exchange.sendResponseHeaders(200, get ? content.length : -1);
			if (get) exchange.getResponseBody().write(content);
			exchange.close();
		});
		server.start();
		try {
			String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/data.txt";
			// The test never creates the downloads folder, so the first call has to create it.
			String directory = folder.getRoot() + File.separator + "downloads";
			File file = new File(directory, "data.txt");
			FileUtils.download(link, directory, "data.txt", MD5);
			Assert.assertArrayEquals(content, Files.readAllBytes(file.toPath()));
			// A copy with the right MD5 is not fetched again.
			FileUtils.download(link, directory, "data.txt", MD5);
			Assert.assertEquals(1, gets.get());
			// A wrong MD5 fetches again, then removes the copy that does not match.
			try {
				FileUtils.download(link, directory, "data.txt", "0123456789abcdef0123456789abcdef");
				Assert.fail("No checksum mismatch");
			} catch (IOException e) {
				Assert.assertTrue(e.getMessage().startsWith("Checksum mismatch"));
			}
			Assert.assertEquals(2, gets.get());
			Assert.assertFalse(file.exists());
			// The mismatch above removed the file. A call with an empty link must neither throw
			// nor bring the file back.
			FileUtils.download("", directory, "data.txt", MD5);
			Assert.assertFalse(file.exists());
			// A missing file on the server fails and leaves nothing on disk.
			try {
				// The replace turns the path into /missing.txt, which has no context, so the
				// server answers 404.
				FileUtils.download(link.replace("data", "missing"), directory, "data.txt", MD5);
				Assert.fail("No failed download");
			} catch (IOException e) {
				Assert.assertTrue(e.getMessage().contains("HTTP 404"));
			}
			Assert.assertFalse(file.exists());
		} finally {
			server.stop(0);
		}
	}
}
