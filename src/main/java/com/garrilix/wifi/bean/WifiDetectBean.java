/*
 * Mutable model of one section in a WiFi check list: a title with a list of item strings, plus
 * type, status, text and an end flag. Every field is set through setters, and nothing has a
 * default besides Java's own.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * WiFi 检测列表的一节
 */
public class WifiDetectBean {
    private String title;
    private List<String> items;
    private int itemType;
    private int itemStatus;
    private String itemText;
    private boolean end;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
