// Stand-in for the Flutter engine's io.flutter.plugin.common.JSONMessageCodec: a message is one
// JSON value in UTF-8. Maps and lists are written as JSON objects and arrays; a decoded message is
// what org.json reads (JSONObject, JSONArray, String, Number, Boolean; JSON null becomes null).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JSONMessageCodec implements MessageCodec<Object> {
    public static final JSONMessageCodec INSTANCE = new JSONMessageCodec();

    private JSONMessageCodec() {
    }

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        String json = toJson(message);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        return buffer;
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        message.rewind();
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        try {
            Object value = new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    /** One value as JSON text: maps, collections and arrays nested in it become objects and arrays. */
    static String toJson(Object value) {
        Object wrapped = wrap(value);
        // A JSON array of the one value, without its brackets, is the value's JSON text.
        String array = new JSONArray().put(wrapped).toString();
        return array.substring(1, array.length() - 1);
    }

    static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? String.valueOf(value) : wrapped;
    }
}
