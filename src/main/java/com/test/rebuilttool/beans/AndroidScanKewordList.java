/*
 * Carries a single configVer integer, readable only through its getter.
 */
package com.test.rebuilttool.beans;

public class AndroidScanKewordList {
  private int configVer;

  public int getConfigVer() {
    return configVer;
  }
}
