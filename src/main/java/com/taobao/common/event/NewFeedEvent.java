/*
 * Empty object used as an event; it carries no data of its own.
 */
package com.taobao.common.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewFeedEvent implements IMTOPDataObject {
}
