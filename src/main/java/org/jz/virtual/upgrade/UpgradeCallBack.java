package org.jz.virtual.upgrade;

/**
 * Progress and result of an upgrade check.
 */
public interface UpgradeCallBack {

    enum UpgradeState {
        HAS_NEW_VERSION,
        HAS_NOT_NEW_VERSION
    }

    void update(int cur, int total);

    void error(int code);

    void stateChanged(UpgradeState state);
}
