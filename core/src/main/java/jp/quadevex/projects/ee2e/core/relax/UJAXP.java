package jp.quadevex.projects.ee2e.core.relax;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * JAXP の窓口。
 * Parses the settings files into DOM documents and makes empty ones. The ee2e files carry no
 * grammar, so "valid" means well-formed here; a file that is not throws SAXException.
 */
public final class UJAXP {

	/**
	 * Only static methods; no instances.
	 */
	private UJAXP() {
	}

	/**
	 * 文書を作る
	 */
	public static Document makeDocument() throws ParserConfigurationException {
		return getDocumentBuilder().newDocument();
	}

	/**
	 * URI から読む
	 */
	public static Document getValidDocument(String uri) throws IOException, SAXException, ParserConfigurationException {
		// The URI also serves as the system id, so relative references resolve against it.
		return getDocumentBuilder().parse(uri);
	}

	/**
	 * URL から読む
	 */
	public static Document getValidDocument(URL url) throws IOException, SAXException, ParserConfigurationException {
		// A missing file ends here with an IOException (FileNotFoundException), which
		// EE2EToolkit.getEe2e takes as "look in the next place".
		InputStream in = url.openStream();
		try {
			InputSource is = new InputSource(in);
			// The URL becomes the system id, so relative references inside the file resolve
			// against it and parse errors name it.
			is.setSystemId(url.toExternalForm());
			return getValidDocument(is);
		} finally {
			// The stream is closed whether parsing returns or throws.
			in.close();
		}
	}

	/**
	 * ストリームから読む
	 */
	public static Document getValidDocument(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		// No system id is set here, unlike the URL form, so relative references have no base.
		return getDocumentBuilder().parse(in);
	}

	/**
	 * 入力ソースから読む
	 */
	public static Document getValidDocument(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		return getDocumentBuilder().parse(is);
	}

	/**
	 * Reader から読む
	 */
	public static Document getValidDocument(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		return getDocumentBuilder().parse(new InputSource(reader));
	}

	/**
	 * 解析器を作る
	 */
	private static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
		// A new factory and builder on every call, so no parser state is shared between calls or
		// threads.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Not namespace aware, so elements compare by their full tag name, prefix included, in
		// URelaxer.isTargetElement.
		factory.setNamespaceAware(false);
		factory.setValidating(false);
		return factory.newDocumentBuilder();
	}
}
