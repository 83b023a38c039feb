/*
 * Abstract holder whose generateId delegates to View.generateViewId for view IDs.
 */
package app.recipes;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ViewIds {
	private static final AtomicInteger nextId = new AtomicInteger(1);

	public static int generateId() {
		return View.generateViewId();
	}
}
