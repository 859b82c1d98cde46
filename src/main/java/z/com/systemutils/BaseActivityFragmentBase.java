/*
 * Base FragmentActivity that wraps each screen in the shared z_base_main frame. The frame provides
 * a coloured title bar, a network-error button and an optional bottom navigation bar, and the
 * class keeps app-wide state in InitMainApplication.STATICMAP. A subclass must call a setContent
 * overload first. That call sets the frame, picks the content and footer container ids via
 * setCheckOfbottomtype, binds the title widgets in doInit and inflates the screen into the content
 * container. The four-argument overload also inflates and wires the footer RadioGroup. The
 * lifecycle callbacks register the activity in a shared list, track the running context, report to
 * StatService and re-check the footer button on resume.
 */
package z.com.systemutils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.Thread.AsynPost;

public class BaseActivityFragmentBase extends FragmentActivity {

    /**
     * Bound in doInit; these stay null until a setContent overload runs, which is why the title
     * helpers check for null.
     */
    private Button btnBack, btnMenu;
    private TextView tvTitle, tvDark;// 当前项目主题色 顶部标题体颜色更改

    /**
     * Static, so it always holds the button from the most recently initialised screen; doInit
     * rebinds it each time.
     */
    public static Button tvNetWorkState;// 网络管理
    private LinearLayout rlTitle;

    /**
     * 0 keeps the layout's own backgrounds; a nonzero drawable id is applied to both the back and
     * menu buttons in doInit.
     */
    public static int selectBackground = 0;// 顶部按钮--设置全局顶部按钮背景

    private FrameLayout frameContent;
    /**
     * Static flag written by the two-argument and four-argument setContent; setContent(int) leaves
     * the previous value untouched.
     */
    public static boolean currentIsShowNetWork = false;// 当前显示网络状态的页面
    /**
     * Ids of the content and footer containers, chosen by setCheckOfbottomtype; both stay 0 until
     * it runs.
     */
    int ZCONTENTOFID = 0;
    int ZBOTTOMOFID = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A background task still registered under this key is asked to cancel before the new
        // screen starts.
        if (InitMainApplication.STATICMAP.get("NOW_HAVE_TASK_RUNNING_IS") != null) {

            AsynPost ap = (AsynPost) InitMainApplication.STATICMAP.get("NOW_HAVE_TASK_RUNNING_IS");
            ap.cancel(true);

        }

        // Paired with the removal in onDestroy so the shared list holds only live activities.
        InitMainApplication.allACTIVITY.add(this);// 页面集合 方便全部结束时候

        // Footer button listeners launch from RUNNINGContext, so the newest screen becomes the
        // launch source.
        InitMainApplication.RUNNINGContext = this;

        // Resets two shared flags for the new page: a true first-load marker and a cleared socket
        // key.
        InitMainApplication.STATICMAP.put("IS_LOADFIRST_OFPAGE_DATAS", true);
        InitMainApplication.STATICMAP.put("Z_SOCKET_ONLY_OF_KEY_IS_WHAT", null);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Once any screen stores true under the exit key, every base activity finishes as it
        // reaches onStart, closing the stack screen by screen.
        if (HelpUtils.isnotNull(InitMainApplication.STATICMAP.get("Z_EXIT_Z_THIS_APPLICATION"))) {
            boolean isexit = (Boolean) InitMainApplication.STATICMAP.get("Z_EXIT_Z_THIS_APPLICATION");

            if (isexit) {
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


        // 百度统计开始
        StatService.onResume(this);


        // Set again here because onCreate runs once; returning to this screen must make it the
        // running context again.
        InitMainApplication.RUNNINGContext = this;

        // The stored number is global, so it reflects the most recent four-argument setContent
        // call, possibly from another screen; it is 1-based, and 0 leaves nothing checked.
        if (InitMainApplication.STATICMAP.get("NOW_GROUPRADIO_IS_CHECK_NO") != null) {

            int checkno = (Integer) InitMainApplication.STATICMAP.get("NOW_GROUPRADIO_IS_CHECK_NO");
            // ////////////////////////////////////////////// 如果有底部导航的代码 ///////////////////开始

            if (findViewById(ZBOTTOMOFID) != null) {

                FrameLayout frameBottom = (FrameLayout) findViewById(ZBOTTOMOFID);

                if (frameBottom.getChildCount() > 0) {

                    // Assumes the footer's first child is a LinearLayout whose first child is the
                    // RadioGroup of buttons.
                    LinearLayout ll = (LinearLayout) frameBottom.getChildAt(0);


                    ViewGroup vgbuttons = (ViewGroup) ll.getChildAt(0);

                    RadioGroup rg = (RadioGroup) vgbuttons;


                    for (int i = 0; i < vgbuttons.getChildCount(); i++) {


                        RadioButton rb = (RadioButton) vgbuttons.getChildAt(i);

                        // Clears the selected state on every button before the checked one is
                        // restored.
                        rb.setSelected(false);


                    }


                    rg.clearCheck();


                    // Example: checkno 2 checks child index 1 and disables it, so tapping the
                    // current tab again does nothing.
                    if (checkno > 0) {


                        RadioButton rb = (RadioButton) vgbuttons.getChildAt(checkno - 1);


                        rb.setChecked(true);


                        rb.setEnabled(false);


                    }
                }
            }
            // ////////////////////////////////////////////// 如果有底部导航的代码 ///////////////////结束////////////////
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        // 百度统计结束
        StatService.onPause(this);

        // Clears the shared current-activity name while this screen is paused.
        InitMainApplication.nowactivity = "";


    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InitMainApplication.allACTIVITY.remove(this);

    }

    public void startServers(Intent intent) {

        startService(intent);
    }

    /**
     * Must run after setContentView and setCheckOfbottomtype, because the content container is
     * looked up with ZCONTENTOFID.
     */
    private void doInit() {

        tvDark = (TextView) findViewById(R.id.z_main_tv_title_bottom);
        tvDark.setBackgroundColor(PhoneUtils.getDarkMianColor());

        rlTitle = (LinearLayout) findViewById(R.id.z_main_rl_title);

        rlTitle.setBackgroundColor(PhoneUtils.getMainColor());


        frameContent = (FrameLayout) findViewById(ZCONTENTOFID);

        tvTitle = (TextView) findViewById(R.id.z_main_tv_title);

        btnBack = (Button) findViewById(R.id.z_main_btn_back);

        btnMenu = (Button) findViewById(R.id.z_main_btn_top_menu);


        tvNetWorkState = (Button) findViewById(R.id.z_main_tv_error_network);
        if (selectBackground != 0) {

            btnBack.setBackgroundResource(selectBackground);
            btnMenu.setBackgroundResource(selectBackground);

        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes any loading indicator before the screen goes away.
                HelpLoadingUtils.closeLoading();

                finish();

                // Zero animation resources suppress the exit transition for this finish.
                overridePendingTransition(0, 0);


            }
        });


        tvNetWorkState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HelpUtils.skipToSetting(BaseActivityFragmentBase.this);

            }
        });

    }

    // 设置底部效果样式
    public void setCheckOfbottomtype() {

        // Both footer styles are hidden first, so at most one ends up visible.
        View viewbottom = findViewById(R.id.z_bottom_style_0);
        View viewbottom1 = findViewById(R.id.z_bottom_style_1);

        viewbottom.setVisibility(View.GONE);// 小图标隐藏
        viewbottom1.setVisibility(View.GONE);// 大图标隐藏

        // A value of 1 selects the big-icon frame and its "_1" containers, and 0 the small-icon
        // one. A missing value defaults to small icons, and any other number leaves both hidden
        // with the ids unchanged.
        if (InitMainApplication.getValbyKey("bottomnavigationtype") != null) {

            if (Integer.parseInt(InitMainApplication.getValbyKey("bottomnavigationtype")) == 1) {

                viewbottom1.setVisibility(View.VISIBLE);// 大图标显示
                ZCONTENTOFID = R.id.z_main_fl_content_1;
                ZBOTTOMOFID = R.id.z_main_fl_bottom_footer_1;

            } else if (Integer.parseInt(InitMainApplication.getValbyKey("bottomnavigationtype")) == 0) {

                viewbottom.setVisibility(View.VISIBLE);// 小图标显示
                ZCONTENTOFID = R.id.z_main_fl_content;
                ZBOTTOMOFID = R.id.z_main_fl_bottom_footer;

            }

        } else {


            viewbottom.setVisibility(View.VISIBLE);// 已默认的显示小图标
            ZCONTENTOFID = R.id.z_main_fl_content;
            ZBOTTOMOFID = R.id.z_main_fl_bottom_footer;

        }
    }

    /**
     * Order matters: the frame is set, then the container ids are chosen, then doInit binds views
     * using those ids.
     */
    public void setContent(int resId, boolean isNetwork) {
        setContentView(R.layout.z_base_main);
        setCheckOfbottomtype();
        currentIsShowNetWork = isNetwork;
        doInit();
        try {
            // Looks up the content container again if doInit found nothing.
            if (frameContent == null) {
                frameContent = (FrameLayout) findViewById(ZCONTENTOFID    );
            }
            // Inflating with a null parent ignores the root's layout_* attributes; the view gets
            // the frame's default parameters when added.
            View view = getLayoutInflater().inflate(resId, null);

            frameContent.addView(view);

        } catch (Exception e) {

            // Any failure, such as a missing container, is only printed, and the screen stays
            // without its content.
            e.printStackTrace();

        }
    }

    /**
     * Same sequence as the two-argument overload, without touching currentIsShowNetWork.
     */
    public void setContent(int resId) {
        setContentView(R.layout.z_base_main);
        setCheckOfbottomtype();
        doInit();
        try {
            if (frameContent == null) {
                // 加载布局
                frameContent = (FrameLayout) findViewById(ZCONTENTOFID);
            }
            View view = getLayoutInflater().inflate(resId, null);

            frameContent.addView(view);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public void setContent(int resId, int type, int checkNo, boolean isNetwork) {
        // Stored first so that onResume can re-check this footer button later.
        InitMainApplication.STATICMAP.put("NOW_GROUPRADIO_IS_CHECK_NO", checkNo);
        setContentView(R.layout.z_base_main);
        setCheckOfbottomtype();
        // type=1 时不显示顶部标题
        currentIsShowNetWork = isNetwork;
        // Type 1 hides the title bar and its dark line; doInit still binds and colours them
        // afterwards.
        if (type == 1) {
            // 隐藏原来的头
            View headofview = findViewById(R.id.z_main_rl_title);
            headofview.setVisibility(View.GONE);// 隐藏单色背景
            TextView zDarkLine=(TextView) findViewById(R.id.z_main_tv_title_bottom);
            zDarkLine.setVisibility(View.GONE);//隐藏线

        }
        doInit();
        try {
            if (frameContent == null) {
                frameContent = (FrameLayout) findViewById(ZCONTENTOFID);
            }
            View view = getLayoutInflater().inflate(resId, null);
            frameContent.addView(view);
        } catch (Exception e) {

            e.printStackTrace();

        }

        // ////////////////////////////////////////////// 如果有底部导航的代码 ///////////////////开始

        if (type != 0) {

            // Type 0 shows no footer. Any other type shows one only when a footer layout id has
            // been registered under this key; type 1 also drops the title.
            if (InitMainApplication.STATICMAP != null && InitMainApplication.STATICMAP.get("FOOTER_NAVAGATION_BUTTON_RADIOGROUP") != null) {// 导航是不是存在了

                FrameLayout frameBottom = (FrameLayout) (findViewById(ZBOTTOMOFID));

                frameBottom.setVisibility(View.VISIBLE);


                View bottomview = null;

                if (frameBottom != null) {

                    try {

                        // The footer layout id is read from STATICMAP as an Integer.
                        bottomview = getLayoutInflater().inflate(
                                (Integer) InitMainApplication.STATICMAP
                                        .get("FOOTER_NAVAGATION_BUTTON_RADIOGROUP"), null);

                        frameBottom.addView(bottomview);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }

                if (bottomview != null) {

                    // Runs only when the footer view was actually inflated and added.
                    initFooterbuttons(type, checkNo, bottomview);// 初始化底部菜单事件

                }

            }
        }
        // ////////////////////////////////////////////// 如果有底部导航的代码 ///////////////////结束

    }

    public static void initFooterbuttons(final int type, int checkNo, View bottomview) {
        // Expects the first child of bottomview to be the group of RadioButtons. strgo must have
        // at least one entry per button: a class name, or "nil" for a button that does nothing.
        final ViewGroup vgbuttons = (ViewGroup) (((ViewGroup) bottomview).getChildAt(0));

        final String[] strgo = (String[]) InitMainApplication.STATICMAP
                .get("FOOTER_NAVAGATION_BUTTON_FUNCTION_ACTIVITYGO");// 导航前进的个数
        // checkNo is 1-based: 3 checks child 2 and records strgo[2] as the selected menu's class
        // name.
        if (checkNo > 0) {

            ((RadioButton) (vgbuttons.getChildAt(checkNo - 1))).setChecked(true);// 设置默认高亮菜单

            InitMainApplication.STATICMAP.put("NO_SELECTED_OF_MENU_NO_PACKAGENAME", strgo[checkNo - 1]);

        }

        for (int i = 0; i < vgbuttons.getChildCount(); i++) {
            // Copied into a final local for each pass, so each listener keeps its own target.
            final String packageactivity = strgo[i];

            RadioButton rb = ((RadioButton) vgbuttons.getChildAt(i));

            rb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        if (!packageactivity.equals("nil")) {

                            // Resolves the class by name and creates an instance for hrefActivity.
                            // Because this method is static, the launch starts from RUNNINGContext
                            // rather than a specific activity.
                            Class<?> classobj = Class.forName(packageactivity);
                            PhoneUtils.hrefActivity(InitMainApplication.RUNNINGContext, classobj.newInstance(), 1);

                        } else {

                            HelpUtils.p("为nil的菜单怎么都不做");

                        }

                    } catch (ClassNotFoundException e) {

                        // An unknown class name shows a "feature not yet available" toast instead
                        // of crashing.
                        PhoneUtils.alert("该功能暂未开放", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        PhoneUtils.alert("classobj实例化错误", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        PhoneUtils.alert("classobj实例化错误", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }

                }
            });

        }

        // Runs once while the footer is being set up, not on each tap.
        PhoneUtils.clearactivityBeforeThis();// 清空这个菜单之前的页面

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Runs for every key event, both press and release.
        HelpLoadingUtils.closeLoading();

        // On release of back, the activity finishes directly only when hideSoftInputFromWindow
        // returns true. In every case the event still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0)) {

                finish();

                overridePendingTransition(0, 0);

            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns null before doInit has run.
     */
    public TextView getTitleView() {

        return tvTitle;
    }

    public void setZTitle(int resId) {

        // The null checks make title calls made before setContent silently do nothing.
        if (tvTitle != null)
            tvTitle.setText(getString(resId));

    }

    public void setZTitle(String title) {

        if (tvTitle != null)
            tvTitle.setText(title);

    }

    public void hideBack() {

        if (btnBack != null)
            btnBack.setVisibility(View.GONE);
    }

    /**
     * 0 hides the menu button; any other id is drawn as a left icon. Exceptions, such as an
     * unknown resource id, are swallowed.
     */
    public void setMenuIcon(int resId) {

        try {

            if (btnMenu != null) {

                if (resId == 0) {

                    btnMenu.setVisibility(View.GONE);

                } else {
                    Drawable icon = getResources().getDrawable(resId);
                    // setCompoundDrawables does not size the drawable itself, so its bounds must
                    // be set first or the icon has no size.
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    btnMenu.setCompoundDrawables(icon, null, null, null);
                }
            }

        } catch (Exception e) {
        }

    }

    public void setBaseInfo(String title, boolean isshowback, int menuresid, View.OnClickListener onclick) {

        setZTitle(title);

        if (!isshowback) {

            hideBack();
        }

        // 0 hides the menu button (setMenuIcon); a string id shows its text, any other id its icon.
        if (menuresid == 0 || !"string".equals(getResources().getResourceTypeName(menuresid))) {


            setMenuIcon(menuresid);
            if (btnMenu != null) {
                btnMenu.setOnClickListener(onclick);
            }


        } else {

            if (btnMenu != null) {
                // An empty string resource leaves the button unchanged, including its listener.
                if (HelpUtils.isnotNull(getString(menuresid))) {


                    btnMenu.setCompoundDrawables(null, null, null, null);
                    // setPadding takes pixels, not dp.
                    btnMenu.setPadding(0, 15, 5, 15);

                    if (menuresid != 0) {

                        btnMenu.setText(getString(menuresid));

                    }

                    btnMenu.setTextColor(getResources().getColor(R.color.z_white));
                    btnMenu.setOnClickListener(onclick);

                }
            }

        }

    }

    /**
     * An empty str makes the menu INVISIBLE, keeping its space in the bar, with a transparent
     * background. Otherwise the text is shown in white and onclick is attached.
     */
    public void setBaseInfo(String title, boolean isshowback, String str, View.OnClickListener onclick) {

        setZTitle(title);

        if (!isshowback) {

            hideBack();

        }

        if (btnMenu != null) {

            btnMenu.setCompoundDrawables(null, null, null, null);
            btnMenu.setPadding(0, 15, 5, 15);
            if (str.equals("")) {

                btnMenu.setVisibility(View.INVISIBLE);
                btnMenu.setBackgroundResource(R.color.z_transparent);

            } else {
                btnMenu.setVisibility(View.VISIBLE);
                btnMenu.setText(str);
                btnMenu.setTextColor(getResources().getColor(R.color.z_white));
                btnMenu.setOnClickListener(onclick);

            }

        }

    }

    /**
     * str is never displayed; only whether it is empty matters. A non-empty value shows the top_y
     * drawable as the button's background.
     */
    public void setBaseInfoWithIcon(String title, boolean isshowback, String str, View.OnClickListener onclick) {
        setZTitle(title);
        if (!isshowback) {
            hideBack();
        }

        if (btnMenu != null) {

            btnMenu.setCompoundDrawables(null, null, null, null);
            btnMenu.setPadding(0, 15, 5, 15);
            if (str.equals("")) {

                btnMenu.setVisibility(View.INVISIBLE);
                btnMenu.setBackgroundResource(R.color.z_transparent);

            } else {
                btnMenu.setVisibility(View.VISIBLE);
                btnMenu.setBackgroundResource(R.drawable.top_y);
                btnMenu.setOnClickListener(onclick);

            }

        }
    }

    /**
     * Null until doInit has bound the menu button.
     */
    public Button getTopMenuView() {

        return btnMenu;
    }
}
