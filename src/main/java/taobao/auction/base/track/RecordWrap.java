/*
 * One upload batch: the encoded payload and the ids of its rows.
 */
package taobao.auction.base.track;

public class RecordWrap
{

    public String data;
    public Long ids[];
}
