/*
 * A ContentProvider used only for its onCreate hook, which installs one shared
 * ActivityLifecycleTracker on the Application when the provider is created. Every data method is a
 * no-op that returns 0 or null.
 */
package com.selrotra.bspaymentplaformsdk.utils.toast;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import lib.pay.core.utils.toast.ActivityLifecycleTracker;

public class InitProvider extends ContentProvider
{
	@Override public int delete(final Uri uri, final String s, final String[] strings) { return 0; }

	@Override public String getType(final Uri uri) { return null; }

	@Override public Uri insert(final Uri uri, final ContentValues values) { return null; }

	@Override
	public boolean onCreate()
	{
		Application application = (Application) getContext();
		// The static instance doubles as a guard, so a second onCreate in the same process
		// registers nothing more and never replaces the tracker.
		if (ActivityLifecycleTracker.instance == null)
			application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.instance = new ActivityLifecycleTracker());
		// Returning true reports that the provider loaded, even though it serves no data.
		return true;
	}

	@Override public Cursor query(final Uri uri, final String[] strings, final String s, final String[] strings1, final String s1) { return null; }

	@Override public int update(final Uri uri, final ContentValues values, final String s, final String[] strings) { return 0; }
}
