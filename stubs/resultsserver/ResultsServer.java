// Stand-in for the app's results web backend: stores the results posted to /submit.php and
// answers /read.php with how many stored results have each main type. JDK classes only, so it
// starts with: java stubs/resultsserver/ResultsServer.java
package resultsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultsServer implements HttpHandler {

    /** The port that the app's readphp and submitphp strings name. */
    public static final int DEFAULT_PORT = 8642;

    /** Each submission's form fields: type (like "4w5"), noq, id and place. */
    private final List<Map<String, String>> submissions = new ArrayList<Map<String, String>>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new ResultsServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Results server listening on http://localhost:" + port + "/");
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        String answer = "OK";
        if (exchange.getRequestURI().getPath().equals("/read.php")) {
            answer = countsXml();
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        } else {
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : body.split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], "UTF-8"),
                        field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
            }
            submissions.add(form);
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** One <type num="N"/> per type 1..9, N counting the submissions of that main type. */
    private String countsXml() {
        int[] counts = new int[10];
        for (Map<String, String> form : submissions) {
            String type = String.valueOf(form.get("type"));
            try {
                counts[Integer.parseInt(type.split("w")[0])]++;
            } catch (RuntimeException notAType) {
                // neither a number nor a type 1..9: not counted
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><types>");
        for (int type = 1; type <= 9; type++) {
            xml.append("<type num=\"").append(counts[type]).append("\"/>");
        }
        return xml.append("</types>").toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
