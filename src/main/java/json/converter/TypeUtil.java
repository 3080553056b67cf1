/*
 * Reduces reflective Type values to plain classes and decides which classes org.json already holds
 * in their final form; the converters use both to pick how a field is read. rawClass recurses
 * until it reaches a Class. isPlainValue is a fixed check against exact classes.
 */
package json.converter;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Type helpers shared by the converters.
 */
public final class TypeUtil {
    private TypeUtil() {
    }

    /**
     * The class behind a declared type. Type variables and wildcards use their first upper
     * bound, so List<T> and List<?> read their elements as the bound (Object when unbounded).
     */
    public static Class rawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            // For List<String> this gives List, and the type argument is not kept.
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            Class componentClass = rawClass(((GenericArrayType) type).getGenericComponentType());
            // A zero-length array is created only for its class, so a T[] whose T is bounded by
            // Number gives Number[].class.
            return Array.newInstance(componentClass, 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // getBounds always has at least one entry, which is Object when no bound is declared,
            // so index 0 exists.
            return rawClass(((TypeVariable) type).getBounds()[0]);
        }
        if (type instanceof WildcardType) {
            // For "? super Integer" the upper bound is Object, so such a wildcard reads as Object.
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        // Any other Type implementation cannot be reduced and ends here.
        throw new IllegalArgumentException("Unsupported type : " + type);
    }

    /**
     * Primitives, their boxes, String, JSONObject and JSONArray are plain values: org.json holds
     * them as they are. Object is plain too, so a value declared as Object keeps whatever JSON
     * value it had.
     */
    public static boolean isPlainValue(Class cls) {
        // Only exact classes match, so Number, a JSONObject subclass or any other subtype is not
        // plain and goes to a converter.
        return cls.isPrimitive()
                || cls == String.class
                || cls == Boolean.class
                || cls == Character.class
                || cls == Byte.class
                || cls == Short.class
                || cls == Integer.class
                || cls == Long.class
                || cls == Float.class
                || cls == Double.class
                || cls == JSONObject.class
                || cls == JSONArray.class
                || cls == Object.class;
    }
}
