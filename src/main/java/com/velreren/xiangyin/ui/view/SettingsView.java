/*
 * Settings screen callbacks: loading, errors for cache, update and logout, and a version check
 * result with its flag and forced-update marker.
 */
package com.velreren.xiangyin.ui.view;

import com.velreren.xiangyin.model.base.AppVersionDTO;

/**
 * 设置界面的view
 *
 */

public interface SettingsView {

    void showLoading();

    void showCacheError(String message);

    void showUpdateError(String message);

    void onVersionChecked(int updateFlag, boolean mustUpdate, AppVersionDTO version);

    void showLogoutError(String s);
}
