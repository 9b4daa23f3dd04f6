/*
 * Request body for renaming a shared file, with the new name as its only field.
 */
package com.talvarel.qiyunonline.file.model;

public class RenameFileRequest {
    public String name;
}
