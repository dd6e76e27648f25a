/*
 * Wraps NoHttp in static helpers that build JSON requests from a RequestBean and queue them on a
 * general queue, a CMS queue, or a download queue. request and cmsRequest differ only in the queue
 * they use. Both call createRequest, which adds params, headers, an optional file part and an
 * optional JSON body, then attach an HttpResponseListener for the dialog and error handling. The
 * headers include a client-info header and are URL-encoded except for a few token headers.
 * httpInit sets NoHttp's timeouts, cache, cookie store and OkHttp executor. The cancel and stop
 * helpers act only on the general queue.
 */
package com.drarara.kit.common.tool.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.utils.EncodeUtils;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.drarara.kit.common.bean.DownloadBean;
import com.drarara.kit.common.bean.RequestBean;
import com.drarara.kit.common.tool.cms.CmsParams;
import com.drarara.kit.common.tool.util.PublicConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 名称：HttpTool
 * <p/>
 * 说明：网络请求工具类
 */
public class HttpTool {

    /**NoHttp默认的请求队列*/
    private  static RequestQueue requestQueue ;
    /**cms请求队列*/
    private static RequestQueue cmsRequestQueue;
    /**
     * Created once in the static block; download() uses it without a null check.
     */
    private static DownloadQueue downloadQueue ;
    /**
     * Header names listed here are sent without URL encoding; initFilter fills the list.
     */
    private static List<String> filterParams = new ArrayList<>();

    static {
        // Runs when the class is first loaded, so any static call, httpInit included, creates
        // these queues first.
        requestQueue = NoHttp.newRequestQueue();
        cmsRequestQueue = NoHttp.newRequestQueue();
        downloadQueue = NoHttp.newDownloadQueue();
        initFilter();
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static RequestQueue getCmsRequestQueue() {
        return cmsRequestQueue;
    }

    private static void initFilter(){
        // Clearing first keeps the list free of duplicates if it is filled again.
        filterParams.clear();
        filterParams.add(CmsParams.HTTP_YCORE_USER_TOKEN);
        filterParams.add(CmsParams.X_YCORE_CMS_TOKEN);
        filterParams.add(CmsParams.HTTP_X_CMS_CALLBACK);
    }
    /**请求cms接口*/
    public static void cmsRequest(RequestBean bean){
        if(bean != null){
            Request<JSONObject> request = createRequest(bean);
            // The queue is recreated if null; a new listener is built for each request.
            if(cmsRequestQueue == null){
                cmsRequestQueue = NoHttp.newRequestQueue();
            }
            // If the bean asks for loading and has an activity, the listener builds the progress
            // dialog here, and it is shown at onStart.
            HttpResponseListener<JSONObject> listener = new HttpResponseListener<>(bean.getActivity(),
                    request, bean.isLoading(),bean.getMessage(),bean.getCallBack());
            // bean.getWhat() is the id passed back in every listener callback; the log-info code
            // suppresses failure toasts.
            cmsRequestQueue.add(bean.getWhat(),request,listener);
        }
    }

    /**请求服务器接口*/
    public static void request(RequestBean bean){
        if(bean != null){
            Request<JSONObject> request = createRequest(bean);
            if(requestQueue == null){
                requestQueue = NoHttp.newRequestQueue();
            }
            HttpResponseListener<JSONObject> listener = new HttpResponseListener<>(bean.getActivity(),
                    request, bean.isLoading(),bean.getMessage(),bean.getCallBack());
            requestQueue.add(bean.getWhat(),request,listener);
        }
    }

    /**创建请求*/
    private static Request<JSONObject> createRequest(RequestBean bean){
        // Steps run in a fixed order: params, headers, file part, then JSON body.
        Request<JSONObject> request = new FastJsonRequest(bean.getUrl(),bean.getRequestMethod());
        //参数集合
        if(bean.getParams() != null){
            request.add(bean.getParams());
        }
        //header信息
        bean.getHeader().put(PublicConstant.clientInfo,LogInfo.logInfo(null,"",null));
        // The client-info header was already put into the bean's own map just above, so
        // getHeader() must not be null. Its value is LogInfo's JSON, or empty if building it
        // failed, and it is URL-encoded in addHeader unless its key is in the filter.
        if (bean.getHeader() != null) {
            addHeader(request,bean.getHeader());
        }
        //用来判断是否是上传图片等,文件
        if(!TextUtils.isEmpty(bean.getFilePath())){
            // A non-empty file path adds the file as an upload part under getFileKey().
            addFile(request,bean);
        }
        //json数据
        if(!TextUtils.isEmpty(bean.getJsonBody())){
            // Only a non-empty JSON string is set as the request body.
            request.setDefineRequestBodyForJson(bean.getJsonBody());
        }
        return request;
    }

    /**文件下载*/
    public static void download(DownloadBean downloadBean){
        if(downloadBean != null){
            DownloadRequest downloadRequest = NoHttp.createDownloadRequest(downloadBean.getUrl(),
                    downloadBean.getFileFolder(), downloadBean.getFilename(),
                    downloadBean.isRange(), downloadBean.isDeleteOld());
            // HTTPS verification is configured on the request before it is queued.
            SSLContextUtil.httpsVerifier(downloadRequest);
            // Results go to the bean's own download listener instead of HttpResponseListener, so
            // downloads get no dialog and no error toasts.
            downloadQueue.add(downloadBean.getWhat(), downloadRequest, downloadBean.getDownloadListener());
        }
    }

    
    private static void addHeader(Request<JSONObject> request,Map<String, String> header){
        //header加参数,过滤列表外的值做url编码
        Set<Map.Entry<String, String>> entries = header.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while(iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            String key = entry.getKey();
            // Filtered token headers keep their raw value. Other non-empty values are URL-encoded,
            // so spaces or JSON braces become percent escapes, and empty values are added
            // unchanged.
            if(!filterParams.contains(key) && !TextUtils.isEmpty(value)){
                value = EncodeUtils.urlEncode(value);
            }
            request.addHeader(key,value);
        }
    }

    private static void addFile(Request<JSONObject> request ,RequestBean bean){
        //文件
        File fileBlock = new File(bean.getFilePath());
        BasicBinary binary = new FileBinary(fileBlock);
        // The file key becomes the form field name of the upload.
        request.add(bean.getFileKey(), binary);
    }
    /**
     * 根据标记取消请求
     */
    public static void cancelBySign(Object sign) {
        // Only requests on the general queue tagged with this sign are cancelled; the CMS and
        // download queues are untouched.
        requestQueue.cancelBySign(sign);
    }

    /**
     * 取消所有请求
     */
    public static void cancelAll() {
        // Affects the general queue only.
        requestQueue.cancelAll();
    }

    /**
     * 停止所有请求
     */
    public static void stopAll() {
        // Stops only the general queue.
        requestQueue.stop();
    }

    public static void httpInit(Context context,int millis,boolean isDebug){
        // Any timeout under 30000 ms is replaced by PublicConstant.connectTimeout, so 10000
        // becomes that constant while 45000 is kept. The same value is used for both connect and
        // read.
        if(millis < 30000){
            millis = PublicConstant.connectTimeout;
        }
        Logger.setTag(HttpTool.class.getSimpleName());
        Logger.setDebug(isDebug);
        // Cache and cookies persist through database-backed stores, and requests run on OkHttp.
        NoHttp.initialize(context, new NoHttp.Config()
                .setConnectTimeout(millis)
                .setReadTimeout(millis)
                .setCacheStore(new DBCacheStore(context).setEnable(true))
                .setCookieStore(new DBCookieStore(context).setEnable(true))
                .setNetworkExecutor(new OkHttpNetworkExecutor()));
    }
}
