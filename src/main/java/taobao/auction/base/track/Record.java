/*
 * Response body of the log upload; upload() deletes the sent rows only when result is true.
 */
package taobao.auction.base.track;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Record implements IMTOPDataObject
{
    public boolean result;
}
