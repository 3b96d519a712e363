/*
 * Callbacks through which a screen receives advertising and lease item lists, each paired with an
 * error message method, plus refreshed lists and failures of refreshing or loading more.
 */
package com.velreren.xiangyin.ui.callback;

import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.LeaseItem;

import java.util.ArrayList;

public interface LeaseView {

    void showAdvertisingError(String msg);

    void showAdvertising(ArrayList<AdvertisingItem> data);

    void showLeaseError(String msg);

    void showLease(ArrayList<LeaseItem> data);

    void showRefreshError(String msg);

    void refreshLease(ArrayList<LeaseItem> data);

    void showLoadMoreError(String msg);

}
