/*
 * Reflection-based fallback for both directions. convert creates an instance of the target's raw
 * class and fills each declared field across the class hierarchy whose name is a key in the
 * JSONObject, using the field's generic type. serialize collects non-null field values, as plain
 * values, into a TreeMap keyed by field name. Since supports accepts every class, it sits last in
 * both converter lists, and reflection failures are rethrown unwrapped.
 */
package json.converter;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.TreeMap;

import org.json.JSONObject;

public final class ObjectConverter implements JsonConverter, JsonEncoder {
    @Override
    public Object convert(Object jsonValue, Type type) {
        try {
            // Any non-object JSON value yields null, which JsonMapper.convert then returns.
            if (!jsonValue.getClass().equals(JSONObject.class)) {
                return null;
            }
            JSONObject jsonObj = (JSONObject) jsonValue;
            // The target's raw class must have an accessible no-arg constructor.
            Object instance = TypeUtil.rawClass(type).newInstance();

            // Fields are visited from the subclass up to, but not including, Object. Fields not
            // found via jsonObj.has(name) keep their constructor values.
            for (Class cls = TypeUtil.rawClass(type); !cls.equals(Object.class); cls = cls.getSuperclass()) {
                Field[] declaredFields = cls.getDeclaredFields();
                if (declaredFields != null && declaredFields.length > 0) {
                    for (Field field : declaredFields) {
                        String name = field.getName();
                        Type genericType = field.getGenericType();
                        if (jsonObj.has(name)) {
                            // Every declared field is visited, static ones included, so a key
                            // matching a static field's name sets that static field.
                            field.setAccessible(true);
                            // A JSON null converts to null, which clears an object field; for a
                            // primitive field, set throws IllegalArgumentException.
                            field.set(instance, JsonMapper.convert(jsonObj.opt(name), genericType));
                        }
                    }
                }
            }
            return instance;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean supports(Class<?> cls) {
        return true;
    }

    @Override
    public Object serialize(Object object) {
        try {
            // TreeMap sorts the keys, so output keys are alphabetical whatever the declaration
            // order. The subclass is read first, so a same-named superclass field with a non-null
            // value overwrites the subclass entry.
            TreeMap fieldValues = new TreeMap();

            Class cls = object.getClass();
            while (true) {
                Field[] declaredFields = cls.getDeclaredFields();
                // Stops at Object, so Object's fields are never read.
                if (cls.equals(Object.class)) {
                    return fieldValues;
                }
                if (declaredFields != null && declaredFields.length > 0) {
                    for (Field field : declaredFields) {
                        Object plainValue = null;
                        // this$0 is the hidden field that links an inner-class instance to its
                        // enclosing instance; skipping it keeps the enclosing object out of the
                        // output.
                        if (!(field == null || "this$0".equals(field.getName()))) {
                            boolean wasAccessible = field.isAccessible();
                            field.setAccessible(true);
                            Object fieldValue = field.get(object);
                            // Null-valued fields are skipped and never appear as keys;
                            // accessibility is restored only for non-null values.
                            if (fieldValue != null) {
                                field.setAccessible(wasAccessible);
                                plainValue = JsonSerializer.toPlainValue(fieldValue);
                            }
                        }
                        if (plainValue != null) {
                            fieldValues.put(field.getName(), plainValue);
                        }
                    }
                }
                cls = cls.getSuperclass();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged.
        // The RuntimeException return type lets callers write throw.
        throw (T) throwable;
    }
}
