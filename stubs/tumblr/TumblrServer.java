// Stand-in for Tumblr's API v1: answers /api/read from a folder per blog (a file with no extension is a text post) and serves the images it lists.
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
    File blogs = new File("stubs/blogs");
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
    server.createContext("/", exchange -> answer(exchange, blogs));
    server.start();
  }

  static void answer(HttpExchange exchange, File blogs) throws IOException {
    String id = exchange.getRequestHeaders().getFirst("Host").split("\\.")[0];
    URI uri = exchange.getRequestURI();
    File blog = new File(blogs, id);
    try {
      byte[] body = uri.getPath().equals("/api/read") ? read(id, blog.list(), uri.getQuery())
          : Files.readAllBytes(new File(blog, uri.getPath()).toPath());
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
    } catch (Exception e) {
      exchange.sendResponseHeaders(404, -1);
    }
    exchange.close();
  }

  static byte[] read(String id, String[] files, String query) {
    Arrays.sort(files);
    int start = Integer.parseInt(query.replaceAll(".*start=(\\d+).*", "$1"));
    int end = Math.min(files.length, start + Integer.parseInt(query.replaceAll(".*num=(\\d+).*", "$1")));
    StringBuilder xml = new StringBuilder("<tumblr><posts>");
    for (int i = start; i < end; i++) {
      xml.append("<post>");
      // Every photo post lists just three sizes here, 500, 250 and 75, where Tumblr's v1 API lists
      // more widths.
      for (String size : files[i].contains(".") ? new String[] {"500", "250", "75"} : new String[0]) {
        xml.append("<photo-url>http://" + id + ".tumblr.com/" + files[i] + "?" + size + "</photo-url>");
      }
      xml.append("</post>");
    }
    return xml.append("</posts></tumblr>").toString().getBytes();
  }
}
