/*
 * Sends one form-encoded POST off the main thread and passes the reply to CompleteFuncData.success
 * on the main thread. doInBackground checks connectivity, builds the body, opens the connection
 * through open() and writes the body. It then reads through readReply, which always disconnects.
 * Any IOException along the way becomes the failure result.
 */
package z.com.systemutils.Thread;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import z.com.systemutils.InitMainApplication;

/**
 * 后台 POST 表单（UTF-8），在界面线程把返回内容交给回调：
 * 无网络时为 "2"，请求失败（出错或非 2xx）时为 "3"。
 * 用 execute() 启动时按默认的串行执行器一个接一个执行
 */
public class AsynPost extends AsyncTask<Void, Void, String> {

    static final int DEFAULT_TIMEOUT = 15;// 秒

    private final String url;
    private final Map<String, String> params;
    private final int timeout;
    private final CompleteFuncData func;

    /**
     * @param timeout 连接与读取的超时（秒），0 为默认 15 秒
     */
    public AsynPost(String url, Map<String, String> params, int timeout, CompleteFuncData func) {
        this.url = url;
        this.params = params;
        // Zero or negative falls back to the default; for example, 30 stays 30 s and -1 becomes 15
        // s.
        this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
        this.func = func;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Checked before any encoding, so offline calls return at once.
        if (!isNetworkConnected(InitMainApplication.getContext())) {
            return "2";
        }
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // '&' goes only between pairs. Example: {a=1, b=x y} gives "a=1&b=x+y", since
                    // URLEncoder turns a space into '+'. Pair order follows the map's iteration
                    // order.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // A null value sends the key with an empty value, as in "k=".
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            HttpURLConnection conn = open(url, timeout);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Opening the output stream makes the connection, so connect failures surface here as
            // an IOException.
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return readReply(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return "3";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Called on the main thread for every outcome, including the offline and failure codes, so
        // the callback must handle those strings.
        func.success(result);
    }

    static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network gives null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    static HttpURLConnection open(String url, int timeoutSeconds) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // Seconds are converted to milliseconds; for example, 15 becomes 15000.
        conn.setConnectTimeout(timeoutSeconds * 1000);
        conn.setReadTimeout(timeoutSeconds * 1000);
        return conn;
    }

    // 2xx 时返回正文（UTF-8），否则为 "3"
    static String readReply(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            // Any status outside 200–299, such as 404 or 500, gives "3" without reading the body.
            if (code < 200 || code >= 300) {
                return "3";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // Reads the whole body into memory in 4 KB chunks.
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            // Decodes as UTF-8 whatever charset the response declares.
            return buf.toString("UTF-8");
        } finally {
            // Disconnects on both the success path and the exception path.
            conn.disconnect();
        }
    }
}
