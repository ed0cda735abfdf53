/*
 * Uploads logged events and passes selected ones on to the media adapter. A message with code 1
 * carries a LogEvent. Offline, a non-heartbeat event is written to an ".oedat" file. Otherwise the
 * event is serialized, zlib-compressed and sent with appId and eventName headers, and a failed
 * non-heartbeat send is also written to a file. After the send is handed off, register, login,
 * payment and addiction events are dispatched again under codes 2 to 5, which call MediaBridge.
 */
package com.lanrelor.orion.hx.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrelor.orion.hx.compress.Compressor;
import com.lanrelor.orion.hx.compress.CompressorFactory;
import com.lanrelor.orion.hx.event.EventType;
import com.lanrelor.orion.hx.event.LogEvent;
import com.lanrelor.orion.hx.media.MediaBridge;
import com.lanrelor.orion.hx.model.KeyValue;
import com.lanrelor.orion.hx.network.NetworkUtils;
import com.lanrelor.orion.hx.report.EventReporter;
import com.lanrelor.orion.hx.report.ReportCallback;
import com.lanrelor.orion.hx.storage.FileHelper;
import com.lanrelor.orion.hx.type.CompressType;
import com.lanrelor.orion.sdk.core.config.OrionConfig;
import com.lanrelor.orion.sdk.data.global.GlobalAppInfoData;
import com.lanrelor.orion.sdk.main.SdkCore;
import com.lanrelor.sdk.core.utils.LogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class MediaReportHandler extends Handler {

    /**
     * One static compressor is shared by every handler instance.
     */
    private static final Compressor compressor = CompressorFactory.create(CompressType.Zlib);

    public MediaReportHandler(Looper looper) {
        super(looper);
    }

    /**
     * Maps each code to a MediaBridge call: 2 reports a register with auth 1, 4 a register with
     * auth 0, 3 a payment event and 5 an addiction event; an event with no data is logged and
     * skipped.
     */
    private void dispatchMediaEvent(int mediaReportType, Message message) {

        LogEvent event = (LogEvent)message.obj;
        final JSONObject customData = event.getEventData();
        if (customData == null) {
            LogHelper.error("handle media message fail, custom event data is null.");
            return;
        }

        if (mediaReportType == 2) {
            MediaBridge.reportRegisterAuth1(customData);
        } else if (mediaReportType == 4) {
            MediaBridge.reportRegisterAuth0(customData);
        } else if (mediaReportType == 3) {
            MediaBridge.reportInfullEvent(customData);
        } else if (mediaReportType == 5) {
            MediaBridge.reportGameAddiction(customData);
        }
    }

    private void handleEvent(Message m) {

        LogEvent event = (LogEvent) m.obj;

        // Heartbeats skip this offline branch and are still sent, because their failures are never
        // saved.
        if (!NetworkUtils.isNetworkConnected(SdkCore.getContext()) && !EventType.isHeartbeatName(event.getEventName())
            && m.what == 1) {
            saveEventToFile(event);
            return;
        }

        // The upload happens before the media checks, so an event that later returns early for
        // refuseMedia is still reported to the server.
        reportEvent(OrionConfig.getReportUrl(), GlobalAppInfoData.getAppId(), event);

        int mediaReportType;

        // REGISTER maps to 2, LOGIN to 4 and INFULL_SUCCESS_V2 to 3 with no further check; any
        // other event name is not forwarded to media.
        if (event.getEventName().equals(EventType.REGISTER.getTaggedName())) {
            mediaReportType = 2;
        } else if (event.getEventName().equals(EventType.LOGIN.getTaggedName())) {
            mediaReportType = 4;
        } else if (event.getEventName().equals(EventType.INFULL_SUCCESS_V2.getTaggedName())) {
            mediaReportType = 3;
        } else if (event.getEventName().equals(EventType.INFULL_SUCCESS.getTaggedName())) {
            JSONObject data = event.getEventData();
            if (data != null) {
                // optInt gives 0 when the key is missing or not numeric, so {} is forwarded and
                // {"refuseMedia":1} is not.
                if (data.optInt("refuseMedia") != 0) {
                    LogHelper.debug(String.format("this event(INFULL_SUCCESS) need not report media : %s",
                            event.toDebugJson().toString()));
                    return;
                }
            }
            mediaReportType = 3;
        } else if (event.getEventName().equals(EventType.GAME_ADDICTION.getTaggedName())) {
            JSONObject data = event.getEventData();
            if (data != null) {
                if (data.optInt("refuseMedia") != 0) {
                    LogHelper.debug(String.format("this event(GAME_ADDICTION) need not report media : %s",
                            event.toDebugJson().toString()));
                    return;
                }
            }
            mediaReportType = 5;
        } else {
            return;
        }

        // Rewrites the code on the same Message and calls handleMessage synchronously, so m.obj
        // still holds the event when dispatchMediaEvent reads it.
        m.what = mediaReportType;
        handleMessage(m);
    }

    private static void reportEvent(String url, String appId, final LogEvent event) {
        List<KeyValue> headers = new ArrayList<>();
        headers.add(new KeyValue("appId", appId));
        headers.add(new KeyValue("eventName", event.getEventName()));

        final String eventName = event.getEventName();

        // The flush time is stamped before toProtoBytes so that the payload, and any file saved
        // after a failure, carries this attempt's time.
        event.markFlushTime();

        byte[] rawData = event.toProtoBytes();
        // If compression throws, the uncompressed bytes are sent instead.
        try {
            rawData = compressor.compress(rawData);
        } catch (IOException e) {
            LogHelper.printStackTrace(e);
        }

        LogHelper.debug(event.toLogJson().toString());

        EventReporter.send(url, rawData, new ReportCallback() {
            @Override
            public void onSuccess(String response) {
                OrionConfig.onReportSuccess(url);
                LogHelper.debug(String.format(Locale.getDefault(),
                        "[report event: %s succeed, server response: %s]", eventName, response));
            }

            @Override
            public void onFailure(int responseCode) {

                if (eventName.equals(EventType.HEARTBEAT.getTaggedName())) {
                    return;
                }

                LogHelper.error(String.format(Locale.getDefault(),
                        "[report event: %s failed, server response code: %d]", eventName, responseCode));

                // Only response code -1 also triggers OrionConfig.onReportFailure; other failure
                // codes are just logged and saved.
                if (responseCode == -1) {
                    OrionConfig.onReportFailure();
                }

                // Runs before saving so the stored bytes include the changed network type.
                event.markDeviceFailed();

                saveEventToFile(event);
            }
        }, headers);
    }

    private static void saveEventToFile(LogEvent event) {
        // The file name is the event time in milliseconds and a random id, so two events with the
        // same timestamp each keep their own file.
        String fileName = String.format(Locale.getDefault(), "%s_%s.oedat", event.getEventTime(), UUID.randomUUID());
        FileHelper.writeFile(fileName, event.toProtoBytes(), SdkCore.getContext());
    }

    /**
     * Ignores messages with no object; code 1 takes the full upload path, codes 2 to 5 only reach
     * media, and other codes are dropped.
     */
    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);

        if (m.obj == null) {
            return;
        }

        if (m.what == 1) {
            handleEvent(m);
        } else if (m.what == 2 || m.what == 4 
                || m.what == 3 || m.what == 5) {
            dispatchMediaEvent(m.what, m);
        }
    }

}
