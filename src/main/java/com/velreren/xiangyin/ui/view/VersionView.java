/*
 * Callbacks reporting a version check result with its update flag and forced-update marker, an
 * error, or loading dismissal.
 */
package com.velreren.xiangyin.ui.view;

import com.velreren.xiangyin.model.base.AppVersionDTO;

/**
 * 检查新版本
 *
 */

public interface VersionView {

    void showVersionError(String string);

    void onVersionChecked(int updateFlag, boolean mustUpdate, AppVersionDTO version);

    void dismissLoading();

}
