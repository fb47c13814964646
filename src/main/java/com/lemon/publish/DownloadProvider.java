/*
 * Exposes the download table through a content provider. One URI path under the authority is
 * matched, and query, insert, update and delete pass it to that table through the helper's
 * database, while any other URI yields null or a count of 0. The helper is built in onCreate, so
 * every operation depends on that having run first.
 */
package com.lemon.publish;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DownloadProvider extends ContentProvider {
	public static String AUTHORITY ="jddanjimajiangd";
	/**
	 * Used as the table name in every database call; it equals the table that DownloadDBHelper
	 * creates.
	 */
	public static String AUTHORITY_path ="jddanjimajiangd";
    /**
     * Maps only authority/jddanjimajiangd to DOWNLOAD; any other URI gives NO_MATCH (-1) and falls
     * through every switch below.
     */
    private static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int DOWNLOAD  = 10;
    static {
         matcher.addURI(AUTHORITY, "jddanjimajiangd", DOWNLOAD);
    }
    
    private SQLiteOpenHelper mOpenHelper;
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;
	    switch (matcher.match(uri)){
	    case DOWNLOAD:
            // Delete and update return the affected row count, 0 for any other URI.
            count = db.delete(AUTHORITY_path, selection, selectionArgs);	    	
	    	break;
	    }
		return count;
	}

	@Override
	public String getType(Uri uri) {
		
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
	    switch (matcher.match(uri)){
	    case DOWNLOAD:
	      // Passing _id as the null-column hack lets an empty ContentValues still insert a row;
	      // SQLite returns -1 when the insert fails.
	      long id = db.insert(AUTHORITY_path, "_id", values);   	    	
	      if (id != -1)
	    	  return ContentUris.withAppendedId(uri, id);
	    	break;
	    }
		// null when the insert fails or the URI is not the download table.
		return null;
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DownloadDBHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs,
			String sortOrder) {
		
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
	      switch (matcher.match(uri)) {
	      case DOWNLOAD:
	           // The cursor is returned open, and the caller must close it.
	           return db.query(AUTHORITY_path, projection, 
	        		selection, selectionArgs, null, null, sortOrder);
	      }
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;
	    switch (matcher.match(uri)){
	    case DOWNLOAD:
	        count = db.update(AUTHORITY_path, values, selection, selectionArgs);
	    	break;
	    }
		return count;
	}

}
