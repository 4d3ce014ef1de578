// Stand-in for the servers the program calls, which can't be reached here: a plain sign-in
// stand-in for www.videohub.example and a working replacement for the CRM video portal,
// www.videoportal.example. The program reaches it as its HTTP proxy. Run from the project's
// root: java stubs/Servers.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public class Servers {
    static final Path ACCOUNTS = Path.of("stubs/accounts.txt");
    static final Path STORE = Path.of("stubs/videos.log");
    static final String[] VIDEO_FIELDS = {"title", "author", "location", "charge", "other", "class"};

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/userVerification.php", exchange -> {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String account = query.get("user") + " " + query.get("passwd");
            answer(exchange, Files.readAllLines(ACCOUNTS).stream().anyMatch(line -> line.trim().equals(account)));
        });
        server.createContext("/addvideo.php", exchange -> {
            Map<String, String> video = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            StringJoiner line = new StringJoiner("\t");
            for (String field : VIDEO_FIELDS) {
                if (video.get(field) == null) {
                    answer(exchange, false);
                    return;
                }
                line.add(field + "=" + video.get(field).replace("\n", "\\n"));
            }
            System.out.println(line);
            Files.writeString(STORE, line + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            answer(exchange, true);
        });
        server.start();
        System.out.println("Stub servers listening on localhost:" + args[0]);
    }

    static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    static void answer(HttpExchange exchange, boolean ok) throws IOException {
        byte[] body = (ok ? "1" : "0").getBytes(StandardCharsets.US_ASCII);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
