package de.k.manu4021.yourgs.util;

import de.k.manu4021.yourgs.YourGS;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads the plugin's RSS feed; its first item is the newest file, titled with its version.
 */
public class UpdateChecker {

	private final String feedUrl;
	private String latestVersion;
	private String url;
	private String desc;

	public UpdateChecker(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	/**
	 * Fetches the feed on every call; true when the newest version is not the running one.
	 */
	public boolean updateNeeded() throws Exception {
		try (InputStream in = new URL(feedUrl).openStream()) {
			Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item").item(0);
			latestVersion = item.getElementsByTagName("title").item(0).getTextContent();
			url = item.getElementsByTagName("link").item(0).getTextContent();
			desc = item.getElementsByTagName("description").item(0).getTextContent();
		}
		return !latestVersion.equals(YourGS.getPlugin().getDescription().getVersion());
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public String getUrl() {
		return url;
	}

	public String getDesc() {
		return desc;
	}
}
