/*
 * Drives an AddressView by loading, through Retrofit calls from ApiClient, the child areas of the
 * user's own area, the user's full address, and a paged list of users whose hometown area code
 * matches a given code. Each public method first checks the network and, except on the load-more
 * path, the registration flag in PrefsUtils. It then sends its request asynchronously and routes
 * the result or an error to one of the view's callbacks. The params map is shared and cleared
 * before each request. pageNum links loadHometownUsers, which resets paging to page 1, with
 * loadMoreHometownUsers, which asks for the page after pageNum and advances it only on a non-empty
 * page.
 */
package com.velreren.xiangyin.presenter;

import com.velreren.xiangyin.model.base.AreaData;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaDataDTO;
import com.velreren.xiangyin.model.base.FullAddress;
import com.velreren.xiangyin.ui.view.AddressView;
import com.velreren.xiangyin.utils.ApiClient;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HometownPresenter {

    private AddressView view;

    /**
     * Last page of hometown users shown. loadHometownUsers sets it back to 1 on success, and
     * loadMoreHometownUsers adds one after each non-empty page.
     */
    private int pageNum;
    /**
     * Request fields reused by every method that builds a JSON body. Each of those calls clears
     * the map first, so keys from one request never leak into the next body. The map is only read
     * while the JSON string is built, before the call is enqueued.
     */
    private HashMap<String, String> params;

    public HometownPresenter(AddressView view) {
        this.view = view;
        params = new HashMap<>();
        pageNum = 1;
    }

    /**
     * Loads the child areas of the area stored in the cached user's scope. The area code is passed
     * straight to getAllSubAreaData, with no signed JSON body.
     */
    public void loadAreaData() {
        if (!ApiClient.isNetworkConnected()) {
            view.showSaveError("网络连接失败，请检查您的网络连接");
            return;
        }

        // An unregistered user gets showAddressError with an empty message, and no request is
        // made.
        if (!PrefsUtils.getInstance().isRegist()) {
            view.showAddressError("");
            return;
        }

        UserInfo info = PrefsUtils.getInstance().getUserInfo();
        // A missing user, scope or area code each ends in the same retry message, so the request
        // goes out only with a non-empty code.
        if(info != null){
            AreaData areaInfo = info.getScope();
            if(areaInfo != null){
                String areaCode = areaInfo.getAreaCode();
                if(areaCode != null && !areaCode.isEmpty()){
                    // 区域编号
                    ApiClient.createApi().getAllSubAreaData(areaCode).enqueue(new Callback<DataModel<AreaDataDTO>>() {
                        @Override
                        public void onResponse(Call<DataModel<AreaDataDTO>> call, Response<DataModel<AreaDataDTO>> response) {
                            if(response.isSuccessful()){
                                DataModel<AreaDataDTO> resp = response.body();
                                AreaDataDTO areaData = resp.getData();
                                // Data or a sub-node list that is null counts as a failure. An
                                // empty sub-node list still reaches showAreaData.
                                if(areaData != null && areaData.getSubNodes() != null){
                                    view.showAreaData(areaData);
                                }
                                else{
                                    view.showAddressError("加载该区域数据失败");
                                }
                            }
                            else{
                                view.showAddressError("请求失败，请重试");
                            }
                        }

                        @Override
                        public void onFailure(Call<DataModel<AreaDataDTO>> call, Throwable t) {
                            view.showAddressError("请求失败，请重试");
                        }
                    });
                }
                else{
                    view.showAddressError("请求失败，请重试");
                }
            }
            else{
                view.showAddressError("请求失败，请重试");
            }
        }
        else{
            view.showAddressError("请求失败，请重试");
        }
    }

    /**
     * Starts a fresh search for users of the given hometown area code, always asking for page 1
     * whatever pageNum holds.
     */
    public void loadHometownUsers(String code) {
        if (!ApiClient.isNetworkConnected()) {
            view.showSaveError("网络连接失败，请检查您的网络连接");
            return;
        }

        if (!PrefsUtils.getInstance().isRegist()) {
            view.showSearchError("");
            return;
        }

        // Clearing drops keys such as userId left by loadUserFullAddress, so the body holds only
        // these two fields.
        params.clear();
        params.put("hometownAreaCode", code);
        params.put("pageNum", String.valueOf(1));
        String json = GsonUtils.getInstance().toJson(params);

        // The signature comes from ApiClient.sign over this exact JSON string and is sent
        // alongside it with the device tag and user id.
        ApiClient.createApi().getTownsmenAddresses(json, ApiClient.sign(json),
                ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<ArrayList<UserInfo>>>() {
            @Override
            public void onResponse(Call<DataModel<ArrayList<UserInfo>>> call, Response<DataModel<ArrayList<UserInfo>>> response) {
                if (response.isSuccessful()) {

                    // Paging restarts only when page 1 actually arrives. A failed refresh
                    // therefore leaves the previous pageNum in place for load-more.
                    pageNum = 1;

                    DataModel<ArrayList<UserInfo>> dataObj = response.body();
                    List<UserInfo> users = dataObj.getData();

                    // The list may be null or empty; it is handed to the view as received.
                    view.showUserList(users);
                }
                else {
                    view.showSearchError("请求出错，请重新尝试");
                }
            }

            @Override
            public void onFailure(Call<DataModel<ArrayList<UserInfo>>> call, Throwable t) {
                view.showSearchError("请求出错，请重新尝试");
            }
        });
    }

    /**
     * Asks the server for the registered user's full address, keyed by the cached user id.
     */
    public void loadUserFullAddress() {
        if (!ApiClient.isNetworkConnected()) {
            view.showSaveError("网络连接失败，请检查您的网络连接");
            return;
        }

        if (!PrefsUtils.getInstance().isRegist()) {
            // 用户未注册
            view.showUserListError("还没有注册");
            return;
        }

        params.clear();
        params.put("userId", PrefsUtils.getInstance().getUserInfo().getId());
        String json = GsonUtils.getInstance().toJson(params);

        ApiClient.createApi().getFullAddress(json, ApiClient.sign(json),
                ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<FullAddress>>() {
            @Override
            public void onResponse(Call<DataModel<FullAddress>> call, Response<DataModel<FullAddress>> response) {
                if (response.isSuccessful()) {
                    DataModel<FullAddress> dataObj = response.body();
                    FullAddress address = dataObj.getData();

                    // Only an address with a county that has a name counts as loaded. Anything
                    // less, like an HTTP error or a failed call, gives showUserListError with an
                    // empty message.
                    if(address != null && address.getCounty() != null && address.getCounty().getName() != null){
                        view.showFullAddress(address);
                    }
                    else{
                        view.showUserListError("");
                    }
                }
                else {
                    view.showUserListError("");
                }
            }

            @Override
            public void onFailure(Call<DataModel<FullAddress>> call, Throwable t) {
                view.showUserListError("");
            }
        });
    }

    /**
     * Fetches the page after pageNum and skips the registration check the other loaders make. For
     * example, with pageNum 3 it requests page 4.
     */
    public void loadMoreHometownUsers(String code) {

        if (!ApiClient.isNetworkConnected()) {
            view.showSaveError("网络连接失败，请检查您的网络连接");
            return;
        }

        params.clear();
        params.put("hometownAreaCode", code);
        params.put("pageNum", String.valueOf(pageNum + 1));
        String json = GsonUtils.getInstance().toJson(params);

        ApiClient.createApi().getTownsmenAddresses(json, ApiClient.sign(json),
                ApiClient.getDeviceTag(), ApiClient.getUserId())
                .enqueue(new Callback<DataModel<ArrayList<UserInfo>>>() {
            @Override
            public void onResponse(Call<DataModel<ArrayList<UserInfo>>> call, Response<DataModel<ArrayList<UserInfo>>> response) {
                if (response.isSuccessful()) {
                    DataModel<ArrayList<UserInfo>> dataObj = response.body();
                    List<UserInfo> users = dataObj.getData();

                    // pageNum moves only when the page has users. After an empty last page the
                    // next call asks for that same page again: with pageNum 3 and page 4 empty,
                    // the next request is page 4 again.
                    if(users != null && users.size() > 0){
                        pageNum++;
                    }

                    // Null or empty lists are still passed to showSearchResult.
                    view.showSearchResult(users);
                }
                else {
                    view.showDeleteError("请求出错，请重新尝试");
                }
            }

            @Override
            public void onFailure(Call<DataModel<ArrayList<UserInfo>>> call, Throwable t) {
                view.showDeleteError("请求出错，请重新尝试");
            }
        });
    }
}
