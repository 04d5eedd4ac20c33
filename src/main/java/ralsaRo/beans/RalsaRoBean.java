/*
 * Carries one configVer integer, zero by default, exposed only by its getter.
 */
package ralsaRo.beans;

public class RalsaRoBean {

    private int configVer;

    public int getConfigVer() {
        return configVer;
    }
}
