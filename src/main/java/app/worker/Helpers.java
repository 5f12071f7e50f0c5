/*
 * Static null checks throw exceptions with trimmed stack traces; the class also launches ad
 * overlay intents and implements signature lookup, base64 XML serialization, web view handler
 * registration and cache-hit logging. Each null check passes its exception through
 * sanitizeStackTrace, so the top frame is the caller rather than this class. openOverlayIntent
 * builds a VIEW intent from the overlay fields and hands it to startIntent. startIntent then
 * either opens a custom tab or launches the intent directly, and reports the outcome through the
 * listener and the callback.
 */
package app.worker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.p_2;

import com.google.android.gms.ads.internal.overlay.zzb;
import com.google.android.gms.internal.ads.b_2;

import ads.network.CustomTabsHelper;
import adsutil.EngineFactory;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.Arrays;
import java.util.HashMap;

import org.w3c.dom.Element;

import ads.AdCallback;
import ads.AdConsumer;
import ads.AdFlags;
import ads.AdsSettings;
import app.ads.AdWebView;
import app.ads.Flag;
import ads.GmsgHandlers;

import encoding.Base64Codec;

import errors.UninitializedPropertyException;

import overlay.LaunchListener;
import overlay.LaunchResultCallback;

import serializer.Serializer;

import services.ServiceLocator;

import xmlerrors.DeserializationException;

import xmlnodes.XmlElement;

import xmlutil.XmlUtils;

public class Helpers implements EngineFactory, AdCallback, AdConsumer, Serializer {
	public static Helpers instance;

	public Helpers(int type) {
	}

	public static void checkNotNull(Object o) {
		if (o == null) {
			NullPointerException e = new NullPointerException();
			sanitizeStackTrace(e);
			throw e;
		}
	}

	public static void checkNotNullMessage(Object o, String error) {
		if (o == null) {
			NullPointerException e = new NullPointerException(error);
			sanitizeStackTrace(e);
			throw e;
		}
	}

	public static void checkParameterNotNull(Object o, String s) {
		if (o == null) {
			// The first loop skips frames that come before this class, such as
			// Thread.getStackTrace. The second loop skips this class's own frames, landing on the
			// caller whose class and method are named in the message.
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			String className = Helpers.class.getName();
			int index = 0;
			while (!stackTrace[index].getClassName().equals(className)) {
				index++;
			}
			while (stackTrace[index].getClassName().equals(className)) {
				index++;
			}
			StackTraceElement e = stackTrace[index];
			String error = "Parameter specified as non-null is null: method " + e.getClassName() + "." + e.getMethodName() + ", parameter " + s;
			NullPointerException e2 = new NullPointerException(error);
			sanitizeStackTrace(e2);
			throw e2;
		}
	}

	// Drops the frames up to and including the last one of this class.
	public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
		String className = Helpers.class.getName();
		StackTraceElement[] stackTrace = throwable.getStackTrace();
		int length = stackTrace.length;

		int lastDifferentFrame = -1;
		// Keeps the last match, not the first, so nested calls within this class are all removed.
		// Example: frames [Helpers.sanitizeStackTrace, Helpers.checkNotNull, Caller.run,
		// Main.main] give last index 1, so the trace starts at Caller.run. With no match the index
		// stays -1 and the trace is unchanged.
		for (int indexFrame = 0; indexFrame < length; indexFrame++) {
			if (className.equals(stackTrace[indexFrame].getClassName())) {
				lastDifferentFrame = indexFrame;
			}
		}

		int newStartFrame = lastDifferentFrame + 1;
		int newLength = length - newStartFrame;

		StackTraceElement[] newStackTrace = Arrays.copyOfRange(stackTrace, newStartFrame, newStartFrame + newLength);

		throwable.setStackTrace(newStackTrace);
		return throwable;
	}

	public static void throwUninitialized(String property) {
		String message = "lateinit property " + property + " has not been initialized";
		UninitializedPropertyException e = new UninitializedPropertyException(message);
		sanitizeStackTrace(e);
		throw e;
	}

	public static boolean equalsNullable(Object obj1, Object obj2) {
		// Two nulls are equal; a null and a non-null value are not.
		return obj1 == null ? obj2 == null : obj1.equals(obj2);
	}

	public static void checkNotNullNamed(Object o, String s) {
		if (o == null) {
			String message = s + " must not be null";

			NullPointerException e = new NullPointerException(message);
			sanitizeStackTrace(e);
			throw e;
		}
	}

	public static int compareInts(int a, int b) {
		// Returns -1, 0 or 1 by direct comparison rather than by subtraction.
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	public static String concatStrings(String title, Object adapterClassName) {
		return title + adapterClassName;
	}

	public static boolean startIntent(Context context, Intent intent, LaunchListener listener, LaunchResultCallback callback, boolean useCustomTab) {
		if (useCustomTab) {
			Uri uri = intent.getData();
			b_2 readyToOpen = b_2.CCT_READY_TO_OPEN;
			b_2 result = b_2.UNKNOWN;

			// The inner catch logs ActivityNotFoundException and records ACTIVITY_NOT_FOUND. The
			// outer catch swallows any other throwable, leaving result at UNKNOWN if openCustomTab
			// threw. The callback is still told the result, and true is returned only for
			// CCT_READY_TO_OPEN.
			try {
				try {
					result = ServiceLocator.instance.customTabsHelper.openCustomTab(context, uri);
					if (listener != null) {
						// The listener is notified only after openCustomTab returns without
						// throwing.
						listener.onLaunched();
					}
				} catch (ActivityNotFoundException throwable) {
					p_2.y(throwable.getMessage());
					result = b_2.ACTIVITY_NOT_FOUND;
				}
			} catch (Throwable throwable) {
				// any other failure is reported with the last known result
			}
			if (callback != null) {
				callback.onCustomTabResult(result);
			}
			return result.equals(readyToOpen);
		}
		// A direct launch reports true on success and false on ActivityNotFoundException; any
		// other exception propagates to the caller.
		try {
			String intentStr = String.valueOf(intent.toURI());
			String template = "Launching an intent: ";
			p_2.v(intentStr.length() != 0 ? template.concat(intentStr) : new String(template));
			CustomTabsHelper helper = ServiceLocator.instance.customTabsHelper;
			CustomTabsHelper.launchIntent(context, intent);
			if (listener != null) {
				listener.onLaunched();
			}
			if (callback != null) {
				callback.onIntentResult(true);
			}
			return true;
		} catch (ActivityNotFoundException throwable) {
			p_2.y(throwable.getMessage());
			if (callback != null) {
				callback.onIntentResult(false);
			}
			return false;
		}
	}

	public static boolean openOverlayIntent(Context context, zzb overlayInfo, LaunchListener listener, LaunchResultCallback callback) {
		if (overlayInfo == null) {
			p_2.y("No intent data for launcher overlay.");
		} else {
			AdFlags.initialize(context);
			Intent presetIntent;
			// A preset intent skips all of the URL, type, package, component and flags handling
			// below.
			if ((presetIntent = overlayInfo.s) != null) {
				return startIntent(context, presetIntent, listener, callback, overlayInfo.u);
			}

			Intent intent = new Intent();
			// Field m is the URL and is required; n, o, p and q are optional.
			if (TextUtils.isEmpty(overlayInfo.m)) {
				p_2.y("Open GMSG did not contain a URL.");
				return false;
			}

			if (!TextUtils.isEmpty(overlayInfo.n)) {
				intent.setDataAndType(Uri.parse(overlayInfo.m), overlayInfo.n);
			} else {
				intent.setData(Uri.parse(overlayInfo.m));
			}

			intent.setAction("android.intent.action.VIEW");
			if (!TextUtils.isEmpty(overlayInfo.o)) {
				intent.setPackage(overlayInfo.o);
			}

			if (!TextUtils.isEmpty(overlayInfo.p)) {
				// The limit of 2 keeps any later slashes in the class part: "pkg/cls/x" gives
				// ["pkg", "cls/x"], and text without a slash fails.
				String[] parts = overlayInfo.p.split("/", 2);
				if (parts.length < 2) {
					String componentName = String.valueOf(overlayInfo.p);
					String message = "Could not parse component name from open GMSG: ";
					message = componentName.length() != 0 ? message.concat(componentName) : new String(message);
					p_2.y(message);
					return false;
				}

				intent.setClassName(parts[0], parts[1]);
			}

			String flagsValue = overlayInfo.q;
			if (!TextUtils.isEmpty(flagsValue)) {
				int flags = 0;
				try {
					// Unparseable flags leave the value at 0, which adds no flags.
					flags = Integer.parseInt(flagsValue);
				} catch (NumberFormatException e) {
					p_2.y("Could not parse intent flags.");
				}

				intent.addFlags(flags);
			}

			Flag<Boolean> flag = AdFlags.openInNewTask;
			// The two settings are checked in order, so the intent is prepared only when the first
			// setting is off.
			if (AdsSettings.instance.flagStore.get(flag).booleanValue()) {
				intent.addFlags(268435456);
				intent.putExtra("android.support.customtabs.extra.user_opt_out", true);
			} else {
				flag = AdFlags.prepareCustomTabs;
				if (AdsSettings.instance.flagStore.get(flag).booleanValue()) {
					CustomTabsHelper helper = ServiceLocator.instance.customTabsHelper;
					CustomTabsHelper.prepareIntent(context, intent);
				}
			}

			return startIntent(context, intent, listener, callback, overlayInfo.u);
		}

		return false;
	}

	// Decodes the element's base64 text into bytes.
	@Override
	public Object deserialize(Element element) throws DeserializationException {
		String text = XmlUtils.getTextContent(element.getChildNodes());
		// Line breaks are removed before the length and character checks.
		String input = text.replaceAll("\\r|\\n", "");
		if (input.length() % 4 != 0) {
			throw new IllegalArgumentException("The length of the input string must be a multiple of four.");
		}
		if (!input.matches("^[A-Za-z0-9+/]*[=]{0,3}$")) {
			throw new IllegalArgumentException("The argument contains illegal characters.");
		}
		// Every four characters yield three bytes, and padding is trimmed afterwards. Example:
		// "TQ==" allocates 3 bytes.
		int decodedLength = input.length() * 3 / 4;
		byte[] decoded = new byte[decodedLength];
		char[] chars = input.toCharArray();
		int charIndex = 0;
		int byteIndex = 0;
		while (charIndex < chars.length) {
			HashMap<Character, Byte> values = Base64Codec.decodeMap;
			// the table holds each 6-bit value plus one
			int first = values.get(chars[charIndex]).byteValue() - 1;
			int second = values.get(chars[charIndex + 1]).byteValue() - 1;
			int third = values.get(chars[charIndex + 2]).byteValue() - 1;
			int fourth = values.get(chars[charIndex + 3]).byteValue() - 1;
			// Four 6-bit values give 24 bits, which are repacked into three bytes.
			decoded[byteIndex] = (byte) (first << 2 | second >>> 4);
			decoded[byteIndex + 1] = (byte) ((second & 0xf) << 4 | third >>> 2);
			decoded[byteIndex + 2] = (byte) (fourth & 0x3f | (third & 3) << 6);
			charIndex += 4;
			byteIndex += 3;
		}
		if (input.endsWith("=")) {
			// Subtracts the number of characters from the first '=' to the end. Example: "TQ=="
			// gives 3 - (4 - 2) = 1 byte; "TWE=" gives 3 - 1 = 2.
			int trimmedLength = decodedLength - (input.length() - input.indexOf("="));
			byte[] trimmed = new byte[trimmedLength];
			System.arraycopy(decoded, 0, trimmed, 0, trimmedLength);
			decoded = trimmed;
		}
		return decoded;
	}

	@Override
	public XmlElement serialize(Object obj) {
		// Expects boxed Byte values and unboxes each one before encoding.
		Byte[] boxed = (Byte[]) obj;
		int length = boxed.length;
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			bytes[i] = boxed[i];
		}
		return XmlUtils.makeElement("base64", Base64Codec.encode(bytes));
	}

	@Override
	public Object getInstance(String s, Provider provider) throws NoSuchAlgorithmException {
		// A null provider searches the installed providers in their default order.
		return provider == null ? Signature.getInstance(s) : Signature.getInstance(s, provider);
	}

	@Override
	public void onSuccess(Object obj) {
		androidx.activity.p_2.v("Notification of cache hit successful.");
	}

	/**
	 * Registers the log and result handlers on the given web view.
	 */
	@Override
	public void accept(Object obj) {
		((AdWebView) obj).registerHandler("/log", GmsgHandlers.LOG_HANDLER);
		((AdWebView) obj).registerHandler("/result", GmsgHandlers.RESULT_HANDLER);
	}

	@Override
	public void onFailure(Throwable throwable) {
		androidx.activity.p_2.v("Notification of cache hit failed.");
	}

}
