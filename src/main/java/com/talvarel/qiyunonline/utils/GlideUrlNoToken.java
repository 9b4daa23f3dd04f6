package com.talvarel.qiyunonline.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.Arrays;
import java.util.List;

/**
 * A Glide model for presigned object storage URLs. Their signature and temporary credential change
 * with every signing, so the cache key leaves those query parameters out and the same object is
 * cached once, whatever token signed its URL.
 */
public class GlideUrlNoToken extends GlideUrl {

    private static final List<String> SIGNING_PARAMETERS = Arrays.asList(
            "Expires", "OSSAccessKeyId", "Signature", "security-token");

    private final String url;

    public GlideUrlNoToken(String url) {
        super(url);
        // getCacheKey works on this copy of the string.
        this.url = url;
    }

    @Override
    public String getCacheKey() {
        return stripSigning(url);
    }

    static String stripSigning(String url) {
        int queryStart = url.indexOf('?');
        if (queryStart < 0) {
            return url;
        }
        StringBuilder kept = new StringBuilder();
        // Names are decoded before comparing; kept pairs stay as written and in order.
        // "x.jpg?Expires=1&Signature=s&w=2" gives "x.jpg?w=2".
        for (String pair : url.substring(queryStart + 1).split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            if (SIGNING_PARAMETERS.contains(name)) {
                continue;
            }
            kept.append(kept.length() == 0 ? "" : "&").append(pair);
        }
        String base = url.substring(0, queryStart);
        // With no parameters left the key is the bare URL without "?".
        return kept.length() == 0 ? base : base + "?" + kept;
    }
}
