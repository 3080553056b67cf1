/*
 * Turns Java objects into plain values by offering each object to the encoders in order and taking
 * the first non-null result. toJsonString then renders that plain value as JSON text. Plain values
 * are scalars, Lists and Maps.
 */
package json.converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonSerializer {
    /**
     * Unlike JsonMapper's list there is no SetConverter, which is not an encoder, so sets are
     * serialized by CollectionConverter.
     */
    public static List<JsonEncoder> encoders;

    static {
        encoders = new ArrayList<>();
        encoders.add(new PassThroughConverter());
        encoders.add(new NumberConverter());
        encoders.add(new StringConverter());
        encoders.add(new MapConverter());
        encoders.add(new CollectionConverter());
        encoders.add(new ArrayConverter());
        encoders.add(new ObjectConverter());
    }

    /**
     * A null input returns null. Scalars are returned through JSONObject.quote, collections as a
     * JSONArray string, and maps as a JSONObject string.
     */
    public static String toJsonString(Object object) {
        if (object == null) {
            return null;
        }
        Object plainValue = toPlainValue(object);
        if (TypeUtil.isPlainValue(plainValue.getClass())) {
            // A plain value is rendered through toString and quoted, so the result is always a
            // JSON string literal.
            return JSONObject.quote(plainValue.toString());
        }
        if (Collection.class.isAssignableFrom(plainValue.getClass())) {
            // The array and collection encoders return ArrayLists, so the List cast holds for
            // their results.
            return new JSONArray((List) plainValue).toString();
        }
        if (!Map.class.isAssignableFrom(plainValue.getClass())) {
            throw new IllegalArgumentException("Unsupported Class : " + plainValue.getClass());
        }
        return new JSONObject((Map) plainValue).toString();
    }

    public static Object toPlainValue(Object object) {
        if (object == null) {
            return null;
        }
        // The first supporting encoder with a non-null result wins, so ObjectConverter, which
        // accepts every class, is reached only when earlier encoders decline.
        for (JsonEncoder encoder : encoders) {
            if (encoder.supports(object.getClass())) {
                Object serialized = encoder.serialize(object);
                if (serialized != null) {
                    return serialized;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }
}
