// Stand-in for the native sing-box engine library (libbox), which is not served: a client of the
// started CommandServer that reports its status at the configured interval until disconnected.
package io.nekohasekai.libbox;

import java.io.IOException;

public final class CommandClient {
    private final CommandClientHandler handler;
    private final CommandClientOptions options;
    private volatile Thread reporter;

    public CommandClient(CommandClientHandler handler, CommandClientOptions options) {
        this.handler = handler;
        this.options = options;
    }

    public void connect() throws Exception {
        CommandServer server = CommandServer.started;
        if (server == null) throw new IOException("command server is not started");
        long intervalMs = Math.max(1L, (options.getStatusInterval() > 0 ? options.getStatusInterval() : 1_000_000_000L) / 1_000_000L);
        Thread thread = new Thread(() -> {
            handler.connected();
            try {
                while (reporter == Thread.currentThread()) {
                    handler.writeStatus(server.status());
                    Thread.sleep(intervalMs);
                }
            } catch (InterruptedException ignored) {
                // disconnect() interrupts the wait
            }
            handler.disconnected(null);
        }, "libbox-command-client");
        thread.setDaemon(true);
        reporter = thread;
        thread.start();
    }

    public void disconnect() {
        Thread thread = reporter;
        reporter = null;
        if (thread != null) thread.interrupt();
    }
}
