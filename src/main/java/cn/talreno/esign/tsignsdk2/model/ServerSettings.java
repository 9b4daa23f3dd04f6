/*
 * Persisted server settings: host and port defaults for two APIs, the stored ApiInfo, a token and
 * a UrlInfoBean. Saving serializes the whole object, nested ApiInfo included, under the key
 * "ServerSettings".
 */
package cn.talreno.esign.tsignsdk2.model;

import cn.talreno.network.bean.UrlInfoBean;

public class ServerSettings extends PersistentState {

    /**
     * OpenApi3的主机地址
     */
    String openApiHost = "openapi3.sealsdk.example";
    /**
     * OpenApi3的端口
     */
    String openApiPort = "8443";

    /**
     * OpenApi2的主机地址
     */
    String api2Host = "openapi2.sealsdk.example";
    /**
     * OpenApi2的端口
     */
    String api2Port = "443";
    /**
     * 保存API信息，主要是版本号
     */
    ApiInfo apiInfo = new ApiInfo();
    /**
     * 保存token
     */
    String token;

    /**
     * Field initializers run in declaration order, so this uses the default OpenApi3 host and
     * port. Later setOpenApiHost or setOpenApiPort calls reassign those fields but do not rebuild
     * urlInfo.
     */
    private UrlInfoBean urlInfo =
            new UrlInfoBean(openApiHost, openApiPort);

    /**
     * 获取API信息
     */
    public ApiInfo getApiInfo() {
        return this.apiInfo;
    }

    public void setOpenApiPort(String openApiPort) {
        this.openApiPort = openApiPort;
    }

    /**
     * 更新API信息
     */
    public void updateApiInfo(String version, String appId, String httpUrl) {
        // Host and app ID are assigned before parsing, so they change even when the version fails
        // to parse. For example, "7" sets version 7. Nothing is persisted until save is called.
        try {
            this.apiInfo.host = httpUrl;
            this.apiInfo.appId = appId;
            this.apiInfo.version = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A non-numeric version keeps the previous one.
        }
    }

    public String getOpenApiPort() {
        return openApiPort;
    }

    public void setOpenApiHost(String openApiHost) {
        this.openApiHost = openApiHost;
    }

    public String getOpenApiHost() {
        return openApiHost;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void save() {
        // This only delegates to the inherited serialization.
        super.save();
    }

    public String getApi2Port() {
        return api2Port;
    }

    public void setApi2Port(String api2Port) {
        this.api2Port = api2Port;
    }

    public String getApi2Host() {
        return api2Host;
    }

    public void setApi2Host(String api2Host) {
        this.api2Host = api2Host;
    }

    public UrlInfoBean getUrlInfo() {
        return urlInfo;
    }


}
