/*
 * Reads one day's log file from a directory, sends its text as a JSON report and deletes the older
 * log files. A LogCleaner is built with the directory path and passed to the static
 * reportAndPurge, as CleanupTask does. The lock on the cleaner object keeps two runs for the same
 * cleaner from interleaving their reading and deleting.
 */
package com.alipay.sdk.apiadapter.log;

import com.alipay.sdk.apiadapter.report.DefaultReportSink;
import com.alipay.sdk.apiadapter.report.ReportSink;
import com.alipay.sdk.apiadapter.sender.ReportSender;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogCleaner {
    public File logDir = null;
    public ReportSink sink = null;

    public LogCleaner(String logDir, ReportSink sink) {
        this.logDir = new File(logDir);
        this.sink = sink;
    }

    // Reports the newest log other than today's, then deletes the older logs,
    // and the reported one as well once it has been sent.
    public static void reportAndPurge(LogCleaner cleaner) throws JSONException {
        int n = 0;
        // Locking the cleaner stops concurrent runs on the same instance from deleting a file the
        // other is still reading.
        synchronized (cleaner) {
            if (cleaner.logDir != null) {
                // A missing, non-directory or empty log directory ends the run with nothing sent
                // or deleted.
                if (cleaner.logDir.exists() && cleaner.logDir.isDirectory() && cleaner.logDir.list().length != 0) {
                    ArrayList<String> fileNames = new ArrayList<>();
                    for (String name : cleaner.logDir.list()) {
                        fileNames.add(name);
                    }
                    // Sorting by name puts the oldest file first when names follow the
                    // yyyyMMdd.log pattern checked below, so the last entry is the newest and size
                    // counts the files up to and including it.
                    Collections.sort(fileNames);
                    String fileName = fileNames.get(fileNames.size() - 1);
                    int size = fileNames.size();
                    // Today's file is neither reported nor deleted: the one before it is reported
                    // and size drops by one so the deletion loop stops short of today's file; if
                    // today's file is the only one, the run ends here.
                    if (fileName.equals(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()) + ".log")) {
                        if (fileNames.size() < 2) {
                            return;
                        }
                        fileName = fileNames.get(fileNames.size() - 2);
                        size--;
                    }
                    String logContent = null;
                    String absolutePath = cleaner.logDir.getAbsolutePath();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferedReader = null;
                    try {
                        File file = new File(absolutePath, fileName);
                        if (file.exists()) {
                            // Lines are appended with no separator, so the report carries the
                            // file's text with its line breaks removed.
                            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine == null) {
                                    break;
                                }
                                sb.append(readLine);
                            }
                            if (bufferedReader != null) {
                                try {
                                    bufferedReader.close();
                                } catch (Throwable ignored) {
                                }
                            }
                            logContent = sb.toString();
                        }
                    } catch (IOException e) {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (Throwable ignored) {
                            }
                        }
                        logContent = sb.toString();
                    } catch (Throwable th) {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (Throwable ignored) {
                            }
                        }
                        throw th;
                    }
                    // The report is a JSON object whose type is "id" and whose error field holds
                    // the log text; if building it fails, an empty string is sent.
                    JSONObject reportJson = new JSONObject();
                    String report = "";
                    try {
                        reportJson.put("type", "id");
                        reportJson.put("error", logContent);
                        report = reportJson.toString();
                    } catch (Exception e) {
                    }
                    boolean sent = ((ReportSender) DefaultReportSink.sender).send(report);
                    // A failed send lowers size once more, so the reported file, at index size-1,
                    // is kept for a later run.
                    if (!sent) {
                        size--;
                    }
                    // Deletes indices 0 through size-1. Example: four files with today's newest
                    // give size 3; a successful send deletes the first three, including the
                    // reported one, while a failed send deletes only the first two.
                    while (true) {
                        int i = n;
                        if (i < size) {
                            new File(cleaner.logDir, fileNames.get(i)).delete();
                            n = i + 1;
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }
}
