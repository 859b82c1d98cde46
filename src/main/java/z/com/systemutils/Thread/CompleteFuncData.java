package z.com.systemutils.Thread;

/**
 * 请求完成的回调，result 为返回内容（"2" 无网络，"3" 请求出错）
 */
public interface CompleteFuncData {
    void success(String result);
}
