package com.norleren.school.callback;

import android.os.Build;

import com.c.a.a.ab;
import com.c.a.a.b_2;
import com.c.a.a.d;
import com.c.a.a.r;
import com.c.a.a.v;
import com.c.a.a.w;
import com.norleren.school.ServerConfig;
import com.norleren.school.StudentContext;
import com.norleren.school.handler.ResponseProvider;
import com.norleren.school.parse.Result;
import com.norleren.school.util.AppUtils;
import com.norleren.school.util.LogUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 对httpClient进行二次封装
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";


    private static HttpUtils instance;

    private b_2 client;

    private ab asyncClient;

    private String userAgent;

    private HttpUtils() {
        initUserAgent(StudentContext.getInstance());
    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public b_2 getClient() {
        if (client == null) {
            initClient();
        }
        if (asyncClient == null) {
            initAsyncClient();
        }
        return client;
    }

    public void initAsyncClient() {
        asyncClient = new ab(createSchemeRegistry());
        asyncClient.a(RequestHeaders.HEADER_NAME, RequestHeaders.HEADER_VALUE);
        asyncClient.a(RequestHeaders.USER_AGENT_KEY, userAgent);
        asyncClient.a(RequestHeaders.DEVICE_KEY, "android");
        asyncClient.a(RequestHeaders.CLIENT_SETTING);
        asyncClient.a(RequestHeaders.EXTRA_HEADER_NAME, RequestHeaders.EXTRA_HEADER_VALUE);
        r cookieStore = new r(StudentContext.getInstance());
        asyncClient.a(cookieStore);
    }

    private void initClient() {
        client = new b_2();

        if (ServerConfig.ENVIRONMENT == 0) {
            client = new b_2(createSchemeRegistry());
        } else {
            client = new b_2();
        }

        if (client == null) {
            client = new b_2(createSchemeRegistry());
        }
        client.a(RequestHeaders.HEADER_NAME, RequestHeaders.HEADER_VALUE);
        client.a(RequestHeaders.USER_AGENT_KEY, userAgent);
        client.a(RequestHeaders.DEVICE_KEY, "android");
        client.a(RequestHeaders.CLIENT_SETTING);
        client.a(RequestHeaders.EXTRA_HEADER_NAME, RequestHeaders.EXTRA_HEADER_VALUE);
        r cookieStore = new r(StudentContext.getInstance());
        client.a(cookieStore);
    }

    /*
     * 支持https需初始化的 schemeRegistry，供client和asyncClient使用
     */
    private SchemeRegistry createSchemeRegistry() {
        try {
            KeyStore trustStore = KeyStore.getInstance("AndroidCAStore");
            trustStore.load(null, null);
            SSLSocketFactory sf = new SSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 15000);
            HttpConnectionParams.setSoTimeout(params, 15000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            return registry;
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    private void initUserAgent(StudentContext app) {
        if (userAgent == null || userAgent == "") {
            String os = "/" + Build.VERSION.RELEASE;
            String name = "/" + Build.MODEL;
            String version = ";" + AppUtils.getVersionName(app);
            userAgent = "school-app.example/Android" + os + name + version;
        }
    }

    /**
     * 封装的get请求
     */
    public void get(String url, Map<String, String> params, ResponseProvider provider) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance()) && provider.getCallback() != null) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            v requestParams = null;
            if (params != null && params.size() > 0) {
                requestParams = new v(params);
            }
            b_2 client = getClient();
            if (requestParams == null) {
                client.b(url, provider);
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request_URL", " " + url);
                LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request", " ");
            } else {
                client.b(url, requestParams, provider);
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request_URL", " " + url);
                LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request", " ");
            }
        }
    }

    /**
     * 封装post请求
     */
    public void post(String url, Map<String, String> params, ResponseProvider provider) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance()) && provider.getCallback() != null) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            v requestParams = null;
            if (params != null && params.size() > 0) {
                requestParams = new v(params);
            }

            b_2 client = getClient();
            if (requestParams == null) {
                client.c(url, provider);
            } else {
                client.c(url, requestParams, provider);
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request_URL", " " + url);
                LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request", " ");
            }
        }
    }

    public void getWithParams(String url, v requestParams, ResponseProvider provider) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance()) && provider.getCallback() != null) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            b_2 client = getClient();
            if (requestParams == null) {
                client.c(url, provider);
            } else {
                client.c(url, requestParams, provider);
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request_URL", " " + url);
                LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request", " ");
            }
        }
    }

    public void put(String url, Map<String, String> params, ResponseProvider provider) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance()) && provider.getCallback() != null) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            v requestParams = null;
            if (params != null && params.size() > 0) {
                requestParams = new v(params);
            }
            b_2 client = getClient();
            if (requestParams == null) {
                client.d(url, provider);
            } else {
                client.d(url, requestParams, provider);
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request_URL", " " + url);
                LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request", " ");
            }
        }
    }

    public void delete(String url, Map<String, String> params, ResponseProvider provider) {
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance()) && provider.getCallback() != null) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            v requestParams = null;
            if (params != null && params.size() > 0) {
                requestParams = new v(params);
            }
            b_2 client = getClient();
            if (requestParams == null) {
                client.e(url, provider);
            } else {
                client.c(StudentContext.getInstance().getApplicationContext(), url, null, requestParams, provider);
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request_URL", " " + url);
                LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request", " ");
            }
        }
    }

    /**
     * GET 请求
     * isLogin时，返回需重新登录的错误码后携带账号密码重新登录
     */
    public void getWithRetry(String url, Map<String, String> params, ResponseProvider provider, boolean isLogin) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance())) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            v requestParams = null;
            if (params != null) {
                url = replacePathParams(url, params);
                if (params.size() > 0) {
                    requestParams = new v(params);
                }
            }
            w callback = createCallback(2, url, requestParams, provider, isLogin);
            getClient().b(url, requestParams, callback);
            LogUtils.logError("app_request", "------------------------分割线------------------------");
            LogUtils.logError("app_request_URL", " " + url);
            LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
            LogUtils.logError("app_request", "------------------------分割线------------------------");
            LogUtils.logError("app_request", " ");
        }
    }

    /**
     * post请求
     */
    public void postWithParams(String url, v requestParams, ResponseProvider provider) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance())) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            w callback = createCallback(1, url, requestParams, provider, true);
            getClient().c(url, requestParams, callback);
            LogUtils.logError("app_request", "------------------------分割线------------------------");
            LogUtils.logError("app_request_URL", " " + url);
            LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
            LogUtils.logError("app_request", "------------------------分割线------------------------");
            LogUtils.logError("app_request", " ");
        }
    }

    /**
     * put
     */
    public void putWithParams(String url, v requestParams, ResponseProvider provider) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance())) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            if (asyncClient == null) {
                initAsyncClient();
            }
            w callback = createCallback(1, url, requestParams, provider, true);
            asyncClient.c(url, requestParams, callback);
            LogUtils.logError("app_request", "------------------------分割线------------------------");
            LogUtils.logError("app_request_URL", " " + url);
            LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
            LogUtils.logError("app_request", "------------------------分割线------------------------");
            LogUtils.logError("app_request", " ");
        }
    }


    /**
     * POST Map params 请求
     */
    public void postWithRetryParams(String url, Map<String, String> params, ResponseProvider provider, boolean isLogin) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance())) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            v requestParams = null;
            if (params != null) {
                url = replacePathParams(url, params);
                if (params.size() > 0) {
                    requestParams = new v(params);
                }
            }
            w callback = createCallback(1, url, requestParams, provider, isLogin);
            getClient().c(url, requestParams, callback);
            LogUtils.logError("app_request", "------------------------分割线------------------------");
            LogUtils.logError("app_request_URL", " " + url);
            LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
            LogUtils.logError("app_request", "------------------------分割线------------------------");
            LogUtils.logError("app_request", " ");
        }
    }

    /**
     * 将url中:id形式的占位符替换为参数中对应的值，并从参数中移除
     */
    private String replacePathParams(String url, Map<String, String> params) {
        Pattern pattern = Pattern.compile(":[a-z_]+[0-9]*");
        Matcher matcher = pattern.matcher(url);
        while (matcher.find()) {
            String str = matcher.group();
            url = url.replaceAll(str, params.remove(str.substring(1)));
        }
        return url;
    }

    private w createCallback(final int method, final String url, final v params, final ResponseProvider<String> provider, final boolean isLogin) {
        return new d() {

            @Override
            public void a() {
                if (provider != null) {
                    provider.a();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                final String jsonString = responseBody != null ? new String(responseBody) : "";
                if (provider != null) {
                    if (isLogin) {
                        Result result = Result.fromJson(jsonString);
                        if (result.code == 0) {
                            provider.getCallback().onSuccess(result.data);
                        } else if (result.code == ErrorCodes.ERROR_CODE_CUSTOM) {
                            //login
                            ResponseProvider<String> loginProvider = new ResponseProvider<String>(new ResultCallback<String>() {

                                @Override
                                public void onSuccess(String data) {
                                    if (method == 2) {
                                        client.b(url, params, createCallback(method, url, params, provider, isLogin));
                                    } else if (method == 1) {
                                        client.c(url, params, createCallback(method, url, params, provider, isLogin));
                                    } else if (method == 3) {
                                        client.d(url, params, createCallback(method, url, params, provider, isLogin));
                                    } else if (method == 1) {
                                        asyncClient.c(url, params, createCallback(method, url, params, provider, isLogin));
                                    } else if (method == 4) {
                                        client.e(url, createCallback(method, url, params, provider, isLogin));
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    provider.getCallback().onFailure(errorCode, errorMessage);
                                }
                            });
                            AccountRequest.forLogin(StudentContext.getInstance().user.phone
                                    , StudentContext.getInstance().user.password).execute(loginProvider);
                        } else {
                            provider.getCallback().onFailure(result.code, result.message);
                        }
                    } else {
                        provider.getCallback().onSuccess(jsonString);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String errString = responseBody != null ? new String(responseBody) : "网络繁忙，请稍后再试";
                if (errString.contains("\"msg\":")) {
                    Result r = Result.fromJson(errString);
                    if (r.message != null) {
                        errString = r.message;
                    }
                }
                System.err.println("AAA BASE_FAIL:" + errString.replace("\n", "...."));
                System.err.println("AAA url:" + url);
                if (provider != null) {
                    provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, errString);
                }
            }
        };
    }

}
