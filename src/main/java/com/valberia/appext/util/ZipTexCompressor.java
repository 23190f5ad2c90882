package com.valberia.appext.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Undoes the compression of packed assets such as the level maps, which are stored gzip-compressed.
 */
public class ZipTexCompressor {

	public static InputStream getDecompressedStream(InputStream in) throws IOException {
		// The gzip header is read here, so a stream that is not gzip fails at this call with an
		// IOException.
		return new GZIPInputStream(in);
	}
}
