/*
 * Fetches an XML document of conf elements and keeps one ConfigurationInfo per element, holding
 * its ads, revmob and peso attributes. read runs the request and the parse on the calling thread
 * and passes the tree to _buildStructures, which appends to _configurations. freeGalleries gives
 * callers copies of that list.
 */
package com.dranolin.gamecore;

import android.content.Context;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CloudConfiguration {
	/**
	 * An inner class, so each instance, clones included, belongs to a CloudConfiguration; clone
	 * copies the three fields.
	 */
	public class ConfigurationInfo {
		public String ads;
		public String revmob;
		public int peso;

		@Override
		public ConfigurationInfo clone() {
			ConfigurationInfo p = new ConfigurationInfo();
			p.ads = ads;
			p.revmob = revmob;
			p.peso = peso;
			return p;
		}
	}

	ConfigurationInfo _configuration;
	List<ConfigurationInfo> _configurations = new ArrayList<ConfigurationInfo>();

	/**
	 * Returns true only on a 200 response that parses and whose conf elements all have valid
	 * attributes. Each call appends to the entries kept from earlier calls.
	 */
	public boolean read(Context context, String url) {
		boolean retVal = false;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet uri = new HttpGet(url);
			HttpResponse resp = client.execute(uri);
			StatusLine status = resp.getStatusLine();
			if (status.getStatusCode() == 200) {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// the configuration comes from the network: do not expand entity references,
				// and read no external DTD or entity (each resolves to nothing)
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
				Document doc = builder.parse(resp.getEntity().getContent());

				_buildStructures(context, doc);
				retVal = true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return retVal;
	}

	/**
	 * Adds each entry as soon as it is built, so an entry that fails leaves the earlier ones in
	 * _configurations even though read returns false.
	 */
	void _buildStructures(Context context, Document doc) {
		Node p = null;
		doc.getElementsByTagName("conf");
		NodeList result = doc.getElementsByTagName("conf");

		for (int i = 0; i < result.getLength(); i++) {
			p = result.item(i);

			ConfigurationInfo galleryInfo;

			galleryInfo = _buildConfigurationInfo(context, p);
			_configurations.add(galleryInfo);
		}
	}

	/**
	 * A missing ads, revmob or peso attribute throws at getNodeValue, and a peso that is not an
	 * integer throws at parseInt; read catches both.
	 */
	ConfigurationInfo _buildConfigurationInfo(Context context, Node node) {
		NamedNodeMap map = node.getAttributes();

		String ads = map.getNamedItem("ads").getNodeValue();
		String revmob = map.getNamedItem("revmob").getNodeValue();
		String peso = map.getNamedItem("peso").getNodeValue();

		ConfigurationInfo galleryInfo = new ConfigurationInfo();
		galleryInfo.ads = ads;
		galleryInfo.revmob = revmob;
		galleryInfo.peso = Integer.parseInt(peso);

		return galleryInfo;
	}

	/**
	 * Returns a new list of copies, so changes made by callers do not reach the stored entries.
	 */
	public List<ConfigurationInfo> freeGalleries() {
		List<ConfigurationInfo> gallery = new ArrayList<CloudConfiguration.ConfigurationInfo>();
		for (ConfigurationInfo gal : _configurations) {
				gallery.add(gal.clone());
		}
		return gallery;
	}

	public ConfigurationInfo _searchImp(List<ConfigurationInfo> configuration,
			String folderId) {
		ConfigurationInfo gi = null;
		configuration.size();

		return gi;
	}

	public ConfigurationInfo configurationByFolderId(String folderId) {
		return _searchImp(_configurations, folderId);
	}

}
