/*
 * Builds one share request from a type string and the game's JSON parameters in parse, then
 * exposes the result through getters only. Both lists start empty and are only appended to during
 * parsing.
 */
package com.lanrelor.publisher.core.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享内容。type 为 IMAGE(图片)、URL(链接)、WORD(文字)；ifSystem 为 1 时走系统分享；
 * shareWayList 为可选的分享平台，空表示由用户选择
 */
public class ShareInfo {
    public static final String TYPE_IMAGE = "IMAGE";
    public static final String TYPE_URL = "URL";
    public static final String TYPE_WORD = "WORD";

    private String type;
    private int ifSystem;
    private List<Integer> shareWayList = new ArrayList<>();
    private List<String> imgPathList = new ArrayList<>();
    private String title;
    private String content;
    private String targetUrl;
    private String hashTagIds;
    private String groupLabelId;

    /**
     * 由分享类型和游戏传入的分享参数生成：ifSystem, shareWayList, imgPathList, title, content, targetUrl,
     * extendInfo{hashTagIds, groupLabelId}
     */
    public static ShareInfo parse(String type, JSONObject extra) {
        ShareInfo info = new ShareInfo();
        info.type = type;
        // With null extra only type is set: the lists stay empty, ifSystem is 0 and the string
        // fields stay null.
        if (extra == null) return info;
        // Missing keys fall back to 0 and empty strings, so an ifSystem of 0 means the system
        // share is not requested.
        info.ifSystem = extra.optInt("ifSystem");
        JSONArray ways = extra.optJSONArray("shareWayList");
        // Non-numeric entries become 0 through optInt rather than failing the parse.
        for (int i = 0; ways != null && i < ways.length(); i++) {
            info.shareWayList.add(ways.optInt(i));
        }
        JSONArray paths = extra.optJSONArray("imgPathList");
        for (int i = 0; paths != null && i < paths.length(); i++) {
            info.imgPathList.add(paths.optString(i));
        }
        info.title = extra.optString("title");
        info.content = extra.optString("content");
        info.targetUrl = extra.optString("targetUrl");
        JSONObject extend = extra.optJSONObject("extendInfo");
        // Without extendInfo both ids stay null, while an extendInfo lacking a key gives an empty
        // string, so null and blank both mean no value here.
        if (extend != null) {
            info.hashTagIds = extend.optString("hashTagIds");
            info.groupLabelId = extend.optString("groupLabelId");
        }
        return info;
    }

    public String getType() { return type; }
    public int getIfSystem() { return ifSystem; }
    public List<Integer> getShareWayList() { return shareWayList; }
    public List<String> getImgPathList() { return imgPathList; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getTargetUrl() { return targetUrl; }
    public String getHashTagIds() { return hashTagIds; }
    public String getGroupLabelId() { return groupLabelId; }
}
