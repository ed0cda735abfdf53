/*
 * Caches per-name dialog lists fetched from the server and chooses which dialog to show.
 * fetchDialogConfig sends a ConfigRequest. On success, storeDialogs parses the returned array into
 * DialogInfo entries and records the response status as that name's type. pickDialog and
 * getDialogType then read those two maps. Dialog types are translated between server codes and
 * internal codes by toInternalType and toServerType. Both maps are static and unsynchronized, and
 * a new fetch for a name replaces that name's earlier entry.
 */
package com.lanrelor.publisher.account.manager;

import com.lanrelor.publisher.account.entity.DialogInfo;
import com.lanrelor.publisher.logic.RequestSender;
import com.lanrelor.publisher.account.request.ConfigRequest;
import com.lanrelor.publisher.account.response.ConfigResponse;
import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.core.listener.RequestListener;
import com.lanrelor.publisher.logic.IResponse;
import com.lanrelor.publisher.logic.RequestMsg;
import com.lanrelor.publisher.utils.PublishLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 弹窗配置：按对话框名称保存弹窗列表，并按类型选取弹窗
 */
public class DialogConfig {

    private static Map<String, List<DialogInfo>> dialogsByName = new HashMap<>();
    private static Map<String, Integer> dialogTypeByName = new HashMap<>();

    static {
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Server codes 8 and 54 both map to 1, 17 maps to 2 and 5 maps to 3. Any other code maps to 0,
     * which pickDialog treats as "take the first entry".
     */
    private static int toInternalType(int dialogType) {

        if ((8 == dialogType) || (54 == dialogType)) {

            return 1;
        } else if (17 == dialogType) {

            return 2;
        } else if (5 == dialogType) {

            return 3;
        } else {
            // 其他类型
            return 0;
        }
    }

    /**
     * 根据对话框名称获取保存的类型，未保存时返回-1
     *
     * @param dialogName
     * @return
     */
    public static int getDialogType(String dialogName) {

        Integer dialogType = dialogTypeByName.get(dialogName);
        // The -1 return separates a name that was never fetched from any stored status, since
        // storeDialogs records whatever status the server returned.
        if (null == dialogType) {
            return -1;
        }

        return dialogType.intValue();
    }

    /**
     * 按类型获取对应的弹窗
     *
     * @param dialogName 对话框名称
     * @param dialogType 弹窗类型
     * @return 列表中匹配类型的下一条弹窗，未找到时返回空实体
     */
    public static DialogInfo pickDialog(String dialogName, int dialogType) {

        List<DialogInfo> list = dialogsByName.get(dialogName);
        // A name with no list, or with a list left empty after parsing, yields a blank DialogInfo
        // rather than null.
        if ((null == list) || (0 == list.size())) {
            return new DialogInfo();
        }

        int intType = toInternalType(dialogType);
        // 不同类型的弹窗处理
        if (0 == intType) {
            // 默认取第一条弹窗信息
            return list.get(0);
        }

        int size = list.size();
        // Returns the entry after the first match that is not the last in the list. Example:
        // internal types [1, 3, 2] with dialogType 8 (internal 1) return the second entry, of type
        // 3. With dialogType 17 (internal 2) the only match is last, so the loop ends and a blank
        // DialogInfo is returned.
        for (int i = 0; i < size; i++) {
            DialogInfo dialogInfo = list.get(i);
            if (dialogInfo.getDialogType() != intType) {
                continue;
            }

            // 匹配到的不是最后一条时取下一条
            if (i < (size - 1)) {
                return list.get(i + 1);
            }
        }

        return new DialogInfo();
    }

    /**
     * 将json格式数据转换成本地实体
     *
     * @param array
     * @return
     */
    private static List<DialogInfo> parseDialogs(JSONArray array) {

        List<DialogInfo> list = new ArrayList<>();
        // Null or empty input gives an empty list, so storeDialogs always stores a list, never
        // null.
        if ((null == array) || (0 == array.length())) {
            return list;
        }

        for (int i = 0; i < array.length(); i++) {

            // optJSONObject returns null for elements that are not objects, and those are skipped.
            JSONObject jsonObj = array.optJSONObject(i);
            if (null == jsonObj) {
                continue;
            }

            // 弹窗类型
            int dialogType = jsonObj.optInt("dialogType");
            // 弹窗比例
            int dialogRatio = jsonObj.optInt("dialogRate");
            // 针对空字段，不存储
            if ((0 == dialogType) || (0 == dialogRatio)) {
                // optInt yields 0 for missing or non-numeric fields, so an entry lacking either
                // field, or holding 0 in it, is dropped.
                continue;
            }

            DialogInfo dialogStruct = new DialogInfo(dialogType, dialogRatio);
            list.add(dialogStruct);
        }

        return list;
    }

    /**
     * 获取弹窗配置信息
     *
     * @param dialogName 弹窗名称
     * @param listener
     */
    public static void fetchDialogConfig(final String dialogName, final RequestListener listener) {

        RequestMsg msg = new RequestMsg();
        msg.setFuncMsg(new ConfigRequest(AppInfoHelper.getApcId(), 2));

        RequestSender.send(msg, new RequestListener() {

            @Override
            public void onSuccess(IResponse successRes) {

                ConfigResponse res = (ConfigResponse) successRes;
                // The dialogs are stored before the caller's listener runs, so the listener can
                // call pickDialog for this name right away.
                storeDialogs(dialogName, res.getDialogArray(), res.getStatus());
                listener.onSuccess(successRes);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int ret, String message) {

                String failMsg = String.format("[ret : %d, msg : %s]", ret, message);
                PublishLog.error(failMsg);

                // On failure nothing is stored, so any earlier data for the name stays in place.
                listener.onFail(ret, message);
            }
        });
    }

    /**
     * 将内部弹窗类型转化为服务端类型
     *
     * @param dialogType
     * @return
     */
    public static int toServerType(int dialogType) {

        // Reverses toInternalType, except that 1 always maps back to 8 and never to 54; unknown
        // values give 0.
        if (1 == dialogType) {
            return 8;
        }

        else if (2 == dialogType) {
            return 17;
        }

        else if (3 == dialogType) {
            return 5;
        }

        return 0;
    }

    /**
     * 保存弹窗配置
     *
     * @param dialogName  弹窗名称
     * @param dialogArray 弹窗详情
     * @param dialogType  弹窗类型
     */
    private static void storeDialogs(String dialogName, JSONArray dialogArray, int dialogType) {

        List<DialogInfo> dialogList = parseDialogs(dialogArray);
        dialogsByName.put(dialogName, dialogList);
        dialogTypeByName.put(dialogName, dialogType);
    }
}
