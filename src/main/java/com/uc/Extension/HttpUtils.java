/*
 * Posts form fields to a URL and reports the outcome through IResponseCallBack. The body of a 200
 * reply, decoded as UTF-8, goes to onCheckSuccess, while other statuses and I/O errors go to
 * onCheckFailed as text. Once opened, the connection is disconnected on every path.
 */
package com.uc.Extension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    //以表单（UTF-8）POST 参数到 url，在调用者的线程上执行；HTTP 200 -> onCheckSuccess，否则 onCheckFailed
    public static void makeRequest(String url, Map<String, String> params, IResponseCallBack callBack) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Keys and values are URL-encoded and joined with &, in the map's iteration order:
            // {uc_sid=a b} gives uc_sid=a+b.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Any other status, even another 2xx, counts as failure, and the body of that reply is
            // never read.
            if (code != HttpURLConnection.HTTP_OK) {
                callBack.onCheckFailed("HTTP " + code + " from " + url);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole body is collected before decoding, so a multi-byte character split across
            // reads still decodes correctly.
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            callBack.onCheckSuccess(data.toString("UTF-8"));
        } catch (IOException e) {
            callBack.onCheckFailed(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
