package cn.talreno.network.util.AndroidHttps;

/**
 * HTTP请求操作接口
 */

public interface ExecHttps {
    /**
     * 执行请求
     */
    public String execHttps();
}
