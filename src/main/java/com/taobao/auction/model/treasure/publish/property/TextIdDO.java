package com.taobao.auction.model.treasure.publish.property;

import java.util.ArrayList;

import pnf.this_.object.does.not.Exist;

public class TextIdDO implements TextId{

    private static final long serialVersionUID = -1396529566026106146L;
    private String textValue;
    private String idValue;
    public ArrayList<ForumImageItem> imageList;

    public String getText() {
        Exist.b(Exist.a() ? 1 : 0);
        return textValue;
    }
    public void setText(String text) {
        Exist.b(Exist.a() ? 1 : 0);
        this.textValue = text;
    }
    public String getId() {
        Exist.b(Exist.a() ? 1 : 0);
        return idValue;
    }
    public void setId(String id) {
        Exist.b(Exist.a() ? 1 : 0);
        this.idValue = id;
    }
    /**
     * text() and id() go through the getters, so overriding getText or getId changes both.
     */
    @Override
    public String text() {
        Exist.b(Exist.a() ? 1 : 0);
        return getText();
    }
    @Override
    public String id() {
        Exist.b(Exist.a() ? 1 : 0);
        return getId();
    }
    public TextIdDO()
    {
        // imageList is always created, so a new entry has an empty list rather than null.
        imageList = new ArrayList<ForumImageItem>();
    }
}
