/* Part of the stand-in server (see StandInServer): the table of endpoints, by host and path. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Routes {

    /** One endpoint's work. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private static final class Route {
        final String host;
        final String path;
        final Handler handler;

        Route(String host, String path, Handler handler) {
            this.host = host;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** Serves host + path, and any path segments after it (handed over as call.rest). */
    public void on(String host, String path, Handler handler) {
        routes.add(new Route(host, path, handler));
    }

    Set<String> hosts() {
        Set<String> hosts = new LinkedHashSet<>();
        for (Route r : routes) hosts.add(r.host);
        return hosts;
    }

    void dispatch(HttpExchange exchange) throws java.io.IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = "";
        if (host.indexOf(':') >= 0) host = host.substring(0, host.indexOf(':'));
        String path = exchange.getRequestURI().getPath();
        Route best = null;
        for (Route r : routes) {
            if (r.host.equalsIgnoreCase(host) && (path.equals(r.path) || path.startsWith(r.path + "/"))
                    && (best == null || r.path.length() > best.path.length())) {
                best = r;
            }
        }
        Call call = new Call(exchange, host, path, best == null ? null : best.path);
        System.out.println(exchange.getRequestMethod() + " " + host + path + " " + call.body);
        try {
            if (best == null) {
                Call.answer(exchange, 404, "application/json", "{\"code\":404,\"message\":\"no such endpoint\"}");
                return;
            }
            synchronized (this) {
                best.handler.handle(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Call.answer(exchange, 500, "application/json", "{\"code\":500,\"message\":\"" + e + "\"}");
        } finally {
            exchange.close();
        }
    }
}
