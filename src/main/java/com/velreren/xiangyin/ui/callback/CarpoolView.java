/*
 * Callbacks through which a screen receives advertising and carpool item lists, each paired with
 * an error message method, plus refreshed lists and failures of refreshing or loading more.
 */
package com.velreren.xiangyin.ui.callback;

import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.CarpoolItem;

import java.util.ArrayList;

public interface CarpoolView {

    void showAdvertisingError(String msg);

    void showAdvertising(ArrayList<AdvertisingItem> data);

    void showCarpoolError(String msg);

    void showCarpool(ArrayList<CarpoolItem> data);

    void showRefreshError(String msg);

    void refreshCarpool(ArrayList<CarpoolItem> data);

    void showLoadMoreError(String msg);

}
