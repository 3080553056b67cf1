/*
 * Builds a Collection from a JSONArray for a declared collection type, and flattens any Iterable
 * into an ArrayList of plain values. The concrete class is chosen by testing, in a fixed order,
 * which standard class the declared raw class can hold. Each element is then converted with
 * JsonMapper.convert using the declared element type.
 */
package json.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.TreeSet;

import org.json.JSONArray;

public final class CollectionConverter implements JsonConverter, JsonEncoder {
    @Override
    public Object convert(Object jsonValue, Type type) {
        if (!jsonValue.getClass().equals(JSONArray.class)) {
            return null;
        }
        Collection collection;
        Class collectionClass = TypeUtil.rawClass(type);
        JSONArray jsonArray = (JSONArray) jsonValue;
        // AbstractCollection is matched exactly, because HashSet is assignable to it and the next
        // test would otherwise choose a HashSet.
        if (collectionClass == AbstractCollection.class) {
            collection = new ArrayList();
        } else if (collectionClass.isAssignableFrom(HashSet.class)) {
            collection = new HashSet();
        } else if (collectionClass.isAssignableFrom(LinkedHashSet.class)) {
            collection = new LinkedHashSet();
        } else if (collectionClass.isAssignableFrom(TreeSet.class)) {
            collection = new TreeSet();
        } else if (collectionClass.isAssignableFrom(ArrayList.class)) {
            collection = new ArrayList();
        } else if (collectionClass.isAssignableFrom(EnumSet.class)) {
            Type actualTypeArgument;
            if (type instanceof ParameterizedType) {
                actualTypeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                actualTypeArgument = Object.class;
            }
            collection = EnumSet.noneOf((Class) actualTypeArgument);
        } else {
            try {
                // Other classes, such as LinkedList, need an accessible no-arg constructor.
                collection = (Collection) collectionClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + collectionClass.getName());
            }
        }
        // The collection is built before this check, so a raw type still creates one and then
        // throws, because there is no element type to convert to.
        if (type instanceof ParameterizedType) {
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements that convert to null are still added; TreeSet and EnumSet throw on a
                // null element.
                collection.add(JsonMapper.convert(jsonArray.opt(i), elementType));
            }
            return collection;
        }
        throw new IllegalArgumentException("Does not support the implement for generics.");
    }

    /**
     * Every Collection matches, but JsonMapper tries SetConverter first, so Set and HashSet targets
     * do not reach this converter.
     */
    @Override
    public boolean supports(Class<?> cls) {
        return Collection.class.isAssignableFrom(cls);
    }

    @Override
    public Object serialize(Object object) {
        ArrayList list = new ArrayList();
        // Accepts any Iterable. Each element goes back through JsonSerializer, so nested
        // collections become nested lists.
        for (Object element : (Iterable) object) {
            list.add(JsonSerializer.toPlainValue(element));
        }
        return list;
    }
}
