/*
 * Callbacks through which a screen receives advertising and favorable item lists, each paired with
 * an error message method, plus refreshed lists and the failures of refreshing or loading more.
 */
package com.velreren.xiangyin.ui.callback;

import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.FavorableItem;

import java.util.ArrayList;

public interface FavorableView {

    void showAdvertisingError(String msg);

    void showAdvertising(ArrayList<AdvertisingItem> data);

    void showFavorableError(String msg);

    void showFavorable(ArrayList<FavorableItem> data);

    void showRefreshError(String msg);

    void refreshFavorable(ArrayList<FavorableItem> data);

    void showLoadMoreError(String msg);

}
