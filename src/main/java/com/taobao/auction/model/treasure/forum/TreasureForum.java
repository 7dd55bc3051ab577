/*
 * Form contract: assemble builds the strings sent on submit, and isOk reports whether the form is
 * complete.
 */
package com.taobao.auction.model.treasure.forum;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface TreasureForum extends IMTOPDataObject {

    boolean assemble();

    boolean isOk();
}
