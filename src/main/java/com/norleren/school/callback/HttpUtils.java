/*
 * Wraps the android-async-http clients behind one lazily created instance that all callers share.
 * Each request method first checks the network and, when it is down, reports ERROR_NETWORK through
 * the provider's callback; otherwise it turns a Map into RequestParams, sends the request and logs
 * the URL and parameters. Both clients carry the same headers, timeout and a PersistentCookieStore
 * on StudentContext, so cookies set by one response go out with later requests. getWithRetry and
 * postWithRetryParams also fill ":name" path placeholders. These two, plus postWithParams and
 * putWithParams, route replies through createCallback, which unwraps the Result envelope and, on
 * ERROR_CODE_CUSTOM, logs in again with the stored account and repeats the request.
 */
package com.norleren.school.callback;

import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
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


    /**
     * Created on the first getInstance() call and then reused, so every caller shares one client,
     * one header set and one cookie store.
     */
    private static HttpUtils instance;

    /**
     * Built on first use by getClient(); syncClient is built at the same time or by
     * putWithParams().
     */
    private AsyncHttpClient client;

    private SyncHttpClient syncClient;

    private String userAgent;

    /**
     * The user agent is built here, before any client exists, because both init methods copy it
     * into a header.
     */
    private HttpUtils() {
        initUserAgent(StudentContext.getInstance());
    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * Builds both clients on first use so that syncClient is also ready for code that uses the
     * field directly.
     */
    public AsyncHttpClient getClient() {
        if (client == null) {
            initClient();
        }
        if (syncClient == null) {
            initSyncClient();
        }
        return client;
    }

    /**
     * Same headers, timeout and cookie store as the async client, but always over
     * createSchemeRegistry(). A SyncHttpClient runs each request on the calling thread.
     */
    public void initSyncClient() {
        syncClient = new SyncHttpClient(createSchemeRegistry());
        syncClient.addHeader(RequestHeaders.HEADER_NAME, RequestHeaders.HEADER_VALUE);
        syncClient.addHeader(RequestHeaders.USER_AGENT_KEY, userAgent);
        syncClient.addHeader(RequestHeaders.DEVICE_KEY, "android");
        syncClient.setTimeout(RequestHeaders.TIMEOUT);
        syncClient.addHeader(RequestHeaders.EXTRA_HEADER_NAME, RequestHeaders.EXTRA_HEADER_VALUE);
        // A separate store on the same context; PersistentCookieStore keeps cookies in shared
        // preferences, so both clients see the same saved cookies.
        PersistentCookieStore cookieStore = new PersistentCookieStore(StudentContext.getInstance());
        syncClient.setCookieStore(cookieStore);
    }

    private void initClient() {
        client = new AsyncHttpClient();

        // In the production environment, https uses the registry built from the device CA store,
        // and other environments keep the library's default schemes.
        if (ServerConfig.ENVIRONMENT == ServerConfig.ENV_PROD) {
            client = new AsyncHttpClient(createSchemeRegistry());
        } else {
            client = new AsyncHttpClient();
        }

        if (client == null) {
            client = new AsyncHttpClient(createSchemeRegistry());
        }
        // Default headers go on every request this client sends, including the re-sent requests
        // from createCallback.
        client.addHeader(RequestHeaders.HEADER_NAME, RequestHeaders.HEADER_VALUE);
        client.addHeader(RequestHeaders.USER_AGENT_KEY, userAgent);
        client.addHeader(RequestHeaders.DEVICE_KEY, "android");
        client.setTimeout(RequestHeaders.TIMEOUT);
        client.addHeader(RequestHeaders.EXTRA_HEADER_NAME, RequestHeaders.EXTRA_HEADER_VALUE);
        PersistentCookieStore cookieStore = new PersistentCookieStore(StudentContext.getInstance());
        client.setCookieStore(cookieStore);
    }

    /*
     * 支持https需初始化的 schemeRegistry，供client和asyncClient使用
     */
    private SchemeRegistry createSchemeRegistry() {
        try {
            // AndroidCAStore holds the certificates the device trusts, and load(null, null) must
            // run before the store can be read.
            KeyStore trustStore = KeyStore.getInstance("AndroidCAStore");
            trustStore.load(null, null);
            SSLSocketFactory sf = new SSLSocketFactory(trustStore);
            // With the browser-compatible verifier, a wildcard certificate matches a host at any
            // depth below its domain.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 15000);
            HttpConnectionParams.setSoTimeout(params, 15000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            // Plain http on port 80 and TLS on port 443 through the CA-store factory; other ports
            // need an explicit port in the URL.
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

        // Reached after any key-store or SSL setup exception has printed its trace.
        return null;
    }


    private void initUserAgent(StudentContext app) {
        // Builds the value only while it is unset; the constructor is its only caller.
        if (userAgent == null || userAgent == "") {
            String os = "/" + Build.VERSION.RELEASE;
            String name = "/" + Build.MODEL;
            String version = ";" + AppUtils.getVersionName(app);
            // Joins Android release, device model and app version, giving for example
            // ".../Android/<release>/<model>;<versionName>".
            userAgent = "school-app.example/Android" + os + name + version;
        }
    }

    /**
     * 封装的get请求
     */
    public void get(String url, Map<String, String> params, ResponseProvider provider) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance()) && provider.getCallback() != null) {
            // Reached only when the network is down and the provider has a callback; with a null
            // callback the request is still sent.
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            RequestParams requestParams = null;
            // A null or empty map leaves requestParams null, which selects the overload that sends
            // no parameters.
            if (params != null && params.size() > 0) {
                requestParams = new RequestParams(params);
            }
            AsyncHttpClient client = getClient();
            if (requestParams == null) {
                // Both branches log the same lines; the params line reads "null" here.
                client.get(url, provider);
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request_URL", " " + url);
                LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request", " ");
            } else {
                client.get(url, requestParams, provider);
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
            RequestParams requestParams = null;
            if (params != null && params.size() > 0) {
                requestParams = new RequestParams(params);
            }

            AsyncHttpClient client = getClient();
            if (requestParams == null) {
                // Only the branch with parameters writes the request log.
                client.post(url, provider);
            } else {
                client.post(url, requestParams, provider);
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request_URL", " " + url);
                LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request", " ");
            }
        }
    }

    /**
     * Takes ready-made RequestParams and sends them with client.post, using the no-parameter
     * overload when they are null.
     */
    public void getWithParams(String url, RequestParams requestParams, ResponseProvider provider) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance()) && provider.getCallback() != null) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            AsyncHttpClient client = getClient();
            if (requestParams == null) {
                client.post(url, provider);
            } else {
                client.post(url, requestParams, provider);
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request_URL", " " + url);
                LogUtils.logError("app_request_Params", " " + (requestParams == null ? "null" : requestParams.toString()));
                LogUtils.logError("app_request", "------------------------分割线------------------------");
                LogUtils.logError("app_request", " ");
            }
        }
    }

    /**
     * Same flow as post() with PUT; AccountRequest uses it for the password reset, so the reply
     * goes to the provider without Result parsing.
     */
    public void put(String url, Map<String, String> params, ResponseProvider provider) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance()) && provider.getCallback() != null) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            RequestParams requestParams = null;
            if (params != null && params.size() > 0) {
                requestParams = new RequestParams(params);
            }
            AsyncHttpClient client = getClient();
            if (requestParams == null) {
                client.put(url, provider);
            } else {
                client.put(url, requestParams, provider);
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
            RequestParams requestParams = null;
            if (params != null && params.size() > 0) {
                requestParams = new RequestParams(params);
            }
            AsyncHttpClient client = getClient();
            if (requestParams == null) {
                client.delete(url, provider);
            } else {
                // With parameters, the overload that takes a context and headers is needed, here
                // with null headers.
                client.delete(StudentContext.getInstance().getApplicationContext(), url, null, requestParams, provider);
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
            // Unlike get() and post(), this method does not check the callback for null, so the
            // provider must have one.
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            RequestParams requestParams = null;
            if (params != null) {
                // Placeholders are filled before the size check, so a map that held only path
                // values is emptied and the request goes out with no parameters.
                url = replacePathParams(url, params);
                if (params.size() > 0) {
                    requestParams = new RequestParams(params);
                }
            }
            // Method code 2 tells createCallback to repeat the request as a GET after a re-login.
            ResponseHandlerInterface callback = createCallback(2, url, requestParams, provider, isLogin);
            getClient().get(url, requestParams, callback);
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
    public void postWithParams(String url, RequestParams requestParams, ResponseProvider provider) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance())) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            // isLogin is fixed to true here, so every reply is read as a Result envelope.
            ResponseHandlerInterface callback = createCallback(1, url, requestParams, provider, true);
            getClient().post(url, requestParams, callback);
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
    public void putWithParams(String url, RequestParams requestParams, ResponseProvider provider) {
        // 网络不可达时，回调
        if (!AppUtils.isNetworkAvailable(StudentContext.getInstance())) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
        } else {
            // putWithParams can be called before getClient(), so the blocking client is built here
            // if needed.
            if (syncClient == null) {
                initSyncClient();
            }
            ResponseHandlerInterface callback = createCallback(1, url, requestParams, provider, true);
            // syncClient runs the request on this thread, so the callback has fired by the time
            // the method returns.
            syncClient.post(url, requestParams, callback);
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
            RequestParams requestParams = null;
            if (params != null) {
                // For example, "/classes/:class_id" with {class_id=7, name=a} becomes "/classes/7"
                // and sends only name=a.
                url = replacePathParams(url, params);
                if (params.size() > 0) {
                    requestParams = new RequestParams(params);
                }
            }
            // Method code 1 tells createCallback to repeat the request as a POST after a re-login.
            ResponseHandlerInterface callback = createCallback(1, url, requestParams, provider, isLogin);
            getClient().post(url, requestParams, callback);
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
            // Removing the key keeps path values out of the body; every placeholder must have a
            // matching key in params.
            url = url.replaceAll(str, params.remove(str.substring(1)));
        }
        return url;
    }

    /**
     * Returns the handler for the retry-style requests. method records how to resend the request
     * (1 POST, 2 GET, 3 PUT, 4 DELETE), and url and params are captured so a repeat uses the same
     * request.
     */
    private ResponseHandlerInterface createCallback(final int method, final String url, final RequestParams params, final ResponseProvider<String> provider, final boolean isLogin) {
        return new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // provider may be null; then start and result events are dropped.
                if (provider != null) {
                    provider.onStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null body is turned into an empty string before parsing.
                final String jsonString = responseBody != null ? new String(responseBody) : "";
                if (provider != null) {
                    if (isLogin) {
                        Result result = Result.fromJson(jsonString);
                        // Code 0 marks success, and only the data part of the envelope reaches the
                        // caller.
                        if (result.code == 0) {
                            provider.getCallback().onSuccess(result.data);
                        } else if (result.code == ErrorCodes.ERROR_CODE_CUSTOM) {
                            //login
                            ResponseProvider<String> loginProvider = new ResponseProvider<String>(new ResultCallback<String>() {

                                @Override
                                public void onSuccess(String data) {
                                    // Each resend gets a new handler with the same arguments, so
                                    // its reply is handled the same way, including another
                                    // re-login if ERROR_CODE_CUSTOM comes back.
                                    if (method == 2) {
                                        client.get(url, params, createCallback(method, url, params, provider, isLogin));
                                    } else if (method == 1) {
                                        client.post(url, params, createCallback(method, url, params, provider, isLogin));
                                    } else if (method == 3) {
                                        client.put(url, params, createCallback(method, url, params, provider, isLogin));
                                    } else if (method == 1) {
                                        syncClient.post(url, params, createCallback(method, url, params, provider, isLogin));
                                    } else if (method == 4) {
                                        // DELETE is repeated without the captured params.
                                        client.delete(url, createCallback(method, url, params, provider, isLogin));
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    provider.getCallback().onFailure(errorCode, errorMessage);
                                }
                            });
                            // Logs in with the phone and password stored in StudentContext, whose
                            // user must be set by this point.
                            AccountRequest.forLogin(StudentContext.getInstance().user.phone
                                    , StudentContext.getInstance().user.password).execute(loginProvider);
                        } else {
                            // Any other code reaches the caller with the server's own code and
                            // message.
                            provider.getCallback().onFailure(result.code, result.message);
                        }
                    } else {
                        // Without isLogin, the raw body is passed on unparsed.
                        provider.getCallback().onSuccess(jsonString);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A missing body gets a fixed busy message; a body that contains a "msg" key is
                // parsed by Result.fromJson, and its message replaces the text when it is not
                // null.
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
                    // Every HTTP failure is reported as ERROR_NETWORK, whatever the status code.
                    provider.getCallback().onFailure(ErrorCodes.ERROR_NETWORK, errString);
                }
            }
        };
    }

}
