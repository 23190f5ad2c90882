/* Stand-in for the AndEngine GLES1 engine: a TMX file holds something unexpected; thrown from SAX handlers. */
package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

import org.xml.sax.SAXException;

public class TMXParseException extends SAXException {
	private static final long serialVersionUID = 1L;

	public TMXParseException(final String pMessage) {
		super(pMessage);
	}

	public TMXParseException(final String pMessage, final Exception pException) {
		super(pMessage, pException);
	}
}
