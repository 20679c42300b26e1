// Stand-in for the activation server that AppConfig.updateUrl names: not the real service. It listens on this
// machine's loopback address and refuses every device (HTTP 403), so the app's activation check stays in force.
package activation;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class ActivationServer implements AutoCloseable {
    private final HttpServer server;

    public ActivationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
    }

    // The address to give AppConfig.updateUrl.
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/activate";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
