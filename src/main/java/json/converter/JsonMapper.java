package json.converter;

import g.t.t;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a_2;
import org.json.alipay.b_2;

/**
 * Reads JSON into typed objects by trying converters in a fixed order.
 */
public final class JsonMapper {
    public static List<JsonConverter> converters;

    static {
        List arrayList = new ArrayList();
        converters = arrayList;
        arrayList.add(new PassThroughConverter());
        converters.add(new NumberConverter());
        converters.add(new StringConverter());
        converters.add(new MapConverter());
        converters.add(new SetConverter());
        converters.add(new CollectionConverter());
        converters.add(new ArrayConverter());
        converters.add(new ObjectConverter());
    }

    /**
     * Returns null when no converter produces a value.
     */
    public static final <T> T convert(Object value, Type type) {
        for (JsonConverter it : converters) {
            if (it.supports(t.g(type))) {
                T converted = (T) it.convert(value, type);
                if (converted != null) {
                    return converted;
                }
            }
        }
        return null;
    }

    public static final Object parse(String body, Type type) {
        Object result = null;

        // A null or empty body yields null without consulting any converter.
        if (body == null || body.length() == 0) {
            return null;
        }

        // Only the trimmed input is checked for brackets. For example, "[1" falls through and is
        // converted as the raw string.
        String input = body.trim();

        if (input.startsWith("[") && input.endsWith("]")) {
            result = new a_2(input);
        } else if (input.startsWith("{") && input.endsWith("}")) {
            result = new b_2(input);
        } else {
            return convert(input, type);
        }

        return convert(result, type);
    }
}
