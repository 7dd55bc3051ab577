/*
 * Holds a division's code, name and type together with its list of child Division entries.
 */
package com.taobao.auction.model.division;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DivisionData implements IMTOPDataObject {
    public int divisionCode;
    public String divisionName;
    public int type;
    public List<Division> childDivision;
}
