/*
 * Holds carousel pictures with a separate count string. Nothing ties pictureNums to the size of
 * pictureList, so set both together or the count can disagree with the list.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CarouselPictureObj implements Serializable {
    private String pictureNums;//轮播图-图片数量
    private ArrayList<CargoPicObj> pictureList;//货物图片数据

    public String getPictureNums() {
        return pictureNums;
    }

    public void setPictureNums(String pictureNums) {
        this.pictureNums = pictureNums;
    }

    public ArrayList<CargoPicObj> getPictureList() {
        return pictureList;
    }

    public void setPictureList(ArrayList<CargoPicObj> pictureList) {
        this.pictureList = pictureList;
    }
}
