package com.dravevel.android.emergentpro.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import z.com.basic.SpFile;
import z.com.systemutils.HelpUtils;

/**
 * Pick lists built from the cached filter data. Each EType shows its key and sends its value.
 */
public class InitList {

    /**
     * 景区级别：缓存的 FILTER4SCENERY 列表，每项 {"type","slevel"}
     */
    public static ArrayList<EType> initScenicType() {
        return init(SpFile.getString(Constant1.FILTER4SCENERY), "slevel", "type");
    }

    /**
     * 区县：缓存的 cities 列表，每项 {"region","name"}
     */
    public static ArrayList<EType> initCityState() {
        return init(SpFile.getString("cities"), "name", "region");
    }

    private static ArrayList<EType> init(String strJson, String keyName, String valueName) {
        ArrayList<EType> list = new ArrayList<>();
        if (HelpUtils.isnotNull(strJson)) {
            JSONArray array = JSONArray.parseArray(strJson);
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                EType type = new EType();
                type.setKey(object.getString(keyName));
                type.setValue(object.getString(valueName));
                list.add(type);
            }
        }
        return list;
    }
}
