package com.draririx.facerecognition.faceserver;

/**
 * 识别结果确认框的三个选择
 */
public interface SearchDialog {
    //信息准确
    void searchResultRight();

    //重新识别
    void searchResultWrong();

    //信息有误，更新信息
    void updatePeopleInfo();
}
