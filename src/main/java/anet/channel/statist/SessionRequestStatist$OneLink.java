/*
 * Records one connection attempt for a SessionRequestStatist: the session used to find it, its
 * endpoint, its type and a text trail of events.
 */
package anet.channel.statist;

import anet.channel.Session;
import anet.channel.entity.ConnType;

class SessionRequestStatist$OneLink {
	public Session session;
	public String ip;
	public int port;
	public ConnType type;
	public String msg;
	/**
	 * Set when the link is added and read by the parent to time each later event.
	 */
	public long lastEventTime;
	final SessionRequestStatist statist;
	public SessionRequestStatist$OneLink(SessionRequestStatist statist, Session session) {
		this.statist = statist;
		this.msg = "";
		this.session = session;
	}

	/**
	 * Renders as link={ip=..,port=..,type=..,msg=..}, which is how the link appears when the
	 * parent prints its list of links.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("link").append("=").append("{");
		sb.append("ip=" + this.ip).append(",");
		sb.append("port=" + this.port).append(",");
		sb.append("type=" + this.type).append(",");
		sb.append("msg=" + this.msg).append("}");
		return sb.toString();
	}
}
