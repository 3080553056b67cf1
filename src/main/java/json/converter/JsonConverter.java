package json.converter;

import java.lang.reflect.Type;

/**
 * Reads a parsed JSON value (JSONObject, JSONArray or a scalar) into the declared type.
 */
public interface JsonConverter {
    /**
     * Whether this converter handles the raw class of the target type.
     */
    boolean supports(Class<?> cls);

    /**
     * Returns null when the value does not fit, so JsonMapper tries the next converter.
     */
    Object convert(Object jsonValue, Type type);
}
