/*
 * Four positions, each tied to a digit string "0" to "3" that value() returns.
 */
package cn.talreno.esign.tsignsdk2.enums;

public enum EnumLocation {
  top("0"),
  bottom("1"),
  right("2"),
  left("3");

  private String value;

  EnumLocation(String value) {
    this.value = value;
  }

  public String value() {
    return value;
  }
}
