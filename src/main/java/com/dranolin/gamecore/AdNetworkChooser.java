/*
 * Downloads an XML ad configuration once, at construction, and turns it into two lookup tables:
 * metadata values keyed by entry name and attribute name, and per-category lists of weighted
 * network names. The constructor runs _readConfiguration, which fetches and parses on worker
 * threads but joins each one, so the caller blocks until both finish. _readXMLData then fills
 * _metaData and _categories, and configRead reports whether every step succeeded. getAdNetwork
 * makes a weighted random pick from a category, getAdNetworks lists a category's names and
 * getMetaData reads one stored value; each gives null or an empty list when its table is missing.
 */
package com.dranolin.gamecore;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AdNetworkChooser
{
    /**
     * _resp and _doc are written inside the worker threads and read after join, which makes the
     * writes visible to the calling thread.
     */
    HttpResponse _resp = null;
    boolean _configRead = false;
    Document _doc = null;
    HashMap<String, HashMap<String, String>> _metaData = null;
    HashMap<String, List<AdCategoryEntry>> _categories = null;
	
    AdNetworkChooser(String url)
    {
    	_configRead = _readConfiguration(url);
    }

    boolean configRead() {return _configRead; }

    /**
     * Returns false on a non-200 status, a failed parse or any failure in _readXMLData. A request
     * that throws leaves _resp null, so reading its status throws and the outer catch returns
     * false.
     */
    boolean _readConfiguration(String url)
    {
    	boolean readOk = true;
        HttpGet uri = new HttpGet(url);
        final DefaultHttpClient client = new DefaultHttpClient();

        try {
            Thread trd = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                    	_resp = client.execute(uri);
                    } catch (Exception ex) {
                            ex.printStackTrace();
                    }
                }
            });

            trd.start();
            // Joining right after start means this thread still waits for the whole request.
            trd.join();

			StatusLine status = _resp.getStatusLine();

			if ( status.getStatusCode() != 200 )
				readOk = false;
			
			if ( readOk )
			{
	            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	            // the configuration comes from the network: do not expand entity references,
	            // and read no external DTD or entity (each resolves to nothing)
	            factory.setExpandEntityReferences(false);
	            final DocumentBuilder builder = factory.newDocumentBuilder();
	            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
	            
	            Thread trd1 = new Thread(new Runnable() {
	                @Override
	                public void run() {
	                    try {
	                    	_doc = builder.parse(_resp.getEntity().getContent());
	                    } catch (Exception ex) {
	                            ex.printStackTrace();
	                    }
	                }
	            });
	            trd1.start();
	            trd1.join();
	
	            // A parse failure is only printed inside the thread, so a null _doc is how it
	            // shows up here.
	            if ( _doc != null )
	            	readOk = _readXMLData(_doc);
	            else
	            	readOk = false;
			}
        } catch (Exception ex) {
            ex.printStackTrace();
            readOk = false;
        } finally {
            // Runs on every path, after the response body has already been parsed.
            client.getConnectionManager().shutdown();
        }

		// The parsed tree is dropped; only the tables built from it are kept.
		_doc = null;
    	return readOk;
    }

	/**
	 * Only the first metadata element is read, and a document without one still succeeds.
	 * Categories are read only if the metadata was valid.
	 */
	boolean _readXMLData(Document doc)
	{
		boolean readOk = true;

		// leitura da seção de metadados
        Node node = doc.getElementsByTagName("metadata").item(0);
        if ( node != null )
        {
        	readOk = _readMetaData(node);
        }
        
        if ( readOk )
        {
        	readOk = _readAdCategories(doc);
        }
        
		return readOk;
	}

	/**
	 * Reads every category element anywhere in the document, in document order, and turns each
	 * child element into one entry whatever its tag. A category without a name attribute stops the
	 * scan and returns false, leaving the categories read so far in _categories. A repeated
	 * category name replaces the earlier list.
	 */
	boolean _readAdCategories(Document doc)
	{
		boolean readOk = true;
		
		NodeList result = doc.getElementsByTagName("category");
		
		_categories = new HashMap<String, List<AdCategoryEntry>>();
		
		int numCategories = result.getLength();
		
		for (int i=0; i<numCategories && readOk; i++)
		{
			Node cat = result.item(i);
			if ( cat instanceof Element )
			{	
				String catName = _getAttributeValueByName(cat, "name");
				if ( catName == null )
					readOk = false;
				else
				{
					NodeList list = cat.getChildNodes();
					int numChildNodes = list.getLength();
					
					List<AdCategoryEntry> categoryItemList = new ArrayList<AdCategoryEntry>();
					
					for ( int j=0; j < numChildNodes && readOk; j++)
					{
						Node catEntryEl = list.item(j);
						if (catEntryEl instanceof Element)
						{
							AdCategoryEntry catEntry = new AdCategoryEntry();
							
							catEntry.name = _getAttributeValueByName(catEntryEl, "name");
							// A missing or non-numeric weight makes parseFloat throw. The
							// exception leaves this method and is caught in _readConfiguration,
							// which then returns false. A missing entry name is stored as null.
							catEntry.weight = Float.parseFloat(_getAttributeValueByName(catEntryEl, "weight"));
							
							categoryItemList.add(catEntry);
						}
					}
					
					_categories.put(catName, categoryItemList);
				}
			}
		}
		
		
		return readOk;
	}

	/**
	 * Keys each child element of the metadata node by its name attribute and maps every one of its
	 * attributes, name included, to its value. A later element with the same name replaces the
	 * earlier map.
	 */
	boolean _readMetaData(Node parentNode)
	{
		boolean readOk = true;
		Element el = (Element) parentNode;
        NodeList list = el.getChildNodes();
        int numNodes = list.getLength();

        _metaData = new HashMap<String, HashMap<String, String>>();
        
        for ( int i=0; i<numNodes && readOk; i++ )
        {
        	Node n = list.item(i);
        	if (n instanceof Element)
        	{
        		NamedNodeMap nodeMap = n.getAttributes();
        		int numAttribs = nodeMap.getLength();
        		
        		Node attrib = nodeMap.getNamedItem("name");
        		if ( attrib == null )
        			readOk = false;
        		else
        		{
        			HashMap<String, String> valueHashMap = new HashMap<String, String>();
        			_metaData.put(attrib.getNodeValue(), valueHashMap);
        			
            		for (int j=0; j<numAttribs; j++)
            		{
            			attrib = nodeMap.item(j);
            			valueHashMap.put(attrib.getNodeName(), attrib.getNodeValue());
            		}
    			}
        	}
        }
        
        // Any child element without a name attribute discards all metadata read so far.
        if ( ! readOk )
        	_metaData = null;
        
		return readOk;
	}

	/**
	 * Returns null when the attribute is absent. The node must be an Element, because
	 * getAttributes gives null for most other node kinds.
	 */
	String _getAttributeValueByName(Node node, String attributeName)
	{
    	NamedNodeMap nodeMap = node.getAttributes();
		
		Node attrib = nodeMap.getNamedItem(attributeName);
		return (attrib != null) ? attrib.getNodeValue() : null;
	}

	/**
	 * Picks an entry with probability proportional to its weight: f in [0,1) is scaled by the
	 * weight sum, and the first entry whose running total exceeds it wins. With weights 1 and 3
	 * the sum is 4, and f = 0.5 gives 2.0, which is not below 1 but is below 4, so the second name
	 * is returned. An unknown category, an empty list or a zero weight sum returns null.
	 */
	public String getAdNetwork( String categoryName )
	{
		List<AdCategoryEntry> entries = (_categories != null) ? _categories.get(categoryName) : null;
		if ( entries == null )
			return null;
		
		int size = entries.size();
		
		float weightSum = 0;
		int i=0;
		for ( ; i<entries.size(); i++ )
		{
			float weight = entries.get(i).weight;
			weightSum += weight;
		}
		
		// generates randomic number
	    Random randomGenerator = new Random(new Date().getTime());
	    float f = randomGenerator.nextFloat();
		
		float scaledF = f * weightSum;
		
		i=0;
		boolean found = false;
		float accumWeight = 0.0f;
		while ( !found && i<size )
		{
			accumWeight += entries.get(i).weight;
			if ( scaledF < accumWeight )
				found = true;
			else
				i++;
		}
		
		return (found ? entries.get(i).name : null);
	}

	/**
	 * Returns the names in file order, or an empty list for an unknown category or when no
	 * configuration was read; never null.
	 */
	public ArrayList<String> getAdNetworks(String categoryName)
	{
		List<AdCategoryEntry> entries = (_categories != null) ? _categories.get(categoryName) : null;
		
		ArrayList<String> networks = new ArrayList<String>();

		for ( int i=0; entries != null && i<entries.size(); i++ )
		{
			networks.add(entries.get(i).name);
		}
		
		return networks;
	}

	/**
	 * Returns null when the entry or the attribute is missing, or when metadata was never read or
	 * was discarded.
	 */
	public String getMetaData(String entryName, String valueName)
	{
		String retVal = null;
		
		HashMap<String, String> entryValues = (_metaData != null) ? _metaData.get(entryName) : null;
		if ( entryValues != null )
		{
			retVal = entryValues.get(valueName);
		}
		
		return retVal;
	}
}
