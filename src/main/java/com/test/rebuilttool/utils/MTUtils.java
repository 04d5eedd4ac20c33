package com.test.rebuilttool.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public class MTUtils {

  // Deletes a file, or a folder and everything in it; true when it is gone.
  public static boolean deleteDir(File file) {
    FileUtils.deleteQuietly(file);
    return !file.exists();
  }

  public static String readStrFromFile(File file) {
    try {
      return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    }
  }
}
