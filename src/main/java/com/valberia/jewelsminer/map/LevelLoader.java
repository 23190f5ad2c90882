/*
 * Loads one level map from an app asset. The asset stream goes through ZipTexCompressor's
 * decompression, then a namespace-aware SAX parser feeds it to LevelParser, and the LevelMap that
 * LevelParser builds is returned. SAX and IO errors are wrapped in TMXLoadException, and the
 * stream is closed whether parsing succeeds or not.
 */
package com.valberia.jewelsminer.map;

import android.content.Context;

import com.valberia.appext.util.ZipTexCompressor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperties;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTile;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LevelLoader {

	public LevelMap load(final Context pContext, final String pAssetPath) throws TMXLoadException {
		LevelMap levelMap = null;
		InputStream is = null;
		try {
			is = pContext.getAssets().open(pAssetPath);
			is =  ZipTexCompressor.getDecompressedStream(is);
			
			/* Create the SAXParser. */
			final SAXParserFactory spf = SAXParserFactory.newInstance();
			// LevelParser matches elements by local name, and SAX reports local names only when
			// namespace awareness is on.
			spf.setNamespaceAware(true);
			final SAXParser sp = spf.newSAXParser();

			/* Create a new XMLReader from the SAXParser. */
			final XMLReader xr = sp.getXMLReader();

			/* Parse the incoming stream. */
			final LevelParser tmxParser = new LevelParser();
			xr.setContentHandler(tmxParser);

			/* Parse the xml-data from the decompressed asset stream. */
			xr.parse(new InputSource(new BufferedInputStream(is)));

			// This is null if the document had no map element. A parser configuration failure also
			// leads to a null return, because that catch swallows it.
			levelMap = tmxParser.getMap();
		} catch (final SAXException se) {
			throw new TMXLoadException(se);
		} catch (final ParserConfigurationException pce) {
		}catch (final IOException ioe) {
			throw new TMXLoadException(ioe);
		} finally {
			if (is != null) {
				try {
					// A failure while closing is ignored, so it cannot replace the result or an
					// exception that is already being thrown.
					is.close();
				} catch (final IOException ioe) {
				}
			}
		}
		return levelMap;
	}

	/**
	 * Callback type for a tile that carries properties; it is passed the map, the layer, the tile
	 * and those properties.
	 */
	public static interface ITMXTilePropertiesListener {
		public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap, final TMXLayer pTMXLayer, final TMXTile pTMXTile, final TMXProperties<TMXTileProperty> pTMXTileProperties);
	}
}
