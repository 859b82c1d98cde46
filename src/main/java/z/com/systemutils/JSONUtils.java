/*
 * Turns JSON array text into a list of maps, using JsonParseUtil.toList for the recursive
 * conversion.
 */
package z.com.systemutils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JSONUtils {

    /**
     * JSON 数组文本转为 Map 列表，每个元素一个 Map；嵌套的数组保留为 Map 列表。
     * 文本不是 JSON 数组时返回空列表
     */
    @SuppressWarnings("unchecked")
    public static List<HashMap<String, Object>> getListfromJsonStr(String json) {
        List<HashMap<String, Object>> list = new ArrayList<>();
        try {
            for (Object item : JsonParseUtil.toList(new JSONArray(json))) {
                // Only object elements are kept; top-level strings, numbers, arrays and nulls are
                // dropped. Example: [{"a":1}, 2] yields one map.
                if (item instanceof HashMap) {
                    list.add((HashMap<String, Object>) item);
                }
            }
        } catch (JSONException e) {
            // A parse failure is only printed, and the caller gets an empty list.
            e.printStackTrace();
        }
        return list;
    }
}
