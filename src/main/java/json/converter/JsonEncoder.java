package json.converter;

/**
 * Turns an object into a plain value: a scalar, a List or a Map that org.json can write.
 */
public interface JsonEncoder {
    /**
     * Whether this encoder handles the runtime class of the object.
     */
    boolean supports(Class<?> cls);

    /**
     * Returns null to let JsonSerializer try the next encoder.
     */
    Object serialize(Object object);
}
