/*
 * Stores a game's own login and pay type lists, each with a recommended entry, set through
 * initLoginConfig and initPayTypeConfig. AppPckConfig reads them and uses them instead of server
 * values when they are non-empty. Both list getters build fresh lists through recommendFirst, so
 * callers may modify the results freely.
 */
package com.lanrelor.publisher.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏自定义的登录方式与支付方式配置，优先于服务端配置
 */
public class AppPckConfigCustom {
    private List<Integer> loginTypeList;
    private int recommendLoginType;
    private List<Integer> payTypeList;
    private int recommendPayType;
    private int uiTypeFold;

    public void initLoginConfig(List<Integer> loginTypeList, int recommendLoginType) {
        // A copy is kept, so later changes to the caller's list have no effect; null or empty
        // means no custom login config.
        this.loginTypeList = loginTypeList == null ? null : new ArrayList<>(loginTypeList);
        this.recommendLoginType = recommendLoginType;
    }

    public void initPayTypeConfig(List<Integer> payTypeList, int recommendPayType, int uiTypeFold) {
        this.payTypeList = payTypeList == null ? null : new ArrayList<>(payTypeList);
        this.recommendPayType = recommendPayType;
        this.uiTypeFold = uiTypeFold;
    }

    public boolean hasLoginConfig() {
        return loginTypeList != null && !loginTypeList.isEmpty();
    }

    public boolean hasPayTypeConfig() {
        return payTypeList != null && !payTypeList.isEmpty();
    }

    /**
     * 登录方式列表，推荐方式排在最前
     */
    public List<Integer> getAuthTypeList() {
        return recommendFirst(loginTypeList, recommendLoginType, false);
    }

    /**
     * 支付方式列表：下标 0 为推荐支付方式，其后为按顺序展示的支付方式(与 AppPckConfig.getPayTypelist 同格式)
     */
    public List<Integer> getPayTypelist() {
        return recommendFirst(payTypeList, recommendPayType, true);
    }

    public int getRecommendLoginType() { return recommendLoginType; }
    public int getRecommendPayType() { return recommendPayType; }
    public int getUiTypeFold() { return uiTypeFold; }

    /**
     * The recommended type goes first when it is in the list; otherwise the first entry does. With
     * keepInList false, every copy of that entry is removed from the rest, so [2,5,7] with 5 gives
     * [5,2,7] for login. With true, the copies are kept, giving [5,2,5,7] for pay.
     */
    private static List<Integer> recommendFirst(List<Integer> list, int recommend, boolean keepInList) {
        List<Integer> result = new ArrayList<>();
        if (list == null || list.isEmpty()) return result;
        result.add(list.contains(recommend) ? recommend : list.get(0));
        for (Integer type : list) {
            if (keepInList || !type.equals(result.get(0))) result.add(type);
        }
        return result;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops keys whose value is null, so unset lists are simply absent from the
            // output.
            json.put("loginTypeList", loginTypeList == null ? null : new JSONArray(loginTypeList))
                    .put("recommendLoginType", recommendLoginType)
                    .put("payTypeList", payTypeList == null ? null : new JSONArray(payTypeList))
                    .put("recommendPayType", recommendPayType).put("uiTypeFold", uiTypeFold);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
