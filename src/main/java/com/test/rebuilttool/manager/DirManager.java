package com.test.rebuilttool.manager;

import java.io.File;
import java.net.URISyntaxException;

public class DirManager {
  private static final DirManager instance = new DirManager();

  private DirManager() {}

  public static DirManager getInstance() {
    return instance;
  }

  // The folder that holds the running jar (or target/classes), ending with the file separator.
  public String getCurrBinDir() {
    try {
      File location =
          new File(DirManager.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      return location.getParentFile().getAbsolutePath() + File.separator;
    } catch (URISyntaxException e) {
      throw new IllegalStateException(e);
    }
  }
}
