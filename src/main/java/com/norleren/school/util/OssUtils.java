/*
 * Configures the shared OSS client and uploads local images and videos to it. init sets the
 * context, host and a token generator that posts each string-to-sign to the server, and sets the
 * client clock from a server time. The upload methods read the whole file, then ask the server for
 * a bucket, resource key, signature and access URL. They store those in the static fields and
 * start a background upload that reports to the caller's SaveCallback. When the signing request
 * fails, the callback is told and the server time is fetched again.
 */
package com.norleren.school.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.loopj.android.http.RequestParams;
import com.norleren.school.handler.ResponseProvider;
import com.norleren.school.callback.ApiUrls;
import com.norleren.school.callback.HttpUtils;
import com.norleren.school.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OssUtils {

	private final static String TAG = "OSSUtils";

	/**
	 * Bucket name from the latest signing response for an upload.
	 */
	private static String bucket;
	/**
	 * Latest signature from either signing endpoint; generateToken returns whatever value is here
	 * at the moment it runs.
	 */
	private static String sign;
	/**
	 * Access URL from the latest upload signing response. Each later upload overwrites it, so it
	 * reflects only the most recent request.
	 */
	public static String accessUrl;

	/**
	 * 初始化OSS信息
	 * 
	 * @param context
	 */
	public static void init(Context context) {

		OSSService ossClient = OSSServiceProvider.getService();

		ossClient.setApplicationContext(context);
		// ENDPOINT（不带bucket name的URL）
		ossClient.setGlobalDefaultHostId("oss-cn-beijing.aliyuncs.com");
		ossClient.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
		// 向服务器申请签名
		ossClient.setGlobalDefaultTokenGenerator(new TokenGenerator() {

			@Override
			public String generateToken(String method, String m5, String type, String date, String header, String uri) {

				// Puts method, content hash, content type and date each on their own line. Headers
				// and URI are then joined with no separator between them.
				String content = method + "\n" + m5 + "\n" + type + "\n" + date + "\n" + header + uri;

				RequestParams params = new RequestParams();

				params.put("content", content);

				HttpUtils.getInstance().postWithParams(ApiUrls.OSS_SIGN_ONLY_URL, params, new ResponseProvider<String>(new ResultCallback<String>() {

					@Override
					public void onSuccess(String data) {

						try {
							JSONObject json = new JSONObject(data);
							// optString gives "" when the key is missing, and that empty value
							// replaces any earlier signature.
							sign = json.optString("sign");
						} catch (JSONException e) {
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
					}
				}));

				// 请求是异步的，这里返回上一次取得的签名
				return sign;
			}
		});
		
		// 获取服务器时间，设置时间差
		HttpUtils.getInstance().postWithRetryParams(ApiUrls.OSS_TIME_URL, null, new ResponseProvider<String>(new ResultCallback<String>() {
			
			@Override
			public void onSuccess(String data) {
				
				try {
					JSONObject json = new JSONObject(data);
					long sTime = json.optLong("time");
					// The time is read as epoch seconds; a missing key gives 0, which is still
					// passed to the client.
					ossClient.setCustomStandardTimeWithEpochSec(sTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, String error_msg) {
			}
		}), true);
	}

	/**
	 * Returns true and calls onSuccess(null) at once for a null, empty or http path, since there
	 * is no local file to send. Returns false after onFailure when the file cannot be read.
	 * Otherwise it returns true as soon as the signing request is queued; the upload outcome
	 * arrives only through the callback.
	 */
	public static boolean uploadImage(final String image_path, String mode, final SaveCallback callback) {

		if (MiscUtils.isEmptyOrRemote(image_path)) {

			if (callback != null) {
				callback.onSuccess(null);
			}
			return true;
		}

		final byte[] content = FileUtils.getInstance().readBytes(image_path);

		if (content == null) {

			if (callback != null) {
				callback.onFailure("_jdzw_该图片已不存在!", null);
			}
			return false;
		}

		// Upper-casing lets ".png" and ".PNG" both map to image/png; every other name, whatever
		// its extension, is sent as image/jpeg.
		String file_name = FileUtils.getInstance().getFileName(image_path).toUpperCase();

		String file_type = "image/jpeg";

		if (file_name.endsWith(".PNG")) {
			file_type = "image/png";
		}
		// The anonymous callback below needs a final copy of the type.
		final String file_type_0 = file_type;

		requestImageUpload(file_type, image_path, mode, new ResponseProvider<String>(new ResultCallback<String>() {

			@Override
			public void onSuccess(String data) {

				JSONObject json;
				try {
					json = new JSONObject(data);
					String resource = json.optString("resource");

					// A resource shorter than two characters, including the "" optString gives for
					// a missing key, means nothing is uploaded. In that case the callback is not
					// called from here.
					if (resource != null && resource.length() > 1) {

						bucket = json.optString("bucket");

						sign = json.optString("sign");

						accessUrl = json.optString("access_url");

						// The bucket and resource key from the response pick the target object for
						// the bytes read earlier.
						OSSBucket bu = OSSServiceProvider.getService().getOssBucket(bucket);

						OSSFile file = OSSServiceProvider.getService().getOssFile(bu, resource);

						file.setUploadData(content, file_type_0);

						file.enableUploadCheckMd5sum();

						file.uploadInBackground(callback);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {

				// The caller hears of the failure first; the time refresh that follows does not
				// report back to it.
				if (callback != null) {
					callback.onFailure(error_msg, null);
				}

				// 重新获取服务器时间
				final OSSService ossClient = OSSServiceProvider.getService();

				// body is read only after super.onSuccess has handled the raw response bytes, so
				// that call has to stay first.
				HttpUtils.getInstance().get(ApiUrls.OSS_TIME_URL, null, new ResponseProvider(null) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

						super.onSuccess(statusCode, headers, binaryData);

						JSONObject json;
						try {
							json = new JSONObject(body);
							long sTime = json.optLong("time");
							ossClient.setCustomStandardTimeWithEpochSec(sTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}));
		return true;
	}

	/**
	 * 上传视频
	 */
	public static void uploadVideo(final String video_path, String mode, final SaveCallback saveCallback) {

		final byte[] content;

		String file_name = FileUtils.getInstance().getFileName(video_path).toUpperCase();

		content = FileUtils.getInstance().readBytes(video_path);

		if (content == null) {

			if (saveCallback != null) {
				saveCallback.onFailure("该视频文件不存在!!!", null);
			}
			return;
		}

		String file_type = "";

		// Only a ".3GP" name, in any case, is typed video/3gp; every other file is sent as
		// video/mp4.
		if (file_name.endsWith(".3GP")) {
			file_type = "video/3gp";
		} else {
			file_type = "video/mp4";
		}

		final String file_type_0 = file_type;

		requestVideoUpload(video_path, new ResponseProvider<String>(new ResultCallback<String>() {

			@Override
			public void onSuccess(String data) {

				JSONObject json;
				try {
					json = new JSONObject(data);
					String resource = json.optString("resource");

					// Same acceptance rule as for images: a missing or one-character resource
					// means no upload.
					if (resource != null && resource.length() > 1) {

						bucket = json.optString("bucket");

						sign = json.optString("sign");

						accessUrl = json.optString("access_url");

						OSSBucket bu = OSSServiceProvider.getService().getOssBucket(bucket);

						OSSFile file = OSSServiceProvider.getService().getOssFile(bu, resource);

						file.setUploadData(content, file_type_0);

						file.enableUploadCheckMd5sum();

						file.uploadInBackground(saveCallback);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				if (saveCallback != null) {
					saveCallback.onFailure(errorMsg, null);
				}

				// 重新获取服务器时间
				final OSSService ossClient = OSSServiceProvider.getService();

				HttpUtils.getInstance().get(ApiUrls.OSS_TIME_URL, null, new ResponseProvider<String>(null) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
						super.onSuccess(statusCode, headers, binaryData);
						JSONObject json;
						try {
							json = new JSONObject(body);
							long sTime = json.optLong("time");
							ossClient.setCustomStandardTimeWithEpochSec(sTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(int errorCode, String errorMsg) {
					}
				});
			}
		}));

	}

	/**
	 * Takes the extension from the last dot in the path, so "/sdcard/a.png" gives ".png". A path
	 * with no dot, or whose only dot is at index 0, falls back to ".jpg". The mode argument is
	 * sent as "type".
	 */
	public static void requestImageUpload(String file_type, String path, String mode, ResponseProvider handler) {

		String ext;

		Map<String, String> params = new HashMap<String, String>();

		params.put("method", "PUT");
		params.put("file_type", file_type);
		params.put("headers", "");
		int i = path.lastIndexOf(".");

		ext = i > 0 ? path.substring(i) : ".jpg";
		params.put("ext", ext);

		params.put("type", mode);

		HttpUtils.getInstance().getWithRetry(ApiUrls.OSS_SIGN_URL, params, handler, true);
	}

	/**
	 * Sends fixed values (file_type video/3gp, ext .3gp, type video) whatever name is passed in.
	 */
	public static void requestVideoUpload(String video_name, ResponseProvider<String> handler) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("method", "PUT");
		params.put("file_type", "video/3gp");
		params.put("headers", "");
		String ext = ".3gp";
		params.put("ext", ext);
		params.put("type", "video");

		HttpUtils.getInstance().getWithRetry(ApiUrls.OSS_SIGN_URL, params, handler, true);
	}

}
