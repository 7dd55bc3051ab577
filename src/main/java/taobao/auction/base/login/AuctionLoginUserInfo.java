/*
 * Eagerly created singleton that forwards each getter to the matching static TaobaoLoginUserInfo
 * method, so every call reads the current session and nothing is cached here. getHeadPic maps to
 * getHeadPicLink.
 */
package taobao.auction.base.login;

public class AuctionLoginUserInfo {
    private static AuctionLoginUserInfo instance = new AuctionLoginUserInfo();

    /**
     * Private, so the instance from getInstance is the only one.
     */
    private AuctionLoginUserInfo() {

    }

    public static AuctionLoginUserInfo getInstance() {
        return instance;
    }

    /**
     * 获取ecode
     *
     * @return ecode
     */
    public String getEcode() {
        return TaobaoLoginUserInfo.getEcode();
    }

    /**
     * 获取Nick 昵称
     *
     * @return nick
     */
    public String getNick() {
        return TaobaoLoginUserInfo.getNick();
    }

    /**
     * 获取sid
     *
     * @return sid
     */
    public String getSid() {
        return TaobaoLoginUserInfo.getSid();
    }

    /**
     * 获取用户id
     *
     * @return userId
     */
    public String getUserId() {
        return TaobaoLoginUserInfo.getUserId();
    }

    /**
     * 获取用户头像url
     *
     * @return headPic
     */
    public String getHeadPic() {
        return TaobaoLoginUserInfo.getHeadPicLink();
    }
}
