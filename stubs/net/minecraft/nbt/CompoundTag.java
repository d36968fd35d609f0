// Stand-in for Minecraft's CompoundTag: named strings, ints, compounds and lists; the host stores it as JSON.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** putString */
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    /** put */
    public Tag m_128365_(String key, Tag value) {
        Object old = values.put(key, value);
        return old instanceof Tag tag ? tag : null;
    }

    /** getString: "" when absent. */
    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** getInt: 0 when absent. */
    public int m_128451_(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    /** getCompound: empty when absent. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getList: empty when absent; the stand-in keeps only lists of compounds (type 10). */
    public ListTag m_128437_(String key, int type) {
        // The type argument is ignored; Minecraft returns an empty list when the stored list holds
        // elements of another type.
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }

    /** contains */
    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        values.forEach((key, value) -> json.add(key, toJson(value)));
        return json;
    }

    private static JsonElement toJson(Object value) {
        if (value instanceof CompoundTag tag) return tag.toJson();
        if (value instanceof ListTag list) {
            JsonArray array = new JsonArray();
            list.forEach(tag -> array.add(toJson(tag)));
            return array;
        }
        return value instanceof Integer i ? new JsonPrimitive(i) : new JsonPrimitive((String) value);
    }

    public static CompoundTag fromJson(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        json.entrySet().forEach(e -> tag.values.put(e.getKey(), fromJson(e.getValue())));
        return tag;
    }

    private static Object fromJson(JsonElement json) {
        if (json.isJsonObject()) return fromJson(json.getAsJsonObject());
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(element -> list.add((Tag) fromJson(element)));
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        return primitive.isNumber() ? (Object) primitive.getAsInt() : primitive.getAsString();
    }
}
