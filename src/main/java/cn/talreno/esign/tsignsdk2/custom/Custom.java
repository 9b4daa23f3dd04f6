/*
 * Holds appearance settings: title colors and title text as Android resource ids, a tip message
 * and its position, a logo mode, hand-signature colors and a camera size. Each value starts at a
 * default and most change through setters.
 */
package cn.talreno.esign.tsignsdk2.custom;

import cn.talreno.esign.tsignsdk2.R;
import cn.talreno.esign.tsignsdk2.enums.EnumLogo;
import cn.talreno.esign.tsignsdk2.enums.EnumTipMsgGravity;
import cn.talreno.network.enums.EnumHandSignColor;

import java.util.ArrayList;
import java.util.List;

public class Custom {
  private List<EnumHandSignColor> handColor = new ArrayList<>();//签名颜色
  private int titleBackgroundColor = R.color.tv_main_red;//标题背景颜色
  private int titleTextColor = R.color.text_white;//标题字体颜色
  private String tipMsg = "";//提示语
  private EnumTipMsgGravity tipMsgGravity = EnumTipMsgGravity.center;//提示语所在位置
  private int titleText = R.string.tsignSdk2_sign_title_text;//标题文字
  private EnumLogo logoIconOrText = EnumLogo.icon;//logo显示图标或文字
  private CameraSize cameraSize = new CameraSize();

  /**
   * The camera size starts at 150 by 113.
   */
  public Custom() {
    cameraSize.setWidth(150);
    cameraSize.setHeight(113);
  }

  public CameraSize getCameraSize() {
    return cameraSize;
  }

  /**
   * Returns the stored list itself, which starts empty and has no setter, so changes made through
   * it stay in this object.
   */
  public List<EnumHandSignColor> getHandColor() {
    return handColor;
  }

  public EnumLogo getLogoIconOrText() {
    return logoIconOrText;
  }

  public String getTipMsg() {
    return tipMsg;
  }

  public EnumTipMsgGravity getTipMsgGravity() {
    return tipMsgGravity;
  }

  public int getTitleBackgroundColor() {
    return titleBackgroundColor;
  }

  public int getTitleText() {
    return titleText;
  }

  public int getTitleTextColor() {
    return titleTextColor;
  }

  public void setLogoIconOrText(EnumLogo logoIconOrText) {
    this.logoIconOrText = logoIconOrText;
  }

  /**
   * Null becomes an empty string, and a message longer than 20 characters keeps its first 19, e.g.
   * 25 characters become 19, while one of exactly 20 stays whole.
   */
  public void setTipMsg(String tipMsg) {
    if (tipMsg == null) {
      this.tipMsg = "";
    } else if (tipMsg.length() > 20) {
      this.tipMsg = tipMsg.substring(0, 19);
    } else {
      this.tipMsg = tipMsg;
    }

  }

  public void setTipMsgGravity(EnumTipMsgGravity tipMsgGravity) {
    this.tipMsgGravity = tipMsgGravity;
  }

  public void setTitleBackgroundColor(int titleBackgroundColor) {
    this.titleBackgroundColor = titleBackgroundColor;
  }

  public void setTitleText(int titleText) {
    this.titleText = titleText;
  }

  public void setTitleTextColor(int titleTextColor) {
    this.titleTextColor = titleTextColor;
  }

}
