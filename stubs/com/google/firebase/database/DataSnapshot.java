// Stand-in for the Firebase Realtime Database client: an immutable copy of the data at a
// location, backed by the parsed JSON tree (children come in the server's key order).
package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final JsonElement node;

    DataSnapshot(String key, JsonElement node) {
        this.key = key;
        this.node = (node == null || node.isJsonNull()) ? null : node;
    }

    /** Returns the snapshot of the given relative path; it may not exist. */
    public DataSnapshot child(String path) {
        JsonElement current = node;
        String last = key;
        for (String segment : Query.normalize(path).split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            current = childOf(current, segment);
            last = segment;
        }
        return new DataSnapshot(last, current);
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the data as Firebase gives it: HashMap for objects, ArrayList for arrays, String,
     * Boolean, Long for integral numbers, Double for other numbers, or null when absent.
     */
    public Object getValue() {
        return toValue(node);
    }

    /**
     * Iterates the direct children in the server's default order: keys that are 32-bit integers
     * first, by value, then the other keys lexicographically.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JsonObject) {
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(((JsonObject) node).entrySet());
            entries.sort((a, b) -> compareKeys(a.getKey(), b.getKey()));
            for (Map.Entry<String, JsonElement> entry : entries) {
                if (!entry.getValue().isJsonNull()) {
                    children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
                }
            }
        } else if (node instanceof JsonArray) {
            JsonArray array = (JsonArray) node;
            for (int i = 0; i < array.size(); i++) {
                if (!array.get(i).isJsonNull()) {
                    children.add(new DataSnapshot(String.valueOf(i), array.get(i)));
                }
            }
        }
        return children;
    }

    private static int compareKeys(String a, String b) {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x == null || y == null) {
            return x != null ? -1 : y != null ? 1 : a.compareTo(b);
        }
        return x.compareTo(y);
    }

    private static Integer asInt(String key) {
        try {
            return key.matches("-?(0|[1-9][0-9]*)") ? Integer.valueOf(key) : null;
        } catch (NumberFormatException tooLarge) {
            return null;
        }
    }

    static JsonElement childOf(JsonElement parent, String segment) {
        if (parent instanceof JsonObject) {
            return ((JsonObject) parent).get(segment);
        }
        if (parent instanceof JsonArray) {
            JsonArray array = (JsonArray) parent;
            try {
                int index = Integer.parseInt(segment);
                return index >= 0 && index < array.size() ? array.get(index) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // An empty object, or one whose children are all null, gives an empty map here; the
        // Firebase client gives null, since such data does not exist.
        if (element.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                Object value = toValue(entry.getValue());
                if (value != null) {
                    map.put(entry.getKey(), value);
                }
            }
            return map;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException notIntegral) {
                return number.doubleValue();
            }
        }
        return primitive.getAsString();
    }
}
