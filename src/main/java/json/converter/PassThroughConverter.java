package json.converter;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Returns values unchanged for classes where TypeUtil.isPlainValue holds, except a JSON null,
 * which gives null so that JsonMapper goes on and the target reads as null. It comes first in
 * both converter lists.
 */
public final class PassThroughConverter implements JsonConverter, JsonEncoder {
    @Override
    public Object convert(Object jsonValue, Type type) {
        return jsonValue == JSONObject.NULL ? null : jsonValue;
    }

    @Override
    public boolean supports(Class<?> cls) {
        return TypeUtil.isPlainValue(cls);
    }

    @Override
    public Object serialize(Object object) {
        return object;
    }
}
