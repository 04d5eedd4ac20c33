package update;

import com.test.rebuilttool.manager.DirManager;

import java.io.File;

// Checks the update server as the tool does: updates each keyword file, and the main jar, that
// is newer online than the one installed.
public class UpdateCheck {

  public static void main(String[] args) {
    String content = UpdateHelper.getOnlineConfigVerContent();
    String binDir = DirManager.getInstance().getCurrBinDir();

    check(
        "Android keywords",
        UpdateHelper.getAndroidKeywordVersion(content),
        UpdateHelper.getAndroidKeywordVersion(new File(binDir + "default_android_keyword.json")),
        1);
    check(
        "iOS keywords",
        UpdateHelper.getiOSKeywordVersion(content),
        UpdateHelper.getiOSVersion(new File(binDir + "default_ios_keywords")),
        2);
    check(
        "main jar",
        UpdateHelper.getMainJarVersion(content),
        UpdateHelper.getMainJarVersion(),
        3);
  }

  private static void check(String name, Number online, Number installed, int type) {
    System.out.println(name + ": online " + online + ", installed " + installed);
    if (online.doubleValue() > installed.doubleValue()) {
      System.out.println(name + " updated: " + UpdateHelper.updateOnlineConfig(type));
    }
  }
}
