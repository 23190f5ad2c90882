package com.valberia.appext.update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app list from the address in the system property appext.applist.url.
 *
 * The list is UTF-8 text, one game a line, its fields separated by '|':
 * appID|packageName|title|latestVersion|platform|duration|gameSuggestion|icon|banner|installUrl.
 * The icon and banner are addresses relative to the list's address; the banner may be empty.
 * Empty lines and lines starting with '#' are skipped.
 */
public class AppList {

	public static final String PROPERTY_URL = "appext.applist.url";

	/**
	 * Throws when the property is unset or the list cannot be read or parsed.
	 */
	public static List<AppDef> getAppDefs() throws IOException {
		// An unset property gives null, which the URL constructor rejects with
		// MalformedURLException, an IOException.
		final URL listUrl = new URL(System.getProperty(PROPERTY_URL));
		final List<AppDef> appDefs = new ArrayList<AppDef>();

		final BufferedReader reader = new BufferedReader(new InputStreamReader(listUrl.openStream(), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Trimming makes lines of spaces count as empty and lets a '#' follow leading
				// spaces.
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				// Limit -1 keeps trailing empty fields. A line with fewer than ten fields throws
				// ArrayIndexOutOfBoundsException, and a bad number throws NumberFormatException;
				// neither is caught here.
				final String[] fields = line.split("\\|", -1);
				final AppDef appDef = new AppDef();
				appDef.appID = Integer.parseInt(fields[0].trim());
				appDef.packageName = fields[1].trim();
				appDef.title = fields[2].trim();
				appDef.latestVersion = Integer.parseInt(fields[3].trim());
				appDef.platform = Integer.parseInt(fields[4].trim());
				appDef.duration = Float.parseFloat(fields[5].trim());
				appDef.gameSuggestion = Integer.parseInt(fields[6].trim());
				appDef.iconUrl = resolve(listUrl, fields[7].trim());
				appDef.bannerUrl = resolve(listUrl, fields[8].trim());
				// installUrl is not resolved, so it must already be absolute.
				appDef.installUrl = fields[9].trim();
				appDefs.add(appDef);
			}
		} finally {
			// Closes the stream even when a line fails to parse.
			reader.close();
		}
		return appDefs;
	}

	private static String resolve(URL base, String address) throws IOException {
		// An empty banner stays empty; resolving it would give the list's own address.
		if (address.length() == 0) {
			return address;
		}
		// A relative address resolves against the list's address; an absolute one is kept as it
		// is.
		return new URL(base, address).toString();
	}
}
