/*
 * Pairs a host string with a port string split from a persistent link key.
 */
package anetwork.channel.persistent;

class HostPort {
    public String host;
    public String prot;
}
