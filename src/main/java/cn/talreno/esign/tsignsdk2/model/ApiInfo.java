/*
 * Stored API endpoint host, app ID and config version, saved and loaded through PersistentState.
 */
package cn.talreno.esign.tsignsdk2.model;

import cn.talreno.network.util.androidCommonMaster.StringUtils;

public class ApiInfo extends PersistentState {

    /**
     * 配置版本号 用于判断是否为新版本
     */
    public int version = -1;

    public String host = null;

    public String appId = null;

    /**
     * Any difference in host or app ID also resets version to -1 in memory, so a later version
     * comparison treats the stored config as outdated.
     */
    public boolean hasChanged(String newHost, String newAppId) {
        if (!(StringUtils.isEquals(this.host, newHost))) {
            this.version = -1;
            return true;
        }
        if (!(StringUtils.isEquals(this.appId, newAppId))) {
            this.version = -1;
            return true;
        }
        return false;
    }

}
