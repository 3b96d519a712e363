/*
 * Callbacks through which a screen receives advertising and recruit item lists, each paired with
 * an error message method, plus refreshed lists and failures of refreshing or loading more.
 */
package com.velreren.xiangyin.ui.callback;

import com.velreren.xiangyin.model.classify.AdvertisingItem;
import com.velreren.xiangyin.model.classify.RecruitItem;

import java.util.ArrayList;

public interface RecruitView {

    void showAdvertisingError(String msg);

    void showAdvertising(ArrayList<AdvertisingItem> data);

    void showRecruitError(String msg);

    void showRecruit(ArrayList<RecruitItem> data);

    void showRefreshError(String msg);

    void refreshRecruit(ArrayList<RecruitItem> data);

    void showLoadMoreError(String msg);

}
