/*
 * Collects the app's endpoint addresses, local page addresses and fixed key strings as static
 * fields. Server addresses are built by appending paths to two roots, URL and REPORTURL. The
 * protect page uses its own pair of properties, and the upload address is fixed text. Local pages
 * hang off the asset folder base. The search and filter names at the end are plain strings, not
 * addresses. Several addresses end in "?" or "=", so callers append the query part themselves.
 */
package com.dravevel.android.emergentpro.common;

import com.dravevel.android.emergentpro.splash.SplashActivity;

/**
 * Every value here is fixed once, when the class is first loaded. SplashActivity.propertiesmap
 * must already hold "rootRUL", "rul", "protectRUL" and "protectCode" by then. A missing key turns into the text
 * "null" at the front of every URL built on it.
 */
public class Constant1 {
    /**
     * Resource type codes for scenic spots, hotels, agencies and buses; these numbers are not the
     * type values used by the resourceStatInfo.html addresses below.
     */
    public static final byte TYPE_SCENIC = 1;//景区
    public static final byte TYPE_HOTEL = 2;//酒店
    public static final byte TYPE_AGENCY = 3;//旅行社
    public static final byte TYPE_BUS = 4;//大巴
    /**
     * The fields are not final, but each derived address copies its root once during class
     * loading, so assigning a new URL later leaves LOGINTOMAC and the rest pointing at the old
     * root.
     */
    public static String URL = SplashActivity.propertiesmap.get("rootRUL");
    /**
     * Second root, used only by the three DataCenter save endpoints below.
     */
    public static String REPORTURL = SplashActivity.propertiesmap.get("rul");
    /**
     * Base for pages bundled in the app's assets/web folder, loaded through the file URL scheme.
     */
    public static String HTMLREQUESTURL = "file:///android_asset/web/";
    public static String LOGINWITHPHONRANDMAC = URL + "appUser/registerToPhone";//设备登录
    public static String LOGINTOMAC = URL + "appUser/loginToMAC";
    public static String REALPEOPLE = REPORTURL + "DataCenter/api/saveRealTimePeopleData";
    public static String REALCHECK = REPORTURL + "DataCenter/api/saveSceneryTicketData";
    public static String REALSTOP = REPORTURL + "DataCenter/api/saveParkingLotData";
    /**
     * Ends in "pkey=", so each dictionary address below just appends its key; GUIDETYPEURL, for
     * example, becomes URL + "appDict/dictType?pkey=guideLevel_0". Java forbids reading a static
     * field before its declaration in an initializer, so derived fields must stay below their
     * bases.
     */
    public static String LEVELTYPEURL = URL + "appDict/dictType?pkey=";//类型
    public static String GUIDETYPEURL = LEVELTYPEURL + "guideLevel_0"; //导游证级别
    public static String HOTELTYPEURL = LEVELTYPEURL + "hotelStarLevel_0"; //酒店级别
    public static String TRAVELTYPEURL = LEVELTYPEURL + "travelLevel_0";//旅行社
    public static String VIEWTYPEURL = LEVELTYPEURL + "viewType_0";//视频类型
    public static String CHECKPECES = LEVELTYPEURL + "OnlineR";
    public static String ALLSECENICSURL = URL + "appScencyImage/scencyImageList";//所有景区
    public static String REGIONLISTURL = URL + "appRegion/regionList";//区域列表
    /**
     * Four addresses share one page and differ only in the type value, 1 to 4.
     */
    public static String HTMLHOTELURL = HTMLREQUESTURL + "resourceStatInfo.html?type=1";
    public static String HTMLAGENCYURL = HTMLREQUESTURL + "resourceStatInfo.html?type=2";
    public static String HTMLSCENERYURL = HTMLREQUESTURL + "resourceStatInfo.html?type=3";
    public static String HTMLGUIDEURL = HTMLREQUESTURL + "resourceStatInfo.html?type=4";
    public static String HTMLPROTECTURL = HTMLREQUESTURL + "ProtectInfo.html";
    /**
     * Ends with an empty resourcecode parameter; the caller appends the code.
     */
    public static String HTMLREALNUMURL = HTMLREQUESTURL + "scenicreal.html?resourcecode=";
    public static String HTMLREALPERSONURL = HTMLREQUESTURL + "realnumber.html";
    public static String HTMLABOUTURL = HTMLREQUESTURL + "about.html";
    public static String HTMLSURVEYBUSINESSURL = HTMLREQUESTURL + "Operator.html";
    public static String SCENERYTODAYHTMLURL = URL + "appRealtimePeople/realSumTime";
    public static String SCENERYHOURHTMLURL = URL + "appRealtimePeople/realTime";
    public static String SCENERYHISTORYHTMLURL = URL + "appRealtimePeople/sevenRealTime";
    public static String TODAYHTMLURL = URL + "appRealtimePeople/todayRealTime";
    public static String VIDEOCOUNTBYCITYURL = URL + "appVideo/videoCountByCity";//视频数量
    public static String VIDEOLISTURL = URL + "appVideo/videoList";//视频列表
    public static String MINANDMAXHTMLURL = URL + "appPeopleCounting/minAndMax";
    /**
     * Addresses ending in "?" expect the caller to append name=value pairs directly.
     */
    public static String SEVENHTMLURL = URL + "appPeopleCounting/queryCountByYearMonth?";
    public static String REALBYMONTHHTMLURL = URL + "appPeopleCounting/realByMonth";
    public static String SCENERYGROUPHTMLURL = URL + "appScency/scencyGroup?";//景区分类
    public static String SCENERYLISTURL = URL + "appScency/scencyList?";//景区列表
    public static String SCENERYDETAILSURL = URL + "appScency/scencyDetails";//景区详情
    public static String GUIDEGROUPHTMLURL = URL + "appGuide/guideGroup?";//导游分类
    public static String GUIDELISTURL = URL + "appGuide/guideList?";//导游列表
    public static String TRAVELGROUPHTMLURL = URL + "appTravel/travelGroup?";//旅行社分类
    public static String TRAVELLISTURL = URL + "appTravel/travelList?";//旅行社列表
    public static String HOTELGROUPHTMLURL = URL + "appHotel/hotelGroup?";//酒店分类
    public static String HOTELLISTURL = URL + "appHotel/hotelList?";//酒店列表
    public static String TOURSLISTURL = URL + "appTours/toursList?";//旅行团列表
    public static String TOURSDETAILURL = URL+"appTours/toursDetailList?"; //旅行团详情列表
    public static String BUSNUMURL = URL + "appBus/busNum?";//汽车总数
    public static String BUSLISTURL = URL + "appBus/busList?";//汽车列表
    public static String BUSLOCUSDATALISTURL = URL + "appBus/buslocusDataList?";
    public static String WEATHERSEVENURL = URL + "appWeather/weatherSeven?";
    public static String HOTSCENCRYURL = URL + "appScency/hotScencyList?";
    public static String MAINBANNER = URL + "essential/getEssential";
    public static String YVIDEOLISTURL = URL + "appVideo/videoCountByCityForNew";
    public static String Diqu = URL + "appRegion/getChidrenRegion";
    /**
     * Built from the protectRUL and protectCode properties rather than URL, so it can point at a
     * different host; the code is baked into the query at load time.
     */
    public static String PROTECTHTMLURL = (SplashActivity.propertiesmap.get("protectRUL") + "directlyInfo?code=" + SplashActivity.propertiesmap.get("protectCode"));
    /**
     * Fixed address, not taken from the properties map.
     */
    public static String UPLODEFILEURL = "http://file.example/upload";
    public static String EMERGENCYLISTURL = URL + "appEmergency/emergencyList";//应急事件列表
    public static String SAVEEMERGENCYURL = URL + "appEmergency/saveEmergency";//应急事件保存
    public static String ADRESSURL = "";//个人地址
    public static String WATCHDEPARTMENTURL = URL + "appWatcharrangement/getDepartment"; //获取问题部门名称。
    public static String WATCHPEOPLEURL = URL + "appWatcharrangement/getWatchPerson";  //获取巡视人员
    public static String WATCHPAIBANURL = URL + "appWatcharrangement/getWatchArrangement";  //获取排班
    public static String WATCHADDBUMENURL = URL + "appWatcharrangement/addDepartment";  //添加问题部门名称。
    public static String WATCHADDPAIBANURL = URL + "appWatcharrangement/addWatchArrangement";  //添加排班
    public static String WATCHADDPERSONURL = URL + "appWatcharrangement/addWatchPerson";  //添加巡视人员
    public static String REQUESTHTMLDATA = "";
    /**
     * From here on the values are plain key names, not addresses.
     */
    public static String SEARCH4SCENERYMAP = "map_scenery_keys";
    public static String SEARCH4HOTELMAP = "map_hotel_keys";
    public static String SEARCH4AGENCYMAP = "map_agency_keys";
    public static String SEARCH4BUSMAP = "map_bus_keys";
    public static String SEARCH4BUS = "bus_keys";
    public static String SEARCH4SCENERY = "scenery_keys";
    public static String SEARCH4HOTEL = "hotel_keys";
    public static String SEARCH4AGENCY = "agency_keys";
    public static String SEARCH4GUIDE = "guide_keys";
    public static String SEARCH4TOURTEAM = "tour_team_keys";
    public static String SEARCH4WEATHER = "weather_scenic_keys";
    public static String SEARCH4SENICWEATHER = "weather_scenic_history_keys";
    public static String SEARCH4VEDIO = "vedio_keys";
    public static String SEARCH1VEDIO = "watch_keys";
    public static String FILTER4SCENERY = "scenery_filter";
    public static String FILTER4HOTEL = "hotel_filter";
    public static String FILTER4LEADER = "leader_filter";
    public static String FILTER4GUIDE = "guide_filter";
    public static String FILTER4AGENCY = "agency_filter";
    /**
     * Page size kept as text so it can be appended to a query string without conversion.
     */
    public static String PAGESIZE = "10";
}
