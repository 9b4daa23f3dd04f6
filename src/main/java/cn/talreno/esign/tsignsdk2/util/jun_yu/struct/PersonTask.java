package cn.talreno.esign.tsignsdk2.util.jun_yu.struct;

import java.io.Serializable;

/**
 * The person a selfie is taken for, handed to SelfieActivity as the "person" extra.
 */
public class PersonTask implements Serializable {

    /**
     * Fixed, so a serialized extra reads back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public String idNo;
    /** Where the selfie of this person is saved, once taken. */
    public String photoPath;
}
