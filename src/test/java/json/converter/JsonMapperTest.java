/*
 * Exercises JsonMapper.parse and JsonSerializer.toJsonString on a sample class whose public fields
 * cover primitives, boxed values, lists, several kinds of set, a generic holder, a map, arrays and
 * a nested object. The tests check several things: that JSON fills each field by its declared
 * generic type, that unknown keys do no harm, and that explicit nulls, including null array
 * elements, come through. They also check that a serialized object parses back equal with its null
 * fields left out, and that top-level values and empty input are handled.
 */
package json.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Typed objects, arrays, collections, sets and maps from JSON text and back. */
@RunWith(RobolectricTestRunner.class)
public class JsonMapperTest {

    public static class Inner {
        public String label;
    }

    /**
     * Sample.held is Holder<String>, so the mapper must resolve T from the field's parameterized
     * type to read value as a String.
     */
    public static class Holder<T> {
        public T value;
    }

    public static class Sample {
        public int count;
        /**
         * boxed and name start non-null so a test can tell a JSON null, which clears them, from a
         * missing key, which keeps the default.
         */
        public Integer boxed = 1;
        public String name = "unset";
        public List<Integer> numbers;
        public Set<String> tags;
        public TreeSet<String> sorted;
        public LinkedHashSet<String> linked;
        public Holder<String> held;
        public Map<String, Integer> scores;
        public int[] codes;
        public String[] words;
        public Inner inner;
    }

    @Test
    public void parseFillsTypedFields() throws Exception {
        // The input holds surrounding spaces, repeated entries and the unknown key extra on
        // purpose. numbers keeps 1,2,2 in order, and tags collapses the second a. sorted comes out
        // as a,b by TreeSet order, while linked keeps its insertion order z,a.
        Sample s = (Sample) JsonMapper.parse(" {\"count\":3,\"numbers\":[1,2,2],\"tags\":[\"a\",\"b\",\"a\"],"
                + "\"scores\":{\"x\":1,\"y\":2},\"codes\":[7,8],\"inner\":{\"label\":\"in\"},\"extra\":1,"
                + "\"sorted\":[\"b\",\"a\"],\"linked\":[\"z\",\"a\"],\"held\":{\"value\":\"v\"}} ", Sample.class);
        assertEquals(3, s.count);
        assertEquals("unset", s.name);
        assertEquals(Arrays.asList(1, 2, 2), s.numbers);
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), s.tags);
        assertEquals(2, (int) s.scores.get("y"));
        assertArrayEquals(new int[]{7, 8}, s.codes);
        assertEquals("in", s.inner.label);
        assertEquals(Arrays.asList("a", "b"), new ArrayList<>(s.sorted));
        assertEquals(Arrays.asList("z", "a"), new ArrayList<>(s.linked));
        assertEquals("v", s.held.value);
    }

    @Test
    public void jsonNullsReadAsNull() throws Exception {
        Sample s = (Sample) JsonMapper.parse("{\"name\":null,\"boxed\":null,\"words\":[\"on\",null]}", Sample.class);
        assertNull(s.name);
        assertNull(s.boxed);
        assertArrayEquals(new String[]{"on", null}, s.words);
    }

    @Test
    public void serializeRoundTrip() throws Exception {
        Sample s = new Sample();
        s.count = 5;
        s.name = null;
        s.numbers = Arrays.asList(4, 5);
        s.tags = new HashSet<>(Arrays.asList("t"));
        s.scores = new LinkedHashMap<>();
        s.scores.put("k", 9);
        s.words = new String[]{"w1", "w2"};
        s.inner = new Inner();
        s.inner.label = "nested";

        String json = JsonSerializer.toJsonString(s);
        // A null field is left out of the output entirely rather than written as null.
        assertFalse(new JSONObject(json).has("name"));
        Sample back = (Sample) JsonMapper.parse(json, Sample.class);
        assertEquals(5, back.count);
        // Because name was omitted, parsing keeps the field default unset instead of null.
        assertEquals("unset", back.name);
        assertEquals(s.numbers, back.numbers);
        assertEquals(s.tags, back.tags);
        assertEquals(s.scores, back.scores);
        assertArrayEquals(s.words, back.words);
        assertEquals("nested", back.inner.label);
    }

    @Test
    public void topLevelValuesAndEmptyInput() throws Exception {
        // Passing the field's generic type List<Integer> rather than a class lets a top-level
        // array parse into a typed list.
        List<Integer> list = (List<Integer>) JsonMapper.parse("[1,2]", Sample.class.getField("numbers").getGenericType());
        assertEquals(Arrays.asList(1, 2), list);
        assertEquals("[\"a\",3]", JsonSerializer.toJsonString(Arrays.asList("a", 3)));
        // Quotes inside a string are escaped with backslashes in the output.
        assertEquals("\"say \\\"hi\\\"\"", JsonSerializer.toJsonString("say \"hi\""));
        // Empty text parses to null, and a null object serializes to Java null rather than the
        // text null.
        assertNull(JsonMapper.parse("", Sample.class));
        assertNull(JsonSerializer.toJsonString(null));
    }
}
