// Stand-in for Tumblr's API v1: answers /api/read from a folder per blog and serves the images it lists.
package tumblr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;

public class TumblrServer {

  public static void main(String[] args) throws IOException {
    File blogs = new File(args.length > 0 ? args[0] : "stubs/blogs");
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> answer(exchange, blogs));
    server.start();
  }

  static void answer(HttpExchange exchange, File blogs) throws IOException {
    String id = exchange.getRequestHeaders().getFirst("Host").split("\\.")[0];
    URI uri = exchange.getRequestURI();
    File blog = new File(blogs, id);
    File image = new File(blog, uri.getPath());
    System.out.println(id + " " + uri);
    byte[] body = null;
    if (uri.getPath().equals("/api/read") && blog.isDirectory()) {
      body = read(id, blog.list(), uri.getQuery()).getBytes("UTF-8");
    } else if (image.isFile()) {
      body = Files.readAllBytes(image.toPath());
    }
    exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
    if (body != null) exchange.getResponseBody().write(body);
    exchange.close();
  }

  static String read(String id, String[] files, String query) {
    Arrays.sort(files);
    int start = param(query, "start");
    int end = Math.min(files.length, start + param(query, "num"));
    StringBuilder xml = new StringBuilder("<tumblr><posts>");
    for (int i = start; i < end; i++) {
      xml.append("<post>");
      for (String size : new String[] {"500", "250", "75"}) {
        xml.append("<photo-url>http://" + id + ".tumblr.com/" + files[i] + "?" + size + "</photo-url>");
      }
      xml.append("</post>");
    }
    return xml.append("</posts></tumblr>").toString();
  }

  static int param(String query, String name) {
    for (String pair : query.split("&")) {
      if (pair.startsWith(name + "=")) return Integer.parseInt(pair.substring(name.length() + 1));
    }
    return 0;
  }
}
