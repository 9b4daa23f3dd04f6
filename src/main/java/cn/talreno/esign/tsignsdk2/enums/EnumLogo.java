/*
 * Two logo display modes, icon and text, each tagged with an int code.
 */
package cn.talreno.esign.tsignsdk2.enums;

public enum EnumLogo {
  icon(0),
  text(1);
  private int value;

  EnumLogo(int value) {
    this.value = value;
  }

}
