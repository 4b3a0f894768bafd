/*
 * Holds one shared Gson instance, built in a static block, and wraps JSON reading, writing and a
 * validity check around it. When writing, that instance skips fields and classes that carry Expose
 * and leaves HTML characters unescaped. StringListSerializer calls back into the same mGson for
 * each list item, so it relies on that field being set.
 */
package com.selrotra.bspaymentplaformsdk.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;

import app.util2.TextHelper;
import app.util.common.CommonUtils;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.List;

public class BsGsonUitl {

    /**
     * Public and non-final; the static block below sets it before any method of this class runs.
     */
    public static Gson mGson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // 仅在序列化时跳过带该注解的字段和类
        gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                // Applies only to serialization, so fields that carry Expose are still read by
                // fromJson.
                return fieldAttributes.getAnnotation(com.google.gson.annotations.Expose.class) != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return aClass.getAnnotation(com.google.gson.annotations.Expose.class) != null;
            }
        });
        // Characters such as < and > are written as they are instead of as unicode escapes.
        gsonBuilder.disableHtmlEscaping();
        mGson = gsonBuilder.create();

    }

    public static Gson getGson() {
        // The static block already sets mGson, so a list-aware instance is built here only if the
        // public field was set to null.
        if (mGson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            StringListSerializer<String> stringListSerializer = new StringListSerializer<>();
            gsonBuilder.registerTypeAdapter(List.class, stringListSerializer);
            mGson = gsonBuilder.create();
        }
        return mGson;
    }

    public static <T> T fromJson(String jsonStr, Class<?> type) {
        // Each backslash-quote pair in the input becomes a single quote before parsing, so
        // {"a":"x\"y"} is parsed as {"a":"x'y"}; a null jsonStr throws here.
        jsonStr = jsonStr.replaceAll("\\\\\"", "'");
        return (T) mGson.fromJson(jsonStr, type);
    }


    public static String toJson(Object msg) {
        return mGson.toJson(msg);
    }

    /**
     * Returns false only when JsonSyntaxException is thrown. Any other exception reaches the caller.
     */
    public static final boolean isJson(String value) {
        try {
            Primitives.wrap(Object.class).cast(mGson.fromJson(value, (Type) Object.class));
        } catch (JsonSyntaxException e) {
            return false;
        }
        return true;
    }

    /**
     * Writes a list as one JSON string, not an array. Items whose mGson.toJson results are x and y give
     * the text ["x","y"], and a null or empty list gives "[]".
     */
    public static class StringListSerializer<T> implements JsonSerializer {

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            Object t = src;
            StringBuilder stringBuilder = new StringBuilder();
            List list = (List) t;
            if (list == null || list.isEmpty()) {
                // Gives substring(1) a character to drop, so the result is exactly "[]".
                stringBuilder.append(",");
            } else {
                for (Object obj : list) {
                    String toJson = BsGsonUitl.mGson.toJson(obj);
                    stringBuilder.append(",\"");
                    stringBuilder.append(toJson);
                    stringBuilder.append("\"");
                }
            }
            // substring(1) drops the leading comma written before the first item.
            return new JsonPrimitive(TextHelper.newBuilder("[").append(stringBuilder.substring(1)).append("]").toString());
        }
    }

}
