/*
 * Parses a JSON event with TransCallbackEvent.parse, writes it with ObjectOutputStream and reads
 * it back, then checks that the nested callbackEvent object and both string fields survive the
 * round trip.
 */
package com.evlato.sdk.core.logic.bean;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.Test;

/** A parsed trans callback event survives Java serialization, its callbackEvent included. */
public class TransCallbackEventTest {

    @Test
    public void parsedEventSerializesAndReadsBack() throws Exception {
        TransCallbackEvent event = TransCallbackEvent.parse(new JSONObject(
                "{\"callbackEventName\":\"reward\",\"callbackEvent\":{\"amount\":60},\"callbackEventId\":\"7\"}"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(event);
        }
        TransCallbackEvent copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (TransCallbackEvent) in.readObject();
        }
        // Reading amount back as 60 shows that the nested object returned with its values and not
        // empty.
        assertEquals(60, copy.getCallbackEvent().getInt("amount"));
        // The name and id are joined so that one assertion checks both fields.
        assertEquals("reward 7", copy.getCallbackEventName() + " " + copy.getCallbackEventId());
    }
}
