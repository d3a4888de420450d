package licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the licence server (an outside service that can't be had here).
 * It listens on loopback and refuses every request: no name, key or machine code passes.
 * Start: java licence.LicenceServer [port] (default 8088, AppConfig.licenceUrl's port).
 */
public final class LicenceServer implements HttpHandler {
    public final HttpServer server;

    public LicenceServer(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this);
        this.server.start();
    }

    public final int port() {
        return this.server.getAddress().getPort();
    }

    public final void stop() {
        this.server.stop(0);
    }

    @Override
    public final void handle(HttpExchange exchange) throws IOException {
        byte[] body = "refused".getBytes("UTF-8");
        exchange.sendResponseHeaders(403, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        LicenceServer server = new LicenceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("licence stand-in refusing every request on http://localhost:" + server.port() + "/licence");
    }
}
