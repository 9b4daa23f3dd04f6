/*
 * Declares a package-private class with no members and no behavior.
 */
package cn.talreno.esign.tsignsdk2.util.camera_idcard;

class EmptyMarker {


}
