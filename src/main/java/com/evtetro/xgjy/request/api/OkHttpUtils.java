/*
 * Builds OkHttp clients with one-minute timeouts and, optionally, a chain of interceptors and a
 * 200 MiB disk cache, and holds the interceptors and parsing helpers that chain uses. Requests
 * pass the version interceptor, which adds a trailing ? or & to the URL, then the relogin
 * interceptor, then the header interceptor, then the cache interceptors. The header interceptor
 * appends a seconds timestamp and a sign from Util.createSign to POST form, multipart or empty
 * bodies, and adds a Content-Type header. Responses come back through the relogin interceptor,
 * which posts an EventRelogin when the JSON code is 115 and passes on a rebuilt body. Each
 * getOkHttpClient call overwrites mContext, and the interceptors of every client built by the same
 * instance read it at request time.
 */
package com.evtetro.xgjy.request.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evtetro.xgjy.ui.bean.event.EventRelogin;
import com.evtetro.xgjy.util.JsonFormat;
import com.evtetro.xgjy.util.Util;
import com.evtetro.xgjy.util.common.EventUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

import ren.yale.android.retrofitcachelib.intercept.CacheForceInterceptorNoNet;
import ren.yale.android.retrofitcachelib.intercept.CacheInterceptorOnNet;

public class OkHttpUtils {
    public static final String TAG = "OkHttpUtils";

    /**
     * Shared with the inner interceptors, which are non-static and read it through the enclosing
     * instance when a request runs, not when the client is built.
     */
    private Context mContext;

    /**
     * With both flags false the result has only the three one-minute timeouts; each flag adds its
     * own part independently.
     */
    public OkHttpClient getOkHttpClient(Context context, boolean withInterceptors, boolean isCacheEnable) {
        mContext = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(1, TimeUnit.MINUTES);//设置读取超时时间
        builder.connectTimeout(1, TimeUnit.MINUTES);//设置连接超时时间
        builder.writeTimeout(1, TimeUnit.MINUTES);//设置写的超时时间
        if (withInterceptors) {
            // OkHttp runs application interceptors in the order they are added, so the URL is
            // changed before ReloginInterceptor proceeds, and the timestamp and sign are added
            // after it, just before the cache interceptors.
            builder.addInterceptor(new VersionInterceptor());// 添加版本号拦截器
            builder.addInterceptor(new ReloginInterceptor());//添加重新登录拦截器

            builder.addInterceptor(new HeaderInterceptor());//添加通用参数

            //缓存的拦截器
            builder.addInterceptor(new CacheForceInterceptorNoNet());
            // Registered as a network interceptor, so it runs only when OkHttp actually goes to
            // the network, after the application interceptors above.
            builder.addNetworkInterceptor(new CacheInterceptorOnNet());

        }

        if (isCacheEnable) {
            //设置缓存
            File httpCacheDirectory = new File(context.getCacheDir(), "httpcache");
            // 200 * 1024 * 1024 = 209,715,200 bytes, stored in the httpcache folder under the
            // app's cache directory.
            builder.cache(new Cache(httpCacheDirectory, 200 * 1024 * 1024));
        }

        return builder.build();
    }

    /**
     * Builds the same client as getOkHttpClient(context, true, true): interceptors and disk cache
     * both on.
     */
    public OkHttpClient getOkHttpClient(Context context) {
        mContext = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(1, TimeUnit.MINUTES);//设置读取超时时间
        builder.connectTimeout(1, TimeUnit.MINUTES);//设置连接超时时间
        builder.writeTimeout(1, TimeUnit.MINUTES);//设置写的超时时间
        builder.addInterceptor(new VersionInterceptor());// 添加版本号拦截器
        builder.addInterceptor(new ReloginInterceptor());//添加重新登录拦截器
        builder.addInterceptor(new HeaderInterceptor());//添加通用参数

        //缓存的拦截器
        builder.addInterceptor(new CacheForceInterceptorNoNet());
        builder.addNetworkInterceptor(new CacheInterceptorOnNet());

        //设置缓存
        File httpCacheDirectory = new File(context.getCacheDir(), "httpcache");
        builder.cache(new Cache(httpCacheDirectory, 200 * 1024 * 1024));

        return builder.build();
    }

    /**
     * Rewrites POST bodies to carry timestamp and sign fields, then adds the common headers to
     * every request.
     */
    private class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            // GET requests keep their URL and body unchanged; only the header step at the end
            // applies to them.
            if (request.method().equals("GET")) {
                Map<String, String> signmap = new HashMap<>();
                for (int i = 0; i < url.querySize(); i++) {
                    signmap.put(url.queryParameterName(i), url.queryParameterValue(i));
                }
            } else if (request.method().equals("POST")) {
                // POST 请求追加 timestamp 和 sign 参数
                Map<String, String> signmap = new HashMap<>();
                // Seconds since the epoch, truncated by integer division; for example 12345678 ms
                // gives "12345".
                String timestamp = Long.toString(System.currentTimeMillis() / 1000);
                if (request.body() instanceof FormBody) {
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    FormBody formBody = (FormBody) request.body();
                    for (int i = 0; i < formBody.size(); i++) {
                        // Encoded names and values are copied into the new body so they are not
                        // encoded a second time, while the decoded forms feed the sign map.
                        bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                        signmap.put(formBody.name(i), formBody.value(i));
                    }
                    signmap.put("timestamp", timestamp);
                    bodyBuilder.addEncoded("timestamp", timestamp);
                    // timestamp is put in the map first, so the sign covers every original field
                    // plus the timestamp; the sign field itself is not in that map.
                    bodyBuilder.addEncoded("sign", Util.createSign(signmap));
                    formBody = bodyBuilder.build();
                    // The incoming request's URL, headers and tags carry over with the new body.
                    request = request.newBuilder()
                            .post(formBody)
                            .tag(formBody)
                            .build();
                } else if (request.body() instanceof MultipartBody) {
                    MultipartBody multipartBody = (MultipartBody) request.body();
                    MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                    bodyBuilder.setType(MultipartBody.FORM);
                    // Each part's value is read into signmap and the part is copied unchanged into
                    // a new FORM multipart body, which gets a new boundary.
                    for (MultipartBody.Part part : multipartBody.parts()) {
                        Field f;
                        try {
                            // MultipartBody.Part's body and headers are read through their private
                            // fields by reflection; if either lookup or read throws, the catch
                            // below skips that part's entry in signmap.
                            f = MultipartBody.Part.class.getDeclaredField("body");
                            Field fh = MultipartBody.Part.class.getDeclaredField("headers");
                            f.setAccessible(true);
                            fh.setAccessible(true);
                            RequestBody requestBody = (RequestBody) f.get(part);
                            String typeString = requestBody.contentType() == null ? null : requestBody.contentType().toString();
                            // Parts with no content type, or one containing "text", are signed by
                            // their UTF-8 content, read by writing the body into an in-memory
                            // buffer.
                            if (typeString == null || typeString.indexOf("text") >= 0) {
                                final Buffer requestbuffer = new Buffer();
                                requestBody.writeTo(requestbuffer);
                                String value = requestbuffer.readUtf8();
                                Map tempMap = getNameAndFileName((Headers) fh.get(part));
                                signmap.put((String) tempMap.get("name"), value);
                            } else {
                                Map m = getNameAndFileName((Headers) fh.get(part));
                                // Other parts, such as files, are signed by their filename from
                                // Content-Disposition rather than by their bytes.
                                signmap.put((String) m.get("name"), (String) m.get("filename"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so a part is still sent even when reading it for the
                        // sign failed.
                        bodyBuilder.addPart(part);
                    }
                    signmap.put("timestamp", timestamp);
                    // The sign stored in the map here is part of the map passed to createSign two
                    // lines below, so the sent sign is computed over the fields, the timestamp and
                    // this first sign.
                    signmap.put("sign", Util.createSign(signmap));
                    bodyBuilder.addFormDataPart("timestamp", timestamp);
                    bodyBuilder.addFormDataPart("sign", Util.createSign(signmap));
                    multipartBody = bodyBuilder.build();
                    request = request.newBuilder()
                            .post(multipartBody)
                            .tag(multipartBody)
                            .build();

                } else if (request.body().contentLength() == 0) {
                    // An empty POST body (a call with no fields) is replaced by a form holding
                    // only timestamp and sign; any other body is sent as it is.
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    signmap.put("timestamp", timestamp);
                    bodyBuilder.addEncoded("timestamp", timestamp);
                    // With no original fields, the sign is computed over the timestamp alone.
                    bodyBuilder.addEncoded("sign", Util.createSign(signmap));
                    FormBody build = bodyBuilder.build();
                    request = request.newBuilder()
                            .post(build)
                            .build();
                }
            }
            // getLftHttpRequestParam returns only a Content-Type header; addHeader appends it
            // rather than replacing an existing value.
            Map<String, String> params = getLftHttpRequestParam(mContext);
            Request.Builder builder1 = request.newBuilder();
            for (Map.Entry<String, String> item : params.entrySet()) {
                builder1.addHeader(item.getKey(), item.getValue());
            }
            // Re-applying the current method and body keeps any body rebuilt above.
            Request newRequest = builder1.method(request.method(), request.body()).build();
            return chain.proceed(newRequest);
        }
    }

    /**
     * Rewrites the URL by appending "?" when it has no query or "&" when it does, then sends it
     * on.
     */
    private class VersionInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            //获取请求链接是否存在参数
            String query = request.url().query();
            //获取请求链接
            String url = request.url().url().toString();
            // For example, /api/list becomes /api/list? and /api/list?page=1 becomes
            // /api/list?page=1&.
            if (TextUtils.isEmpty(query)) {
                url = url + "?";
            } else {
                url = url + "&";
            }

            Request build = request.newBuilder().url(url).build();
            return chain.proceed(build);
        }
    }

    /**
     * Value of the response JSON "code" field that triggers a relogin event.
     */
    private static final int token_invalid_code = 115;
    //重新登录拦截器
    private class ReloginInterceptor implements Interceptor {
        /**
         * Proceeds first, then inspects the response body for code 115 before returning it up the
         * chain.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            //获取请求
            Request request = chain.request();
            //获取返回的数据
            Response response = chain.proceed(request);

            MediaType mediaType = response.body().contentType();
            // string() reads and closes the body, so the response must be rebuilt with a new body
            // below or later readers would get a consumed stream.
            String body = response.body().string();
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // A missing message falls back to a fixed prompt text; the event is sent
                    // through EventUtils and the response is still returned normally.
                    if (jsonObject.has("code") && jsonObject.getInt("code") == token_invalid_code) {
                        EventRelogin eventRelogin = new EventRelogin();
                        String msg;
                        if(jsonObject.has("message")){
                            msg = jsonObject.getString("message");
                        }else{
                            msg = "请重新登录";
                        }
                        eventRelogin.setMessage(msg);
                        EventUtils.send(eventRelogin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The body is re-created from the string read above with the original media type.
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, body))
                    .build();
        }
    }


    /**
     * Writes request line, params, headers, response headers and a formatted, Unicode-decoded
     * response body to logcat.
     */
    private class LogInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            StringBuilder builder = new StringBuilder();
            // The log is assembled after the response arrives, so the request and response appear
            // together in one log entry.
            Response response = chain.proceed(chain.request());
            MediaType mediaType = response.body().contentType();

            if (request != null) {
                builder.append("======== request: \r\n");
                builder.append(request.toString());
            }

            builder.append("======== request params: \r\n");
            builder.append(getRequestMap(request).toString());

            if (request.headers() != null) {
                builder.append("\r\n======== request hreaders : \r\n");
                builder.append(request.headers().toString());
            }

            if (response.headers() != null) {
                builder.append("\r\n======= response header:\r\n");
                builder.append(response.headers().toString());
            }

            String body = "";
            if (response.body() != null) {
                // Consumes the body, which is why it is re-created at the return; a null body
                // leaves body as "" for that new body.
                body = response.body().string();
                builder.append("\r\n======= response: \r\n");
                builder.append(JsonFormat.format(body));
                try {
                    // decodeUnicode can throw on a malformed escape; the catch drops the whole log
                    // entry but keeps the response.
                    String text = OkHttpUtils.decodeUnicode(builder.toString());
                    showLog(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, body))
                    .build();
        }
    }

    //打印日志
    private synchronized void showLog(String log) {
        // Splits the trimmed log into 1800-character pieces logged one by one; 4000 characters
        // give pieces at 0–1800, 1800–3600 and 3600–4000. synchronized keeps pieces from
        // concurrent calls on one instance from interleaving.
        int time = 1800;
        log = log.trim();
        for (int i = 0; i < log.length(); i += time) {
            String text = "";
            if (log.length() > i + time) {
                text = log.substring(i, i + time);
            } else {
                text = log.substring(i);
            }
            Log.d(TAG, text.trim());
        }
    }

    /**
     * 将字符串中的 Unicode 转义序列转换为汉字
     */
    public static String decodeUnicode(final String str) {
        char aChar;
        int len = str.length();
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x < len; ) {
            aChar = str.charAt(x++);
            if (aChar == '\\') {
                aChar = str.charAt(x++);
                if (aChar == 'u') {
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        aChar = str.charAt(x++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }
                    }
                    outBuffer.append((char) value);
                } else {
                    // Only t, r, n and f become control characters; any other escaped character,
                    // such as a quote or backslash, is kept and the backslash dropped.
                    if (aChar == 't') {
                        aChar = '\t';
                    } else if (aChar == 'r') {
                        aChar = '\r';
                    } else if (aChar == 'n') {
                        aChar = '\n';
                    } else if (aChar == 'f') {
                        aChar = '\f';
                    }
                    outBuffer.append(aChar);
                }
            } else {
                outBuffer.append(aChar);
            }
        }
        return outBuffer.toString();
    }



    /**
     * Returns a fresh map holding one Content-Type header for form-encoded bodies; the context
     * argument is not read.
     */
    public static Map<String, String> getLftHttpRequestParam(Context context) {
        Map<String, String> param = new HashMap<>();
        param.put("Content-Type", "application/x-www-form-urlencoded");
        return param;
    }

    /**
     * Returns capture group 1 of the first match anywhere in text, or "" when there is none; the
     * pattern is compiled on every call.
     */
    private String getValue(String patternStr, String text) {
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Map keys are only "name" and "filename", each set only when non-empty, so a plain field's
     * "filename" lookup yields null; a later Content-Disposition header overwrites an earlier one.
     */
    private Map getNameAndFileName(Headers headers) {
        Map<String, String> mapFilename = new HashMap();
        final String base = "form-data";
        for (String value : headers.values("Content-Disposition")) {
            if (value.indexOf(base) >= 0) {
                // The leading \s keeps this from matching inside filename=, since that "name" is
                // preceded by "e"; form-data; name="avatar"; filename="a.png" gives avatar and
                // a.png.
                String name = getValue("\\sname=\"(.*?)\"", value);
                if (name.length() > 0) {
                    mapFilename.put("name", name);
                }
                String filename = getValue("\\sfilename=\"(.*?)\"", value);
                if (filename.length() > 0) {
                    mapFilename.put("filename", filename);
                }
            }
        }
        return mapFilename;
    }

    /**
     * Collects GET query parameters or POST form and multipart values the same way
     * HeaderInterceptor does, without changing the request; a repeated name keeps its last value.
     */
    private Map<String, String> getRequestMap(Request request) {
        Map<String, String> mapKeyValue = new HashMap();
        if (request.method().equals("GET")) {
            HttpUrl url = request.url();
            for (int i = 0; i < url.querySize(); i++) {
                mapKeyValue.put(url.queryParameterName(i), url.queryParameterValue(i));
            }
        } else if (request.method().equals("POST")) {
            if (request.body() instanceof FormBody) {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i++) {
                    bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                    mapKeyValue.put(formBody.name(i), formBody.value(i));
                }
            } else if (request.body() instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) request.body();
                for (MultipartBody.Part part : multipartBody.parts()) {
                    Field f;
                    try {
                        f = MultipartBody.Part.class.getDeclaredField("body");
                        Field fh = MultipartBody.Part.class.getDeclaredField("headers");
                        f.setAccessible(true);
                        fh.setAccessible(true);
                        RequestBody requestBody = (RequestBody) f.get(part);
                        String typeString = requestBody.contentType() == null ? null : requestBody.contentType().toString();
                        if (typeString == null || typeString.indexOf("text") >= 0) {
                            final Buffer requestbuffer = new Buffer();
                            requestBody.writeTo(requestbuffer);
                            String value = requestbuffer.readUtf8();
                            Map tempMap = getNameAndFileName((Headers) fh.get(part));
                            mapKeyValue.put((String) tempMap.get("name"), value);
                        } else {
                            Map m = getNameAndFileName((Headers) fh.get(part));
                            mapKeyValue.put((String) m.get("name"), (String) m.get("filename"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mapKeyValue;
    }

}
