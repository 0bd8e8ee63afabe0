// Stand-in for the native sing-box engine library (libbox), which is not served: the TUN settings
// the engine hands to PlatformInterface.openTun, read from the config's "tun" inbound.
package io.nekohasekai.libbox;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads TUN settings from a JSON inbound: MTU (9000 if absent), the auto-route flag, and the
 * address and route_address prefixes, split into IPv4 and IPv6 lists by whether the address holds
 * a colon. DNS is at most one server: the first IPv4 address with its last byte plus one.
 */
public final class TunOptions {
    private final int mtu;
    private final boolean autoRoute;
    private final List<RoutePrefix> inet4 = new ArrayList<>();
    private final List<RoutePrefix> inet6 = new ArrayList<>();
    private final List<RoutePrefix> inet4Routes = new ArrayList<>();
    private final List<RoutePrefix> inet6Routes = new ArrayList<>();
    private final List<String> dns = new ArrayList<>();

    TunOptions(JSONObject inbound) throws Exception {
        mtu = inbound.optInt("mtu", 9000);
        autoRoute = inbound.optBoolean("auto_route", false);
        split(inbound.optJSONArray("address"), inet4, inet6);
        split(inbound.optJSONArray("route_address"), inet4Routes, inet6Routes);
        // The engine answers DNS inside the TUN on the address after its own (172.19.0.1/30 gives 172.19.0.2).
        if (!inet4.isEmpty()) {
            byte[] own = InetAddress.getByName(inet4.get(0).address()).getAddress();
            own[3]++;
            dns.add(InetAddress.getByAddress(own).getHostAddress());
        }
    }

    private static void split(JSONArray prefixes, List<RoutePrefix> v4, List<RoutePrefix> v6) {
        if (prefixes == null) return;
        for (int i = 0; i < prefixes.length(); i++) {
            String value = prefixes.optString(i);
            int slash = value.indexOf('/');
            String address = slash < 0 ? value : value.substring(0, slash);
            boolean isV6 = address.contains(":");
            int prefix = slash < 0 ? (isV6 ? 128 : 32) : Integer.parseInt(value.substring(slash + 1));
            (isV6 ? v6 : v4).add(new RoutePrefix(address, prefix));
        }
    }

    private static RoutePrefixIterator iterate(List<RoutePrefix> items) {
        Iterator<RoutePrefix> it = items.iterator();
        return new RoutePrefixIterator() {
            @Override public boolean hasNext() { return it.hasNext(); }
            @Override public RoutePrefix next() { return it.next(); }
        };
    }

    public int getMTU() { return mtu; }
    public boolean getAutoRoute() { return autoRoute; }
    public RoutePrefixIterator getInet4Address() { return iterate(inet4); }
    public RoutePrefixIterator getInet6Address() { return iterate(inet6); }
    public RoutePrefixIterator getInet4RouteAddress() { return iterate(inet4Routes); }
    public RoutePrefixIterator getInet6RouteAddress() { return iterate(inet6Routes); }

    public StringIterator getDNSServerAddress() {
        Iterator<String> it = dns.iterator();
        return new StringIterator() {
            @Override public boolean hasNext() { return it.hasNext(); }
            @Override public String next() { return it.next(); }
        };
    }
}
