/*
 * Three server environments, each mapped to an int code 0 to 2 that value() returns.
 */
package cn.talreno.esign.tsignsdk2.enums;

public enum EnumServer {
  official(0),
  test(1),
  simulation(2);


  private int value;

  EnumServer(int value) {
    this.value = value;
  }

  public int value() {
    return value;
  }
}
