/*
 * Choice option pairing text with an id plus attached images; the TextId methods text() and id()
 * delegate to the getters.
 */
package com.taobao.appraisal.model.treasure.publish.property;

import java.util.ArrayList;

/**
 * AbstractChoiceProperty 的选项
 */
public class TextIdDO implements TextId {
    
    private static final long serialVersionUID = -1396529566026106146L;
    
    private String text;
    private String id;
    
    /**
     * Starts empty and goes through Java serialization with the option, minus each image's
     * transient fields.
     */
    public ArrayList<ForumImageItem> imageItems = new ArrayList<ForumImageItem>();

    /**
     * 文本域
     */
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * 元组的第二项
     */
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 文本域( 接口方法 )
     */
    @Override
    public String text() {
        return getText();
    }

    /**
     * 元组的第二项( 接口方法 )
     */
    @Override
    public String id() {
        return getId();
    }
}
