/*
 * Builds a JSON log record about the device, the app and an optional error; HttpTool sends it as
 * the client-info header on every request. logInfo joins a user line, the message and a stack
 * trace. The user line holds the platform, the IMEI and phone number, and the params as JSON when
 * given. It wraps the result in an AppLogBean with app version, company, a timestamp and a
 * pipe-separated device summary. Failures are swallowed: logInfo then returns an empty string, and
 * a failed identifier lookup leaves that part empty.
 */
package com.drarara.kit.common.tool.http;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belsatra.repository.utils.AppUtils;
import com.belsatra.repository.utils.ConstUtils;
import com.belsatra.repository.utils.DateUtil;
import com.belsatra.repository.utils.IOUtils;
import com.belsatra.repository.utils.MathUtils;
import com.belsatra.repository.utils.PhoneUtil;
import com.belsatra.repository.utils.PhoneUtils;
import com.belsatra.repository.utils.SDCardUtils;
import com.drarara.kit.common.bean.AppLogBean;
import com.drarara.kit.common.tool.util.CommonManager;
import com.drarara.kit.common.tool.util.PublicConstant;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 名称：LogInfo
 * <p/>
 * 说明：拼接请求Log信息
 */
public class LogInfo {

    /**分隔符*/
    private final static String separate = "|";

    /**
     * 拼接日志信息,返回json字符串,出错时返回空串
     * @param params 附加对象
     * @param message 日志内容
     * @param tr 异常
     * @return json字符串
     */
    public static String logInfo(Object params,String message,Throwable tr){
        // Stays empty if any step below throws, and that empty string is what callers receive.
        String logMsg = "";
        try {
            StringBuilder logBuilder = new StringBuilder();
            // The message text is the user line, then the message, then the trace. With null
            // params, an empty message and a null tr, it is "Android", then IMEI|number, then a
            // newline.
            logBuilder.append(getUserInfo(params)).append(message)
                    .append(getExceptionStack(tr));

            AppUtils.AppInfo appInfo = AppUtils.getAppInfo(CommonManager.getInstance().getContext());
            AppLogBean logBean = new AppLogBean();
            // The version name falls back to an empty string when app info is unavailable.
            logBean.setAppVersion(appInfo != null ?appInfo.getVersionName() : "");
            logBean.setCompany(PublicConstant.LOG_COMPANY);
            logBean.setMessages(logBuilder.toString());
            // Timestamp is the current time in DateUtil's year-to-second format.
            logBean.setDate(DateUtil.date2Str(new Date(),DateUtil.FORMAT_YMDHMS));
            logBean.setPhoneType(getAppInfo());
            logMsg =JSON.toJSONString(logBean);
        }catch (Exception e){

        }

        return logMsg;
    }

    /** app基本信息*/
    private static String getAppInfo(){
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(CommonManager.getInstance().getContext());
        StringBuilder builder = new StringBuilder();
        builder.append("Android");
        builder.append(separate);
        builder.append(appInfo == null ? "" : appInfo.getVersionName());
        builder.append(separate);
        builder.append(Build.VERSION.RELEASE);
        builder.append(separate);
        builder.append(Build.MODEL);
        builder.append(separate);
        builder.append("Size:");
        // Free storage in MB from SDCardUtils, formatted by MathUtils.twoDec and followed by the
        // unit name "MB".
        builder.append(MathUtils.twoDec(SDCardUtils.getFreeSpace(ConstUtils.MemoryUnit.MB)));
        builder.append(ConstUtils.MemoryUnit.MB.name());
        // All spaces are removed, so a model named "A 10" appears as "A10" in the pipe-separated
        // summary.
        return builder.toString().replaceAll(" ","");
    }

    private static String getUserInfo(Object params){
        StringBuilder userBuilder = new StringBuilder();
        userBuilder.append("Android").
                append(getPhoneIMEI());
        // Params, when given, are serialized to JSON after the device identifiers; either way the
        // line ends with a newline so the message starts on its own line.
        if(params == null){
            userBuilder.append("\n");
        }else{
            userBuilder.append(JSON.toJSONString(params));
            userBuilder.append("\n");
        }

        return userBuilder.toString();
    }

    private static String getPhoneIMEI(){
        String logMsg= "";
        // Any failure leaves the result empty rather than aborting the whole log; otherwise the
        // IMEI and number are joined by "|".
        try {
            String phoneIMEI = PhoneUtils.getPhoneIMEI(CommonManager.getInstance().getContext());
            String phoneNumber = PhoneUtil.getMobilePhoneNumber(CommonManager.getInstance().getContext());
            logMsg = phoneIMEI + "|" + phoneNumber;
        }catch (Exception e){

        }
        return logMsg;
    }

    /**
     * 获取异常堆栈信息
     * @param tr 异常
     * @return 堆栈信息
     */
    private static String getExceptionStack(Throwable tr) {
        String returnInfo = "";
        ByteArrayOutputStream baos = null;
        PrintWriter pw = null;
        try {
            // A null throwable gives an empty string; the finally block still runs but has nothing
            // to close.
            if(tr==null){
                return returnInfo;
            }
            baos = new ByteArrayOutputStream();
            // printStackTrace writes through println, and autoflush pushes each line into baos
            // before toString reads it.
            pw = new PrintWriter(baos, true);
            tr.printStackTrace(pw);
            // A non-empty message is put before the full trace with a space, even though the
            // trace's first line repeats it.
            if(!TextUtils.isEmpty(tr.getMessage())){
                returnInfo = tr.getMessage() + " " + baos.toString();
                return returnInfo;
            }
            returnInfo = baos.toString();
        } catch (Exception ex) {
            // If writing the trace fails, only the throwable's message and the failure's message
            // are kept.
            returnInfo = tr.getMessage() + " " + ex.getMessage();
        }finally {
            // Both streams are closed on every path, including the early returns.
            if (baos != null) {
                IOUtils.close(baos);
            }
            if (pw != null) {
                IOUtils.close(pw);
            }
        }
        return returnInfo;
    }

}
