/*
 * Applies custom login-page appearance when applyAppearance is called.
 */
package taobao.auction.base.login;

interface LoginUIContext {
    /**
     * 设置个性化登录页面
     */
    void applyAppearance();

}
