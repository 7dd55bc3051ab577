/*
 * Result of an HttpHelper call; data stays null when nothing was parsed.
 */
package taobao.auction.base.network;

public class HttpResponse<T> {
    public boolean success = false;
    public boolean needLogin = false;
    public String retCode;
    public String retMsg;
    public T data;

}
