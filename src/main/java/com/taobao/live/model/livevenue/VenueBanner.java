/*
 * Banner block for the venue list, a list of entries.
 */
package com.taobao.live.model.livevenue;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueBanner implements IMTOPDataObject {

    public List<VenueBannerItem> items;
}
