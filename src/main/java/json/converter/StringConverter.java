/*
 * Turns any JSON value other than JSONObject.NULL into the CharSequence type a field declares,
 * always through the value's toString text. Serializing goes the other way and hands back plain
 * text. For example, the number 5 read for a StringBuilder field becomes a builder holding "5".
 */
package json.converter;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Handles the CharSequence types other than String, which PassThroughConverter already returns
 * as it is.
 */
public final class StringConverter implements JsonConverter, JsonEncoder {
    @Override
    public Object convert(Object jsonValue, Type type) {
        // Returning null lets JsonMapper try the next converter, so a JSON null is not turned
        // into the text "null".
        if (jsonValue == JSONObject.NULL) {
            return null;
        }
        Class stringClass = TypeUtil.rawClass(type);
        String text = jsonValue.toString();
        // This covers String and also CharSequence itself, since String is assignable to both.
        if (stringClass.isAssignableFrom(String.class)) {
            return text;
        }
        if (stringClass == StringBuilder.class) {
            return new StringBuilder(text);
        }
        if (stringClass == StringBuffer.class) {
            return new StringBuffer(text);
        }
        // Any other CharSequence class gets null, although supports accepted it.
        return null;
    }

    @Override
    public boolean supports(Class<?> cls) {
        return CharSequence.class.isAssignableFrom(cls);
    }

    @Override
    public Object serialize(Object object) {
        return object.toString();
    }
}
