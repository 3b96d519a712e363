/*
 * Runs the startup screen's network work: checking for a newer app version, refreshing the cached
 * splash image, refreshing the cached user details and registering a visitor account. Requests
 * carry a JSON body built in the shared params map and signed through ApiClient, and results go to
 * PrefsUtils and to a VersionView. Version checks report numeric status codes to the view, and
 * splash handling compares a stored image code with the server's. Registration chains two requests
 * through RxJava and tracks the subscription with addDisposable, so dispose can cancel it.
 */
package com.velreren.xiangyin.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.api.ClassifyApi;
import com.velreren.xiangyin.api.ServiceManager;
import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.BootPage;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.authority.Regist;
import com.velreren.xiangyin.model.base.AppVersionDTO;
import com.velreren.xiangyin.ui.view.VersionView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.AppLogger;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PackageUtils;
import com.velreren.xiangyin.utils.PrefsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @类说明: 欢迎页Presenter层
 */
public class StartupPresenter extends BasePresenter {
	
	private VersionView view;
	/**
	 * Each request clears and refills this map. In register it is also refilled on the RxJava io
	 * thread for the follow-up detail request.
	 */
	private HashMap<String, String> params;
	
	public StartupPresenter(VersionView view) {
		this.view = view;
		params = new HashMap<String, String>();
	}
	
	/**
	 * 检查版本更新信息
	 */
	public void checkVersion(Context context, boolean toastIt) {
		// Status codes sent to the view: -1 when the package info or channel is missing locally, 1
		// when the server's version code is higher, 2 when it is not, and -2 when the request
		// fails or returns no version code.
		PackageInfo packageInfo = PackageUtils.getPackageInfo(context);
		if (packageInfo == null) {
			view.onVersionChecked(-1, toastIt, null);
			return;
		}
		
		String channelNO = PackageUtils.getChannel(context);
		if (channelNO == null || channelNO.isEmpty()) {
			view.onVersionChecked(-1, toastIt, null);
			return;
		}
		
		// Final so the callback can compare against it. For example, installed 12 against server
		// 13 gives status 1 and stores hasUpdate true, while server 12 gives status 2.
		final int currentVersionCode = packageInfo.versionCode;
		String versionName = packageInfo.versionName;
		
		params.clear();
		params.put("channelNO", channelNO);
		params.put("versionName", versionName);
		String json = GsonUtils.getInstance().toJson(params);
		
		ApiClient.createApi().getCurrentAppVersion(json, ApiClient.sign(json),
				ApiClient.getDeviceTag(), ApiClient.getUserId()).enqueue(
				new Callback<DataModel<AppVersionDTO>>() {
					
					@Override
					public void onResponse(Call<DataModel<AppVersionDTO>> call, Response<DataModel<AppVersionDTO>> response) {
						// Every path below writes hasUpdate, so a true left by an earlier check is
						// cleared whenever this check finds no update.
						boolean hasUpdate = false;
						if (response.isSuccessful()) {
							AppVersionDTO info = response.body().getData();
							final Integer newAppCode = info != null ? info.getVersionCode() : null;
							if (newAppCode != null) {
								if (newAppCode > currentVersionCode) {
									hasUpdate = true;
									PrefsUtils.getInstance().setHasUpdate(hasUpdate);
									view.onVersionChecked(1, toastIt, info);
								} else {
									PrefsUtils.getInstance().setHasUpdate(hasUpdate);
									view.onVersionChecked(2, toastIt, info);
								}
							} else {
								PrefsUtils.getInstance().setHasUpdate(hasUpdate);
								view.onVersionChecked(-2, toastIt, null);
							}
						} else {
							PrefsUtils.getInstance().setHasUpdate(hasUpdate);
							view.onVersionChecked(-2, toastIt, null);
						}
					}
					
					@Override
					public void onFailure(Call<DataModel<AppVersionDTO>> call, Throwable t) {
						boolean hasUpdate = false;
						PrefsUtils.getInstance().setHasUpdate(hasUpdate);
						view.onVersionChecked(-2, toastIt, null);
					}
				});
	}
	
	/**
	 * Downloads a new splash image only when the boot page's version code from the server differs
	 * from the stored one.
	 */
	public void loadBootPage() {
		ApiClient.createApi().getCurrentBootPage().enqueue(new Callback<DataModel<BootPage>>() {

			@Override
			public void onFailure(Call<DataModel<BootPage>> call, Throwable t) {
				PrefsUtils.getInstance().setWelcomeImageCode(0);
			}

			@Override
			public void onResponse(Call<DataModel<BootPage>> call, Response<DataModel<BootPage>> response) {
				if (response.isSuccessful() && response.body().getData() != null) {
					BootPage page = response.body().getData();
					int welcomeCode = page.getVersionCode();
					// The new code is stored before the download starts, and downloadSplash writes
					// 0 back on failure. For example, stored 3 and server 4 stores 4 and
					// downloads. If that download fails, the code is reset to 0, so the next
					// launch compares 0 with 4 and tries again.
					if (PrefsUtils.getInstance().getWelcomeImageCode() != welcomeCode) {
						PrefsUtils.getInstance().setWelcomeImageCode(welcomeCode);
						String img = page.getCoverPic();
						if (!TextUtils.isEmpty(img)) {
							downloadSplash(img);
						}
					}
				} else {
					PrefsUtils.getInstance().setWelcomeImageCode(0);
				}

			}
		});
	}
	
	/**
	 * 根据返回的图片URL，下载图片并保存到本地
	 */
	private void downloadSplash(String urlStr) {
		
		final Context ctx = APP.getInstance();
		ApiClient.createApi().fetchUrl(urlStr)
		.enqueue(new Callback<ResponseBody>() {

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						PrefsUtils.getInstance().setWelcomeImageCode(0);
					}

					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						if (response.isSuccessful()) {//保存图片到本地
							
							//保存到files文件夹下
							File file = new File(ctx.getFilesDir(), "splash.jpg");
							
							// Any earlier splash.jpg in the files directory is replaced. On an
							// IOException the partial file is deleted and the stored code reset to
							// 0, so the next boot page check downloads again.
							try {
								if (file.exists()) {
									file.delete();
									file.createNewFile();
								}
								FileOutputStream out = new FileOutputStream(file);
								// bytes() reads the whole response body into memory before it is
								// written.
								out.write(response.body().bytes());
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
								file.delete();
								PrefsUtils.getInstance().setWelcomeImageCode(0);
							}
						} else {
							PrefsUtils.getInstance().setWelcomeImageCode(0);
						}
					}
				});
	}
	
	/**
	 * 刷新本地缓存的用户信息
	 */
	public void refreshUserInfo() {
		// Registration implies stored user info, which the next line reads without a null check.
		if (PrefsUtils.getInstance().isRegist()) {//已经通过注册
			params.clear();
			params.put("userId", PrefsUtils.getInstance().getUserInfo().getId());
			String json = GsonUtils.getInstance().toJson(params);
			Call<DataModel<UserInfo>> call = ApiClient
					.createApi().getUserDetail(json, ApiClient.sign(json),
							ApiClient.getDeviceTag(),
							ApiClient.getUserId());
			// Logs the request URL before the call is enqueued.
			AppLogger.log("查询用户信息: ", call.request().url().toString());
			call.enqueue(new Callback<DataModel<UserInfo>>() {

						// A failed refresh leaves the cached user info untouched.
						@Override
						public void onFailure(Call<DataModel<UserInfo>> call,Throwable t) {
						
						}
						
						@Override
						public void onResponse(Call<DataModel<UserInfo>> call,Response<DataModel<UserInfo>> response) {
							if (response.isSuccessful()) {
								UserInfo userInfo = response.body().getData();
								// Only a user that has an id replaces the cached one.
								if (userInfo != null && userInfo.getId() != null) {
									PrefsUtils.getInstance().setUserInfo(userInfo);
								}
							}
						}
					});
		}
	}
	
	/**
	 * 游客注册新用户
	 */
	public void register() {
		// Requires stored user info with a hometown, since both are read without null checks. A
		// missing workplace sends an empty area code.
		UserInfo userInfo = PrefsUtils.getInstance().getUserInfo();
		
		params.clear();
		params.put("hometownAreaCode", userInfo.getHometown().getAreaCode());
		
		AreaData workplace = userInfo.getWorkplace();
		if (workplace != null) {
			params.put("workplaceAreaCode", workplace.getAreaCode());
		} else {
			params.put("workplaceAreaCode", "");
		}
		
		//请求游客注册
		ClassifyApi.touristRegister(GsonUtils.getInstance().toJson(params)).map(
				new Function<DataModel<Regist>, Regist>() {

					@Override
					public Regist apply(DataModel<Regist> result) throws Exception {
						// If the response carries null data, RxJava 2 rejects the null returned
						// from map and the chain goes to onError.
						return result.getData();
					}

				}).flatMap(new Function<Regist, Single<DataModel<UserInfo>>>() {

					@Override
					public Single<DataModel<UserInfo>> apply(Regist regist) throws Exception {
						
						Single<DataModel<UserInfo>> res = null;
						
						// Without a user id and a token there is no follow-up request. The null
						// returned here makes RxJava end the chain in onError, which shows the
						// same failure message.
						if (regist != null && regist.getUserId() != null && regist.getToken() != null) {
							//通过注册id查询用户信息
							params.clear();
							params.put("userId", regist.getUserId());
							String json = GsonUtils.getInstance().toJson(params);
							// The user id is set as the crypt key before sign(json) is computed
							// for the detail request. The registration token is passed in the
							// place where other calls pass ApiClient.getUserId().
							ApiClient.setCryptKey(regist.getUserId());
							
							res = ServiceManager.getInstance().getUserApi()
									.getUserDetail(json, ApiClient.sign(json),
											ApiClient.getDeviceTag(),
											regist.getToken());
						}
						return res;
					}

				}).map(new Function<DataModel<UserInfo>, UserInfo>() {

					@Override
					public UserInfo apply(DataModel<UserInfo> model) throws Exception {
						AppLogger.log("HomePagePresenter", "通过注册Id查询数据");
						return model.getData();
					}

				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<UserInfo>() {

					@Override
					public void onSubscribe(Disposable disposable) {
						// Tracking the subscription lets dispose() cancel the whole registration
						// chain.
						addDisposable(disposable);
					}

					@Override
					public void onSuccess(UserInfo userInfo) {
						
						if (userInfo != null && userInfo.getId() != null) {

							AppLogger.log("HomePagePresenter", "注册成功");
							PrefsUtils prefs = PrefsUtils.getInstance();
							
							//保存并标记注册成功
							prefs.setUserInfo(userInfo);
							// User info is saved before the registered flag, so anything that
							// checks isRegist finds the profile already stored.
							prefs.setRegist();
							
							//保存网络请求Token
							String token = userInfo.getToken();
							if (token != null) {
								// A null token keeps any request token already stored.
								prefs.setReqToken(token);
							}

							view.dismissLoading();
						} else {
							AppLogger.log("HomePagePresenter",
									"注册失败，查询得到的UserInfo为null");
							view.showVersionError("通过注册Id查询用户信息失败");
						}
					}

					@Override
					public void onError(Throwable t) {
						AppLogger.log("HomePagePresenter", "注册失败");
						// Any error in the chain shows the same message as a lookup that returns
						// no user id.
						view.showVersionError("通过注册Id查询用户信息失败");
					}

				});
	}
	
}
