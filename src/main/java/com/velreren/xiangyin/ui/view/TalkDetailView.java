/*
 * Callbacks showing one talk post and its remark list, each with an error method, plus signals to
 * show and hide loading.
 */
package com.velreren.xiangyin.ui.view;

import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.TalkilalkRemarkDTO;

import java.util.ArrayList;

/**
 * 侃侃动态详情
 *
 */

public interface TalkDetailView {
    void showTalk(TalkilalkDTO talkilalkDTO);

    void showTalkError(String msg);

    void showRemarks(ArrayList<TalkilalkRemarkDTO> data);

    void showRemarkError(String msg);

    void showLoading();

    void hideLoading();
}
