/*
 * Carries one CarouselFigureDTO, stored as passed to the constructor and exposed only through a
 * getter, with no setter to replace it.
 */
package com.velreren.xiangyin.model.msg;

import com.velreren.xiangyin.model.base.CarouselFigureDTO;

/**
 * 点击广告后发送的消息
 *
 */

public class AdClickMsg {

    private CarouselFigureDTO mCarouselFigureDTO;

    public AdClickMsg(CarouselFigureDTO carouselFigureDTO) {
        mCarouselFigureDTO = carouselFigureDTO;
    }

    public CarouselFigureDTO getCarouselFigureDTO() {
        return mCarouselFigureDTO;
    }

}
