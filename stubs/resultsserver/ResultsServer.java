// Stand-in for the app's results web backend: takes test results on POST /submit.php and
// answers GET /read.php with how many stored results have each main type. JDK classes only.
package resultsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultsServer {

    public static final int DEFAULT_PORT = 8642;

    /** One stored form post. */
    static class Submission {
        final String type;
        final String noq;
        final String id;
        final String place;

        Submission(String type, String noq, String id, String place) {
            this.type = type;
            this.noq = noq;
            this.id = id;
            this.place = place;
        }
    }

    private final List<Submission> submissions = Collections.synchronizedList(new ArrayList<Submission>());

    public static HttpServer start(int port) throws IOException {
        final ResultsServer results = new ResultsServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                results.handle(exchange);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        HttpServer server = start(port);
        System.out.println("Results server listening on http://127.0.0.1:"
                + server.getAddress().getPort() + "/ (POST /submit.php, GET /read.php)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("/submit.php".equals(path)) {
                if (!"POST".equals(method)) {
                    send(exchange, 405, "text/plain; charset=UTF-8", "Use POST\n");
                    return;
                }
                submit(exchange, new String(body, StandardCharsets.UTF_8));
            } else if ("/read.php".equals(path)) {
                if (!"GET".equals(method)) {
                    send(exchange, 405, "text/plain; charset=UTF-8", "Use GET\n");
                    return;
                }
                send(exchange, 200, "text/xml; charset=UTF-8", countsXml());
            } else {
                send(exchange, 404, "text/plain; charset=UTF-8", "Not found\n");
            }
        } finally {
            exchange.close();
        }
    }

    private void submit(HttpExchange exchange, String body) throws IOException {
        Map<String, String> form;
        try {
            form = parseForm(body);
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "text/plain; charset=UTF-8", "Bad form data\n");
            return;
        }
        submissions.add(new Submission(form.get("type"), form.get("noq"), form.get("id"), form.get("place")));
        send(exchange, 200, "text/plain; charset=UTF-8", "OK\n");
    }

    private String countsXml() {
        int[] counts = new int[10];
        synchronized (submissions) {
            for (Submission s : submissions) {
                int type = mainType(s.type);
                if (type >= 1 && type <= 9) {
                    counts[type]++;
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><types>");
        for (int type = 1; type <= 9; type++) {
            xml.append("<type num=\"").append(counts[type]).append("\"/>");
        }
        return xml.append("</types>").toString();
    }

    /** The digits before 'w' ("4w5" gives 4), or -1 when they are missing or not a number. */
    static int mainType(String type) {
        if (type == null) {
            return -1;
        }
        int w = type.indexOf('w');
        String digits = (w < 0 ? type : type.substring(0, w)).trim();
        if (digits.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                return -1;
            }
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text)
            throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
