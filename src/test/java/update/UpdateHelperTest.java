/*
 * Exercises UpdateHelper against a local HTTP server that answers each name under /keyword-config/
 * from an in-memory map, and answers 404 for names not in the map. The server and the update.url
 * property are set up once for the class, before any test calls UpdateHelper. Tests install and
 * read real files in the folder DirManager reports. Before each test the matching files there are
 * snapshotted; after it every matching file is deleted and the snapshot is written back. The tests
 * pin down the update types: 1 is the Android keyword file, 2 the iOS keywords and 3
 * RebuiltTool.jar.
 */
package update;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.test.rebuilttool.manager.DirManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// Every UpdateHelper test stays here: UpdateHelper reads update.url once, when it is loaded.
public class UpdateHelperTest {

  /**
   * Maps a file name to the body served for it; a name left out answers 404, which is how tests
   * make a download fail.
   */
  private static final Map<String, String> served = new HashMap<>();
  private static HttpServer server;
  private static File binDir;

  /**
   * Per test instance, so each test starts with an empty snapshot.
   */
  private final Map<File, byte[]> saved = new HashMap<>();

  @BeforeClass
  public static void startServer() throws IOException {
    // Port 0 lets the system pick a free port, bound to loopback only.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext(
        "/keyword-config/",
        exchange -> {
          // A request for /keyword-config/version-new.json looks up "version-new.json".
          String name = exchange.getRequestURI().getPath().replace("/keyword-config/", "");
          String body = served.get(name);
          byte[] bytes = body == null ? new byte[0] : body.getBytes(UTF_8);
          // For 404 the length is 0, which makes the body chunked; the empty write then closes it.
          exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
          try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
          }
        });
    server.start();
    // Set inside @BeforeClass so that it is in place before any test touches UpdateHelper.
    System.setProperty(
        "update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/keyword-config/");
    binDir = new File(DirManager.getInstance().getCurrBinDir());
  }

  @AfterClass
  public static void stopServer() {
    server.stop(0);
  }

  // Keeps what the bin dir held under the update's names, and puts it back after each test.
  @Before
  public void saveBinDir() throws IOException {
    served.clear();
    // Only files that exist now are snapshotted, so files a test creates are deleted by the
    // restore and not rewritten.
    for (File file : binFiles()) {
      saved.put(file, Files.readAllBytes(file.toPath()));
    }
  }

  @After
  public void restoreBinDir() throws IOException {
    for (File file : binFiles()) {
      // Removes backups and leftovers as well as the installed files before the originals are
      // rewritten.
      file.delete();
    }
    for (Map.Entry<File, byte[]> entry : saved.entrySet()) {
      Files.write(entry.getKey().toPath(), entry.getValue());
    }
  }

  private static File[] binFiles() {
    // The trailing .* also matches backups such as default_android_keyword.json123 and temporary
    // names such as default_android_keyword.json_new.
    return binDir.listFiles(
        (dir, name) ->
            name.matches(
                "(default_android_keyword\\.json|default_ios_keywords|RebuiltTool\\.jar"
                    + "|version-new\\.json).*"));
  }

  private static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), UTF_8);
  }

  private static File install(String name, String content) throws IOException {
    File file = new File(binDir, name);
    Files.write(file.toPath(), content.getBytes(UTF_8));
    return file;
  }

  @Test
  public void readsOnlineVersions() {
    // The key androidVesion is used exactly as the online file spells it; the main jar version may
    // be fractional.
    String content = "{\"androidVesion\": 3, \"iOSVersion\": 4, \"mainJarVersion\": 2.2}";
    assertEquals(3, UpdateHelper.getAndroidKeywordVersion(content));
    assertEquals(4, UpdateHelper.getiOSKeywordVersion(content));
    assertEquals(2.2, UpdateHelper.getMainJarVersion(content), 0);
    // Empty and non-JSON content both read as 0. Since UpdateCheck updates only when online is
    // greater than installed, a failed fetch never triggers an update.
    assertEquals(0, UpdateHelper.getAndroidKeywordVersion(""));
    assertEquals(0, UpdateHelper.getiOSKeywordVersion(""));
    assertEquals(0, UpdateHelper.getMainJarVersion(""), 0);
    String errorPage = "<html>proxy error</html>";
    assertEquals(0, UpdateHelper.getAndroidKeywordVersion(errorPage));
    assertEquals(0, UpdateHelper.getiOSKeywordVersion(errorPage));
    assertEquals(0, UpdateHelper.getMainJarVersion(errorPage), 0);
  }

  @Test
  public void readsInstalledKeywordFileVersions() throws IOException {
    File android = install("default_android_keyword.json", "{\"configVer\": 5}");
    File ios = install("default_ios_keywords", "{\"configVer\": 6}");
    assertEquals(5, UpdateHelper.getAndroidKeywordVersion(android));
    assertEquals(6, UpdateHelper.getiOSVersion(ios));
    // A missing installed file also reads as version 0.
    File missing = new File(binDir, "no_keywords");
    assertEquals(0, UpdateHelper.getAndroidKeywordVersion(missing));
    assertEquals(0, UpdateHelper.getiOSVersion(missing));
  }

  @Test
  public void fetchesOnlineVersionFile() {
    served.put("version-new.json", "{\"androidVesion\": 7}");
    assertEquals("{\"androidVesion\": 7}", UpdateHelper.getOnlineConfigVerContent());
  }

  @Test
  public void updatesAndroidKeywordsKeepingBackup() throws IOException {
    File installed = install("default_android_keyword.json", "{\"configVer\": 1}");
    served.put("default_android_keyword.json", "{\"configVer\": 2}");

    assertTrue(UpdateHelper.updateOnlineConfig(1));

    assertEquals("{\"configVer\": 2}", read(installed));
    // The update leaves no _new file behind.
    assertFalse(new File(binDir, "default_android_keyword.json_new").exists());
    boolean backedUp = false;
    for (File file : binFiles()) {
      // The backup name is the file name plus digits; any such file holding the old content
      // counts.
      if (file.getName().matches("default_android_keyword\\.json\\d+")) {
        backedUp |= read(file).equals("{\"configVer\": 1}");
      }
    }
    assertTrue(backedUp);
  }

  @Test
  public void refusesKeywordFileWithoutVersionOrNotJson() throws IOException {
    File installed = install("default_ios_keywords", "{\"configVer\": 1}");
    // A served file with configVer 0 is refused, and the installed file stays as it was.
    served.put("default_ios_keywords", "{\"configVer\": 0}");

    assertFalse(UpdateHelper.updateOnlineConfig(2));
    assertEquals("{\"configVer\": 1}", read(installed));

    // Truncated JSON is refused too.
    served.put("default_ios_keywords", "{\"configVer\": 2");
    assertFalse(UpdateHelper.updateOnlineConfig(2));
    assertEquals("{\"configVer\": 1}", read(installed));

    File android = install("default_android_keyword.json", "{\"configVer\": 1}");
    served.put("default_android_keyword.json", "<html>proxy error</html>");
    assertFalse(UpdateHelper.updateOnlineConfig(1));
    assertEquals("{\"configVer\": 1}", read(android));
  }

  @Test
  public void replacesMainJar() throws IOException {
    // The jar is taken as served, with no version inside checked.
    served.put("RebuiltTool.jar", "new jar");

    assertTrue(UpdateHelper.updateOnlineConfig(3));
    assertEquals("new jar", read(new File(binDir, "RebuiltTool.jar")));
  }

  @Test
  public void failedDownloadReturnsFalse() {
    // Nothing is served, so every request gets 404.
    assertFalse(UpdateHelper.updateOnlineConfig(1));
    assertEquals("", UpdateHelper.getOnlineConfigVerContent());
  }
}
