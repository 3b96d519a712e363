/*
 * Callbacks through which a screen receives advertising and business item lists, each paired with
 * an error message method, plus refreshed lists and failures of refreshing or loading more.
 */
package com.velreren.xiangyin.ui.callback;

import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.BusinessItem;

import java.util.ArrayList;

public interface BusinessView {

    void showAdvertisingError(String msg);

    void showAdvertising(ArrayList<AdvertisingItem> data);

    void showBusinessError(String msg);

    void showBusiness(ArrayList<BusinessItem> data);

    void showRefreshError(String msg);

    void refreshBusiness(ArrayList<BusinessItem> data);

    void showLoadMoreError(String msg);

}
