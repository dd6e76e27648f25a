/*
 * Drives HttpTool.request against the test server from CommonTestBase and waits for the
 * asynchronous callback. send builds a RequestBean, registers a Result listener and polls with
 * await until either of its two fields is set. The first test logs in with a JSON body and a date
 * header, reads a token from the response headers, and sends it with a GET whose params reach the
 * server. The second test shows that an HTTP 401 still arrives through onSucceed, while a relative
 * URL fails with URLError through onFailed.
 */
package com.drarara.kit.common.tool.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.utils.EncryptUtils;
import com.drarara.kit.common.CommonTestBase;
import com.drarara.kit.common.bean.RequestBean;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class HttpToolTest extends CommonTestBase {

    /** 记录回调 */
    private static class Result implements HttpListener<JSONObject> {
        /**
         * Set by onSucceed and null until a response comes; send polls this field and failed.
         */
        Response<JSONObject> succeed;
        Response<JSONObject> failed;

        public void onSucceed(int what, Response<JSONObject> response) { succeed = response; }
        public void onFailed(int what, Response<JSONObject> response) { failed = response; }
    }

    /**
     * Each call uses a new Result, so the fields seen by the caller belong to this request only;
     * null header, params or json are passed through unchanged.
     */
    private static Result send(String url, RequestMethod method, Map<String, String> header,
                               Map<String, Object> params, String json) throws Exception {
        final Result result = new Result();
        RequestBean bean = new RequestBean();
        bean.setUrl(url);
        bean.setRequestMethod(method);
        bean.setHeader(header);
        bean.setParams(params);
        bean.setJsonBody(json);
        bean.setCallBack(result);
        // request returns before any response, so the result is read only after await sees one of
        // the callbacks fire.
        HttpTool.request(bean);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return result.succeed != null || result.failed != null;
            }
        });
        return result;
    }

    @Test
    public void jsonBodyAndHeadersRoundTrip() throws Exception {
        String dates = "2026-01-01 10:00:00";
        // The plain password's MD5 is lower-cased here and reused both as the salt input and as
        // the suffix after ":".
        String pwd = EncryptUtils.encryptMD5ToString("123456").toLowerCase();
        Map<String, String> header = new HashMap<>();
        header.put("Dates", dates);
        JSONObject login = new JSONObject();
        login.put("account", "agent01");
        // The salted part is the MD5 of the same date string sent in the Dates header followed by
        // the lower-case password MD5.
        login.put("password", EncryptUtils.encryptMD5ToString(dates + pwd) + ":" + pwd);
        Result result = send(server.getBaseUrl() + "vcs/api/user/login", RequestMethod.POST, header, null,
                login.toJSONString());
        assertEquals(200, result.succeed.responseCode());
        assertEquals(0, result.succeed.get().getIntValue("code"));
        assertEquals("张三", result.succeed.get().getJSONObject("content").getString("userName"));

        // 响应头里的令牌（名称不区分大小写）可用于下一个请求；GET 参数在地址上
        String token = result.succeed.getHeaders().getValue("X-Ycore-Auth-User-Token", 0);
        // The login response must carry the token for the follow-up request to be authorised.
        assertNotNull(token);
        header = new HashMap<>();
        header.put("x-ycore-auth-user-token", token);
        Map<String, Object> params = new HashMap<>();
        params.put("transactionData", "[{\"key\":\"insuranceNo\",\"value\":\"P001\"}]");
        result = send(server.getBaseUrl() + "vcs/api/tips", RequestMethod.GET, header, params, null);
        assertEquals(0, result.succeed.get().getIntValue("code"));
        // The content echoes the insurance number, which shows the GET parameter reached the
        // server.
        assertTrue(result.succeed.get().getString("content").contains("P001"));
    }

    @Test
    public void unauthorizedAndBadUrlReachCallback() throws Exception {
        Map<String, String> header = new HashMap<>();
        header.put("x-ycore-auth-user-token", "stale");
        Result result = send(server.getBaseUrl() + "vcs/api/client/config", RequestMethod.GET, header, null, null);
        // A 401 is not a failure for this listener: it arrives in onSucceed, and the body's code
        // field also holds 401.
        assertNull(result.failed);
        assertEquals(401, result.succeed.getHeaders().getResponseCode());
        assertEquals(401, result.succeed.get().getIntValue("code"));

        // 没有 CMS 地址时拼出的相对地址
        result = send("rbu/vcs-video/x/uploads", RequestMethod.GET, null, null, null);
        // A URL without a scheme or host never produces a response, so only onFailed fires, with a
        // URLError as its exception.
        assertNull(result.succeed);
        assertTrue(result.failed.getException() instanceof URLError);
    }
}
