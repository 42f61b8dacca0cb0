/*
 * One row of a network diagnosis. Title, starting text and an icon int are set at construction;
 * the text, a string status and an end flag can change afterwards through setters, so one instance
 * is updated in place. Title and icon can't change.
 */
package com.garrilix.wifi.bean;

/**
 * 网络诊断的一行
 */
public class WifiNetBean {
    private String title;
    private String itemText;
    private int icon;
    private String itemStatus;
    private boolean end;

    public WifiNetBean(String title, String itemText, int icon) {
        this.title = title;
        this.itemText = itemText;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public int getIcon() {
        return icon;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
