/*
 * Central JSON-to-object conversion. parse turns a body into a JSONArray, a JSONObject or a plain
 * string. convert offers the value to each converter whose supports accepts the target's raw
 * class, and returns the first non-null result. Converters call back into convert for elements and
 * fields.
 */
package json.converter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapper {
    /**
     * Order decides precedence: SetConverter must precede CollectionConverter, and
     * ObjectConverter, which accepts every class, must stay last.
     */
    public static List<JsonConverter> converters;

    static {
        converters = new ArrayList<>();
        converters.add(new PassThroughConverter());
        converters.add(new NumberConverter());
        converters.add(new StringConverter());
        converters.add(new MapConverter());
        converters.add(new SetConverter());
        converters.add(new CollectionConverter());
        converters.add(new ArrayConverter());
        converters.add(new ObjectConverter());
    }

    public static final <T> T convert(Object value, Type type) {
        for (JsonConverter converter : converters) {
            if (converter.supports(TypeUtil.rawClass(type))) {
                T converted = (T) converter.convert(value, type);
                if (converted != null) {
                    return converted;
                }
            }
        }
        // null when no converter produced a value, for example for a JSON null or a value whose
        // shape does not match the target.
        return null;
    }

    public static final Object parse(String body, Type type) throws JSONException {
        Object result = null;

        // A null or empty body returns null without consulting converters. A whitespace-only body
        // is trimmed to "" and still goes to convert.
        if (body == null || body.length() == 0) {
            return null;
        }

        String input = body.trim();

        // Detection looks only at the first and last characters; for example, "[1,2" falls to the
        // string branch and is converted as raw text.
        if (input.startsWith("[") && input.endsWith("]")) {
            result = new JSONArray(input);
        } else if (input.startsWith("{") && input.endsWith("}")) {
            result = new JSONObject(input);
        } else {
            return convert(input, type);
        }

        return convert(result, type);
    }
}
