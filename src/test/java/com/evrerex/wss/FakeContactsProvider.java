/*
 * Answers every query with the static rows a test sets before building the provider under the
 * contacts authority, whatever the URI, projection or selection. Writes change nothing. The field
 * keeps its cursor across tests until replaced, and query returns null while it is unset.
 */
package com.evrerex.wss;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** Host stand-in for the contacts app: every query answers the rows a test sets. */
public class FakeContactsProvider extends ContentProvider {
	static MatrixCursor rows;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return rows;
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
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
