package json.converter;

import g.t.t;

import java.lang.reflect.Type;

/**
 * Returns values unchanged for classes where t.A holds. It comes first in both converter lists.
 */
public final class PassThroughConverter implements JsonConverter, JsonEncoder {
    @Override
    public Object convert(Object jsonValue, Type type) {
        return jsonValue;
    }

    @Override
    public boolean supports(Class<?> cls) {
        return t.A(cls);
    }

    @Override
    public Object serialize(Object object) {
        return object;
    }
}
