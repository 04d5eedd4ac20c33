/*
 * Holds the three version numbers that Gson parses from version-new.json. Gson matches JSON keys
 * to these field names exactly as written, and a missing key leaves its field at 0.
 */
package update;

public class VersionBean {
  private int androidVesion;
  private int iOSVersion;
  private double mainJarVersion;

  public int getAndroidVesion() {
    return androidVesion;
  }

  public void setAndroidVesion(int androidVesion) {
    this.androidVesion = androidVesion;
  }

  public int getiOSVersion() {
    return iOSVersion;
  }

  public void setiOSVersion(int iOSVersion) {
    this.iOSVersion = iOSVersion;
  }

  public double getMainJarVersion() {
    return mainJarVersion;
  }

  public void setMainJarVersion(double mainJarVersion) {
    this.mainJarVersion = mainJarVersion;
  }
}
