/*
 * Converts JSON numbers and numeric strings into the Number subclass a field declares, and writes
 * such numbers back out as their text. Input that is neither a number nor a string gives null at
 * once. A value that already has the target class is returned unchanged. Anything else is parsed
 * once into a BigDecimal, and each supported target is narrowed from that one value. supports
 * claims every Number subclass, including ones convert cannot build.
 */
package json.converter;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Handles the Number types that are not plain values, such as BigDecimal and BigInteger. Boxed
 * primitives never get here because PassThroughConverter comes first.
 */
public final class NumberConverter implements JsonConverter, JsonEncoder {
    @Override
    public Object convert(Object jsonValue, Type type) {
        // Only JSON numbers and numeric strings are read. Returning null lets JsonMapper try the
        // next converter, so a JSON null or object leaves the field null.
        if (!(jsonValue instanceof Number) && !(jsonValue instanceof String)) {
            return null;
        }
        // rawClass reduces a parameterized, variable or wildcard type to a plain class, so the
        // checks below can compare classes with ==.
        Class numberClass = TypeUtil.rawClass(type);
        // A BigDecimal value read for a BigDecimal field skips the trim and re-parse below.
        if (numberClass.isInstance(jsonValue)) {
            return jsonValue;
        }
        // A string that is not a number throws NumberFormatException.
        BigDecimal decimal = new BigDecimal(jsonValue.toString().trim());
        if (numberClass == BigDecimal.class) {
            return decimal;
        }
        if (numberClass == BigInteger.class) {
            // toBigInteger drops the fraction without rounding, so "12.9" becomes 12.
            return decimal.toBigInteger();
        }
        if (numberClass == AtomicInteger.class) {
            // intValue discards the fraction and keeps only the low 32 bits, so 3.7 gives 3 and a
            // value beyond int range wraps instead of throwing.
            return new AtomicInteger(decimal.intValue());
        }
        if (numberClass == AtomicLong.class) {
            return new AtomicLong(decimal.longValue());
        }
        // Number itself, or any other abstract target, gets the parsed decimal.
        if (numberClass.isAssignableFrom(BigDecimal.class)) {
            return decimal;
        }
        // Any other concrete Number subclass gets null here, even though supports accepted it.
        return null;
    }

    @Override
    public boolean supports(Class<?> cls) {
        return Number.class.isAssignableFrom(cls);
    }

    /**
     * Writes the exact decimal text, so a BigDecimal keeps its digits and reads back through
     * convert.
     */
    @Override
    public Object serialize(Object object) {
        // BigDecimal.toString may use exponent form, such as "1E+3", and new BigDecimal in convert
        // parses that form back.
        return object.toString();
    }
}
