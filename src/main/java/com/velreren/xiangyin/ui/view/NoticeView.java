/*
 * Callbacks delivering local info items and announcements to a screen, each with an error method,
 * plus a separate load error message.
 */
package com.velreren.xiangyin.ui.view;

import com.velreren.xiangyin.model.AnnouncementItem;
import com.velreren.xiangyin.model.LocalInfoItem;

import java.util.ArrayList;

public interface NoticeView {

    void showLocalInfoError(String message);

    void showLocalInfo(ArrayList<LocalInfoItem> localInfoItems);

    void showNoticeError(String message);

    void showAnnouncements(ArrayList<AnnouncementItem> items);

    void showLoadError(String msg);

}
