/*
 * Converts between JSON text and Java objects through a single shared Gson instance, with one
 * org.json helper that reads one string field and falls back to a default. The list helpers parse
 * a JSON array and convert each element to the requested class, and formatJson re-indents JSON
 * text character by character without parsing it. The methods share no state except the Gson
 * instance and can be called in any order.
 */
package com.callavex.lib_core.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * Reused by every Gson-based method, so they all share the same default Gson settings.
     */
    private static Gson mGson = new Gson();
    /**
     * json转成对象
     *
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T stringToObject(String json, Class<T> clazz) {
        // A null json gives null; malformed JSON or a type mismatch throws Gson's exception to the
        // caller.
        return mGson.fromJson(json, clazz);
    }


    /**
     * json转string
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
    public static String optString(String json, String key, String defaultValue) {
        // Any failure, including null or malformed json, returns defaultValue instead of throwing.
        try {
            JSONObject jsonObject=new JSONObject(json);

            // A missing key yields defaultValue; org.json turns a present non-string value into
            // its string form.
            String value=jsonObject.optString(key, defaultValue);
            return value;
        }catch (Exception e){
            return defaultValue;
        }
    }


    /**
     * 对象转成json
     *
     * @param object
     * @return
     */
    public static <T> String objectToString(T object) {
        // Produces the same output as parseBean2Json; a null object gives the text "null".
        String result = mGson.toJson(object);
        return result;
    }

    /**
     * 解析json字符串
     *
     * @param json
     * @param clazz
     * @return
     */
    public static <T> List<T> jsonToArrayList(String json, Class<T> clazz) {
        ArrayList<T> arrayList = new ArrayList<>();
        // A String target reads the array directly as strings, so its elements must be JSON
        // strings.
        if (clazz == String.class){
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            arrayList = mGson.fromJson(json, type);
        }else {
            // Other targets read each element as a JsonObject first and then convert it to clazz,
            // so this branch expects an array of objects.
            Type type = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> jsonObjects = mGson.fromJson(json, type);
            for (JsonObject jsonObject : jsonObjects) {
                arrayList.add(mGson.fromJson(jsonObject, clazz));
            }
        }
        return arrayList;
    }

    /**
     * 解析json字符串
     *
     * @param json
     * @param <T>
     * @return
     */
    public static <T> List<T> stringToList(String json, Class<T> clazz) {
        List<T> mList = new ArrayList<>();
        JsonParser parser = new JsonParser();
        // getAsJsonArray throws if the top-level value is not an array; unlike jsonToArrayList,
        // elements may be any JSON value.
        JsonArray Jarray = parser.parse(json).getAsJsonArray();
        for (JsonElement obj : Jarray) {
            T bean = mGson.fromJson(obj, clazz);
            mList.add(bean);
        }
        return mList;
    }


    /**
     * 解析封装好的JavaBean对象，转换为Json数据格式
     *
     * @param obj
     * @return
     */
    public static String parseBean2Json(Object obj) {
        String jsonStr = mGson.toJson(obj);
        return jsonStr;
    }

    /**
     * 格式化json字符串
     *
     * @param jsonStr
     * @return 格式化后的json字符串
     */
    public static String formatJson(String jsonStr) {
        // Null and empty input both return an empty string rather than throwing.
        if (null == jsonStr || "".equals(jsonStr)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        boolean inString = false;
        boolean escaped = false;
        // Scans once, tracking whether the cursor is inside a string literal and whether the
        // previous string character was a backslash; whitespace already present in the input is
        // copied unchanged.
        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);
            // Inside a string every character is copied as is, so brackets and commas in values
            // are not treated as structure; an escaped quote does not end the string.
            if (inString) {
                sb.append(current);
                if (escaped) {
                    escaped = false;
                } else if (current == '\\') {
                    escaped = true;
                } else if (current == '"') {
                    inString = false;
                }
                continue;
            }
            // The opening quote falls through to the default case below, which appends it.
            if (current == '"') {
                inString = true;
            }
            // Example: {"a":[1,2]} becomes {, newline, tab "a":[, newline, two tabs 1,, newline,
            // two tabs 2, newline, tab ], newline }.
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                // A comma breaks the line at the current indent unless the character before it was
                // a backslash.
                case ',':
                    sb.append(current);
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }
        return sb.toString();
    }


    /**
     * Writes one tab per indent level; a level of zero or less writes nothing.
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }


}
