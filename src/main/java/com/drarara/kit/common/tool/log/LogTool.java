/*
 * Writes app log messages through LogUtil and uploads older log files from the external-storage
 * log directory to a fixed log server. The static block configures LogUtil once, before any level
 * method runs. sendFileToServer walks the log directory via parseLogFile, and sendFile posts each
 * file that is not named after today's date as a multipart POST carrying the caller's object as a
 * JSON body. A file is deleted locally only after a 200 response, so unsent files stay on disk for
 * a later call.
 */
package com.drarara.kit.common.tool.log;

import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.type.APIType;
import com.belsatra.repository.utils.DateUtil;
import com.belsatra.repository.utils.FileUtils;
import com.belsatra.repository.utils.LogUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.kit.common.bean.RequestBean;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.http.HttpTool;
import com.drarara.kit.common.tool.util.PublicConstant;

import java.io.File;
import java.util.Date;

/**
 *
 * 日志记录管理
 *
 */
public class LogTool {

	//日志根地址
	private static final String logBaseUrl = "http://log.vendor.example:8888/applog/";


	/**
	 * 日志文件目录
	 */
	private static String log_path_sdcard_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/drarara/log/";

	static {
		// Runs once, the first time the class is used, so every level method below sees an
		// initialised LogUtil with isWriteToFile set to true.
		LogUtil.init();
		//输出到文件
		LogUtil.isWriteToFile = true;
	}

	/**
	 * Each level method forwards its arguments unchanged to the LogUtil call of the same level.
	 */
	public static void debug(String content) {
		LogUtil.d(content);
	}

	public static void debug(String content, Throwable tr) {
		LogUtil.d(content, tr);
	}


	public static void error(String content) {
		LogUtil.e(content);
	}

	public static void error(String content, Throwable tr) {
		LogUtil.e(content, tr);
	}

	public static void info(String content) {
		LogUtil.i(content);
	}

	public static void info(String content, Throwable tr) {
		LogUtil.i(content, tr);
	}

	public static void warn(String content) {
		LogUtil.w(content);
	}

	public static void warn(String content, Throwable tr) {
		LogUtil.w(content, tr);
	}

	public static void warn(Throwable tr) {
		LogUtil.w(tr);
	}


	private static String uploadLog() {
		// Builds the upload URL as logBaseUrl + "app/" + PublicConstant.LOG_COMPANY + "/log/".
		return logBaseUrl + "app/" + PublicConstant.LOG_COMPANY + "/log/";
	}


	/**
	 * 记录日志（错误级别）
	 *
	 * @param logMessage
	 */
	public static void sendInfoToServer(String logMessage) {
		sendInfoToServer(null, logMessage, null);
	}


	/**
	 * Only logMessage is used: it goes to error(); obj and t are not passed on.
	 */
	public static void sendInfoToServer(Object obj, String logMessage, Throwable t) {
		//使用错误级别
		error(logMessage);
	}


	/**
	 * 上传日志文件到服务器
	 *
	 * @param obj
	 */
	public static void sendFileToServer(Object obj) {
		// Anything thrown while listing files or building and issuing the requests is caught here
		// and logged, so callers never receive an exception.
		try {
			//发送日志文件
			parseLogFile(obj);
		} catch (Exception e) {
			e.printStackTrace();
			error(e.toString());
		}
	}


	/**
	 * 解析日志文件，上传非当天的日志文件
	 */
	private static void parseLogFile(Object obj) {

		File logFile = new File(log_path_sdcard_dir);
		File[] files = logFile.listFiles();

		// listFiles returns null when the directory is missing or unreadable, in which case
		// nothing is uploaded.
		if (files != null) {

			for (File file : files) {
				if (file.isFile()) {
					String name = file.getName();
					String today = DateUtil.date2Str(new Date());
					// A file whose name equals today's DateUtil.date2Str string is skipped; every
					// other regular file in the directory is uploaded.
					if (!today.equals(name)) {
						sendFile(file.getAbsolutePath(), obj);
					}

				}
			}
		}
	}


	private static void sendFile(final String filePath, Object object) {

		RequestBean requestBean = new RequestBean();
		requestBean.setUrl(uploadLog());
		requestBean.setRequestMethod(RequestMethod.POST);
		requestBean.setWhat(APIType.LOG_INFO.getCode());
		requestBean.setFileKey("file");
		requestBean.setFilePath(filePath);
		requestBean.setJsonBody(JSON.toJSONString(object));
		requestBean.setCallBack(new HttpListener<JSONObject>() {
			@Override
			public void onSucceed(int what, Response<JSONObject> response) {
				// Deletion happens only on HTTP 200; onFailed does nothing, so the file stays and
				// is sent again on the next sendFileToServer call.
				if (response.responseCode() == 200) {
					FileUtils.deleteFile(filePath);
				}
			}

			@Override
			public void onFailed(int what, Response<JSONObject> response) {

			}
		});
		HttpTool.request(requestBean);
	}


}
