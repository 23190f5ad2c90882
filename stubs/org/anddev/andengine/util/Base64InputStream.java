/* Stand-in for the AndEngine GLES1 engine: a Base64-decoding InputStream that skips whitespace. */
package org.anddev.andengine.util;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Base64;

/**
 * Decodes the Base64 text read from the wrapped stream; line breaks and other whitespace between
 * the characters are skipped. Only the default flags (0) are known.
 */
public class Base64InputStream extends FilterInputStream {
	public Base64InputStream(final InputStream pInputStream, final int pFlags) {
		// pFlags is ignored here, unlike AndEngine, which honors the flags.
		super(Base64.getMimeDecoder().wrap(pInputStream));
	}
}
