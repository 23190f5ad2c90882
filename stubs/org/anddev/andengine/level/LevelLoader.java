/* Stand-in for the AndEngine GLES1 engine: reads an XML level file and hands each element to the loader registered for its name. */
package org.anddev.andengine.level;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.StreamUtils;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import android.content.Context;

/**
 * The parser is namespace-aware, so elements are matched by their local name and attributes are
 * read with getValue("", name). Elements with no loader are skipped. A read failure is thrown; a
 * malformed file is logged.
 */
public class LevelLoader {
	private final HashMap<String, IEntityLoader> mEntityLoaders = new HashMap<String, IEntityLoader>();

	public void registerEntityLoader(final String pEntityName, final IEntityLoader pEntityLoader) {
		this.mEntityLoaders.put(pEntityName, pEntityLoader);
	}

	public void loadLevelFromAsset(final Context pContext, final String pAssetPath) throws IOException {
		// No base path is put first in this stub; AndEngine's LevelLoader prepends the one given
		// to its setAssetBasePath.
		this.loadLevelFromStream(pContext.getAssets().open(pAssetPath));
	}

	/** Closes the stream when done. */
	public void loadLevelFromStream(final InputStream pInputStream) throws IOException {
		try {
			final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			saxParserFactory.setNamespaceAware(true);
			final XMLReader xmlReader = saxParserFactory.newSAXParser().getXMLReader();
			xmlReader.setContentHandler(new DefaultHandler() {
				@Override
				public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
					final IEntityLoader entityLoader = LevelLoader.this.mEntityLoaders.get(pLocalName);
					if(entityLoader != null) {
						entityLoader.onLoadEntity(pLocalName, pAttributes);
					}
				}
			});
			xmlReader.parse(new InputSource(pInputStream));
		} catch (final SAXException e) {
			Debug.e(e);
		} catch (final ParserConfigurationException e) {
			Debug.e(e);
		} finally {
			StreamUtils.closeStream(pInputStream);
		}
	}

	public interface IEntityLoader {
		public void onLoadEntity(final String pEntityName, final Attributes pAttributes);
	}
}
