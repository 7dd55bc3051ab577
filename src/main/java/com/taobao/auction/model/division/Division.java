/*
 * Administrative division record with code, name, parent, post code and leaf flag, sorted by the
 * first letter of its pinyin name.
 */
package com.taobao.auction.model.division;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.util.StringUtil;

public class Division implements Serializable, Comparable<Division>, IMTOPDataObject{

    private static final long serialVersionUID = -5839157513930806402L;

    public Division(){}

    public Division(String divisionName, int divisionCode) {
        this.divisionName = divisionName;
        this.divisionCode = divisionCode;
    }

    public int isLeaf;
    public Integer parentDivisionCode;
    public String parentDivisionName;
    public Integer divisionCode;
    /**
     * fastjson maps the JSON key "post" onto postCode.
     */
    @JSONField(name = "post")
    public String postCode;
    public String divisionName;

    @Override
    public int compareTo(Division division) {
        // A null argument gives a negative result, so this division sorts before null.
        if(division == null){
            return -1;
        }
        int left, right;
        // A blank pinyin name falls back to '#', which sorts before letters: '#' (35) against 'b'
        // (98) gives -63.
        if(StringUtil.isNotBlank(this.divisionNamePinYin)){
            left = this.divisionNamePinYin.charAt(0);
        }else{
            left = '#';
        }

        if(StringUtil.isNotBlank(division.divisionNamePinYin)){
            right = division.divisionNamePinYin.charAt(0);
        }else{
            right = '#';
        }

        // Only the first character counts, so "beijing" and "baoding" compare as equal (0).
        return left - right;
    }

    public String divisionNamePinYin;
}
