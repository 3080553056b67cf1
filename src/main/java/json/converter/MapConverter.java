/*
 * Handles maps in both directions. convert turns a JSONObject into a map of the declared type by
 * running every key and value back through JsonMapper. serialize turns any Map into a
 * LinkedHashMap with String keys, with values from JsonSerializer.toPlainValue. Nested maps and
 * lists are thereby handled by the other converters in turn.
 */
package json.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Builds a concrete map for the declared type, then converts each key and value using its type
 * arguments.
 */
public final class MapConverter implements JsonConverter, JsonEncoder {
    @Override
    public Object convert(Object jsonValue, Type type) {
        // The class must match exactly, so only a plain JSONObject is accepted; anything else
        // returns null for the next converter.
        if (!jsonValue.getClass().equals(JSONObject.class)) {
            return null;
        }
        Map map;
        Class mapClass = TypeUtil.rawClass(type);
        JSONObject jsonObj = (JSONObject) jsonValue;
        // The order of checks decides the result: Map and AbstractMap get a HashMap, SortedMap
        // and NavigableMap a TreeMap.
        if (mapClass.isAssignableFrom(HashMap.class)) {
            map = new HashMap();
        } else if (mapClass.isAssignableFrom(LinkedHashMap.class)) {
            // Reached for a declared LinkedHashMap, which keeps the keys in the order the
            // JSONObject iterates them.
            map = new LinkedHashMap();
        } else if (mapClass.isAssignableFrom(TreeMap.class)) {
            map = new TreeMap();
        } else {
            // Any other type must have an accessible no-arg constructor, otherwise this throws
            // IllegalArgumentException.
            try {
                // Example: ConcurrentHashMap is built here, while an interface such as
                // ConcurrentMap fails.
                map = (Map) mapClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instance error, class "
                        + mapClass.getName());
            }
        }
        // Raw Map types convert their keys and values as Object.
        Type keyType = Object.class;
        Type valueType = Object.class;
        if (type instanceof ParameterizedType) {
            // Index 0 is the key type and index 1 the value type, as in Map<String,
            // List<Integer>>.
            keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
            valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
        }
        // An empty JSONObject gives an empty map.
        Iterator<String> keys = jsonObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys go through the converters as JSON strings, so a key type other than String or
            // Object gets the text as it is.
            map.put(JsonMapper.convert(key, keyType),
                    JsonMapper.convert(jsonObj.opt(key), valueType));
        }
        return map;
    }

    @Override
    public boolean supports(Class<?> cls) {
        // Accepts any Map subtype, whether it is the declared type or an object's runtime class.
        return Map.class.isAssignableFrom(cls);
    }

    /**
     * Keys are written as their text, since JSON object keys are strings. Entry order is kept.
     */
    @Override
    public Object serialize(Object object) {
        LinkedHashMap plainMap = new LinkedHashMap();
        for (Object item : ((Map) object).entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            // A null key becomes the text null, and when two keys have the same text the later
            // value is kept.
            plainMap.put(String.valueOf(entry.getKey()),
                    JsonSerializer.toPlainValue(entry.getValue()));
        }
        return plainMap;
    }
}
