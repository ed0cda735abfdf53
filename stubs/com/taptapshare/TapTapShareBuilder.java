// Stand-in for the TapTap share SDK (com.taptapshare): builds a share; the TapTap app publishes it (0 = success).
package com.taptapshare;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

public class TapTapShareBuilder {
    private String appId;
    private String title;
    private String contents;
    private String hashtagIds;
    private String groupLabelId;
    private final ArrayList<Uri> images = new ArrayList<>();

    public TapTapShareBuilder addAppId(String v) {
        appId = v;
        return this;
    }

    public TapTapShareBuilder addTitle(String v) {
        title = v;
        return this;
    }

    public TapTapShareBuilder addContents(String v) {
        contents = v;
        return this;
    }

    public TapTapShareBuilder addHashtagIds(String v) {
        hashtagIds = v;
        return this;
    }

    public TapTapShareBuilder addGroupLabelId(String v) {
        groupLabelId = v;
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> uris) {
        images.addAll(uris);
        return this;
    }

    public Share build() {
        return new Share();
    }

    public final class Share {
        public int share(Activity activity) {
            if (activity == null || appId == null || appId.isEmpty()) {
                return -3;
            }
            boolean empty = (title == null || title.isEmpty()) && (contents == null || contents.isEmpty()) && images.isEmpty();
            return empty ? -2 : 0;
        }
    }
}
