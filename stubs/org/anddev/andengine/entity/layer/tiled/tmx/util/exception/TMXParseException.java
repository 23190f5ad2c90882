/* Stand-in for the AndEngine GLES1 engine: a TMX file holds something unexpected; thrown from SAX handlers. */
package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

import org.xml.sax.SAXException;

public class TMXParseException extends SAXException {
	public TMXParseException(final String pMessage) {
		super(pMessage);
	}
}
