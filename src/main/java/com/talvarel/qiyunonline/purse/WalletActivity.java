package com.talvarel.qiyunonline.purse;

import android.support.v4.app.Fragment;

import com.talvarel.qiyunonline.ui.BaseActivityWithFragment;

/**
 * Hosts the wallet home (WalletFragment); opened from the Me tab's wallet row, and from the settings pay-password rows
 * while the wallet is not open.
 */
public class WalletActivity extends BaseActivityWithFragment {

    @Override
    protected Fragment createFragment() {
        // The generated WalletFragment_ subclass is used so that its annotations take effect.
        return new WalletFragment_();
    }
}
