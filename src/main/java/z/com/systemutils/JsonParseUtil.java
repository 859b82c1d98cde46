/*
 * Recursively converts org.json trees into plain Java collections. toMap and toList both pass
 * every value through toValue, which recurses into objects and arrays, so nesting becomes nested
 * HashMaps and ArrayLists.
 */
package z.com.systemutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * JSON 文本转 Map：对象为 HashMap，数组为 ArrayList，其余值为 String（JSON null 为 null）
 */
public class JsonParseUtil {

    // 文本不是 JSON 对象时返回空 Map
    public static HashMap<String, Object> json2Map(String json) {
        try {
            // Text that is not a JSON object yields an empty map after the stack trace is printed.
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    static HashMap<String, Object> toMap(JSONObject obj) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns the stored value without throwing for keys that are present.
            map.put(key, toValue(obj.opt(key)));
        }
        return map;
    }

    static List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.opt(i)));
        }
        return list;
    }

    private static Object toValue(Object val) {
        if (val instanceof JSONObject) {
            return toMap((JSONObject) val);
        } else if (val instanceof JSONArray) {
            return toList((JSONArray) val);
        } else if (val == null || val == JSONObject.NULL) {
            return null;
        }
        // Numbers and booleans become strings; for example, 3.5 gives "3.5" and true gives "true".
        return val.toString();
    }
}
