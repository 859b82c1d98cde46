package z.com.systemutils;

/**
 * 轮播图点击，pos 为图片序号
 */
public interface ViewpageLookfunClickinterface {
    void returnclick(int pos);
}
