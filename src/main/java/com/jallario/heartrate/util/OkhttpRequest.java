/*
 * Wraps OkHttp calls in RxJava pipelines: callers describe a request with a Builder, attach a
 * ResponceListener and call sendRequest. sendRequest picks one of five request helpers by
 * RequestType. It runs that helper and reads the body on the io scheduler, wraps the result in a
 * TypedResponse, and hands it to one subscriber on the Android main thread. The subscriber sorts
 * outcomes by status code and exception type into the listener's callbacks. Every helper builds
 * its URL through configureUrl, adds headers through configureHeader, and uses the static
 * OkHttpClient from getInstance.
 */
package com.jallario.heartrate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.util.okhttp.CountingFileRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 本网络请求是基于Okhttp3的网络请求方式, Rxjava的加入更加提高了它的灵活性,
 * 该请求封装了以下请求方式:
 *  1. 普通的Get请求
 *  2. 普通的Post(JSON)请求
 *  3. 表单Post请求
 *  4. 获取图像文件
 *  5. 上传文件
 *
 *   使用注意:
 *      可以通过setOkHttpClient()设置共用的OkHttpClient, 未设置时getInstance()会创建一个默认的客户端。
 *      请求在io线程执行, 结果在主线程回调。
 */
public class OkhttpRequest {


    /**
     * 枚举定义了五种请求方式
     * **/
    public enum  RequestType {
        /**
         * NORMAL_GET is the Builder's default; LOAD_IMAGE is the only type whose success delivers
         * raw bytes instead of text.
         */
        NORMAL_GET ,
        NORMAL_POST,
        FORM_POST,
        LOAD_IMAGE,
        UPLOAD_FILE
    }

    /**
     * Ten seconds (10 * 1000 ms) are used for the connect, read and write timeouts and for the
     * connection pool's keep-alive. The value is read only when getInstance first builds the
     * client, so changing it afterwards does not affect a client that already exists.
     */
    public static  long TIME_OUT_MILLION  = 10 * 1000;
    /**
     * Shared by every OkhttpRequest; it is set either by setOkHttpClient or lazily by getInstance,
     * and every request helper obtains it through getInstance.
     */
    private static OkHttpClient okHttpClient ;

    /**
     * 请求结果监听接口
     * */
    public interface ResponceListener {

        /**
         * onSuccess fires for 200, 301 or 302 on non-image types, and onFileByteLoaded fires for
         * those codes on LOAD_IMAGE. onError fires for any other status. onFailed fires for an I/O
         * failure, including one while reading the body. Every callback receives the builder's tag.
         */
        void onSuccess(int code, String responceData , String tag, Response originResponce);

        void onError(int errorCode ,String errorDes, String tag) ;

        void onFailed(boolean isNetWorkConnected, String tag) ;

        void onFileByteLoaded(byte[] datas , String tag);

    }

    /**
     * 上传文件的相关信息,包含别名
     * **/
    public static class ExtraNamedFile {
        /**
         * When false, filePath is sent as a plain text form field value instead of a file; the
         * no-argument constructor leaves it false and the two-argument one sets it true.
         */
        private boolean isFile ;
        String name ;
        String filePath ;
        String fileAlias ;
        public ExtraNamedFile(){}
        public ExtraNamedFile(String name , String filePath) {
            this(name, filePath, true);
        }
        public ExtraNamedFile(String name , String filePath , boolean isFile) {
            this.name = name ;
            this.filePath = filePath ;
            this.isFile = isFile;
            // An empty alias makes httpUploadFileByForm fall back to the file's own name as the
            // part's filename.
            fileAlias = "";
        }

        public String getFileAlias() {
            return fileAlias;
        }

        public void setFileAlias(String fileAlias) {
            this.fileAlias = fileAlias;
        }

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getFilePath() {
            return filePath;
        }
        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }

    /**
     * 对Response进行一次封装, 加入RequestType参数标识该请求的类型
     * 该类是经过map操作符转换过来的Response对象(Warp),方便进一步处理Response
     * **/
    class TypedResponse {
            /**
             * createTaggedResponse fills exactly one of responseData or streamData: streamData
             * only for a LOAD_IMAGE response with a success code, responseData in every other
             * case.
             */
            String responseData ;
            Response originResponse;
            int code ;
            byte[] streamData ;
            RequestType type ;
            /**
             * code is the HTTP status; type records which pipeline produced the response so onNext
             * can choose between onFileByteLoaded and onSuccess.
             */
            TypedResponse(int code , RequestType type) {
              this.type = type ;
              this.code = code ;
            }
            public String getResponseData() {
                return responseData;
            }

            public void setResponseData(String responseData) {
                this.responseData = responseData;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }
            public byte[] getStreamData() {
                return streamData;
            }
            public void setStreamData(byte[] streamData) {
                this.streamData = streamData;
            }

            public RequestType getType() {
                return type;
            }

            public void setType(RequestType type) {
                this.type = type;
            }

            public Response getOriginResponse() {
                return originResponse;
            }

            public void setOriginResponse(Response originResponse) {
                this.originResponse = originResponse;
            }
    }


    /**
     * Collects request settings without validating them, so a missing jsonData, params map or file
     * list only surfaces when sendRequest runs the matching helper.
     */
    public static class Builder {

        /**
         * The context is used only when a request fails, to check whether a network was available.
         */
        Context mContext ;
        String hostUrl ;
        String functionUrl ;

        //如果requesType是LOAD_IMAGE类型,则这个参数是必须指定的
        String filePath ;
        //如果requesType是UPLOAD_FILE类型,则这个参数是必须指定的

        List<ExtraNamedFile> files ;
        //如果requstType是post数据方式
        String jsonData ;
        //传递的参数
        Map<String ,String > params ;
        RequestType requestType;
        String tag ;
        // 是否是HTTPS , 默认不是
        boolean isSecurity;
        //请求头
        Map<String, String> headers ;

        public Builder(Context ctx , String hostUrl , String functionUrl) {
            mContext = ctx;
            this.hostUrl = hostUrl ;
            this.functionUrl = functionUrl;
            // Without further calls the request is a GET over plain http.
            requestType = RequestType.NORMAL_GET;
            isSecurity = false ;
        }

        public Builder requestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder jsonData(String jsonData) {
            this.jsonData = jsonData ;
            return this;
        }
        /**
         * For LOAD_IMAGE this path replaces functionUrl as the URL path; the other types ignore
         * it.
         */
        public Builder filePathOnServer(String filePath) {
            this.filePath = filePath ;
            return this;
        }

        public Builder uploadFile(List<ExtraNamedFile> files) {
            this.files = files ;
            return this;
        }

        /**
         * Sent as query parameters for NORMAL_GET, NORMAL_POST and LOAD_IMAGE, and as the form
         * body for FORM_POST; UPLOAD_FILE ignores them.
         */
        public Builder params(Map<String, String> params) {
            this.params = params ;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag ;
            return this;
        }

        public Builder addHeaders(Map<String , String > headers) {
            this.headers = headers ;
            return this;
        }

        /**
         * Chooses the scheme in configureUrl; a scheme written into hostUrl is stripped and does
         * not override this flag.
         */
        public Builder isSecurity(boolean isSecurity) {
            this.isSecurity = isSecurity;
            return this;
        }

        /**
         * The constructor copies the Builder's field references, so maps and lists passed in are
         * shared with the request rather than copied.
         */
        public OkhttpRequest build() {
            return new OkhttpRequest(this);
        }
    }

    final String TAG = "OkhttpRequest";
    private final String KEY_TAG = "bundle_key_tag";
    private final String KEY_DATA = "bundle_key_data";
    private final String KEY_ERROR_CODE = "bundle_key_error_code";
    private final static int RESPONCE_SUCCESS = 0 ;
    private final static int RESPONCE_FAILED = 1 ;
    private final static int RESPONCE_ERROR = 2 ;
    private final static int RESPONCE_LOAD_FILE_SUCCESS = 3 ;



    private Context context; //上下文
    /**
     * Created once in the constructor and passed to whichever pipeline sendRequest starts.
     */
    private Subscriber<TypedResponse> subscriber; //Rxjava Subscriber
    /**
     * Read when a result arrives on the main thread, not when sendRequest is called, so it must be
     * set before the response comes back. While it is null, results are dropped and errors are
     * only printed.
     */
    private ResponceListener responceListener ;  //监听回调

    private String baseUrl ;
    private String functionUrl ;

    //如果requesType是LOAD_IMAGE类型,则这个参数是必须指定的
    private String filePath ;
    //如果requstType是post数据方式
    private String jsonData ;
    //如果requesType是UPLOAD_FILE类型,则这个参数是必须指定的

    private List<ExtraNamedFile> files ;
    //传递的参数
    private Map<String ,String > params ;

    private String tag ;
    private RequestType requestType;

    private Map<String, String> headers ;


    private boolean isSecurity ;
    /**
     * The subscriber reads responceListener, tag and context from this instance at callback time,
     * so the values present when the result arrives are the ones used.
     */
    protected OkhttpRequest(final Builder builder) {
        subscriber = new Subscriber<TypedResponse>() {
            @Override
            public void onCompleted() {
                // The create blocks in sendRequest never signal completion themselves, so this
                // runs only through the explicit call in onNext's non-image success branch.
                unsubscribe();
            }
            //网络异常的时候会回调这个方法
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(responceListener != null) {
                    // Any I/O error, or one wrapped while reading the body, reaches onFailed;
                    // every other error is only reported through ExceptionUtil, and the listener
                    // gets no callback.
                    if(e instanceof IOException || e.getCause() instanceof IOException) {

                        // The boolean tells the listener whether any network was available when
                        // the I/O failure happened.
                        responceListener.onFailed(checkNetWorkIsConnected(context),tag);
                    }else{
                        ExceptionUtil.reportCrash(new QMJKException("RxJava报错"+e));
                    }
                }
            }

            @Override
            public void onNext(TypedResponse typedResponse) throws NullPointerException {
                // Tracing the callbacks: 200 on LOAD_IMAGE goes to onFileByteLoaded, 302 on
                // NORMAL_GET goes to onSuccess, and 404 on either goes to onError with a
                // description.
                RequestType type = typedResponse.getType() ;
                int code = typedResponse.getCode();
                if(responceListener == null) return;
                Log.i("test","11111");
               if(judgeCodeIsSuccess(code)) {
                   if(type == RequestType.LOAD_IMAGE) {
                       responceListener.onFileByteLoaded(typedResponse.getStreamData(), tag);
                   }else {
                       Log.i("test","22222");
                       onCompleted();
                        responceListener.onSuccess(typedResponse.getCode(),typedResponse.getResponseData(),tag,typedResponse.getOriginResponse());
                   }
               }else {
                   // A local description, which only 500 has, wins over createDesByErrorCode. For
                   // example, 500 uses judgeDesIsFromLocal's text, 404 gets createDesByErrorCode's
                   // 404 text, and 403 gets its default text.
                   String errorDes = judgeDesIsFromLocal(code) != null?judgeDesIsFromLocal(code):createDesByErrorCode(code);
                   responceListener.onError(code, errorDes,tag);
               }

            }
        };

        this.context = builder.mContext;
        this.baseUrl = builder.hostUrl;
        this.functionUrl = builder.functionUrl;

        this.requestType = builder.requestType ;
        this.tag = builder.tag;
        this.params = builder.params;
        this.jsonData = builder.jsonData ;
        this.filePath = builder.filePath ;
        this.files = builder.files;
        this.headers = builder.headers ;
        this.isSecurity = builder.isSecurity;
    }


    public void setResponceListener(ResponceListener responceListener) {
        this.responceListener = responceListener;
    }


    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * The client set here is used by every later request, because getInstance only builds a client
     * while the field is null; setting null makes the next getInstance call build a new default
     * client.
     */
    public static void setOkHttpClient(OkHttpClient okHttpClient) {
            OkhttpRequest.okHttpClient = okHttpClient;
    }

    /**
     * 生成标记的RESPONSE,追踪请求的事件类型
     * **/
    private TypedResponse createTaggedResponse(Response originResponse , RequestType type) {
        TypedResponse typedResponse = null;
        try {
            // Only a LOAD_IMAGE response with code 200, 301 or 302 is read as bytes; a LOAD_IMAGE
            // 404, for example, is read as text and then reaches onError.
            if(type == RequestType.LOAD_IMAGE &&
                    judgeCodeIsSuccess(originResponse.code())) {
                typedResponse  = new TypedResponse(originResponse.code(), type);
                // convertInputStream2Bytes returns null on a read failure, so onFileByteLoaded can
                // receive null instead of an error callback.
                byte[] datas = convertInputStream2Bytes(originResponse.body().byteStream());
                typedResponse.setStreamData(datas);
                typedResponse.setOriginResponse(originResponse);
            }else{
                typedResponse = new TypedResponse(originResponse.code() , type);
                // string() reads the whole body on the io thread and consumes it, so the
                // originResponse passed to onSuccess has an already-read body; callers use
                // responceData for the text.
                String str = originResponse.body().string();
                typedResponse.setResponseData(str);
                typedResponse.setOriginResponse(originResponse);
            }
        } catch (IOException e) {
            // An IOException while reading the text is passed on to the subscriber as an error.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return  typedResponse ;
    }

    /**
     * 按请求类型在io线程执行请求, 结果切换到主线程交给subscriber
     * */
    public void sendRequest() {

        // Every case has the same shape. The request runs inside Observable.create on
        // Schedulers.io. map turns the Response into a TypedResponse on that same io thread,
        // because it sits before observeOn. observeOn then moves only the finished TypedResponse
        // to the main thread.
        switch (requestType) {
            case FORM_POST :
                Observable.create(new Observable.OnSubscribe<Response>() {
                    @Override
                    public void call(Subscriber<? super Response> subscriber) {
                        Response response  = null ;
                        try {
                            response = httppostForm(baseUrl, functionUrl,params ,isSecurity);
                            subscriber.onNext(response);
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).map(new Func1<Response, TypedResponse>() {
                    @Override
                    public TypedResponse call(Response response) {
                        return createTaggedResponse(response, RequestType.FORM_POST);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
                break;

            case  LOAD_IMAGE:
                Observable.create(new Observable.OnSubscribe<Response>() {
                    @Override
                    public void call(Subscriber<? super Response> subscriber) {

                        Response response = null;
                        try {
                            // LOAD_IMAGE uses the Builder's filePathOnServer value as the path and
                            // ignores functionUrl.
                            response = httpGetImageFile(baseUrl ,filePath ,params,isSecurity );
                            subscriber.onNext(response);
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).map(new Func1<Response, TypedResponse>() {
                    @Override
                    public TypedResponse call(Response response) {
                        return createTaggedResponse(response, RequestType.LOAD_IMAGE);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

                break;
            case NORMAL_GET :
                Observable.create(new Observable.OnSubscribe<Response>() {
                    @Override
                    public void call(Subscriber<? super Response> subscriber) {
                        Response response = null;
                        try {
                            response = httpget(baseUrl , functionUrl ,params ,isSecurity);
                            subscriber.onNext(response);
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).map(new Func1<Response, TypedResponse>() {
                    @Override
                    public TypedResponse call(Response originResponse) {
                        return createTaggedResponse(originResponse, RequestType.NORMAL_GET);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
                break;

            case NORMAL_POST :
                Observable.create(new Observable.OnSubscribe<Response>() {
                    @Override
                    public void call(Subscriber<? super Response> subscriber) {
                        Response response = null;
                        try {
                            // jsonData goes in the body while params still go in the query string.
                            response = httppost(baseUrl, functionUrl , jsonData,params ,isSecurity);
                            subscriber.onNext(response);
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).map(new Func1<Response, TypedResponse>() {
                    @Override
                    public TypedResponse call(Response response) {
                        return createTaggedResponse(response,RequestType.NORMAL_POST);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
                break;

            case UPLOAD_FILE :
                Observable.create(new Observable.OnSubscribe<Response>() {
                    @Override
                    public void call(Subscriber<? super Response> subscriber) {
                        Response response = null;
                        try {
                            // Only the file list forms the body; params are not sent for uploads.
                            response = httpUploadFileByForm(baseUrl, functionUrl , files,isSecurity);
                            subscriber.onNext(response);
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).map(new Func1<Response, TypedResponse>() {
                    @Override
                    public TypedResponse call(Response response) {
                        return createTaggedResponse(response,RequestType.UPLOAD_FILE);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
                break;
        }
    }

    /**
     * 判断网络是否存在
     * */
    public static boolean checkNetWorkIsConnected(Context activity){
        // Returns false when no ConnectivityManager is available or no network is active, and
        // otherwise reports the active network's isAvailable. A null context throws
        // NullPointerException at getSystemService.
        ConnectivityManager connMgr = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connMgr == null) return false ;
        NetworkInfo networkInfo=connMgr.getActiveNetworkInfo();
        if(networkInfo!=null && networkInfo.isAvailable()){
            return true;
        }else{
            return false;
        }
    }

    public static OkHttpClient  getInstance() {
        // The first call builds a client with 10-second timeouts and a pool keeping up to 8 idle
        // connections alive for 10 seconds; later calls return that same instance.
        if(okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(TIME_OUT_MILLION, TimeUnit.MILLISECONDS)
                    .connectionPool(new ConnectionPool(8, TIME_OUT_MILLION, TimeUnit.MILLISECONDS))
                    .connectTimeout(TIME_OUT_MILLION, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIME_OUT_MILLION, TimeUnit.MILLISECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * 以下为不同请求封装
     **/

    public static final MediaType JSON_APPLICATION = MediaType.parse("application/json; charset=utf-8");

    //私有接口类
    interface SelfRequestService{

    }

    /**
     * 配置URL地址
     * **/
    private HttpUrl configureUrl(String url , String functionUrl ,boolean isSecurity ,Map<String ,String> params ) {
        final String scheme = isSecurity?"https":"http";
        HttpUrl.Builder urlBuilder ;
        url = url.contains("http://") || url.contains("https://")?url.split("//")[1]:url;
        url = clearUrlNoUseMark(url);

        //处理functionUrl
        functionUrl = clearUrlNoUseMark(functionUrl);
        //处理PORT问题
        if(url.contains(":")) {
            String[] strings = url.split(":");
            url = strings[0];
            int port = Integer.valueOf(strings[1]);
            // addPathSegments splits on "/", so a functionUrl of "/api/user/" is trimmed to
            // "api/user" and added as two path segments.
            urlBuilder = new HttpUrl.Builder()
                    .scheme(scheme)
                    .host(url)
                    .port(port)
                    .addPathSegments(functionUrl);

        }else{
             urlBuilder = new HttpUrl.Builder()
                    .scheme(scheme)
                    .host(url)                 //主机地址
                    .addPathSegments(functionUrl);
        }


        // Each entry becomes an encoded query parameter in the map's iteration order; a null map
        // adds none.
        if(params != null) {
            Iterator iterator = params.entrySet().iterator();
            Map.Entry entry;
            while(iterator.hasNext()) {
                entry = (Map.Entry<String,String>)iterator.next();
                urlBuilder.addQueryParameter((String) entry.getKey() , (String) entry.getValue());
            }
        }
        HttpUrl httpurl = urlBuilder.build();
        return httpurl;
    }

    /**
     * 组合请求头
     * */
    private Request.Builder configureHeader(Request.Builder builder , Map<String, String> headers) {

        // Null headers leave the builder unchanged; otherwise each entry is appended with
        // addHeader in the map's iteration order.
        if(headers != null) {
            Iterator iterator = headers.entrySet().iterator();
            Map.Entry entry;
            while(iterator.hasNext()) {
                entry = (Map.Entry<String,String>)iterator.next();
                builder.addHeader((String) entry.getKey() , (String) entry.getValue());
            }
        }
        return builder;
    }

    /**
     * 去除url首尾多余的 “/”
     * */
    private String clearUrlNoUseMark(String url) {
        // Both end characters are read from the original string before either cut, so "/api/"
        // loses one slash at each end and becomes "api". Only one slash per end is removed, so
        // "//api" becomes "/api". An empty string throws StringIndexOutOfBoundsException at
        // charAt(0).
        char _url_start = url.charAt(0);
        char _url_end = url.charAt(url.length() - 1);
        //去除最后一个字符 “/”
        if(_url_end == '/') {
            url = url.substring(0, url.length() - 1);
        }
        //去除第一个字符 “/”
        if(_url_start == '/') {
            url = url.substring(1, url.length());
        }
        return url;
    }
    /**
     * 将inputStream读取为二进制数组, 读取失败返回null
     * */
    private  byte[] convertInputStream2Bytes(InputStream inStream){
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] line = new byte[1024];
        int size = 0;
        try {
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte body is read as 1024,
            // 1024 and 452 bytes. Any IOException discards what was read and the method returns
            // null.
            while( (size = inStream.read(line)) > 0) {
                byteStream.write(line, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
        byte[] data = byteStream.toByteArray(); //数据准备好
        try {
            byteStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * HTTP_GET 请求，Map键值对形式来传递参数
     * **/
    public Response httpget(String url , String functionUrl ,Map<String ,String> params ,boolean isSecurity) throws IOException {
        // params become query parameters and the builder's headers are added. execute blocks,
        // which is why sendRequest calls this on the io scheduler.
        HttpUrl httpurl = configureUrl(url, functionUrl, isSecurity, params);
        final Request request = configureHeader(new Request.Builder()
                .url(httpurl)
                .get(), headers)
                .build();
        return getInstance().newCall(request).execute();
    }

    /**
     * HTTP_POST 请求， json格式请求，
     * **/
    public Response httppost(String url , String functionUrl , String jsonData ,Map<String, String> params , boolean isSecurity) throws IOException {
        HttpUrl httpurl = configureUrl(url, functionUrl, isSecurity, params);
        // Without a jsonData call on the Builder, NORMAL_POST throws here before any call is made.
        if(jsonData == null) {
            throw new RuntimeException("确保你调用过builder的jsonData()方法来保证data不为null");
        }
        RequestBody body = RequestBody.create(JSON_APPLICATION ,jsonData);
        Request request = configureHeader(new Request.Builder()
                .url(httpurl)
                .post(body), headers)
                .build();
        return getInstance().newCall(request).execute();
    }

    /**
     * Post 形式传送, 相当于Form表单形式
     * **/
    public Response httppostForm(String url , String functionUrl , Map<String, String> params ,boolean isSecurity) throws IOException {
        // Passing null keeps params out of the query string, because they are written into the
        // form body instead. params must not be null, since entrySet() is called on it directly.
        HttpUrl httpurl = configureUrl(url, functionUrl, isSecurity, null);
        FormBody.Builder body = new FormBody.Builder();
        Iterator iterator = params.entrySet().iterator();
        Map.Entry entry;
        while(iterator.hasNext()) {
            entry = (Map.Entry<String,String>)iterator.next();
            body.add((String) entry.getKey() , (String) entry.getValue());
        }
        FormBody fbody = body.build();
        final Request request = configureHeader(new Request.Builder()
                .url(httpurl)
                .post(fbody), headers)
                .build();
        return getInstance().newCall(request).execute();
    }


    /**
     * 从服务端获取图像
     * */
    public Response httpGetImageFile(String url , String functionUrl , Map<String ,String> params ,boolean isSecurity) throws IOException {
        HttpUrl httpurl = configureUrl(url, functionUrl, isSecurity, params);
        // No method is set, so the Request.Builder default of GET is used.
        Request request = configureHeader(new Request.Builder()
                .url(httpurl), headers)
                .build();
        return getInstance().newCall(request).execute();
    }


    /**HTTP_POST 上传文件,同时上传多个文件**/
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("file/*");
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

    public Response httpUploadFileByForm(String url , String functionUrl ,List<ExtraNamedFile> files,boolean isSecurity) throws IOException {

        HttpUrl httpurl = configureUrl(url, functionUrl, isSecurity, null);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
         // An empty list only prints a message; the multipart body is still built from whatever
         // parts follow.
         if(files.size() <=0) {
            System.out.println("no file upload!");
        }
        for(int i  = 0 ; i < files.size() ; i++) {
            ExtraNamedFile neObject = files.get(i);
            String fileAlias = neObject.getFileAlias();
            // A non-file entry becomes a plain form field, with name as the field name and
            // filePath as its value.
            if(!neObject.isFile) {
                builder.addFormDataPart(neObject.getName() , neObject.getFilePath());
                continue;
            }
            File file = new File(neObject.getFilePath());
            // A missing file only prints a message; the part is still added with that File.
            if(!file.exists()) {
                System.out.println("file is not exist!!!");
            }
            RequestBody requestBody = new CountingFileRequestBody(file, MEDIA_TYPE_FILE, new CountingFileRequestBody.ProgressListener() {
                @Override
                public void transferred(int num) {

                }
            });
            // A non-empty alias replaces the file's own name as the part's filename. For example,
            // the entry ("avatar", "/sdcard/a.png") is sent with filename "me.png" when its alias
            // is "me.png", and "a.png" otherwise.
            if(!TextUtils.isEmpty(fileAlias)) {
                builder.addFormDataPart(neObject.getName() , fileAlias , requestBody);
            }else{
                builder.addFormDataPart(neObject.getName() , file.getName() ,requestBody);
            }

        }

        RequestBody requestBody = builder.build();
        final Request request = configureHeader(new Request.Builder()
                .url(httpurl)
                .post(requestBody), headers)
                .build();
        return getInstance().newCall(request).execute();
    }




    /**
     * onNext uses this only when judgeDesIsFromLocal has no text; it maps 413, 502, 500 and 404
     * and gives every other code the default text.
     */
    private String createDesByErrorCode(int errorCode) {
        String errorDes  ;
        switch (errorCode) {
            case 413:
                errorDes = "上传文件过大" ;
                break;
            case 502:
                errorDes = "错误网关";
                break;
            case 500:
                errorDes = "服务器内部错误";
                break;
            case 404:
                errorDes = "未找到此页面";
                break;
            default:
                errorDes = "未知错误";
        }
        return errorDes ;
    }

    /**
     * 状态码为200、301、302时视为请求成功
     * **/
    private boolean judgeCodeIsSuccess(int code) {
        boolean isSuccess = false;
        // 301 has no break and falls through into 302, and both still end true. So 200, 301 and
        // 302 succeed, while every other code, including other 2xx such as 204, goes to onError.
        switch (code) {
            case 200: //连接服务器成功
                isSuccess = true;
                break;
            case 301://原资源地址永久迁移
                isSuccess = true;
            case 302://原资源地址临时迁移
                isSuccess = true;

        }
        return isSuccess;
    }

    /**
     * Returns non-null only for 500; onNext tries this before createDesByErrorCode.
     */
    private String judgeDesIsFromLocal(int code) {
        String des = null;
        switch(code) {
            case  500:
                des ="服务器内部错误";
                break;
        }
        return des ;
    }
}
