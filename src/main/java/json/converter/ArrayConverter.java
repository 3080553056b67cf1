/*
 * Registered in both JsonMapper and JsonSerializer after the collection converters. Each array
 * element is converted through JsonMapper.convert for reading, or JsonSerializer.toPlainValue for
 * writing.
 */
package json.converter;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Converts JSONArray values to Java arrays and serializes reference arrays to lists.
 */
public final class ArrayConverter implements JsonConverter, JsonEncoder {
    @Override
    public Object convert(Object jsonValue, Type type) {
        // Returning null makes JsonMapper try the next converter, ObjectConverter, which also
        // returns null for anything but a JSONObject.
        if (!jsonValue.getClass().equals(JSONArray.class)) {
            return null;
        }
        JSONArray jsonArray = (JSONArray) jsonValue;
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        }
        // For int[] the component type is int.class, and Array.set unboxes each converted element,
        // so a null element throws IllegalArgumentException.
        Class componentType = ((Class) type).getComponentType();
        int size = jsonArray.length();
        Object array = Array.newInstance(componentType, size);
        for (int i = 0; i < size; i++) {
            Array.set(array, i, JsonMapper.convert(jsonArray.opt(i), componentType));
        }
        return array;
    }

    @Override
    public boolean supports(Class<?> cls) {
        return cls.isArray();
    }

    @Override
    public Object serialize(Object object) {
        ArrayList list = new ArrayList();
        for (Object element : (Object[]) object) {
            // Each element is converted recursively; a null element stays null in the list.
            list.add(JsonSerializer.toPlainValue(element));
        }
        return list;
    }
}
