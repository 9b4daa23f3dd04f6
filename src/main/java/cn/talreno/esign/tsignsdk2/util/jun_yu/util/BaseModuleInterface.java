package cn.talreno.esign.tsignsdk2.util.jun_yu.util;

/**
 * Life cycle shared by the JunYu helper singletons (self-check, sounds, settings, test photos).
 */
public interface BaseModuleInterface {

    /** Prepares the module; true when it is ready. */
    boolean Init();

    boolean IsInit();

    /** Frees what Init took; the module can be initialised again afterwards. */
    boolean Release();

    /** Text of the last failure, empty when there was none. */
    String getLastError();
}
