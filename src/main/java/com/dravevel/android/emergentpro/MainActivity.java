/*
 * Builds the home tab: a picture pager and an eight-line count banner, both filled from JSON
 * strings cached in SpFile, plus a grid of function entries chosen by the comma-separated "show"
 * property. onCreate parses that property into shows before initView hands it to IndexAdapter. It
 * then creates the shared Global.androidClient, registers this activity as its status listener and
 * calls login. login connects and sends the request on a ProxyThread, and replies come back
 * through StateChange, which cancels the shared timeoutChecker and records the outcome in isLogin.
 * Text from any thread reaches the user through showMsg and the static handler, and EventBus
 * events from TabMainActivity hide or show the banner strip.
 */
package com.dravevel.android.emergentpro;

import SuperSight.Phone.Common.GetChildsRespMsg;
import SuperSight.Phone.Common.LoginRespMsg;
import SuperSight.Phone.Common.Node;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.androidapi.client.IClientStatusListener;
import com.androidapi.client.SimpleAndroidClient;
import com.androidapi.client.StatusTypez;
import com.androidapi.utils.ProxyThread;
import com.androidapi.utils.TimeoutChecker;
import com.androidapi.utils.TimeoutException;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.Even1;
import com.dravevel.android.emergentpro.common.Global;
import com.dravevel.android.emergentpro.dao.IndexAdapter;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.realreport.ReportRealActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.watch.WatchActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.ViewpageLookfunClickinterface;

public class MainActivity extends BaseActivity implements
	AdapterView.OnItemClickListener, IClientStatusListener
{
	//声明控件
	private PicsandcirclePageView ppv;
	private FrameLayout mFrameLayout;

	/**
	 * Strip holding the counts; onEventMainThread switches it between VISIBLE and GONE.
	 */
	private RelativeLayout mNumllayout;

	private String [] mNames;
	/**
	 * Absolute picture URLs for the pager, one slot per element of the indexScenicInfo array.
	 */
	private String [] images;
	/**
	 * Scenic codes at the same indices as images, so a tap on page pos sends codes[pos].
	 */
	private String [] codes;

	//声明banner 数据
	private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;

	//banner 对象
	private ArrayList<BannerBean> list;

	/**
	 * Reused for each array element inside setImages and only meaningful during that loop.
	 */
	private JSONObject obj;
	//GridView
	private GridView mGridView;

	private String bannerStrJson;

	// index_top_images
	private String defaultImage = "http://images.example/uploads/litimg/20140505125346_33873.jpg";
	
	private IndexAdapter adapter;
	
	/**
	 * Function indices parsed from the show property; for example "0,3,7" gives {0, 3, 7}.
	 */
	private Integer[] shows = null;
	private String[] arrShow = null;
	/**
	 * Labels from R.array.index_name; onItemClick compares the tapped label against names[0]
	 * through names[14] in order.
	 */
	private String[] names = null;
	
	final int UPDATE_LIST = 1;
	final int SHOW_WAITE = 2;
	final int CANCEL_WAITE = 3;
	static final int STRING_MSG = 0;
	/**
	 * Written only by loginHandle: true after a successful reply, false after a rejected one. A
	 * timeout or a failed connection leaves it unchanged.
	 */
	public static boolean isLogin = false;
	/**
	 * Shared between login, which creates and starts it, and the reply handlers, which cancel it;
	 * it is static so the static login can reach it.
	 */
	static TimeoutChecker timeoutChecker;
	/**
	 * Static so the static showMsg can post to it from any thread; handleMessage shows the text as
	 * a toast on the handler's own thread.
	 */
	static Handler handler = new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){

				// msg.obj carries the text passed to showMsg; other what values are ignored.
				case STRING_MSG:
					ShowToast.showText(msg.obj.toString());
					break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_main);
		// Paired with the unregister in onDestroy; while registered, the tab bar's Even1 events
		// reach onEventMainThread.
		EventBus.getDefault().register(this);
		setBaseInfo(getString(R.string.title_for_main), false, "",null);
		//首页功能名称及要显示的功能
		names = getResources().getStringArray(R.array.index_name);
		// Each comma-separated entry must be a plain integer, because Integer.valueOf throws on
		// text such as " 3" with a leading space.
		arrShow = SplashActivity.propertiesmap.get("show").split(",");
		shows = new Integer[arrShow.length];
		for (int i = 0; i < arrShow.length; i++){
			shows[i] = Integer.valueOf(arrShow[i]);
		}
		// Must come after the parsing, because the grid adapter built in initView takes shows.
		initView();
		Global.androidClient = new SimpleAndroidClient(this);
		// Added before login so that the reply to the request sent there reaches StateChange.
		Global.androidClient.addStatusListener(this);
		login();
	}



	/**
	 * @method 初始化 View，注册事件
	 */
	private void initView()
	{

		// 初始化上部状态条
		tv1 = (TextView) findViewById(R.id.y_title_1);
		tv2 = (TextView) findViewById(R.id.y_title_2);
		tv3 = (TextView) findViewById(R.id.y_title_3);
		tv4 = (TextView) findViewById(R.id.y_title_4);
		tv5 = (TextView) findViewById(R.id.y_title_5);
		tv6 = (TextView) findViewById(R.id.y_title_6);
		tv7 = (TextView) findViewById(R.id.y_title_7);
		tv8 = (TextView) findViewById(R.id.y_title_8);

		//初始化收起条
		mNumllayout = (RelativeLayout) findViewById(R.id.ac_main_rell_numbuller);
		// Starts visible, which matches the first tab-bar click: that click posts "0" and hides
		// the strip.
		mNumllayout.setVisibility(View.VISIBLE);

		// 初始化主页第一部分
		mFrameLayout = (FrameLayout) findViewById(R.id.y_framelayout);
		ppv = (PicsandcirclePageView) findViewById(R.id.index_top_images);

		//设置顶部图片
		setImages();
		//设置人数等 banner
		setBanner();
		// 初始化主页第二部分
		mGridView = (GridView) findViewById(R.id.index_gridview);
		//条目点击
		mGridView.setOnItemClickListener(this);
		//Item数据适配器
		this.adapter = new IndexAdapter(this, shows);
		mGridView.setAdapter(adapter);
	}

	/**
	 *  banner 赋值
	 */
	private void setBanner(){
		//拿到数据
		bannerStrJson = SpFile.getString("ybanner");
		//判断是否为 null
		if (HelpUtils.isnotNull(bannerStrJson)){
			//banner 对象赋值
			BannerBean bannerBean = new BannerBean();
			//实例化集合类
			list = new ArrayList<>();
			//解析数据
			try {
				// The expected shape is {"data":{...}} with all eight keys. A missing key or a
				// non-numeric value makes getInt throw, the catch only prints it, and the bean is
				// never added to the list.
				JSONObject jobj = new JSONObject(bannerStrJson);
				//拿到显示数据的对象
				JSONObject data = jobj.getJSONObject("data");
				bannerBean.setBusTotal(data.getInt("busTotal"));
				bannerBean.setGuideTotal(data.getInt("guideTotal"));
				bannerBean.setToursPeopleTotal(data.getInt("toursPeopleTotal"));
				bannerBean.setTravelTotal(data.getInt("travelTotal"));
				bannerBean.setSceneryTotal(data.getInt("sceneryTotal"));
				bannerBean.setRealPeopleTotal(data.getInt("realPeopleTotal"));
				bannerBean.setToursTotal(data.getInt("toursTotal"));
				bannerBean.setHotelTotal(data.getInt("hotelTotal"));
				//加入集合
				list.add(bannerBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//解析失败时没有数据可显示
			if (list.isEmpty()){
				// Leaves the eight text views untouched, so they keep whatever the layout put
				// there.
				return;
			}
			/**
			 * 设置数据
			 */

			//景区
//			全市景区*家

			StringBuffer sTxt = new StringBuffer();
			StringBuffer hTxt = new StringBuffer();
			StringBuffer tTxt = new StringBuffer();
			StringBuffer gTxt = new StringBuffer();
			StringBuffer rTxt = new StringBuffer();
			StringBuffer totalTxt = new StringBuffer();
			StringBuffer tPTxt = new StringBuffer();
			StringBuffer bTxt = new StringBuffer();



			// Only one bean is ever added, so index 0 is the only entry; with sceneryTotal 35 this
			// builds 全市景区35家.
			sTxt.append("全市景区").append(list.get(0).getSceneryTotal()).append("家");
//			酒店*家
			hTxt.append("酒店").append(list.get(0).getHotelTotal()).append("家");
// 			旅行社*家
			tTxt.append("旅行社").append(list.get(0).getTravelTotal()).append("家");
//   		导游*人
			gTxt.append("导游").append(list.get(0).getGuideTotal()).append("人");
//  		监测*人
			rTxt.append(list.get(0).getRealPeopleTotal()).append("人");
// 			当天接待团队*个
			totalTxt.append("当天接待团队").append(list.get(0).getToursTotal()).append("个");
//			游客*人
			tPTxt.append("游客").append(list.get(0).getToursPeopleTotal()).append("人");
//			车辆数
			bTxt.append(list.get(0).getBusTotal()).append("辆");


			//设置显示
			tv1.setText(sTxt.toString());
			// The order ties each text to a fixed slot: tv5 gets the monitored count with no label
			// and tv8 the vehicle count, so busTotal 12 gives 12辆.
			tv2.setText(hTxt.toString());
			tv3.setText(tTxt.toString());
			tv4.setText(gTxt.toString());
			tv5.setText(rTxt.toString());
			tv6.setText(totalTxt.toString());
			tv7.setText(tPTxt.toString());
			tv8.setText(bTxt.toString());
		}
		}

	/**
	 *  首页顶部轮播图
	 */
	private void setImages(){
		//拿到数据
		String strArr = SpFile.getString("indexScenicInfo");
		//判断是否为 null
		if (HelpUtils.isnotNull(strArr)){
			// Any parse or read failure inside is caught below and falls back to the same hidden
			// pager and default background used for the empty and absent cases.
			try {
				JSONArray jsonArray = new JSONArray(strArr);
				//非空判断
				if (jsonArray == null || jsonArray.length()<1){
					//隐藏顶部图片框
					ppv.setVisibility(View.GONE);
					//设置默认背景图
					mFrameLayout.setBackgroundResource(R.drawable.ybanner);
					return;
				}
				//显示顶部图片框
				ppv.setVisibility(View.VISIBLE);
				//赋值给顶部图片链接数组
				images = new String[jsonArray.length()];
				//赋值景区code
				codes = new String[jsonArray.length()];
				//顶部图片链接数组填充数据//赋值景区code
				for (int i = 0; i < jsonArray.length(); i++){
					// An element without urlphoto leaves images[i] and codes[i] null.
					obj = jsonArray.getJSONObject(i);
					if (HelpUtils.isnotNull(obj.opt("urlphoto"))){
						String url = (String) obj.get("urlphoto");
						// Relative paths get Constant1.URL prefixed, so "/up/a.jpg" becomes
						// Constant1.URL + "/up/a.jpg"; full http or https links are kept as given.
						if (!url.startsWith("https://") && !url.startsWith("http://")){
							images[i] = Constant1.URL+ obj.getString("urlphoto");
						}else {
							images[i] = obj.getString("urlphoto");
						}
						//景区code
						codes[i] = HelpUtils.isnotNull(obj.opt("resourcecode"))?obj.getString("resourcecode"):"0";
					}
				}
				//设置顶部图片
				PhoneUtils.setImagesPageView2(ppv,
						images, false, true, R.drawable.dot_normal,
						R.drawable.dot_select, 12, 12, 20, 2,
						new ViewpageLookfunClickinterface() {
							// pos is the page index, which matches the array index used when
							// filling codes, so the detail screen opens with that element's
							// resourcecode, or "0" when it had none.
							@Override
							public void returnclick(int pos) {
								Bundle bundle = new Bundle();
								bundle.putString("scenicCode",codes[pos]);
								PhoneUtils.hrefActivity(MainActivity.this, new SceneryDetailActivity(),bundle, 0);
							}
						}, HelpUtils.getIntOnlyOne());
			} catch (Exception e) {
				e.printStackTrace();
				//隐藏顶部图片框
				ppv.setVisibility(View.GONE);
				//设置默认背景图
				mFrameLayout.setBackgroundResource(R.drawable.ybanner);
			}
		}else {
			//隐藏顶部图片框
			ppv.setVisibility(View.GONE);
			//设置默认背景图
			mFrameLayout.setBackgroundResource(R.drawable.ybanner);
		}
	}

	/**
	 * Chooses the target by the tapped item's text rather than by its position, because the grid
	 * holds only the functions listed in shows. Each of names[0] to names[14] opens either a web
	 * page through Common.href2WebPage or an activity through PhoneUtils.hrefActivity, and a label
	 * matching none does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		String str = adapter.getItem(position);
		if (str.equals(names[0])){
			Common.href2WebPage(this, Constant1.HTMLREALPERSONURL, this.getString(R.string.main_real_person_num), true);
		}else if(str.equals(names[1])){
			PhoneUtils.hrefActivity(this, new VedioListActivity(), 0);
		}else if(str.equals(names[2])){
			Common.href2WebPage(this, Constant1.HTMLSURVEYBUSINESSURL, this.getString(R.string.title_for_busness), true);
		}else if(str.equals(names[3])){
			Common.href2WebPage(this, Constant1.HTMLSCENERYURL, "", true);
		}else if(str.equals(names[4])){
			Common.href2WebPage(this, Constant1.HTMLHOTELURL, "", true);
		}else if(str.equals(names[5])){
			Common.href2WebPage(this, Constant1.HTMLAGENCYURL, "", true);
		}else if(str.equals(names[6])){
			PhoneUtils.hrefActivity(this, new TourTeamListActivity(), 0);
		}else if(str.equals(names[7])){
			PhoneUtils.hrefActivity(this, new BusListActivity(), 0);
		}else if(str.equals(names[8])){
			Common.href2WebPage(this, Constant1.HTMLGUIDEURL, "", true);
		}else if(str.equals(names[9])){
			PhoneUtils.hrefActivity(this, new MapActivity(), 0);
		}else if(str.equals(names[10])){
			PhoneUtils.hrefActivity(this, new CollectActivity(), 0);
		}else if(str.equals(names[11])){
			PhoneUtils.hrefActivity(this, new WeatherActivity(), 0);
		}else if(str.equals(names[12])){
			Common.href2WebPage(this, Constant1.HTMLPROTECTURL, "", true);
		}else if(str.equals(names[13])){
			PhoneUtils.hrefActivity(this, new ReportRealActivity(), 0);
		}else if(str.equals(names[14])){
			PhoneUtils.hrefActivity(this, new WatchActivity(), 0);
		}
	}

	//登录用 Client 连接服务器
	public static void login(){
		// Runs the connect and login steps on a ProxyThread. The method is static, so it works
		// only through Global.androidClient and static fields, and it reports results through
		// showMsg.
		ProxyThread mMessageThread = new ProxyThread();
		mMessageThread.start(new Runnable() {

			@Override
			public void run() {
				int port = 8881;
				// Closing first drops any earlier connection, so calling login again reconnects
				// from scratch.
				Global.androidClient.close();
				// The host comes from the videoIp property with a fixed port; on failure the
				// client is closed again and no timer is created.
				if (!Global.androidClient.open(SplashActivity.propertiesmap.get("videoIp"), port)) {
					Global.androidClient.close();
					showMsg("连接服务器失败!");
				} else {
					// Makes a 10000 ms timer before the request is sent and starts it once the send
					// succeeded, so a reply that comes at once cancels the timer that runs. A
					// LoginRespMsg or GetChildsRespMsg cancels it. Any throwable left uncaught on the
					// checker thread is reported as "登录超时".
					timeoutChecker = new TimeoutChecker(10000L, new TimeoutException(
							"Timeout"));
					timeoutChecker.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
					{

						@Override
						public void uncaughtException(Thread thread, Throwable throwable) {
							showMsg("登录超时");
						}

					});
					// The credentials come from the videoUser and videoPassword properties in
					// SplashActivity.propertiesmap.
					if (!Global.androidClient.login(SplashActivity.propertiesmap.get("videoUser"),
							SplashActivity.propertiesmap.get("videoPassword"), false)) {
						Global.androidClient.close();
						showMsg("发送登录请求失败!");
						return;
					}
					timeoutChecker.start();
				}
			}

		});
	}

	/**
	 * Each connection state maps to one toast. Only GotMsg carries a payload, which is dispatched
	 * by its type; other payload types are ignored, and a GetChildsRespMsg only cancels the
	 * pending timeout.
	 */
	@Override
	public void StateChange(StatusTypez statusTypez, Object msg){
		switch (statusTypez) {
			case Timeout:
				showMsg("连接超时");
				break;
			case DisConnected:
				showMsg("连接断开");
				break;
			case Connected:
				showMsg("连接成功");
				break;
			case ReConnectSuccess:
				showMsg("重连成功");
				break;
			case ReConnectFailed:
				showMsg("重连失败");
				break;
			case GotMsg:
				if (msg instanceof LoginRespMsg) {
					loginHandle((LoginRespMsg) msg);
				} else if (msg instanceof GetChildsRespMsg) {
					// timeoutChecker stays null until login has connected, so a reply arriving
					// before that must not touch it.
					if(null != timeoutChecker){
						timeoutChecker.setCanceled(true);
					}
					GetChildsRespMsg subMsg = (GetChildsRespMsg) msg;
					ArrayList<Node> nodeList = (ArrayList) subMsg.getNodes();
				}
				break;
		}
	}

	/**
	 * Posts the text to the static handler instead of calling ShowToast directly, so it may be
	 * called from the ProxyThread or from the client's status callbacks.
	 */
	private static void showMsg(String s){
		handler.sendMessage(handler.obtainMessage(STRING_MSG, s));
	}

	/**
	 * Cancels the timeout before judging the reply, so any answer, success or failure, stops the
	 * 登录超时 message. A null reply is ignored and leaves isLogin as it was.
	 */
	private void loginHandle(LoginRespMsg msg){
		if(msg != null){
			if(null != timeoutChecker){
				timeoutChecker.setCanceled(true);
			}
			if (!msg.isSuccess()) {
				showMsg("登录出错，用户名或密码错误");
				isLogin = false;
			} else {
				showMsg("登录成功");
				isLogin = true;
			}
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Without this unregister, the destroyed activity would stay subscribed and keep receiving
		// Even1 events.
		EventBus.getDefault().unregister(this);
		// this screen's connection ends with it, so no status reaches it after destroy
		Global.androidClient.close();
	}

	@Subscribe
	public void onEventMainThread(Even1 msg){
		//收起
		if(msg.getMsg().equals("0")){
			Log.e("当前状态收起---->"+msg.getMsg());
			mNumllayout.setVisibility(View.GONE);
		}//展开
		else if(msg.getMsg().equals("1")){
			Log.e("当前状态展开---->"+msg.getMsg());
			mNumllayout.setVisibility(View.VISIBLE);
		}
	}

}
