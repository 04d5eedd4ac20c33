/*
 * Fetches updated keyword lists and the main jar from an update server and swaps them into the
 * current bin directory. updateOnlineConfig stages each download as "<name>_new", checks a keyword
 * file's version, backs up the live file, then copies the staged file over it.
 * getOnlineConfigVerContent fetches the version manifest as a string, and the String-taking
 * parsers read Android, iOS and jar versions from it. All of these report failure as false, "" or
 * 0 rather than throwing.
 */
package update;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.test.rebuilttool.beans.AndroidScanKewordList;
import com.test.rebuilttool.manager.DirManager;
import com.test.rebuilttool.utils.MTNetWorkHelper;
import com.test.rebuilttool.utils.MTUtils;

import ralsaRo.beans.RalsaRoBean;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.apache.commons.io.FileUtils;

public class UpdateHelper {

  // The update server's keyword-config folder; the system property update.url sets another.
  private static final String updateUrl =
      System.getProperty("update.url", "https://updates.example/keyword-config/");

  private static final String androidKeywordUrl =
      updateUrl + "default_android_keyword.json";
  private static final String iOSKeywordUrl =
      updateUrl + "default_ios_keywords";

  private static final String mainJarUrl =
      updateUrl + "RebuiltTool.jar";

  // type: 1 = Android keywords, 2 = iOS keywords, 3 = main jar
  public static boolean updateOnlineConfig(int type) {
    // typeStr is both the remote file name and the local file name, so the staged, live and backup
    // paths all derive from it.
    String typeStr = "";
    String url = "";
    switch (type) {
      case 1:
        url = androidKeywordUrl;
        typeStr = "default_android_keyword.json";
        break;

      case 2:
        url = iOSKeywordUrl;
        typeStr = "default_ios_keywords";
        break;

      case 3:
        url = mainJarUrl;
        typeStr = "RebuiltTool.jar";
        break;

      default:
        break;
    }

    // The download goes to a separate "_new" file so the live copy stays untouched until the new
    // one is validated; a leftover staging file is deleted first.
    String fileName = DirManager.getInstance().getCurrBinDir() + typeStr + "_new";

    File file = new File(fileName);

    if (file.exists()) {
      boolean result = MTUtils.deleteDir(file);

      if (!result) {
        System.out.println("delete file failed!");
        System.out.println("file path:" + file.getAbsolutePath());
        return false;
      }
    }

    boolean downloadResult = MTNetWorkHelper.httpDownload(url, fileName);

    if (!downloadResult) {
      System.out.println("download file failed!");
      return false;
    }

    // A successful download result is not enough on its own, so the file's presence is checked
    // too.
    if (!file.exists()) {
      System.out.println("download file not exist!");
      return false;
    }

    // The jar gets no content check; a keyword file must parse and report a config version above
    // zero, and a missing or unparsable file yields 0.
    if (type != 3) {
      int ver = (type == 1) ? getAndroidKeywordVersion(file) : getiOSVersion(file);

      if (ver <= 0) {
        System.out.println("parse new keyword file failed!");
        return false;
      }
    }

    String oldfileName = DirManager.getInstance().getCurrBinDir() + typeStr;

    File oldfile = new File(oldfileName);

    // The backup name appends the current millisecond count, so repeated updates produce distinct
    // backups rather than overwriting one.
    String backupName =
        DirManager.getInstance().getCurrBinDir() + typeStr + System.currentTimeMillis();

    if (oldfile.exists()) {
      try {
        FileUtils.copyFile(oldfile, new File(backupName));

        // A failed delete is only logged, since the copy below overwrites the live path anyway.
        boolean re = MTUtils.deleteDir(oldfile);

        System.out.println("delete old file " + (re ? "success" : "failed"));
      } catch (IOException e) {
        System.out.println("backup keyword file failed!");
        e.printStackTrace();
        return false;
      }
    }

    try {
      FileUtils.copyFile(file, new File(oldfileName));
    } catch (IOException e) {
      System.out.println("copy keyword file failed!");

      // The restore reads the backup, which exists only if a live file existed; otherwise this
      // copy fails and the method returns false from here.
      try {
        System.out.println("restoring old keyword file");
        FileUtils.copyFile(new File(backupName), new File(oldfileName));
      } catch (IOException e1) {
        System.out.println("restoring old keyword file failed");
        e1.printStackTrace();
        return false;
      }

      e.printStackTrace();
      return false;
    }

    // The staging file is removed only after the live file has been replaced.
    boolean re = MTUtils.deleteDir(file);

    System.out.println("delete file :" + (re ? "succeed" : "failed"));
    System.out.println("file path :" + file.getAbsolutePath());

    return true;
  }

  /**
   * Opens the link in the default browser when the platform supports browsing, and otherwise does
   * nothing.
   */
  public static void openUrlLink(String url) {
    try {
      URI uri = URI.create(url);
      Desktop dp = Desktop.getDesktop();
      if (dp.isSupported(Desktop.Action.BROWSE)) {
        dp.browse(uri);
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the downloaded manifest text, or "" on any delete or download failure; the String
   * parsers below turn "" into 0.
   */
  public static String getOnlineConfigVerContent() {
    String fileName = DirManager.getInstance().getCurrBinDir() + "version-new.json";

    File file = new File(fileName);

    if (file.exists()) {
      boolean result = MTUtils.deleteDir(file);
      if (!result) {
        System.out.println("delete file failed!");
        System.out.println("file pat:" + file.getAbsolutePath());
        return "";
      }
    }

    String url = updateUrl + "version-new.json";

    boolean downloadResult = MTNetWorkHelper.httpDownload(url, fileName);
    if (!downloadResult) {
      System.out.println("download file failed!");
      return "";
    }

    if (!file.exists()) {
      System.out.println("download file not exist!");
      return "";
    }

    return MTUtils.readStrFromFile(file);
  }

  /**
   * Reads the Android keyword version from manifest content and returns 0 for null, empty or
   * non-JSON input.
   */
  public static int getAndroidKeywordVersion(String content) {

    if (content == null || "".equals(content)) return 0;

    VersionBean versionBean = fromJson(content, VersionBean.class);

    if (versionBean == null) return 0;

    return versionBean.getAndroidVesion();
  }

  public static double getMainJarVersion(String content) {

    if (content == null || "".equals(content)) return 0;

    VersionBean versionBean = fromJson(content, VersionBean.class);

    if (versionBean == null) return 0;

    return versionBean.getMainJarVersion();
  }

  /**
   * Unlike the String overload, this reads a downloaded keyword list itself and returns its
   * configVer.
   */
  public static int getAndroidKeywordVersion(File keywordFile) {

    if (!keywordFile.exists()) return 0;

    String content = MTUtils.readStrFromFile(keywordFile);

    AndroidScanKewordList androidScanKewordList = fromJson(content, AndroidScanKewordList.class);

    if (androidScanKewordList == null) return 0;

    return androidScanKewordList.getConfigVer();
  }

  public static int getiOSKeywordVersion(String content) {

    if (content == null || "".equals(content)) return 0;

    VersionBean versionBean = fromJson(content, VersionBean.class);

    if (versionBean == null) return 0;

    return versionBean.getiOSVersion();
  }

  /**
   * This is the iOS counterpart of the File overload above, parsing the file as a RalsaRoBean.
   */
  public static int getiOSVersion(File keywordFile) {

    if (!keywordFile.exists()) return 0;

    String content = MTUtils.readStrFromFile(keywordFile);

    RalsaRoBean ralsaRoBean = fromJson(content, RalsaRoBean.class);

    if (ralsaRoBean == null) return 0;

    return ralsaRoBean.getConfigVer();
  }

  // content read as a clazz; null when it is not JSON.
  private static <T> T fromJson(String content, Class<T> clazz) {
    // Only JsonSyntaxException is caught; any other exception from Gson reaches the caller.
    Gson gson = new Gson();
    try {
      return gson.fromJson(content, clazz);
    } catch (JsonSyntaxException e) {
      return null;
    }
  }

  /**
   * The no-argument overload returns a fixed 2.1, while the String overload reads the version from
   * manifest content.
   */
  public static double getMainJarVersion() {
    return 2.1;
  }
}
