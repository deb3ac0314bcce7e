/*
 * Row data for the real-name image list. Every value is set in the constructor and only read
 * afterwards, so a changed row needs a new instance.
 */
package com.caltetra.wfq.model;

/**
 * 实名认证图片列表项
 */
public class RealNameImageItemModel {
    private String itemTitle;
    private String buttonText;
    private String imagePath;
    private boolean needShowButton;

    public RealNameImageItemModel(String itemTitle, String buttonText, String imagePath, boolean needShowButton) {
        this.itemTitle = itemTitle;
        this.buttonText = buttonText;
        this.imagePath = imagePath;
        this.needShowButton = needShowButton;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isNeedShowButton() {
        return needShowButton;
    }
}
