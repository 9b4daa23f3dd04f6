/*
 * Plain holder for placing a signature: keyword, location, page, x/y offsets kept as strings,
 * picture path and seal ID.
 */
package cn.talreno.esign.tsignsdk2.model;

import cn.talreno.esign.tsignsdk2.enums.EnumLocation;

public class SignInfo {

    public String keyword;
    public EnumLocation location;
    public String pageNum;
    public String offsetX;
    public String offsetY;
    public String picturePath;
    public String sealId;

}
