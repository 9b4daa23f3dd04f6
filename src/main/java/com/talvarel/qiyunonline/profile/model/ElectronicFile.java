/*
 * Gson-mapped named group of files with a display label and a list of file Metadata entries.
 */
package com.talvarel.qiyunonline.profile.model;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Metadata;

import java.util.List;

public class ElectronicFile {
    public String name;

    @SerializedName("display_name")
    public String displayName;

    public List<Metadata> files;
}
