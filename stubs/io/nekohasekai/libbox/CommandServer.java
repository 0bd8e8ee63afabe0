// Stand-in for the native sing-box engine library (libbox), which is not served. It runs the config
// the app builds just far enough for the VPN service's start, status and stop path, and tunnels
// nothing:
//  - the "tun" inbound: the TUN is opened through PlatformInterface.openTun (VpnService.Builder);
//  - the "proxy" outbound: its server is dialled once over TCP, and the bytes that server sends are
//    counted as the tunnel's downlink (a dead or silent server shows as a tunnel carrying nothing);
//  - "http" inbounds (the app's speed-test proxy): served on their loopback port as a forward proxy
//    that connects directly, the bytes it returns counted as downlink too;
// and it answers CommandClient's status requests in process (the engine uses its command socket).
package io.nekohasekai.libbox;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommandServer {
    /** The started server a CommandClient attaches to. */
    static volatile CommandServer started;

    private final CommandServerHandler handler;
    private final PlatformInterface platform;
    private final AtomicLong downlink = new AtomicLong();
    private final List<Closeable> open = new CopyOnWriteArrayList<>();

    public CommandServer(CommandServerHandler handler, PlatformInterface platform) {
        this.handler = handler;
        this.platform = platform;
    }

    public void start() {
        started = this;
    }

    public void startOrReloadService(String configContent, OverrideOptions options) throws Exception {
        closeService();
        downlink.set(0);
        JSONObject config = new JSONObject(configContent);
        JSONArray inbounds = config.optJSONArray("inbounds");
        for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
            JSONObject inbound = inbounds.getJSONObject(i);
            String type = inbound.optString("type");
            if (type.equals("tun")) {
                platform.openTun(new TunOptions(inbound));
            } else if (type.equals("http") || type.equals("mixed")) {
                // A "mixed" inbound is served here as HTTP only, though sing-box's mixed inbound
                // also takes SOCKS clients. "users" is never read, so no proxy authentication is
                // asked for, as sing-box does when users are set.
                serveProxy(inbound.optString("listen", "127.0.0.1"), inbound.getInt("listen_port"));
            } else {
                throw new IOException("inbound type " + type + " is not run by this stand-in");
            }
        }
        JSONArray outbounds = config.optJSONArray("outbounds");
        for (int i = 0; outbounds != null && i < outbounds.length(); i++) {
            JSONObject outbound = outbounds.getJSONObject(i);
            if (outbound.optString("tag").equals("proxy")) {
                // The outbound is dialled when the service starts, whereas sing-box dials an
                // outbound only when a connection is routed to it.
                dial(outbound.getString("server"), outbound.getInt("server_port"));
            }
        }
    }

    public void closeService() {
        for (Closeable c : open) {
            try { c.close(); } catch (IOException ignored) { }
        }
        open.clear();
    }

    public void close() {
        closeService();
        if (started == this) started = null;
    }

    StatusMessage status() {
        return new StatusMessage(downlink.get());
    }

    private void dial(String host, int port) {
        Socket socket = new Socket();
        open.add(socket);
        daemon("libbox-outbound", () -> {
            try (Socket s = socket) {
                s.connect(new InetSocketAddress(host, port), 5_000);
                copy(s.getInputStream(), null, true);
            } catch (IOException e) {
                handler.writeDebugMessage("outbound/proxy: dial " + host + ":" + port + ": " + e.getMessage());
            }
        });
    }

    private void serveProxy(String listen, int port) throws IOException {
        // A tunnel holds little in flight: small windows on both sides of the relay (the receive window set
        // before binding) keep loopback socket buffers from swallowing an upload whole.
        ServerSocket server = new ServerSocket();
        server.setReceiveBufferSize(64 * 1024);
        server.bind(new InetSocketAddress(InetAddress.getByName(listen), port), 50);
        open.add(server);
        daemon("libbox-http-in", () -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    open.add(client);
                    daemon("libbox-http-conn", () -> relay(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** One proxied connection: CONNECT becomes a byte pipe, any other request goes on in origin form. */
    private void relay(Socket client) {
        try (Socket c = client; Socket upstream = new Socket()) {
            upstream.setSendBufferSize(64 * 1024);
            open.add(upstream);
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] head = readHead(in).split("\r\n");
            String[] request = head[0].split(" ");
            if (request[0].equals("CONNECT")) {
                int colon = request[1].lastIndexOf(':');
                upstream.connect(new InetSocketAddress(request[1].substring(0, colon),
                        Integer.parseInt(request[1].substring(colon + 1))), 10_000);
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                URI uri = new URI(request[1]);
                upstream.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 80), 10_000);
                StringBuilder forwarded = new StringBuilder(request[0]).append(' ')
                        .append(uri.getRawPath().isEmpty() ? "/" : uri.getRawPath())
                        .append(uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
                        .append(' ').append(request[2]).append("\r\n");
                for (int i = 1; i < head.length; i++) {
                    String lower = head[i].toLowerCase();
                    if (!lower.startsWith("proxy-") && !lower.startsWith("connection:")) forwarded.append(head[i]).append("\r\n");
                }
                forwarded.append("Connection: close\r\n\r\n");
                upstream.getOutputStream().write(forwarded.toString().getBytes(StandardCharsets.ISO_8859_1));
            }
            OutputStream toUpstream = upstream.getOutputStream();
            daemon("libbox-http-up", () -> {
                try { copy(in, toUpstream, false); } catch (IOException ignored) { }
            });
            copy(upstream.getInputStream(), c.getOutputStream(), true);
        } catch (Exception e) {
            handler.writeDebugMessage("inbound/http: " + e.getMessage());
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int last4 = 0;
        while ((b = in.read()) >= 0) {
            head.write(b);
            last4 = (last4 << 8) | b;
            if (last4 == 0x0d0a0d0a) break;
        }
        return head.toString(StandardCharsets.ISO_8859_1.name()).trim();
    }

    /** Copies until end of stream (with no out, only reads); bytes coming towards the app count as downlink. */
    private void copy(InputStream in, OutputStream out, boolean towardsApp) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            if (out != null) {
                out.write(buffer, 0, n);
                out.flush();
            }
            if (towardsApp) downlink.addAndGet(n);
        }
    }

    private static void daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }
}
