/*
 * Holds one analytics event, its session fields and up to four optional info blocks, and
 * serializes it for upload. A constructor stamps the event time and merges the SDK super
 * properties into the event data. Callers then chain setters, and setSessionInfo or setLogInfo
 * must supply the log id before serialization. toProtoBytes builds the wire message, while
 * toLogJson and toDebugJson give a short and a full JSON view for logging. markFlushTime runs just
 * before a send and markDeviceFailed after a failed one; both change the event in place, so later
 * serialization reflects them.
 */
package com.lanrelor.orion.hx.event;

import com.lanrelor.orion.hx.hash.HashHelper;
import com.lanrelor.orion.hx.info.AdRequestData;
import com.lanrelor.orion.hx.info.AppInfoData;
import com.lanrelor.orion.hx.info.ChannelInfoData;
import com.lanrelor.orion.hx.info.DeviceInfoData;
import com.lanrelor.orion.event.EventMsg.ProtoEventMsg;
import com.lanrelor.orion.sdk.core.config.OrionConfig;
import com.lanrelor.orion.sdk.main.SdkCore;
import com.lanrelor.sdk.core.device.DeviceUtils;
import com.lanrelor.sdk.core.utils.LogHelper;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent {

    private String logId, orionVersion, eventName;
    private int logRn, debugFlag;
    /**
     * logFlushTime stays 0 until markFlushTime is called, so an event serialized before that
     * carries a zero flush time.
     */
    private long logSessionId, logFlushTime, eventTime;

    /**
     * May be the very object the caller passed in, which mergeGlobalData then modifies in place.
     */
    private JSONObject eventData;
    private AppInfoData cpInfo;
    private ChannelInfoData publishInfo;
    private AdRequestData adInfo;
    private DeviceInfoData deviceInfo;

    /**
     * Passes a fixed version string and the configured debug flag; the trailing time argument is
     * optional.
     */
    public LogEvent(String eventName, JSONObject eventData,
                    long... eventTime) {
        this(eventName, eventData, "2.7.4",
                OrionConfig.isDataDebugEnabled(), eventTime);
    }

    public LogEvent(String eventName, JSONObject eventData,
                    String orionVersion, int debugFlag, long... eventTime) {
        this.eventName = eventName;
        // A null or empty array falls back to the current time, and values after the first are
        // ignored, so (name, data, 10L, 20L) records 10.
        this.eventTime = eventTime != null && eventTime.length > 0
                ? eventTime[0] : System.currentTimeMillis();
        this.orionVersion = orionVersion;
        this.debugFlag = debugFlag;

        // A null argument leaves the field null so that mergeGlobalData can use the super
        // properties as the whole payload.
        if (eventData != null) {
            this.eventData = eventData;
        }

        mergeGlobalData();
    }

    private void mergeGlobalData() {
        JSONObject superProperties = SdkCore.getSuperProperties();
        if (superProperties == null) {
            return;
        }

        if (eventData == null) {
            // getSuperProperties builds a new object on each call, so it can serve as eventData
            // without touching the stored super properties.
            eventData = superProperties;
            return;
        }

        try {
            Iterator<String> keys = superProperties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // isNull is true for a missing key or a JSON null, so only absent keys are filled
                // and the event's own values win: event {"lv":5} plus super {"lv":1,"ch":"a"}
                // gives {"lv":5,"ch":"a"}.
                if (eventData.isNull(key)) {
                    eventData.put(key, superProperties.opt(key));
                }
            }

        } catch (JSONException ex) {
            LogHelper.printStackTrace(ex);
        }
    }

    /**
     * Generates a fresh log id on every call, so calling it twice gives the same event a different
     * id.
     */
    public LogEvent setSessionInfo(long logSessionId, int logRn) {
        setLogInfo(generateLogId(), logSessionId, logRn);
        return this;
    }

    public LogEvent setAdInfo(AdRequestData adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public LogEvent setCpInfo(AppInfoData cpInfo) {
        this.cpInfo = cpInfo;
        return this;
    }

    public LogEvent setDeviceInfo(DeviceInfoData deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public LogEvent setPublishInfo(ChannelInfoData publishInfo) {
        this.publishInfo = publishInfo;
        return this;
    }

    public LogEvent setLogInfo(String logId, long logSessionId, int logRn) {
        this.logId = logId;
        this.logSessionId = logSessionId;
        this.logRn = logRn;
        return this;
    }

    public byte[] toProtoBytes() {
        ProtoEventMsg.Builder builder = ProtoEventMsg.newBuilder();

        // logId, orionVersion and eventName must be non-null here, because generated protobuf
        // setters reject null strings; set the log id through setSessionInfo or setLogInfo first.
        builder.setLogId(logId);
        builder.setLogSessionId(logSessionId);
        builder.setLogRn(logRn);
        builder.setLogFlushTime(logFlushTime);
        builder.setOrionVer(orionVersion);
        builder.setDebug(debugFlag);
        builder.setEventName(eventName);
        builder.setEventTime(eventTime);
        if (eventData != null) {
            builder.setEvent(eventData.toString());
        }

        if (cpInfo != null) {
            builder.setCp(cpInfo.toMessage());
        }
        if (publishInfo != null) {
            builder.setPublish(publishInfo.toMessage());
        }
        if (adInfo != null) {
            builder.setAd(adInfo.toMessage());
        }
        if (deviceInfo != null) {
            builder.setDevice(deviceInfo.toMessage());
        }

        return builder.build().toByteArray();
    }

    public JSONObject getEventData() {
        return eventData;
    }

    public String getEventName() {
        return eventName;
    }

    public long getEventTime() {
        return eventTime;
    }

    /**
     * Omits the debug flag, the info blocks and the event payload, giving a compact line for
     * routine logging.
     */
    public JSONObject toLogJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("logId", logId);
            json.put("logSessionId", logSessionId);
            json.put("logRn", logRn);
            json.put("logFlushTime", logFlushTime);
            json.put("orionVer", orionVersion);

            json.put("eventName", eventName);
            json.put("eventTime", eventTime);

        } catch (JSONException e) {
            LogHelper.printStackTrace("get log data JSONException", e);
        }

        return json;
    }

    public LogEvent markFlushTime() {
        logFlushTime = System.currentTimeMillis();
        return this;
    }

    /**
     * Replaces any non-negative network type with -2 and leaves negative values as they are, so
     * calling it again changes nothing.
     */
    public void markDeviceFailed() {
        if (deviceInfo != null) {
            if (deviceInfo.getNetworkType() >= 0) {
                deviceInfo.setNetworkType(-2);
            }
        }
    }

    public JSONObject toDebugJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("logId", logId);
            json.put("logSessionId", logSessionId);
            json.put("logRn", logRn);
            json.put("logFlushTime", logFlushTime);
            json.put("orionVer", orionVersion);

            json.put("debug", debugFlag);
            json.put("eventName", eventName);
            json.put("eventTime", eventTime);

            if (adInfo != null) {
                json.put("ad", adInfo.toJson());
            }

            if (cpInfo != null) {
                json.put("cp", cpInfo.toJson());
            }

            if (publishInfo != null) {
                json.put("publish", publishInfo.toJson());
            }

            if (deviceInfo != null) {
                json.put("device", deviceInfo.toJson());
            }

            if (eventData != null) {
                json.put("event", eventData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Hashes the device id, the current millis and a random UUID; if any step throws, it returns
     * the millis and UUID joined without hashing, so an id is produced either way.
     */
    private static String generateLogId() {
        String logId;
        try {
            String deviceId = DeviceUtils.getDeviceId();
            String millis = String.valueOf(System.currentTimeMillis());
            String random = UUID.randomUUID().toString();

            logId = HashHelper.hash(deviceId + millis + random);
        } catch (Exception ex) {
            logId = String.valueOf(System.currentTimeMillis())
                    + UUID.randomUUID().toString();
        }

        return logId;
    }

}
