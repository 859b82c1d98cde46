package z.com.systemutils;

/**
 * 各页面的基类：标题栏、内容区与底部导航来自 BaseActivityFragmentBase
 */
public class BaseActivity extends BaseActivityFragmentBase {
}
