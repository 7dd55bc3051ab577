/*
 * Serializable text/id pair with an attached image list. text() and id() delegate to the bean
 * getters, which return the private fields. The constructor makes imageList start empty rather
 * than null.
 */
package com.taobao.auction.model.treasure.publish.property;

import java.util.ArrayList;


public class TextIdDO implements TextId{

    private static final long serialVersionUID = -1396529566026106146L;
    private String textValue;
    private String idValue;
    public ArrayList<ForumImageItem> imageList;

    public String getText() {
        return textValue;
    }
    public void setText(String text) {
        this.textValue = text;
    }
    public String getId() {
        return idValue;
    }
    public void setId(String id) {
        this.idValue = id;
    }
    @Override
    public String text() {
        return getText();
    }
    @Override
    public String id() {
        return getId();
    }
    public TextIdDO()
    {
        imageList = new ArrayList<ForumImageItem>();
    }
}
