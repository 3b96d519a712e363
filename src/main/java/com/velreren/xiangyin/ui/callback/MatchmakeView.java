/*
 * Callbacks through which a screen receives advertising and matchmake item lists, each paired with
 * an error message method, plus refreshed lists and the failures of refreshing or loading more.
 */
package com.velreren.xiangyin.ui.callback;

import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.MatchmakeItem;

import java.util.ArrayList;

public interface MatchmakeView {

    void showAdvertisingError(String msg);

    void showAdvertising(ArrayList<AdvertisingItem> data);

    void showMatchmakeError(String msg);

    void showMatchmake(ArrayList<MatchmakeItem> data);

    void showRefreshError(String msg);

    void refreshMatchmake(ArrayList<MatchmakeItem> data);

    void showLoadMoreError(String msg);

}
