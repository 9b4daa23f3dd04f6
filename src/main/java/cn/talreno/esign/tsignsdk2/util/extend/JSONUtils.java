/*
 * Re-exposes the network library's JSONUtils in this package with nothing added.
 */
package cn.talreno.esign.tsignsdk2.util.extend;

public class JSONUtils extends cn.talreno.network.util.androidCommonMaster.JSONUtils {
}
