// Stand-in for the update feed (standin): a local HTTP server answering every request with the RSS.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers every request on a free loopback port with one fixed three-item RSS feed, in which only
 * the newest version changes, through setNewest.
 */
public class FeedServer {

	private final HttpServer http;
	private volatile String newest = "1.1";

	public FeedServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			byte[] body = rss().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
	}

	public void setNewest(String version) {
		newest = version;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private String rss() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>Files</title>\n"
				+ item(3, newest, "Newest file.") + item(2, "1.0", "Second file.") + item(1, "0.9", "First file.")
				+ "</channel></rss>\n";
	}

	private static String item(int n, String version, String description) {
		return "<item><title>" + version + "</title><link>http://dev.bukkit.org/bukkit-plugins/yourgs/files/" + n + "-"
				+ version.replace('.', '-') + "/</link><description>" + description + "</description></item>\n";
	}
}
