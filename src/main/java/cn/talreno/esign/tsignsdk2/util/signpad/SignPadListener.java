package cn.talreno.esign.tsignsdk2.util.signpad;

/**
 * Stroke events of a SignaturePad. A stroke gives onSignStarted (finger down), onSigned (the pad
 * first holds ink), then onSignFinished (finger up); clear gives onSignCleared. Each screen listens
 * to the events it needs.
 */
public interface SignPadListener {

    default void onSignStarted() {
    }

    /**
     * Fires when the pad changes from empty to inked, so it can fire again only after clear.
     */
    default void onSigned() {
    }

    default void onSignFinished() {
    }

    default void onSignCleared() {
    }
}
