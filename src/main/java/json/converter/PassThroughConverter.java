package json.converter;

import java.lang.reflect.Type;

/**
 * Returns values unchanged for classes where TypeUtil.isPlainValue holds. It comes first in both
 * converter lists.
 */
public final class PassThroughConverter implements JsonConverter, JsonEncoder {
    @Override
    public Object convert(Object jsonValue, Type type) {
        return jsonValue;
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
