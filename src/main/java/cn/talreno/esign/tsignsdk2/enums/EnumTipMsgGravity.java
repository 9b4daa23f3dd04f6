/*
 * Five placements for a tip message, tagged 0 to 4 in declaration order.
 */
package cn.talreno.esign.tsignsdk2.enums;

public enum EnumTipMsgGravity {
  top(0),
  right(1),
  bottom(2),
  left(3),
  center(4);
  private int value;

  EnumTipMsgGravity(int value) {
    this.value = value;
  }
}
