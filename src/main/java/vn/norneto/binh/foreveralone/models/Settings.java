/*
 * Holds upgrade settings: whether an upgrade is recommended or required, a version number, and
 * String-to-String descriptions. The no-arg constructor and paired accessors let a bean mapper
 * fill it. The boolean getters use a "get" prefix, so the property names stay upgradeRecommended
 * and upgradeRequired.
 */
package vn.norneto.binh.foreveralone.models;

import java.util.HashMap;

public class Settings {
    private boolean upgradeRecommended;
    private boolean upgradeRequired;
    /**
     * 0 until set, which is what a mapper leaves when the source has no version.
     */
    private int version;
    /**
     * Stays null unless set, so callers must check it before use.
     */
    private HashMap<String, String> descriptions;

    public Settings() {
    }

    public Settings(boolean upgradeRecommended, boolean upgradeRequired, int version, HashMap<String, String> descriptions) {
        this.upgradeRecommended = upgradeRecommended;
        this.upgradeRequired = upgradeRequired;
        this.version = version;
        this.descriptions = descriptions;
    }

    public HashMap<String, String> getDescriptions() {
        return descriptions;
    }

    public boolean getUpgradeRecommended() {
        return upgradeRecommended;
    }

    public boolean getUpgradeRequired() {
        return upgradeRequired;
    }

    public int getVersion() {
        return version;
    }

    public void setDescriptions(HashMap<String, String> descriptions) {
        this.descriptions = descriptions;
    }

    public void setUpgradeRecommended(boolean upgradeRecommended) {
        this.upgradeRecommended = upgradeRecommended;
    }

    public void setUpgradeRequired(boolean upgradeRequired) {
        this.upgradeRequired = upgradeRequired;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
