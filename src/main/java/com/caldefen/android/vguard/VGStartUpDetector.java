/*
 * Content provider used only for its attach callback, which resets StateHolder once the provider
 * is attached. Every data operation returns an empty result, either 0 or null.
 */
package com.caldefen.android.vguard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.caldefen.android.StateHolder;

public class VGStartUpDetector extends ContentProvider {


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		return 0;
	}

	@Override
	public String getType(Uri uri) {

		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		return null;
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		super.attachInfo(context, info);
		// super.attachInfo calls onCreate, so this reset runs after onCreate has returned.
		StateHolder.reset();
	}

	@Override
	public boolean onCreate() {
		// Returning false reports that the provider did not load.
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		return 0;
	}

}
