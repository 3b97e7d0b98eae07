/*
 * Portal stand-in: a small HTTPS server on this machine in place of https://portal.example, which
 * can't be reached here. It serves each page from a file under strony/ or posty/ (the URL path
 * /a/b/ is the file a/b.html; the query is ignored; an unknown path is 404), and for
 * /wp-admin/admin-post.php?action=return_data&return=get_posts the posts list
 * "title|URL|title|URL…" that it builds from the pages under posty/, oldest (first by path) first.
 * Not the portal's own code.
 *
 * Start (as root, for port 443): java stubs/portal/PortalServer.java target/portal/server.jks
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {

    private static final Path ROOT = Paths.get("stubs/portal");
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);

    /** The page file that serves a URL path, under strony/ or posty/; null if there is none. */
    private static Path page(String path) {
        String name = path.replaceAll("^/+|/+$", "") + ".html";
        for (String dir : new String[] {"strony", "posty"}) {
            Path file = ROOT.resolve(dir).resolve(name).normalize();
            if (file.startsWith(ROOT.resolve(dir)) && Files.isRegularFile(file)) {
                return file;
            }
        }
        return null;
    }

    /** "title|URL|…" of the pages under posty/, oldest first. */
    private static String posts() throws IOException {
        Path dir = ROOT.resolve("posty");
        try (Stream<Path> files = Files.walk(dir)) {
            List<Path> pages = files.filter(f -> f.toString().endsWith(".html")).sorted().collect(Collectors.toList());
            StringBuilder list = new StringBuilder();
            for (Path page : pages) {
                Matcher title = TITLE.matcher(Files.readString(page));
                String path = dir.relativize(page).toString().replace(File.separatorChar, '/');
                list.append(list.length() > 0 ? "|" : "")
                        .append(title.find() ? title.group(1).trim() : "")
                        .append("|https://portal.example/").append(path, 0, path.length() - ".html".length()).append('/');
            }
            return list.toString();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path page = page(path);
        byte[] body = null;
        if (path.equals("/wp-admin/admin-post.php")) {
            if ("action=return_data&return=get_posts".equals(exchange.getRequestURI().getQuery())) {
                body = posts().getBytes(StandardCharsets.UTF_8);
            }
        } else if (page != null) {
            body = Files.readAllBytes(page);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** Serves on 127.0.0.1:443 with the key in the key store args[0] (password portal1). */
    public static void main(String[] args) throws Exception {
        char[] password = "portal1".toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(new File(args[0]), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", PortalServer::handle);
        server.start();
        System.out.println("Portal stand-in on https://127.0.0.1:443 (portal.example)");
    }
}
