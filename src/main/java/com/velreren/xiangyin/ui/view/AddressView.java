/*
 * Callbacks for a screen handling area data and full addresses, a user list and user search
 * results, with errors from loading addresses, saving, listing, searching and deleting.
 */
package com.velreren.xiangyin.ui.view;

import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AreaDataDTO;
import com.velreren.xiangyin.model.base.FullAddress;

import java.util.List;

public interface AddressView {

    void showAddressError(String msg);

    void showAreaData(AreaDataDTO data);

    void showFullAddress(FullAddress data);

    void showSaveError(String msg);

    void showUserList(List<UserInfo> data);

    void showUserListError(String msg);

    void showSearchResult(List<UserInfo> data);

    void showSearchError(String msg);

    void showDeleteError(String msg);
}
