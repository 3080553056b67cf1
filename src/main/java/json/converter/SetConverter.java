/*
 * Converts a JSONArray into a HashSet for JsonMapper, which tries it before CollectionConverter.
 * Each element is converted with the set's type argument, or with Object.class when the target is
 * raw.
 */
package json.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * Builds a HashSet, for the Set types that a HashSet fits; other Set types go on to
 * CollectionConverter.
 */
public final class SetConverter implements JsonConverter {
    @Override
    public boolean supports(Class<?> cls) {
        // Example: Set and HashSet pass. LinkedHashSet fails the second test because a HashSet
        // cannot be assigned to it, and Collection fails the first.
        return Set.class.isAssignableFrom(cls) && cls.isAssignableFrom(HashSet.class);
    }

    @Override
    public Object convert(Object jsonValue, Type type) {
        if (!jsonValue.getClass().equals(JSONArray.class)) {
            return null;
        }
        JSONArray jsonArray = (JSONArray) jsonValue;
        Set set = new HashSet();
        Type elementType = Object.class;
        if (type instanceof ParameterizedType) {
            elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Elements that are equal after conversion collapse, so the set can hold fewer
            // elements than the array.
            set.add(JsonMapper.convert(jsonArray.opt(i), elementType));
        }
        return set;
    }
}
