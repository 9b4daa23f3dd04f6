/*
 * Two username kinds, Mobile and Email, carrying no extra data.
 */
package cn.talreno.esign.tsignsdk2.enums;

public enum EnumUsernameType {
  Mobile, Email;
}
