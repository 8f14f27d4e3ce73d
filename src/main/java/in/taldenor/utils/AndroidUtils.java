/*
 * Static helpers used across screens. Fonts are cached by asset path in a shared static map, so
 * each font file is read from assets once while the class stays loaded. Most other helpers wrap a
 * system service or start an activity through an Intent. getLocation compares the last known fixes
 * of the network and GPS providers. pullLinks scans text first for e-mail addresses, then for web
 * links, dropping any link that overlaps an address.
 */
package in.taldenor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Matcher;

import in.taldenor.models.LinkInfo;

/**
 * Static helpers shared by the screens: fonts, toasts, keyboard, dialer, mail client, location and
 * link detection.
 */
public class AndroidUtils {
	private static final String TAG = AndroidUtils.class.getName();
	private static final String UTF_8 = "UTF-8";
	/**
	 * Typefaces loaded from assets, by file name, so that list rows do not load them again.
	 */
	private static HashMap<String, Typeface> mTypefaces = new HashMap<String, Typeface>();

	public static void setCustomFont(Context context, TextView textView, String assetFontFile) {
		Typeface typeface = mTypefaces.get(assetFontFile);
		// Only a miss reads the asset; later calls with the same path reuse the stored Typeface.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetFontFile);
			mTypefaces.put(assetFontFile, typeface);
		}
		textView.setTypeface(typeface);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void hideKeyBoard(Activity activity) {
		// Only a focused view gives the window token that the input method needs; with no focus,
		// nothing is hidden.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static String getTimeZoneId() {
		// The id of the device's default zone, such as Europe/London, read at call time.
		return TimeZone.getDefault().getID();
	}

	/**
	 * Throws when the package manager does not know the app's own package name.
	 */
	public static String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static boolean isValidEmailAddress(String email) {
		// The platform e-mail pattern must match the whole string, so surrounding spaces make it
		// fail; a null address throws.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void openPlayStoreLink(Context context, String url) {
		// Opens the url in whichever app handles a view of it; with no such app, startActivity
		// throws ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void OpenDialer(Context context, String number) {
		// ACTION_DIAL only fills the number into the dialer; it does not place the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * Opens a mail client for the address; a null subject or body is left out.
	 */
	public static void OpenEmailClient(Context context, String to, String subject, String body)
			throws UnsupportedEncodingException {
		String uri = "mailto:" + to;
		String query = "";
		if (subject != null && subject.length() != 0) {
			// URLEncoder writes a space as +, which a mailto uri does not read as a space, so each
			// + becomes %20; a literal plus was already encoded as %2B.
			query += "subject=" + URLEncoder.encode(subject, UTF_8).replace("+", "%20");
		}
		if (body != null && body.length() != 0) {
			// The & is added only when a subject came first, so a body alone starts the query.
			query += (query.length() == 0 ? "" : "&") + "body=" + URLEncoder.encode(body, UTF_8).replace("+", "%20");
		}
		// With neither part, the uri is just mailto: followed by the address.
		if (query.length() != 0) {
			uri += "?" + query;
		}
		// ACTION_SENDTO with a mailto uri goes to mail apps; with none installed, startActivity
		// throws.
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(uri)));
	}

	/**
	 * @return the newest last known location of the network and GPS providers, or null
	 */
	public static Location getLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		// The network provider is asked first, then GPS. A later fix wins: network at 1000 ms and
		// GPS at 1500 ms gives GPS. On equal times the network fix stays, because the test is
		// strict.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				// Without location permission the provider is skipped, so the result may come from
				// the other provider or be null.
				Log.e(TAG, "No location permission", e);
			} catch (IllegalArgumentException e) {
				// A provider that the device lacks throws IllegalArgumentException and is skipped
				// in the same way.
				Log.e(TAG, "No provider " + provider, e);
			}
		}
		// Null when neither provider has a last known fix or both threw.
		return best;
	}

	public static String getStringFromHtmlString(String html) {
		// Drops the tags and decodes the entities: "a &amp; <b>b</b>" becomes "a & b".
		return Html.fromHtml(html).toString();
	}

	/**
	 * Finds the e-mail addresses and web links in the text. A web link that overlaps an e-mail
	 * address (its domain) is left out.
	 */
	public static ArrayList<LinkInfo> pullLinks(String text) {
		ArrayList<LinkInfo> links = new ArrayList<LinkInfo>();
		Matcher emails = Patterns.EMAIL_ADDRESS.matcher(text);
		while (emails.find()) {
			links.add(new LinkInfo(emails.group(), emails.start(), emails.end(), true));
		}
		// Addresses fill the front of the list, so indexes below emailCount are exactly the
		// addresses that each url is compared with.
		int emailCount = links.size();
		Matcher urls = Patterns.WEB_URL.matcher(text);
		while (urls.find()) {
			boolean overlaps = false;
			for (int i = 0; i < emailCount; i++) {
				// Two half-open ranges overlap when each starts before the other ends. An address
				// at 10 to 19 and a url at 12 to 19 overlap, so the url is dropped; a url at 19 to
				// 25 only touches it and is kept.
				if (urls.start() < links.get(i).getEnd() && links.get(i).getStart() < urls.end()) {
					overlaps = true;
				}
			}
			if (!overlaps) {
				links.add(new LinkInfo(urls.group(), urls.start(), urls.end(), false));
			}
		}
		// Addresses come first in text order, then the kept urls in text order, so the list as a
		// whole is not sorted by position.
		return links;
	}
}
