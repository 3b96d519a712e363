/*
 * Callbacks for a talk list and topics: initial list, appended pages, a refresh signal, a loading
 * signal and topic data, with errors for the list, loading more, topics and a single topic.
 */
package com.velreren.xiangyin.ui.view;

import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.TopicDTO;

import java.util.ArrayList;

/**
 * 侃侃话题
 *
 */

public interface TopicView {

    void showTalkList(ArrayList<TalkilalkDTO> data);

    void showListError(String msg);

    void refreshList();

    void appendTalkList(ArrayList<TalkilalkDTO> data);

    void showLoading();

    void showTopicsError(String string);

    void showTopics(ArrayList<TopicDTO> data);

    void showMoreError(String string);

    void showTopicError(String string);
}
