package com.test.rebuilttool.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class MTNetWorkHelper {

  // Fetches url into fileName; false for a bad URL, a server out of reach or an error answer.
  public static boolean httpDownload(String url, String fileName) {
    try {
      FileUtils.copyURLToFile(new URL(url), new File(fileName), 10000, 10000);
      return true;
    } catch (IOException e) {
      System.out.println("download " + url + " failed: " + e);
      return false;
    }
  }
}
