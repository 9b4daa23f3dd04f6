/*
 * Serializable seal entry kept inside SealCollection; only its type has a getter here.
 */
package cn.talreno.esign.tsignsdk2.model;

import java.io.Serializable;

public class SealItem implements Serializable {
    public String name = ""; // 印章显示名
    public String label = ""; //印章展示地址
    public int count = 3;
    private String fileUrl = "";
    private String fileId = "";
    private boolean enabled = false;
    /**
     * SealCollection treats type 1 as primary.
     */
    private Integer type = 0; //印章属性type
    private Integer order = 0;

    public Integer getType() {
        return type;
    }
}
