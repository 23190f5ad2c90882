/*
 * Turns a TMX-style map document, delivered through SAX callbacks, into a LevelMap. The map start
 * tag checks the board size and creates the LevelMap. Tileset tags record the first global IDs of
 * the blocks and masks tilesets. Property tags fill in thresholds, time and probabilities. Each
 * data end tag inside a blocks or masks layer decodes the buffered text into that grid. Flags
 * track which elements are open. The map tag must come before its properties, and the tilesets
 * before the layer data, because the properties write into mMap and the data conversion uses the
 * recorded IDs.
 */
package com.valberia.jewelsminer.map;

import com.valberia.jewelsminer.utils.ResConst;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.anddev.andengine.entity.layer.tiled.tmx.util.constants.TMXConstants;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXParseException;
import org.anddev.andengine.util.Base64InputStream;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.SAXUtils;
import org.anddev.andengine.util.StreamUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LevelParser extends DefaultHandler implements TMXConstants, ResConst {
	private static final int LAYER_NONE = -1;
	private static final int LAYER_BLOCKS = 0;
	private static final int LAYER_MASKS = 1;

	private LevelMap mMap;

	/**
	 * mInMap stays true for the whole map element, so map property names are also acted on inside
	 * tileset or layer properties.
	 */
	private boolean mInMap;
	private boolean mInLayer;
	private boolean mInImage;
	private boolean mInProperties;
	private boolean mInProperty;

	private String mDataEncoding;
	private String mDataCompression;

	private final StringBuilder mStringBuilder = new StringBuilder();

	private int mLayerID = LAYER_NONE;

	/**
	 * If a tileset is absent, its value stays 0 and that layer's IDs are stored unchanged rather
	 * than offset.
	 */
	private int mBlocksGID = 0;
	private int mMasksGID = 0;

	public LevelMap getMap() {
		return this.mMap;
	}

	@Override
	public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
		if (pLocalName.equals(TAG_MAP)) {
			mInMap = true;

			final int rows = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_MAP_ATTRIBUTE_HEIGHT);
			final int cols = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_MAP_ATTRIBUTE_WIDTH);
			// Only a map of exactly board size is accepted; any other height or width aborts
			// parsing.
			if (rows != JEWELS_BOARD_ROW_MAX || cols != JEWELS_BOARD_COL_MAX) {
				throw new TMXParseException("Unexpected map size!");
			}
			mMap = new LevelMap();
		} else if (pLocalName.equals(TAG_TILESET)) {
			final int firstgid = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_TILESET_ATTRIBUTE_FIRSTGID);

			final String name = pAttributes.getValue("", TAG_TILESET_ATTRIBUTE_NAME);
			// Tilesets with other names are ignored.
			if (name.equals(LevelMap.TAG_LAYER_BLOCKS)) {
				mBlocksGID = firstgid;
			} else if (name.equals(LevelMap.TAG_LAYER_MASKS)) {
				mMasksGID = firstgid;
			}
		} else if (pLocalName.equals(TAG_TILE)) {
			// nothing to do!
		} else if (pLocalName.equals(TAG_IMAGE)) {
			// nothing to do!
		} else if (pLocalName.equals(TAG_PROPERTIES)) {
			mInProperties = true;
		} else if (this.mInProperties && pLocalName.equals(TAG_PROPERTY)) {
			mInProperty = true;
			//properties from map
			if (mInMap) {
				final String propertyName = pAttributes.getValue("", TAG_PROPERTY_ATTRIBUTE_NAME);
				if (propertyName.equals(LevelMap.TAG_SCORE_THRESHOLD)) {
					String propertyValue = pAttributes.getValue("", TAG_PROPERTY_ATTRIBUTE_VALUE);
					// Three comma-separated scores, for example 1000,2500,4000, set thresholds one
					// to three in order. Any other count throws, and a value that is not a number
					// throws NumberFormatException out of the parse.
					String[] thresholds = propertyValue.split(",");
					if (thresholds.length != 3) {
						throw new TMXParseException("Unexpected property format!");
					}
					int threshold1 = Integer.parseInt(thresholds[0]);
					int threshold2 = Integer.parseInt(thresholds[1]);
					int threshold3 = Integer.parseInt(thresholds[2]);
					mMap.setScoreThreshold1(threshold1);
					mMap.setScoreThreshold2(threshold2);
					mMap.setScoreThreshold3(threshold3);
				} else if (propertyName.equals(LevelMap.TAG_TIME)) {
					String propertyValue = pAttributes.getValue("", TAG_PROPERTY_ATTRIBUTE_VALUE);
					int time = Integer.parseInt(propertyValue);
					mMap.setTime(time);
				} else if (propertyName.equals(LevelMap.TAG_COLOR_PROBABILITY)) {
					String propertyValue = pAttributes.getValue("", TAG_PROPERTY_ATTRIBUTE_VALUE);
					String[] probabilities = propertyValue.split(",");

					// The value needs one weight per jewel type, in type order, and each weight
					// rebuilds the running totals as it is set.
					if (probabilities.length != TYPE_JEWEL_COUNT) {
						throw new TMXParseException("Unexpected property format!");
					}

					for (int i = 0; i < TYPE_JEWEL_COUNT; ++i) {
						int probability = Integer.parseInt(probabilities[i]);
						mMap.setJewelProbability(i, probability);
					}
				} else if (propertyName.equals(LevelMap.TAG_ITEM_BLAST_PROBABILITY)) {
					String propertyValue = pAttributes.getValue("", TAG_PROPERTY_ATTRIBUTE_VALUE);
					String[] probabilities = propertyValue.split(",");

					if (probabilities.length != LevelMap.ITEM_BLAST_TYPE_COUNT) {
						throw new TMXParseException("Unexpected property format!");
					}

					// The three blast weights fill item indexes 0 to 2. Bomb, clock, coin and
					// chain thunder each set their own single index below.
					for (int i = 0; i < LevelMap.ITEM_BLAST_TYPE_COUNT; ++i) {
						int probability = Integer.parseInt(probabilities[i]);
						mMap.setItemProbability(i, probability);
					}
				} else if (propertyName.equals(LevelMap.TAG_ITEM_BOMB_PROBABILITY)) {
					String propertyValue = pAttributes.getValue("", TAG_PROPERTY_ATTRIBUTE_VALUE);
					int probability = Integer.parseInt(propertyValue);
					mMap.setItemProbability(LevelMap.ITEM_BOMB_INDEX, probability);
				} else if (propertyName.equals(LevelMap.TAG_ITEM_CLOCK_PROBABILITY)) {
					String propertyValue = pAttributes.getValue("", TAG_PROPERTY_ATTRIBUTE_VALUE);
					int probability = Integer.parseInt(propertyValue);
					mMap.setItemProbability(LevelMap.ITEM_CLOCK_INDEX, probability);
				} else if (propertyName.equals(LevelMap.TAG_ITEM_COIN_PROBABILITY)) {
					String propertyValue = pAttributes.getValue("", TAG_PROPERTY_ATTRIBUTE_VALUE);
					int probability = Integer.parseInt(propertyValue);
					mMap.setItemProbability(LevelMap.ITEM_COIN_INDEX, probability);
				} else if (propertyName.equals(LevelMap.TAG_ITEM_CHAIN_THUNDER_PROBABILITY)) {
					String propertyValue = pAttributes.getValue("", TAG_PROPERTY_ATTRIBUTE_VALUE);
					int probability = Integer.parseInt(propertyValue);
					mMap.setItemProbability(LevelMap.ITEM_CHAIN_THUNDER_INDEX, probability);
				}
			}
		} else if (pLocalName.equals(TAG_LAYER)) {
			final String name = pAttributes.getValue("", TAG_LAYER_ATTRIBUTE_NAME);
			// A layer with any other name leaves mInLayer and mLayerID as they were.
			if (name.equals(LevelMap.TAG_LAYER_BLOCKS)) {
				mInLayer = true;
				mLayerID = LAYER_BLOCKS;
			} else if (name.equals(LevelMap.TAG_LAYER_MASKS)) {
				mInLayer = true;
				mLayerID = LAYER_MASKS;
			}
		} else if (pLocalName.equals(TAG_DATA)) {
			// These are kept until the data end tag, where they decide how the buffered text is
			// decoded.
			this.mDataEncoding = pAttributes.getValue("", TAG_DATA_ATTRIBUTE_ENCODING);
			this.mDataCompression = pAttributes.getValue("", TAG_DATA_ATTRIBUTE_COMPRESSION);
		} else if (pLocalName.equals(TAG_OBJECTGROUP) || pLocalName.equals(TAG_OBJECT)) {
			// ignored
		} else {
			// Any element not listed here aborts parsing, so a new tag kind must be added both
			// here and in endElement.
			throw new TMXParseException("Unexpected start tag: '" + pLocalName + "'.");
		}
	}

	@Override
	public void characters(final char[] pCharacters, final int pStart, final int pLength) throws SAXException {
		// SAX may split one text node over several calls, so the pieces are appended. The buffer
		// is emptied at every end tag, so the data text holds only what came after the previous
		// end tag, and trim removes the whitespace around it.
		this.mStringBuilder.append(pCharacters, pStart, pLength);
	}

	@Override
	public void endElement(final String pUri, final String pLocalName, final String pQualifiedName) throws SAXException {
		if (pLocalName.equals(TAG_MAP)) {
			mInMap = false;
		} else if (pLocalName.equals(TAG_TILESET)) {
			// nothing to do!
		} else if (pLocalName.equals(TAG_IMAGE)) {
			// nothing to do!
		} else if (pLocalName.equals(TAG_TILE)) {
			// nothing to do!
		} else if (pLocalName.equals(TAG_PROPERTIES)) {
			mInProperties = false;
		} else if (pLocalName.equals(TAG_PROPERTY)) {
			mInProperty = false;
		} else if (pLocalName.equals(TAG_LAYER)) {
			mInLayer = false;
		} else if (pLocalName.equals(TAG_DATA)) {
			if (this.mInLayer) {
				// Data that lacks an encoding or a compression attribute is skipped, which leaves
				// that grid at its zero defaults. A decoding IOException is only logged. The
				// IllegalArgumentException for an unsupported compression is not caught here and
				// leaves the parse.
				final boolean binarySaved = this.mDataCompression != null && this.mDataEncoding != null;
				if (binarySaved) {
					try {
						this.loadLayerDataFromDataString(this.mStringBuilder.toString().trim(), this.mDataEncoding, this.mDataCompression);
					} catch (final IOException e) {
						Debug.e(e);
					}
					// Reset so that the next data element cannot reuse this element's attributes.
					this.mDataCompression = null;
					this.mDataEncoding = null;
				}
			}
		} else if (pLocalName.equals(TAG_OBJECTGROUP) || pLocalName.equals(TAG_OBJECT)) {
			// ignored
		} else {
			throw new TMXParseException("Unexpected end tag: '" + pLocalName + "'.");
		}

		/* Clear xml-chars-buffer. */
		this.mStringBuilder.setLength(0);
	}

	void loadLayerDataFromDataString(final String pDataString, final String pDataEncoding, final String pDataCompression) throws IOException, IllegalArgumentException {
		InputStream in = null;
		DataInputStream dataIn = null;
		try {
			in = new ByteArrayInputStream(pDataString.getBytes("UTF-8"));
			// Decoding goes from the text's bytes, through base64, then through gzip. An encoding
			// other than base64 leaves the bytes raw.
			if (pDataEncoding != null) {
				if (pDataEncoding.equals("base64")) {
					in = new Base64InputStream(in, 0);
				}
			}

			if (pDataCompression != null) {
				if (pDataCompression.equals("gzip")) {
					in = new GZIPInputStream(in);
				} else {
					throw new IllegalArgumentException("Supplied compression '" + pDataCompression + "' is not supported yet.");
				}
			}

			dataIn = new DataInputStream(in);

			// Reads exactly one ID for each cell, in row-major order. A shorter stream throws from
			// readGlobalTileID, and any extra bytes are ignored.
			for (int row = 0; row < JEWELS_BOARD_ROW_MAX; ++row) {
				for (int col = 0; col < JEWELS_BOARD_COL_MAX; ++col) {
					final int id = this.readGlobalTileID(dataIn);
					switch (mLayerID) {
					case LAYER_BLOCKS:
						// A nonzero ID becomes its index within the tileset plus one, and setBlock
						// then subtracts the one. With a first ID of 1, ID 3 stores 2, while ID 0
						// stores -1.
						mMap.setBlock(row, col, id > 0 ? id - mBlocksGID + 1 : 0);
						break;
					case LAYER_MASKS:
						mMap.setMask(row, col, id > 0 ? id - mMasksGID + 1 : 0);
						break;
					default:
						break;
					}
				}
			}
		} finally {
			// Closing the outer stream also closes the streams it wraps.
			StreamUtils.closeStream(dataIn);
		}
	}

	private int readGlobalTileID(final DataInputStream pDataIn) throws IOException {
		final int lowestByte = pDataIn.read();
		final int secondLowestByte = pDataIn.read();
		final int secondHighestByte = pDataIn.read();
		final int highestByte = pDataIn.read();

		// read returns -1 at the end of the stream, so a cell with fewer than four bytes left
		// throws. Bytes 5, 1, 0, 0 combine to 5 + 256 = 261.
		if (lowestByte < 0 || secondLowestByte < 0 || secondHighestByte < 0 || highestByte < 0) {
			throw new IllegalArgumentException("Couldn't read global Tile ID.");
		}

		// little-endian 32-bit tile id
		return lowestByte | secondLowestByte << 8 | secondHighestByte << 16 | highestByte << 24;
	}
}
