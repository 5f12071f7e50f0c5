/*
 * A single-method callback that receives a work id and a foreground flag.
 */
package app.worker;

import model.WorkId;

public interface ResultCallback {
	void onResult(WorkId id, boolean foreground);
}
