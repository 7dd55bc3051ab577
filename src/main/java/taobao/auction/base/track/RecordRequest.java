/*
 * Request body of the log upload; API_NAME and VERSION select the server API, and data carries the
 * compressed batch built by RecordDBHelper.query.
 */
package taobao.auction.base.track;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RecordRequest
    implements IMTOPDataObject
{

    private boolean NEED_SESSION;
    public String API_NAME;
    public boolean NEED_ECODE;
    public String VERSION;
    public String data;

    public RecordRequest()
    {
        API_NAME = "mtop.taobao.paimai.log";
        VERSION = "1.0";
        NEED_SESSION = false;
        NEED_ECODE = false;
    }
}
