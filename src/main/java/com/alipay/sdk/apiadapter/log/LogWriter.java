/*
 * Appends comma-joined lines to one log file whose directory, name and prefix come from static
 * fields that callers must set first. logThrowable turns a stack trace into a one-entry list and
 * passes it to writeLines. Both methods are synchronized on the class, so lines from different
 * threads never interleave.
 */
package com.alipay.sdk.apiadapter.log;

import com.alipay.sdk.app.PayResultActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class LogWriter {
    public static String logDir = "";
    public static String logFileName = "";
    public static String linePrefix = "";

    public static synchronized void logThrowable(Throwable th) {
        ArrayList<String> entries = new ArrayList<>();
        String stackTrace = "";
        // A null throwable still writes a line, with an empty entry after the prefix.
        if (th != null) {
            StringWriter stringWriter = new StringWriter();
            th.printStackTrace(new PrintWriter(stringWriter));
            stackTrace = stringWriter.toString();
        }
        entries.add(stackTrace);
        writeLines(entries);
    }

    public static synchronized void writeLines(List<String> list) {
        // Nothing is written unless PayResultActivity.b.b returns false for both the file name and
        // the prefix.
        if (!PayResultActivity.b.b(logFileName) && !PayResultActivity.b.b(linePrefix)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(linePrefix);
            for (String line : list) {
                // Example: prefix P with entries a and b gives the line "P, a, b" followed by a
                // newline.
                stringBuffer.append(", " + line);
            }
            stringBuffer.append("\n");
            try {
                File file = new File(logDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // With 51000 bytes already on disk and a 300-character line, the sum passes 51200,
                // so the check below empties the file and it then holds only that line.
                File logFile = new File(logDir, logFileName);
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                // Appends while the file stays within 51200 bytes, otherwise starts it over.
                FileWriter fileWriter = logFile.length() + ((long) stringBuffer.length()) <= 51200 ? new FileWriter(logFile, true) : new FileWriter(logFile);
                // Any I/O failure is swallowed, so a lost log line is never reported to the
                // caller; the file is closed either way.
                try {
                    fileWriter.write(stringBuffer.toString());
                    fileWriter.flush();
                } finally {
                    fileWriter.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
