/*
 * Wraps the app's server calls in static methods. Each one builds a string parameter map, may open
 * the shared countdown dialog, and posts the map through AsynPost, or AsynPostFiles for uploads,
 * with a CompleteFuncData callback. Most callbacks first check the raw result for the sentinel
 * strings "3" (request error) and "2" (no network), which the callback interfaces at the bottom
 * document, and otherwise parse it with org.json. Results reach callers through
 * RequestOneInterface, RequestInterface or RequestTwoInterface, are cached in SpFile under fixed
 * keys, or become toasts. Methods that open the dialog close it at the end of their own callback.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.daqsoft.emergent.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.AsynPost;
import z.com.systemutils.Thread.AsynPostFiles;
import z.com.systemutils.Thread.CompleteFuncData;
import z.com.systemutils.Thread.UploadImageListener;

/**
 * Holds no per-request state. The only fields are the dialog texts and the countdown value shared
 * by every request, so all methods are static and can be called from any Activity.
 */
public class RequestData {
    /**
     * Passed as the last argument of every ShowCountdownDialog.showDialog call in this class
     * except upload, which passes its own value of 30.
     */
    private static Integer requestTime = 25;
    /**
     * Read during static initialization from InitMainApplication's context, so that context must
     * already be available the first time any RequestData method is touched.
     */
    private static Resources mResource = InitMainApplication.getContext().getResources();
    /**
     * These loading and failure texts go to ShowCountdownDialog from every request that shows the
     * standard dialog. They are resolved once at class initialization, not on each call.
     */
    private static String gettingData = mResource.getString(R.string.tip_for_get_data);
    private static String get_failure = mResource.getString(R.string.tip_for_get_data_failure);

    /**
     * Fetches the region list in one of two modes, chosen by iterface. With a callback it shows
     * the dialog, shows toasts on errors and hands the data field to returnData. With null it runs
     * silently and stores the data field in SpFile under "cities" for later reads. One call never
     * both returns and caches.
     */
    public static void getCitys(final Activity activity, final RequestOneInterface iterface) {
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("format", "json");
        if (iterface != null) {
            // The dialog opens only in callback mode, matching the hideDialog at the end of
            // success, which sits behind the same null check.
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        // The third argument, 100 here, goes to AsynPost unchanged. After execute() starts the
        // request, success receives the response text, including the bare sentinel strings.
        new AsynPost(Constant1.REGIONLISTURL, paramsmap, 100, new CompleteFuncData() {

            @Override
            public void success(String result) {
                // The full response is logged before any check, in both modes.
                Log.e(result);
                // The sentinels are handled only in callback mode. With a null iterface a "3"
                // falls into the else branch, where new JSONObject("3") throws because a bare
                // digit is not a JSON object. The catch then prints it and nothing is cached.
                if ("3".equals(result) && iterface != null) {
                    ShowToast.showText("城市列表获取出错，请稍后再试！");
                } else if ("2".equals(result) && iterface != null) {
                    ShowToast.showText("城市列表获取出错，请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // obj.get throws when the key is absent, so a response without data ends
                        // in the catch, not the toast branch. The toast is reached only when data
                        // exists but HelpUtils.isnotNull rejects its value.
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {
                            if (iterface != null) {
                                iterface.returnData(obj.getString("data"));
                            } else {
                                // Silent mode caches only the data field under "cities", not the
                                // whole response.
                                SpFile.putString("cities", obj.getString("data"));
                            }
                        } else {
                            if (iterface != null)
                                ShowToast.showText("城市列表获取出错，请稍后再试！");
                        }
                    } catch (Exception e) {
                        // Parse failures, including a silent-mode sentinel, are only printed. No
                        // toast or callback follows, but the code after the catch still runs.
                        e.printStackTrace();
                    }
                }
                // Runs after the try and catch, so a parse failure still closes the dialog this
                // method opened.
                if (iterface != null) {
                    ShowCountdownDialog.hideDialog();
                }
            }
        }).execute();
    }

    /**
     * 酒店、旅行社、景区、导游类型接口
     *
     * @param type 1:酒店、2：旅行社、3：景区、其它：导游
     */
    public static void getTypes(final Activity activity, final int type, final RequestOneInterface iterface) {
        // Uses the same two-mode pattern as getCitys, but type chooses both the endpoint and the
        // SpFile key. For example, type 3 posts to VIEWTYPEURL and, in silent mode, caches under
        // FILTER4SCENERY. Any other value, such as 0 or 7, falls through to GUIDETYPEURL and
        // FILTER4GUIDE.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("format", "json");
        if (iterface != null) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        final String url;
        // Final because the anonymous callback captures it to know which SpFile key to write.
        final String saveFiled;
        if (type == 1) {
            url = Constant1.HOTELTYPEURL;
        } else if (type == 2) {
            url = Constant1.TRAVELTYPEURL;
        } else if (type == 3) {
            url = Constant1.VIEWTYPEURL;
        } else {
            url = Constant1.GUIDETYPEURL;
        }
        // This second chain repeats the branches of the URL choice so each endpoint stays paired
        // with its cache key. A new type has to be added to both chains.
        if (type == 1) {
            saveFiled = Constant1.FILTER4HOTEL;
        } else if (type == 2) {
            saveFiled = Constant1.FILTER4AGENCY;
        } else if (type == 3) {
            saveFiled = Constant1.FILTER4SCENERY;
        } else {
            saveFiled = Constant1.FILTER4GUIDE;
        }

        new AsynPost(url, paramsmap, 100, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                // With a null iterface the sentinel strings fall through to JSON parsing and end
                // in the catch, as in getCitys.
                if ("3".equals(result) && iterface != null) {
                    ShowToast.showText("数据获取出错，请稍后再试！");
                } else if ("2".equals(result) && iterface != null) {
                    ShowToast.showText("数据获取出错，请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {
                            if (iterface != null) {
                                iterface.returnData(obj.getString("data"));
                            } else {
                                // Only silent mode writes the cache. A caller that passes a
                                // callback receives the data, and nothing is stored.
                                SpFile.putString(saveFiled, obj.getString("data"));
                            }
                        } else {
                            if (iterface != null)
                                ShowToast.showText("数据获取出错，请稍后再试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closes the dialog after every outcome in callback mode, parse failures included.
                if (iterface != null) {
                    ShowCountdownDialog.hideDialog();
                }
            }
        }).execute();
    }

    /**
     * 获取景区列表
     */
    public static void getrealscience(final Activity activity, final RequestOneInterface iterface) {
        // Follows the getTypes pattern with the fixed endpoint CHECKPECES. It caches under
        // FILTER4SCENERY, the same key getTypes uses for type 3, so whichever silent call finishes
        // last decides what that key holds.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("format", "json");
        if (iterface != null) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        final String url = Constant1.CHECKPECES;
        final String saveFiled = Constant1.FILTER4SCENERY;
        new AsynPost(url, paramsmap, 100, new CompleteFuncData() {

            @Override
            public void success(String result) {
                // Error handling and dialog closing are identical to getTypes. Only the endpoint
                // and the fixed cache key differ.
                Log.e(result);
                if ("3".equals(result) && iterface != null) {
                    ShowToast.showText("数据获取出错，请稍后再试！");
                } else if ("2".equals(result) && iterface != null) {
                    ShowToast.showText("数据获取出错，请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {
                            if (iterface != null) {
                                iterface.returnData(obj.getString("data"));
                            } else {
                                SpFile.putString(saveFiled, obj.getString("data"));
                            }
                        } else {
                            if (iterface != null)
                                ShowToast.showText("数据获取出错，请稍后再试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (iterface != null) {
                    ShowCountdownDialog.hideDialog();
                }
            }
        }).execute();
    }

    /**
     * 登录接口
     *
     * @param deviceId
     */
    public static void loginInPhoneAndMac(String deviceId, String phone, final RequestInterface iterface) {
        // Posts the phone number and device id with no dialog and passes the response straight
        // through. "3" and "2" become returnFailer(3) and returnFailer(2), and anything else goes
        // raw to returnData, so the caller parses the login JSON itself. iterface is used without
        // a null check, so a callback must be supplied.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("phone", phone);
        // The device id is sent under the key mac.
        paramsmap.put("mac", deviceId);
        Log.e(deviceId);

        new AsynPost(Constant1.LOGINWITHPHONRANDMAC, paramsmap, 0, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    // Any non-sentinel text, valid JSON or not, reaches returnData unchanged.
                    iterface.returnData(result);
                }
            }
        }).execute();
    }

    /**
     * 实名制
     *
     * @param name
     * @param realpeople
     * @param realpeopleInto
     * @param resourcecode
     * @param time
     * @param iterface
     */
    public static void realpeople(String name, String realpeople, String realpeopleInto, String resourcecode, String time, final RequestInterface iterface) {
        // Submits the five given fields with the same pass-through result routing as
        // loginInPhoneAndMac. No dialog is shown, and iterface must be non-null.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("name", name);
        paramsmap.put("realpeople", realpeople);
        paramsmap.put("realpeopleInto", realpeopleInto);
        paramsmap.put("time", time);
        paramsmap.put("resourcecode", resourcecode);
        // capacity and source have the same fixed values on every call. Only the five arguments
        // vary between requests.
        paramsmap.put("capacity", "0");
        paramsmap.put("source", "dataSources_push");

        new AsynPost(Constant1.REALPEOPLE, paramsmap, 0, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }

    /**
     * 检测仪
     *
     * @param buySize
     * @param price
     * @param productname
     * @param region
     * @param resourcecode
     * @param time
     * @param type
     * @param iterface
     */
    public static void realcheck(String buySize, String price, String productname, String region, String resourcecode, String time, String type, final RequestInterface iterface) {
        // Pushes the seven arguments plus the fixed source tag dataSources_push to REALCHECK. The
        // shared sentinel rule maps "3" and "2" to returnFailer, and every other response is
        // returned raw.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("buySize", buySize);
        paramsmap.put("price", price);
        paramsmap.put("productname", productname);
        paramsmap.put("region", region);
        paramsmap.put("resourcecode", resourcecode);
        paramsmap.put("time", time);
        paramsmap.put("type", type);
        paramsmap.put("source", "dataSources_push");

        new AsynPost(Constant1.REALCHECK, paramsmap, 0, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }

    /**
     * Sends name, resourcecode, time, total and used, plus the fixed source tag, to REALSTOP. No
     * dialog is shown here, and the sentinel routing matches realcheck.
     */
    public static void realstop(String name, String resourcecode, String time, String total, String used, final RequestInterface iterface) {
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("name", name);
        paramsmap.put("resourcecode", resourcecode);
        paramsmap.put("time", time);
        paramsmap.put("total", total);
        paramsmap.put("used", used);
        paramsmap.put("source", "dataSources_push");

        new AsynPost(Constant1.REALSTOP, paramsmap, 0, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }

    /**
     * Posts only buySize to the same REALCHECK endpoint that realcheck uses, without the other
     * realcheck fields or the source tag. Results follow the same pass-through sentinel routing.
     */
    public static void realcheckpreces(String buySize, final RequestInterface iterface) {
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("buySize", buySize);

        new AsynPost(Constant1.REALCHECK, paramsmap, 0, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }

    /**
     * 登录接口
     *
     * @param deviceId
     */
    public static void loginInMac(final Activity activity, String deviceId, final RequestInterface iterface) {
        // Unlike loginInPhoneAndMac, failures are not reported to the caller. On "3" or "2" it
        // shows a toast and finishes the passed Activity, so the callback only ever sees
        // non-sentinel responses.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("mac", deviceId);
        Log.e(deviceId);

        new AsynPost(Constant1.LOGINTOMAC, paramsmap, 0, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("暂未请求到数据，请稍后再访问");
                    // Finishing here closes the screen on this path, and returnData is never
                    // called for it.
                    activity.finish();
                } else if ("2".equals(result)) {
                    ShowToast.showText("现处于无网状态，请先设置网络再访问");
                    activity.finish();
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }

    /**
     * 获取景区基本信息
     *
     * @param iterface
     */
    public static void getIndexInfo(final RequestInterface iterface, String url) {
        // Requests page 1 with pageSize 100 from the url the caller supplies. It has the same two
        // modes as getCitys but shows no dialog in either. Silent mode stores the data field under
        // indexScenicInfo.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", "1");
        paramsmap.put("pageSize", "100");

        new AsynPost(url, paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                // With a null iterface the sentinel branches do nothing at all, unlike getCitys,
                // where the digit falls into JSON parsing.
                if ("3".equals(result)) {
                    if (iterface != null)
                        ShowToast.showText("景区基本信息获取出错，请稍后再试！");
                } else if ("2".equals(result)) {
                    if (iterface != null)
                        ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {

                            if (iterface != null) {
                                iterface.returnData(obj.getString("data"));
                            } else {
                                // Silent mode caches the data field, not the whole response.
                                SpFile.putString("indexScenicInfo", obj.getString("data"));
                            }
                        } else {
                            if (iterface != null)
                                ShowToast.showText("景区基本信息获取出错，请稍后再试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * A silent prefetch with no callback. When the response has a usable data field, the entire
     * raw JSON is stored under ybanner, not just data, so readers of that key must unwrap data
     * themselves. pageNo and page are both sent as "1".
     */
    public static void getYBannerNewData() {
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", "1");
        paramsmap.put("page", "1");

        new AsynPost(Constant1.MAINBANNER, paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {

                // Sentinel results are ignored, so any ybanner value written earlier stays in
                // place.
                if ("3".equals(result)) {
                } else if ("2".equals(result)) {
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // The data check only decides whether to write. The stored string is
                        // result itself.
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {
                            SpFile.putString("ybanner", result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Works like getYBannerNewData but for YVIDEOLISTURL, caching the whole response under
     * yvideolist when data passes the null check.
     */
    public static void getYBVideolist() {
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", "1");
        paramsmap.put("page", "1");

        new AsynPost(Constant1.YVIDEOLISTURL, paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {

                if ("3".equals(result)) {
                } else if ("2".equals(result)) {
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {
                            SpFile.putString("yvideolist", result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * Sends an empty parameter map to Constant1.Diqu. It caches the full response under diqulist
     * only when data is present and non-null. Sentinels and parse errors leave the old value.
     */
    public static void getYBdiqulist() {
        Map<String, String> paramsmap = new HashMap<>();

        new AsynPost(Constant1.Diqu, paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {

                if ("3".equals(result)) {
                } else if ("2".equals(result)) {
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {
                            SpFile.putString("diqulist", result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * 获取视频监控可查询的市州
     *
     * @param iterface
     */
    public static void getVedioCity(final RequestInterface iterface) {
        // A two-mode request with no dialog. Callback mode receives the data field, and silent
        // mode stores it under vedioCity. A missing data key throws inside the try and is only
        // printed, so the callback is not called and no toast is shown.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("format", "json");

        new AsynPost(Constant1.VIDEOCOUNTBYCITYURL, paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    if (iterface != null)
                        ShowToast.showText("监控可查询市州获取出错，请稍后再试！");
                } else if ("2".equals(result)) {
                    if (iterface != null)
                        ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {

                            if (iterface != null) {
                                iterface.returnData(obj.getString("data"));
                            } else {
                                SpFile.putString("vedioCity", obj.getString("data"));
                            }
                        } else {
                            if (iterface != null)
                                ShowToast.showText("监控可查询市州获取出错，请稍后再试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * 获取某个景区的详情
     *
     * @param resourcecode
     */
    public static void getScenicDetail(final Activity activity, String resourcecode, final RequestOneInterface iterface) {
        // Always shows the dialog and always needs a callback, since iterface is used without a
        // null check. The data field must be a JSON array, and only its first element, as a
        // string, is returned. An empty array makes get(0) throw, which is caught and printed: the
        // caller gets neither data nor a toast, and the dialog still closes.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("resourcecode", resourcecode);

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(Constant1.SCENERYDETAILSURL, paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);

                if ("3".equals(result)) {
                    ShowToast.showText("景区详情信息获取出错，请稍后再试！");

                } else if ("2".equals(result)) {
                    ShowToast.showText("请检查网络是否连接，或者网络状态良好！");

                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {

                            iterface.returnData(obj.getJSONArray("data").get(0).toString());

                        } else {
                            ShowToast.showText("景区详情信息获取出错，请稍后再试！");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取视频监控列表
     *
     * @param activity
     * @param page
     * @param pageSize
     * @param city
     * @param level
     * @param search
     * @param resourcecode
     */
    public static void getVedioList(boolean isShowProgress, final Activity activity, String page, String pageSize, String city, String level, String search, String resourcecode, final RequestInterface iterface) {
        // A search that HelpUtils.isnotNull accepts overrides the filters. For search "abc" with
        // city "X" and level "5", the request carries region "", levels "" and name "abc".
        // Otherwise city and level pass through as given, and name carries whatever search was.
        Map<String, String> paramsmap = new HashMap<>();

        if (HelpUtils.isnotNull(search)) {
            city = "";
            level = "";
        }
        paramsmap.put("region", city);
        paramsmap.put("levels", level);
        paramsmap.put("name", search);
        paramsmap.put("resourcecode", resourcecode);
        paramsmap.put("pageNo", page);

        // Whether the dialog opens depends on isShowProgress, but hideDialog runs at the end of
        // the callback either way.
        if (isShowProgress)
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(Constant1.VIDEOLISTURL, paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    // From here on, iterface is called without a null check.
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Besides needing a non-null data field, the exact text "[]" counts as no
                        // results. Empty, malformed and server-error responses all report 3, so
                        // the caller sees a single code for them. On success the raw response, not
                        // the data field, goes to returnData.
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) &&
                                !obj.getString("data").equals("[]")) {
                            iterface.returnData(result);
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取运行中的车辆数
     *
     * @param url
     * @param iterface
     */
    public static void getBusNum(final Activity activity, String url, final RequestInterface iterface) {
        // Reads data as a nested JSON object and returns its runbuscount as a decimal string, so a
        // value of 12 arrives as "12". A missing field or a non-integer value throws and becomes
        // returnFailer(3). No dialog is shown.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("", "");

        new AsynPost(url, paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {
                            JSONObject object = new JSONObject(obj.getString("data"));
                            iterface.returnData(object.getInt("runbuscount") + "");

                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }


    /**
     * 通用的列表获取方法
     *
     * @param pageNo
     * @param search
     * @param listUrl
     * @param iterface
     */
    public static void getUrlList(final Activity activity, int pageNo, String search, String listUrl, final RequestTwoInterface iterface) {
        // listUrl packs an endpoint and an optional flag separated by a comma. "U" or "U,true"
        // shows the dialog and "U,false" suppresses it. Only urlTips[0] is posted to, and any
        // further parts are ignored.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", pageNo + "");
        paramsmap.put("pageSize", "20");


        String[] urlTips = listUrl.split(",");

        // The search text goes under busnum when the endpoint equals BUSLISTURL, and under name
        // for every other endpoint.
        if (urlTips[0].equals(Constant1.BUSLISTURL))
            paramsmap.put("busnum", search);
        else {
            paramsmap.put("name", search);
        }

        boolean isShowProgress = true;
        // Only the exact text "false" after the comma turns the dialog off. Any other value, or no
        // second part, leaves it on.
        if (urlTips != null && urlTips.length > 1 && "false".equals(urlTips[1])) {
            isShowProgress = false;
        }

        if (isShowProgress)
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(urlTips[0], paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // The single & evaluates both sides, so getJSONArray runs even if the null
                        // check fails. Missing or non-array data throws, and the catch reports it
                        // as 3. On success the array string and the integer total go to the
                        // caller: a page of 20 rows out of 57 arrives as (rows, 57).
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) & obj.getJSONArray("data").length() >= 1) {
                            iterface.returnData(obj.getString("data"), obj.getInt("total"));
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }


    public static void getUrlList1(final Activity activity, int pageNo, String search, boolean isShow, String listUrl, final RequestTwoInterface iterface) {
        // A variant of getUrlList in which isShow, not a flag in listUrl, controls the dialog. For
        // endpoints other than BUSLISTURL the search goes under tname instead of name. listUrl is
        // still split on commas, but only the first part is used.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", pageNo + "");
        paramsmap.put("pageSize", "20");


        String[] urlTips = listUrl.split(",");

        if (urlTips[0].equals(Constant1.BUSLISTURL))
            paramsmap.put("busnum", search);
        else {
            paramsmap.put("tname", search);
        }
        // isShow alone decides whether the dialog opens. hideDialog still runs at the end of the
        // callback either way.
        if (isShow)
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(urlTips[0], paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // As in getUrlList, a non-empty data array returns together with total,
                        // and everything else reports 3.
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) & obj.getJSONArray("data").length() >= 1) {
                            iterface.returnData(obj.getString("data"), obj.getInt("total"));
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取列表数据及总数
     *
     * @param activity
     * @param pageNo
     * @param search
     * @param listUrl
     * @param iterface
     */
    public static void getUrl(final Activity activity, int pageNo, String search, String listUrl, final RequestTwoInterface iterface) {
        // Same as getUrlList except that no pageSize is sent, which leaves the page size to the
        // server. It also logs the exception text before reporting 3.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", pageNo + "");

        String[] urlTips = listUrl.split(",");

        if (urlTips[0].equals(Constant1.BUSLISTURL))
            paramsmap.put("busnum", search);
        else {
            paramsmap.put("name", search);
        }

        boolean isShowProgress = true;
        if (urlTips != null && urlTips.length > 1 && "false".equals(urlTips[1])) {
            isShowProgress = false;
        }

        if (isShowProgress)
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(urlTips[0], paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Needs a non-empty data array and an integer total. A response missing
                        // total throws and is reported as 3 even when rows are present.
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) & obj.getJSONArray("data").length() >= 1) {
                            iterface.returnData(obj.getString("data"), obj.getInt("total"));
                        } else {
                            iterface.returnFailer(3);

                        }
                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        Log.e(e.toString());
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取我的上报列表
     *
     * @param page
     * @param iterface
     */
    public static void getMessageList(int page, final FragmentActivity activity, final RequestInterface iterface) {
        // Sends the page number under both pageNo and page, with pageSize 20, and always shows the
        // dialog.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageSize", "20");
        paramsmap.put("pageNo", page + "");
        paramsmap.put("page", page + "");

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(Constant1.EMERGENCYLISTURL, paramsmap, 10, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Unlike the getUrl family, only the data string is returned and total is
                        // not read. An empty page and a server error both arrive as
                        // returnFailer(3).
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) & obj.getJSONArray("data").length() >= 1) {
                            iterface.returnData(obj.getString("data"));
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        iterface.returnFailer(3);
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * Sends the same request to the same EMERGENCYLISTURL and handles the result like
     * getMessageList, except that && short-circuits, so the array length is read only after the
     * null check passes.
     */
    public static void getWatchPeople(int page, final FragmentActivity activity, final RequestInterface iterface) {
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageSize", "20");
        paramsmap.put("pageNo", page + "");
        paramsmap.put("page", page + "");

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(Constant1.EMERGENCYLISTURL, paramsmap, 10, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) && obj.getJSONArray("data").length() >= 1) {
                            iterface.returnData(obj.getString("data"));
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        iterface.returnFailer(3);
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取巡查单位
     *
     * @param activity
     * @param iterface
     */
    public static void getWatchDepartment(String strSearch, int page, final FragmentActivity activity, final RequestInterface iterface) {
        // A null search leaves name out entirely, while an empty string is sent as an empty name.
        // pageSize is always sent as an empty string.
        Map<String, String> paramsmap = new HashMap<>();
        if (strSearch != null) {
            paramsmap.put("name", strSearch);
        }
        paramsmap.put("pageNo", "" + page);
        paramsmap.put("pageSize", "");

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(Constant1.WATCHDEPARTMENTURL, paramsmap, 10, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // data must be a non-empty JSON array. Empty, missing or malformed data
                        // all become returnFailer(3).
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) && obj.getJSONArray("data").length() >= 1) {
                            iterface.returnData(obj.getString("data"));
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        iterface.returnFailer(3);
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    public static void getWatchDepartment2(String strSearch, int page, final Activity activity, final RequestInterface iterface) {
        // Same request and result handling as getWatchDepartment, but it accepts any Activity
        // rather than only a FragmentActivity for the dialog.
        Map<String, String> paramsmap = new HashMap<>();
        if (strSearch != null) {
            paramsmap.put("name", strSearch);
        }
        paramsmap.put("pageNo", "" + page);
        paramsmap.put("pageSize", "");

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(Constant1.WATCHDEPARTMENTURL, paramsmap, 10, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) && obj.getJSONArray("data").length() >= 1) {
                            iterface.returnData(obj.getString("data"));
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        iterface.returnFailer(3);
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取巡查人员
     *
     * @param activity
     * @param iterface
     */
    public static void getWatchPeopleList(String strSearch, int page, final FragmentActivity activity, final RequestInterface iterface) {
        // Posts to WATCHPEOPLEURL with the same name, pageNo and pageSize rules as
        // getWatchDepartment. The data array string is returned only when it has at least one
        // element.
        Map<String, String> paramsmap = new HashMap<>();
        if (strSearch != null) {
            paramsmap.put("name", strSearch);
        }
        paramsmap.put("pageNo", "" + page);
        paramsmap.put("pageSize", "");

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(Constant1.WATCHPEOPLEURL, paramsmap, 10, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) && obj.getJSONArray("data").length() >= 1) {
                            iterface.returnData(obj.getString("data"));
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        iterface.returnFailer(3);
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * Overload for a plain Activity. Java picks the FragmentActivity version when the argument's
     * static type is FragmentActivity, and this one otherwise. The request and handling are the
     * same.
     */
    public static void getWatchPeopleList(String strSearch, int page, final Activity activity, final RequestInterface iterface) {
        Map<String, String> paramsmap = new HashMap<>();
        if (strSearch != null) {
            paramsmap.put("name", strSearch);
        }
        paramsmap.put("pageNo", "" + page);
        paramsmap.put("pageSize", "");

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(Constant1.WATCHPEOPLEURL, paramsmap, 10, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) && obj.getJSONArray("data").length() >= 1) {
                            iterface.returnData(obj.getString("data"));
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        iterface.returnFailer(3);
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取巡查排班
     *
     * @param activity
     * @param iterface
     */
    public static void getWatchPaiBanList(String btime, String etime,
                                          int page, final FragmentActivity activity, final RequestInterface iterface) {
        // The time range is sent only when both btime and etime are non-null. If either is null,
        // both are dropped and the request carries no range.
        Map<String, String> paramsmap = new HashMap<>();
        if (btime != null && etime != null) {
            paramsmap.put("btime", btime);
            paramsmap.put("etime", etime);
        }
        paramsmap.put("pageNo", "" + page);
        paramsmap.put("pageSize", "");

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        // Posts to WATCHPAIBANURL with the same non-empty-array rule and failure code 3 as the
        // other watch lists.
        new AsynPost(Constant1.WATCHPAIBANURL, paramsmap, 10, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) && obj.getJSONArray("data").length() >= 1) {
                            iterface.returnData(obj.getString("data"));
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        iterface.returnFailer(3);
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * Sends to WATCHPEOPLEURL with the same parameters and result handling as the Activity
     * overload of getWatchPeopleList.
     */
    public static void getWatchGuideList(String strSearch, int page, final Activity activity, final RequestInterface iterface) {
        Map<String, String> paramsmap = new HashMap<>();
        if (strSearch != null) {
            paramsmap.put("name", strSearch);
        }
        paramsmap.put("pageNo", "" + page);
        paramsmap.put("pageSize", "");

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(Constant1.WATCHPEOPLEURL, paramsmap, 10, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) && obj.getJSONArray("data").length() >= 1) {
                            iterface.returnData(obj.getString("data"));
                        } else {
                            iterface.returnFailer(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        iterface.returnFailer(3);
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }


    /**
     * 获取天气预报
     *
     * @param type       type为0是查询地区天气，1为查询景区天气
     * @param iterface
     * @param activity
     * @param search
     * @param url
     */
    public static void getWeather(final Activity activity, String search, String url, int type, final RequestOneInterface iterface) {
        // type selects the key that carries search. 0 sends code, 1 sends resourcecode, and any
        // other value sends neither, so the request has only the paging fields.
        Map<String, String> paramsmap = new HashMap<>();

        if (type == 0)
            paramsmap.put("code", search);
        else if (type == 1)
            paramsmap.put("resourcecode", search);

        paramsmap.put("pageNo", "1");
        paramsmap.put("pageSize", "20");
        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(url, paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("天气获取出错，请稍后再试！");
                } else if ("2".equals(result)) {
                    ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // data must be present, non-null and not equal to the server's no-weather
                        // text. It is then parsed again as a JSON object, and only its weather
                        // member is returned. A missing weather member throws and is only printed,
                        // with no toast, though the dialog still closes.
                        if (obj != null && HelpUtils.isnotNull(obj.get("data")) && !obj.get("data").equals("暂无天气信息")) {
                            JSONObject object = new JSONObject(obj.get("data") + "");
                            iterface.returnData(object.getString("weather"));
                        } else {
                            ShowToast.showText("天气获取出错，请稍后再试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 从服务器获取天气城市或景区列表
     *
     * @param activity
     * @param search
     * @param listUrl
     * @param iterface
     */
    public static void getWeatherCityOrScenicList(final Activity activity, String search, String listUrl, final RequestOneInterface iterface) {
        // TextUtils.isEmpty covers both null and "", so name is sent only when there is search
        // text. The data field goes to the callback with no check that it is non-empty.
        Map<String, String> paramsmap = new HashMap<>();
        if (!TextUtils.isEmpty(search))
            paramsmap.put("name", search);
        paramsmap.put("pageNo", "1");
        paramsmap.put("pageSize", "20");

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(listUrl, paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("列表获取出错，请稍后再试！");
                } else if ("2".equals(result)) {
                    ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj != null && HelpUtils.isnotNull(obj.get("data"))) {
                            iterface.returnData(obj.getString("data"));
                        } else {
                            ShowToast.showText("列表获取出错，请稍后再试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取通讯录数据
     *
     * @param page
     * @param iterface
     */
    public static void getAddressData(final Activity activity, int page, final RequestInterface iterface) {
        // The page size comes from Constant1.PAGESIZE. The raw response reaches returnData
        // unparsed.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", page + "");
        paramsmap.put("pageSize", Constant1.PAGESIZE);

        // The null check on iterface covers both the dialog and all result handling. With a null
        // callback the request is still sent, and the reply is ignored.
        if (iterface != null) {
            ShowCountdownDialog.showDialog(activity,
                    gettingData, get_failure, requestTime);
        }

        new AsynPost(Constant1.ADRESSURL, paramsmap, 0, new CompleteFuncData() {

            @Override
            public void success(String result) {
                if (iterface != null) {
                    if ("3".equals(result)) {
                        iterface.returnFailer(3);
                    } else if ("2".equals(result)) {
                        iterface.returnFailer(2);
                    } else {
                        iterface.returnData(result);
                    }
                    // Inside the null check, so it pairs with the guarded showDialog above.
                    ShowCountdownDialog.hideDialog();
                }
            }
        }).execute();
    }

    public static void commitMsg(final Activity activity, String title, String resourcecode, String content,
                                 String contact, String phone, String photo, String video, String audio, double lat, double lng, final CompleteFuncData func) {
        // Maps the form arguments to server keys that differ from the parameter names: title to
        // name, resourcecode to unit, photo to image and contact to reportyeo. Coordinates become
        // strings by concatenation, so 30.5 becomes "30.5". photo, video and audio are passed
        // through as given.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("name", title);
        paramsmap.put("content", content);
        paramsmap.put("image", photo);
        paramsmap.put("reportyeo", contact);
        paramsmap.put("phone", phone);
        paramsmap.put("unit", resourcecode);
        paramsmap.put("latitude", "" + lat);
        paramsmap.put("longitude", "" + lng);
        paramsmap.put("video", video);
        paramsmap.put("audio", audio);

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);

        new AsynPost(Constant1.SAVEEMERGENCYURL, paramsmap, 0, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("信息上传出错，请稍后再试！");
                } else if ("2".equals(result)) {
                    ShowToast.showText("信息上传出错，请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Success needs a state field equal to "success". Only then is func
                        // called, with the fixed string "success" rather than the server response.
                        // Other outcomes show a toast or, on a parse error, are only printed, and
                        // func is not called for any of them.
                        if (obj != null && HelpUtils.isnotNull(obj.get("state"))) {
                            if ("success".equals(obj.getString("state"))) {
                                ShowToast.showText("信息上传成功，信息可能会延迟显示。");
                                func.success("success");
                            } else {
                                ShowToast.showText("信息上传出错，请稍后再试！");
                            }
                        } else {
                            ShowToast.showText("信息上传出错，请稍后再试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closes the dialog after every branch, including the catch.
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    public static void commitWatchBumen(final Activity activity, String id, String name,
                                        String strOffice, String strPhone, final CompleteFuncData func) {
        // Saves the id, name, office and phone fields under the same state check and callback
        // rules as commitMsg. strOffice and strPhone map to office and phone.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("id", id);
        paramsmap.put("name", name);
        paramsmap.put("office", strOffice);
        paramsmap.put("phone", strPhone);

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure,
                requestTime);

        new AsynPost(Constant1.WATCHADDBUMENURL, paramsmap, 0,
                new CompleteFuncData() {

                    @Override
                    public void success(String result) {
                        Log.e(result);
                        if ("3".equals(result)) {
                            ShowToast.showText("信息上传出错，请稍后再试！");
                        } else if ("2".equals(result)) {
                            ShowToast.showText("信息上传出错，请检查网络是否连接，或者网络状态良好！");
                        } else {
                            try {
                                JSONObject obj = new JSONObject(result);
                                if (obj != null && HelpUtils.isnotNull(obj.get("state"))) {
                                    if ("success".equals(obj.getString("state"))) {
                                        ShowToast.showText("信息上传成功，信息可能会延迟显示。");
                                        func.success("success");
                                    } else {
                                        ShowToast.showText("信息上传出错，请稍后再试！");
                                    }
                                } else {
                                    ShowToast.showText("信息上传出错，请稍后再试！");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ShowCountdownDialog.hideDialog();
                    }
                }).execute();
    }

    public static void commitWatchAddPeople(final Activity activity,
                                            String region, String id, String duty,
                                            String landine, String name, String office, String phone, final CompleteFuncData func) {
        // Posts region, id, duty, landine, name, office and phone. func is called with "success"
        // only when the response state is "success", as in commitMsg.
        Map<String, String> paramsmap = new HashMap<>();
        Log.e("----" + id + duty + landine + name + office + phone);
        paramsmap.put("region", region);
        paramsmap.put("id", id);
        paramsmap.put("duty", duty);
        paramsmap.put("landine", landine);
        paramsmap.put("name", name);
        paramsmap.put("office", office);
        paramsmap.put("phone", phone);

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure,
                requestTime);

        new AsynPost(Constant1.WATCHADDPERSONURL, paramsmap, 0,
                new CompleteFuncData() {

                    @Override
                    public void success(String result) {
                        Log.e(result);
                        if ("3".equals(result)) {
                            ShowToast.showText("信息上传出错，请稍后再试！");
                        } else if ("2".equals(result)) {
                            ShowToast.showText("信息上传出错，请检查网络是否连接，或者网络状态良好！");
                        } else {
                            try {
                                JSONObject obj = new JSONObject(result);
                                if (obj != null && HelpUtils.isnotNull(obj.get("state"))) {
                                    if ("success".equals(obj.getString("state"))) {
                                        ShowToast.showText("信息上传成功，信息可能会延迟显示。");
                                        func.success("success");
                                    } else {
                                        ShowToast.showText("信息上传出错，请稍后再试！");
                                    }
                                } else {
                                    ShowToast.showText("信息上传出错，请稍后再试！");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ShowCountdownDialog.hideDialog();
                    }
                }).execute();
    }

    public static void commitWatchAddPaiBan(final Activity activity, String id,
                                            String btime, String etime, String leaderId,
                                            String personId, final CompleteFuncData func) {
        // Posts the id, the btime to etime range, leaderId and personId, and applies the commitMsg
        // result rules: a toast in every handled branch, and func only on a "success" state.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("id", id);
        paramsmap.put("btime", btime);
        paramsmap.put("etime", etime);
        paramsmap.put("leaderId", leaderId);
        paramsmap.put("personId", personId);

        ShowCountdownDialog.showDialog(activity, gettingData, get_failure,
                requestTime);

        new AsynPost(Constant1.WATCHADDPAIBANURL, paramsmap, 0,
                new CompleteFuncData() {

                    @Override
                    public void success(String result) {
                        Log.e(result);
                        if ("3".equals(result)) {
                            ShowToast.showText("信息上传出错，请稍后再试！");
                        } else if ("2".equals(result)) {
                            ShowToast.showText("信息上传出错，请检查网络是否连接，或者网络状态良好！");
                        } else {
                            try {
                                JSONObject obj = new JSONObject(result);
                                if (obj != null && HelpUtils.isnotNull(obj.get("state"))) {
                                    if ("success".equals(obj.getString("state"))) {
                                        ShowToast.showText("信息上传成功，信息可能会延迟显示。");
                                        func.success("success");
                                    } else {
                                        ShowToast.showText("信息上传出错，请稍后再试！");
                                    }
                                } else {
                                    ShowToast.showText("信息上传出错，请稍后再试！");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ShowCountdownDialog.hideDialog();
                    }
                }).execute();
    }

    public static void upload(final Activity context, int num, File fileddata,
                              String type, final RequestInterface iterface) {
        // Shows its own upload texts in the dialog and passes 30 instead of requestTime.
        // AsynPostFiles sends the file along with type. Whatever string the upload listener
        // receives goes to returnData without any sentinel or JSON check.
        Map<String, String> paramsmap = new HashMap<>();
        ShowCountdownDialog.showDialog(context, "正在上传文件，请稍后...",
                "文件上传出错，请稍后再试！", 30);

        new AsynPostFiles(Constant1.UPLODEFILEURL, fileddata,
                new UploadImageListener() {

                    @Override
                    public void uploadImageSuccess(String result) {
                        Log.e(result);
                        iterface.returnData(result);
                    }
                }, 4, context, null, "Filedata", "", "5", type).execute();
    }


    //获取全部景区
    public static void getAllScenic(final Activity context){
        // A silent prefetch that caches the whole response under scenicList4Collection. Sentinel
        // results and parse errors leave any earlier value in place.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", "1");
        paramsmap.put("page", "1");

        new AsynPost(Constant1.HOTSCENCRYURL, paramsmap, 24, new CompleteFuncData() {

            @Override
            public void success(String result) {
                Log.e("---devlog---"+result);
                if("3".equals(result)){
                }else if("2".equals(result)){
                }else{
                    try {

                        JSONObject obj = new JSONObject(result);
                        // The single & evaluates getJSONArray even when the null check fails, so
                        // missing or non-array data throws into the catch. Only a data array with
                        // at least one element leads to the write.
                        if(obj != null &&
                                HelpUtils.isnotNull(obj.get("data")) &
                                obj.getJSONArray("data").length() >= 1){
                            SpFile.putString("scenicList4Collection",result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**返回一个字符串*/
    public interface RequestOneInterface {
        /**
         * A single-result callback. The methods that take it report errors with toasts, not
         * through this interface.
         */
        void returnData(String result);
    }

    /**
     * A callback with a failure path. The int passed to returnFailer is always one of the two
     * sentinel codes, 3 or 2, never the raw response.
     */
    public interface RequestInterface {
        void returnData(String result);

        void returnFailer(int type);// 3==请求出错，2==没有网络

    }

    /**返回一个字符串，和一个数字*/
    public interface RequestTwoInterface {
        /**
         * Receives the data array as a string together with the integer read from the response's
         * total field.
         */
        void returnData(String result,int num);

        void returnFailer(int type);// 3==请求出错，2==没有网络
    }

}
