// Stand-in for the avatar server (not the real service): a small HTTP server on localhost.
// A POST of the player's JSON ({"<key>": "<identifier>"}) to /avatar is answered with the
// address of that player's skin, <identifier>.png in the folder given at the start, or with an
// empty body when there is no such file; GET /skins/<file> serves the skins.
//
//     java stubs/avatar/AvatarServer.java PORT SKINS_FOLDER      (PORT 0: any free port)
//
// It prints "listening on <port>" once it serves.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AvatarServer {
    private static final Pattern FIRST_TEXT = Pattern.compile(":\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        Path skins = Path.of(args[1]).toAbsolutePath();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        int port = server.getAddress().getPort();
        server.createContext("/avatar", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher matcher = FIRST_TEXT.matcher(request);
            String answer = "";
            if (matcher.find() && Files.isRegularFile(skins.resolve(matcher.group(1) + ".png"))) {
                answer = "http://localhost:" + port + "/skins/" + matcher.group(1) + ".png";
            }
            reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/skins/", exchange -> {
            Path file = skins.resolve(exchange.getRequestURI().getPath().substring("/skins/".length())).normalize();
            if (file.startsWith(skins) && Files.isRegularFile(file)) {
                reply(exchange, 200, Files.readAllBytes(file));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        });
        server.start();
        System.out.println("listening on " + port);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
