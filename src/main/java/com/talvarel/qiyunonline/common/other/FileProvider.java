/*
 * Empty subclass of the support library FileProvider that gives the app a provider class of its
 * own.
 */
package com.talvarel.qiyunonline.common.other;

public class FileProvider extends android.support.v4.content.FileProvider {
}
