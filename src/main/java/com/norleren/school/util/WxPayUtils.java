/*
 * Prepares WeChat Pay data for the app: random nonces, second-level timestamps, signatures over
 * ordered name=value lists with a fixed key, XML order bodies and their parsing. buildPayRequest
 * and buildPayRequestFromInfo fill a PayReq and sign its six fields in a fixed order. The two
 * unified-order builders sign their parameter list, append the sign and serialize to XML.
 * buildPayRequest reads prepay_id from a map of the shape parseXml returns. postJson sends JSON
 * through its own HTTP client with a TLS socket factory.
 */
package com.norleren.school.util;

import android.util.Xml;

import com.norleren.school.model.OrderDetail;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.IOException;
import java.io.StringReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付工具
 */
public class WxPayUtils {

	/**
	 * One generator is shared by every nonce call.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Sixteen fresh random bytes per call; callers pass them through HashUtils.hashToHex rather
	 * than hex-encoding them directly.
	 */
	private static byte[] randomBytes() {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		return bytes;
	}

	public String createNonce() {
		return HashUtils.hashToHex(randomBytes());
	}

	/**
	 * Same as createNonce: a hex digest of new random bytes.
	 */
	public String createRandomNonce() {
		return HashUtils.hashToHex(randomBytes());
	}

	/**
	 * Unix time in whole seconds, the unit timeStamp is filled with.
	 */
	public long getTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * appId and packageValue are fixed, partnerId is empty and the nonce is new on every call. If
	 * the map has no prepay_id, the null value is appended as the text "null" in the signed
	 * string.
	 */
	public PayReq buildPayRequest(PayReq request, Map<String, String> resultMap) {

		StringBuffer orderInfo = new StringBuffer();

		request.appId = "YOUR_WECHAT_APP_ID";
		request.partnerId = "";
		request.prepayId = resultMap.get("prepay_id");
		request.packageValue = "Sign=WXPay";
		request.nonceStr = createNonce();
		request.timeStamp = String.valueOf(getTimestamp());

		orderInfo.append("prepay_id" + "\n" + resultMap.get("prepay_id") + "\n" + "\n");

		// signParams does not sort, so the signed string follows insertion order, which here is
		// alphabetical by name. A new field has to go in at its sorted position to keep that
		// order.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", request.appId));
		signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
		signParams.add(new BasicNameValuePair("package", request.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));

		request.sign = signParamsWithBuffer(signParams, orderInfo);
		return request;
	}

	/**
	 * Same signing as buildPayRequest, but appId, partnerId, prepayId and nonce come from the
	 * order details instead of constants or a new nonce.
	 */
	public PayReq buildPayRequestFromInfo(PayReq request, OrderDetail resultInfo) {

		StringBuffer orderInfo = new StringBuffer();

		request.appId = resultInfo.getAppId();
		request.partnerId = resultInfo.getPartnerId();
		request.prepayId = resultInfo.getPrepayId();
		request.packageValue = "Sign=WXPay";
		request.nonceStr = resultInfo.getNonceStr();
		request.timeStamp = String.valueOf(getTimestamp());

		orderInfo.append("prepay_id" + "\n" + resultInfo.getPrepayId() + "\n" + "\n");

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", request.appId));
		signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
		signParams.add(new BasicNameValuePair("package", request.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));

		request.sign = signParamsWithBuffer(signParams, orderInfo);
		return request;
	}

	/**
	 * Builds "name=value&" for each pair in list order, adds "key=" and the key, hashes the bytes
	 * and upper-cases the hex. For example, pairs appid=A and noncestr=N become
	 * "appid=A&noncestr=N&key=" followed by the key.
	 */
	public String signParamsWithBuffer(List<NameValuePair> params, StringBuffer orderInfo) {

		StringBuilder sb = new StringBuilder();

		int i = 0;

		for (i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WXPAY_API_KEY");

		// getBytes uses the platform default charset, which is UTF-8 on Android, so a non-ASCII
		// body is hashed as UTF-8 bytes.
		String appSign = HashUtils.hashToHex(sb.toString().getBytes()).toUpperCase();

		return appSign;
	}

	/**
	 * Same signing as signParamsWithBuffer, without the extra buffer argument.
	 */
	public String signParams(List<NameValuePair> params) {

		StringBuilder sb = new StringBuilder();
		int i = 0;

		for (i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WXPAY_API_KEY");

		String appSign = HashUtils.hashToHex(sb.toString().getBytes()).toUpperCase();
		return appSign;
	}

	/**
	 * Writes names and values as they are, with no escaping, so values must not contain XML
	 * special characters such as < or &.
	 */
	private String toXml(List<NameValuePair> params) {

		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {

			sb.append("<" + params.get(i).getName() + ">");
			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");

		}
		sb.append("</xml>");

		return sb.toString();
	}

	/**
	 * Reads a flat document: each start tag other than the root "xml" maps to its text. A repeated
	 * tag keeps the last value. Any exception, including a null input or a nested element that
	 * nextText rejects, returns null instead of a partial map.
	 */
	public Map<String, String> parseXml(String xml) {
		Map<String, String> map = null;
		try {
			map = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					if (!"xml".equals(nodeName)) {
						// 封装
						map.put(nodeName, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				// After nextText the parser sits on the matching end tag, so next moves on to the
				// following element.
				event = parser.next();
			}

		} catch (Exception e) {
			map = null;
		}

		return map;

	}

	/**
	 * The nine parameters are signed in their listed order, and the sign is appended only
	 * afterwards so it is left out of its own signature. price goes into total_fee unchanged and
	 * mch_id is empty. Any exception returns null.
	 */
	public String buildUnifiedOrder(String orderId, String price, String subject) {
		String xmlString = null;
		StringBuffer orderInfo = new StringBuffer();
		try {

			String nonceStr = createNonce();

			orderInfo.append("</xml>");

			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
			packageParams.add(new BasicNameValuePair("body", subject));
			packageParams.add(new BasicNameValuePair("mch_id", ""));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url", "http://203.0.113.1/test"));
			packageParams.add(new BasicNameValuePair("out_trade_no", orderId));
			packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
			packageParams.add(new BasicNameValuePair("total_fee", price));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));
			String sign = signParams(packageParams);

			packageParams.add(new BasicNameValuePair("sign", sign));
			xmlString = toXml(packageParams);
		} catch (Exception e) {
			xmlString = null;
		}
		return xmlString;
	}

	/**
	 * appid, mch_id, nonce and trade type come from orderInfo, while body and total_fee are fixed
	 * strings. Signing and serialization follow buildUnifiedOrder.
	 */
	public String buildUnifiedOrderFromInfo(String orderId, String creatIp, OrderDetail orderInfo) {
		String xmlString = null;
		StringBuffer xml = new StringBuffer();
		try {
			createNonce();
			String nonceStr = orderInfo.getNonceStr();

			xml.append("</xml>");
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", orderInfo.getAppId()));
			packageParams.add(new BasicNameValuePair("body", "weixin"));
			packageParams.add(new BasicNameValuePair("mch_id", orderInfo.getPartnerId()));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url", "http://203.0.113.1/test"));
			packageParams.add(new BasicNameValuePair("out_trade_no", orderId));
			packageParams.add(new BasicNameValuePair("spbill_create_ip", creatIp));
			packageParams.add(new BasicNameValuePair("total_fee", "0.01"));
			packageParams.add(new BasicNameValuePair("trade_type", orderInfo.getTradeType()));
			String sign = signParams(packageParams);

			packageParams.add(new BasicNameValuePair("sign", sign));
			xmlString = toXml(packageParams);
		} catch (Exception e) {
			xmlString = null;
		}
		return xmlString;
	}

	/**
	 * Returns the response body only for status 200. A null or empty URL, any other status or any
	 * exception returns null. Each call builds a new client and connection manager.
	 */
	public static byte[] postJson(String url, String jsonString) {
		byte[] result = null;
		if (url == null || url.length() == 0) {
			return result;
		}
		HttpClient httpClient = createHttpClient();
		HttpPost httpPost = new HttpPost(url);
		try {
			httpPost.setEntity(new StringEntity(jsonString));
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Registers plain HTTP on port 80 and TLS on port 443 with strict hostname checks. If any
	 * setup step throws, it falls back to a DefaultHttpClient with default settings.
	 */
	private static HttpClient createHttpClient() {
		HttpClient ret;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null, null) initializes an empty store, which the keystore needs before it can
			// be handed to the socket factory.
			trustStore.load(null, null);

			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);

			ret = new DefaultHttpClient(ccm, params);

		} catch (Exception e) {
			ret = new DefaultHttpClient();
		}

		return ret;
	}

	/**
	 * Creates sockets from its own TLS context, which is initialized with the default key and
	 * trust managers.
	 */
	private static class TlsSocketFactory extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// 使用系统默认的证书校验
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			// The socket is layered over an existing connection through the custom context, so the
			// hostname check is run explicitly here. verify throws on a mismatch, and the
			// connection fails before any data is sent.
			Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			// Returns an unconnected socket from the same TLS context.
			return sslContext.getSocketFactory().createSocket();
		}
	}

}
