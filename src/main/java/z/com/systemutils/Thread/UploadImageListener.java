package z.com.systemutils.Thread;

/**
 * 文件上传完成的回调，result 为返回内容（"2" 无网络，"3" 上传出错）
 */
public interface UploadImageListener {
    void uploadImageSuccess(String result);
}
