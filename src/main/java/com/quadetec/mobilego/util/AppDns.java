/*
 * The resolver of the SimCallingApi clients: the system lookup, with IPv4 addresses put before
 * IPv6 ones, so that a network with broken IPv6 routes does not make every request wait for the
 * IPv6 attempt to time out first. OkHttp tries the addresses in the order given.
 */
package com.quadetec.mobilego.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public final class AppDns implements Dns {
    public static final AppDns INSTANCE = new AppDns();

    private AppDns() {
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> all = Dns.SYSTEM.lookup(hostname);
        List<InetAddress> ordered = new ArrayList<>(all.size());
        for (InetAddress address : all) {
            if (address instanceof Inet4Address) ordered.add(address);
        }
        for (InetAddress address : all) {
            if (!(address instanceof Inet4Address)) ordered.add(address);
        }
        return ordered;
    }
}
