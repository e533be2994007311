/*
 * Stand-in for the Watchdog config server and the Watchdog backend, which can't be reached from
 * here. A plain JVM program (no Android classes), bound to 127.0.0.1 only:
 * - HTTP: serves the config file (default stubs/watchdog.json) at /watchdog.json, read again on
 *   every request, so an edit takes effect on the device's next fetch;
 * - websocket: accepts the device on any path (it connects to <backend url>/<its IMSI>), prints
 *   every text message it sends on stdout, one line each, answers its pings (the library does)
 *   and sends it the commands of the commands file.
 *
 * Commands file: one JSON command per line, for example
 *   {"type":"speedTestStart","payload":{"testType":"local","measurementType":"download","packetType":"tcp","name":"t1","duration":5}}
 *   {"type":"speedTestStop","payload":{"storeResults":true,"pushResults":true}}
 * Blank lines and lines starting with # are skipped. Every connection is sent each line of the
 * file once, in order: the lines present when it connects right away, lines appended later within
 * a second. The file may be missing at start (nothing is sent until it appears).
 *
 * Usage: java -cp <classes>:Java-WebSocket-1.5.7.jar:slf4j-api-2.0.6.jar backend.BackendStandIn
 *        [httpPort [wsPort [commandsFile [configFile]]]]
 * Each argument left out falls back to the system property backend.httpPort, backend.wsPort,
 * backend.commands, backend.config, then to 18080, 18081, stubs/backend-commands.txt,
 * stubs/watchdog.json. Status lines go to stderr, so stdout carries only the device's messages.
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class BackendStandIn extends WebSocketServer {

    private final Path commandsFile;

    private BackendStandIn(final InetSocketAddress address, final Path commandsFile) {
        super(address);
        this.commandsFile = commandsFile;
    }

    public static void main(final String[] args) throws Exception {
        final int httpPort = Integer.parseInt(setting(args, 0, "backend.httpPort", "18080"));
        final int wsPort = Integer.parseInt(setting(args, 1, "backend.wsPort", "18081"));
        final Path commandsFile = Paths.get(setting(args, 2, "backend.commands", "stubs/backend-commands.txt"));
        final Path configFile = Paths.get(setting(args, 3, "backend.config", "stubs/watchdog.json"));
        final InetAddress loopback = InetAddress.getByName("127.0.0.1");

        final HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/watchdog.json", exchange -> {
            int code = 200;
            byte[] body;
            // The context matches by prefix: only the exact path is the config.
            if (!"/watchdog.json".equals(exchange.getRequestURI().getPath())) {
                code = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            } else {
                try {
                    body = Files.readAllBytes(configFile);
                } catch (IOException e) {
                    code = 404;
                    body = ("Cannot read " + configFile + ": " + e).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            System.err.println("config: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        });
        http.start();

        final BackendStandIn backend = new BackendStandIn(new InetSocketAddress(loopback, wsPort), commandsFile);
        backend.setReuseAddr(true);
        backend.start();

        Executors.newSingleThreadScheduledExecutor().scheduleWithFixedDelay(() -> {
            for (WebSocket connection : backend.getConnections()) {
                backend.sendPending(connection);
            }
        }, 1, 1, TimeUnit.SECONDS);

        System.err.println("config: http://127.0.0.1:" + httpPort + "/watchdog.json from " + configFile.toAbsolutePath());
        System.err.println("backend: ws://127.0.0.1:" + wsPort + "/<IMSI>, commands from " + commandsFile.toAbsolutePath());
    }

    /**
     * The argument at index, else the system property, else the default.
     */
    private static String setting(final String[] args, final int index, final String property, final String fallback) {
        return args.length > index ? args[index] : System.getProperty(property, fallback);
    }

    /**
     * Sends the connection the command lines it has not had yet; the attachment counts those sent.
     */
    private synchronized void sendPending(final WebSocket connection) {
        if (!connection.isOpen() || !Files.isReadable(commandsFile)) {
            return;
        }
        final List<String> commands = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(commandsFile, StandardCharsets.UTF_8)) {
                if (!line.isBlank() && !line.trim().startsWith("#")) {
                    commands.add(line.trim());
                }
            }
        } catch (IOException e) {
            System.err.println("commands: cannot read " + commandsFile + ": " + e);
            return;
        }
        final int sent = connection.<Integer>getAttachment();
        for (int i = sent; i < commands.size(); i++) {
            connection.send(commands.get(i));
            System.err.println("sent to " + connection.getResourceDescriptor() + ": " + commands.get(i));
        }
        connection.setAttachment(Math.max(sent, commands.size()));
    }

    @Override
    public void onOpen(final WebSocket connection, final ClientHandshake handshake) {
        System.err.println("connected: " + handshake.getResourceDescriptor() + " from " + connection.getRemoteSocketAddress());
        connection.setAttachment(0);
        sendPending(connection);
    }

    @Override
    public void onClose(final WebSocket connection, final int code, final String reason, final boolean remote) {
        System.err.println("closed: " + connection.getResourceDescriptor() + " code " + code + " " + reason);
    }

    @Override
    public void onMessage(final WebSocket connection, final String message) {
        System.out.println(message);
        System.out.flush();
    }

    @Override
    public void onError(final WebSocket connection, final Exception e) {
        System.err.println("error: " + (connection == null ? "server" : connection.getResourceDescriptor()) + ": " + e);
    }

    @Override
    public void onStart() {
    }
}
