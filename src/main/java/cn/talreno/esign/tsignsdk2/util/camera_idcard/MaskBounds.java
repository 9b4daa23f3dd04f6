/*
 * Copies the owner's mask width, mask height, view width and view height, in that order, into a
 * four-element array.
 */
package cn.talreno.esign.tsignsdk2.util.camera_idcard;

class MaskBounds{

    final MaskSurfaceView owner;
    int[] bounds;

    MaskBounds(MaskSurfaceView owner) {
        this.owner = owner;
        bounds = new int[]{owner.maskWidth, owner.maskHeight, owner.width, owner.height};
    }

}
