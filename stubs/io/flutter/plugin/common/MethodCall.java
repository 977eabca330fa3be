// Stand-in for the Flutter engine's io.flutter.plugin.common.MethodCall: a method name and its
// arguments as the channel's codec decoded them (a Map for the standard codec, an org.json
// JSONObject for the JSON codec).
package io.flutter.plugin.common;

import java.util.Map;

import org.json.JSONObject;

/**
 * The engine's class also has hasArgument and a typed arguments() getter, which this stub lacks.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key, when the arguments are a map or a JSON object; null otherwise. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        } else if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
            Object value = ((JSONObject) arguments).opt(key);
            return (T) (value == JSONObject.NULL ? null : value);
        }
        throw new ClassCastException("arguments are not a map: " + arguments.getClass());
    }
}
