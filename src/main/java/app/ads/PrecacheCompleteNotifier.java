/*
 * Runnable that reports a finished precache: it builds an event map with the source, cached source
 * and total duration and sends it through PrecacheController as an onPrecacheEvent.
 */
package app.ads;

import java.util.HashMap;

public final class PrecacheCompleteNotifier implements Runnable {

	public final PrecacheController owner;
	public final String src;
	public final String cachedSrc;
	public final long duration;

	public PrecacheCompleteNotifier(PrecacheController owner, String src, String cachedSrc, long duration) {
		this.owner = owner;
		this.src = src;
		this.cachedSrc = cachedSrc;
		this.duration = duration;
	}

	@Override
	public final void run() {
		HashMap<String, String> map = new HashMap<>();
		map.put("event", "precacheComplete");
		map.put("src", this.src);
		map.put("cachedSrc", this.cachedSrc);
		// The map holds only strings, so a duration of 1500 is sent as "1500".
		map.put("totalDuration", Long.toString(this.duration));
		PrecacheController.dispatchEvent(this.owner, "onPrecacheEvent", map);
	}
}
