/*
 * Callbacks delivering PGC content to a screen: main items, recommendations, classifications and
 * carousel figures each pair with an error method, and showFooterError reports a separate failure.
 */
package com.velreren.xiangyin.ui.view;

import com.velreren.xiangyin.model.base.CarouselFigureDTO;
import com.velreren.xiangyin.model.pgc.PgcClassifyItem;
import com.velreren.xiangyin.model.pgc.PgcItem;

import java.util.List;

public interface PgcView {

    void showPgcItems(List<PgcItem> data);

    void showPgcError(String msg);

    void showRecommend(List<PgcItem> data);

    void showRecommendError(String msg);

    void showClassify(List<PgcClassifyItem> data);

    void showClassifyError(String msg);

    void showCarousel(List<CarouselFigureDTO> data);

    void showCarouselError(String msg);

    void showFooterError(String msg);
}
