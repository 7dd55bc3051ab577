/*
 * Plain event that carries an integer type code set at construction.
 */
package taobao.auction.base.network.model;

public class LoginEvent {
    public int eventType;
    public LoginEvent(int eventType){
        this.eventType = eventType;
    }
}
