/*
 * Keeps an in-memory list c of DownloadInfo entries that mirror rows of the Downloads.a content
 * provider, and starts one worker thread per download when its conditions allow. Each start
 * command reaches a(), which sets flag e and creates thread d only if none exists. The per-row
 * methods take a list index alongside the cursor: a(Cursor, …) inserts at that index, b(Cursor, …)
 * refreshes the entry there and b(int) removes it, so callers must keep list positions aligned
 * with cursor rows. A content observer registered in onCreate watches the provider, and a(Cursor,
 * int) hands finished files to the object in h_2 through a reflective scanFile call.
 */
package com.igexin.download;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.IBinder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class DownloadService extends Service
{

    // Milliseconds until the download may be restarted; -1 once it has completed
    private long a(int index, long now)
    {
        DownloadInfo downloadinfo = (DownloadInfo)c.get(index);
        long delay;
        long restartTime;
        if(Downloads.isStatusCompleted(downloadinfo.mStatus))
            delay = -1L;
        else
        if(downloadinfo.mStatus == 193 && downloadinfo.mNumFailed != 0)
        {
            // Example: status 193 with one failure and a restartTime 5000 ms after now gives 5000;
            // a restartTime already passed is clamped to 0. Any other unfinished status may
            // restart at once.
            restartTime = downloadinfo.restartTime();
            delay = restartTime - now;
            if(restartTime <= now)
                delay = 0L;
        } else
        {
            delay = 0L;
        }
        return delay;
    }

    // Reads a string column, keeping the old instance when its characters are unchanged
    private String a(String old, Cursor cursor, String column)
    {
        int columnIndex = cursor.getColumnIndexOrThrow(column);
        // With no previous value there is nothing to reuse, so a fresh string is read.
        if(old == null)
            return cursor.getString(columnIndex);
        // j is reused across calls and receives the cursor's characters; i holds the old string's
        // characters and is replaced only when it is smaller than the new length.
        if(j == null)
            j = new CharArrayBuffer(128);
        cursor.copyStringToBuffer(columnIndex, j);
        int size = j.sizeCopied;
        // A change in length already proves the value differs.
        if(size != old.length())
            return cursor.getString(columnIndex);
        if(i == null || i.sizeCopied < size)
            i = new CharArrayBuffer(size);
        char oldChars[] = i.data;
        char newChars[] = j.data;
        old.getChars(0, size, oldChars, 0);
        // Compares from the last character backwards; for old "abc" and column "abd" the check at
        // position 2 differs, and a new String is built from the buffer.
        for(int pos = size - 1; pos >= 0; pos--)
        {
            if(oldChars[pos] != newChars[pos])
                return new String(newChars, 0, size);
        }
        // Identical content returns the existing instance, so unchanged rows allocate no new
        // string.
        return old;
    }

    final void a()
    {
        // The lock makes the check-and-create of d atomic, so concurrent start requests create at
        // most one worker thread; later calls only set e again.
        synchronized(this)
        {
            e = true;
            if(d == null)
            {
                d = new f(this);
                d.start();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // The service can only be started, never bound; every bind attempt throws.
        throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        try
        {
            // Every reflection failure is ignored, and c then falls back to an empty list.
            c = (ArrayList)Class.forName("com.google.android.collect.Lists").getMethod("newArrayList", new Class[0]).invoke(null, new Object[0]);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
        }
        catch(SecurityException securityexception)
        {
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
        }
        catch(IllegalArgumentException illegalargumentexception)
        {
        }
        catch(IllegalAccessException illegalaccessexception)
        {
        }
        catch(InvocationTargetException invocationtargetexception)
        {
        }
        if(c == null)
            c = new ArrayList();
        // Registered with notifyForDescendants true, so changes to individual row URIs under
        // Downloads.a also notify the observer; onDestroy unregisters the same instance held in b.
        d_2 observer = new d_2(this);
        b = observer;
        ContentResolver contentresolver = getContentResolver();
        android.net.Uri uri = Downloads.a;
        contentresolver.registerContentObserver(uri, true, b);
        // h_2 starts null, so no scan can run and b() reports false until it is assigned.
        h_2 = null;
        g = false;
        f = new e(this);
    }

    @Override
    public void onDestroy()
    {
        ContentResolver contentresolver = getContentResolver();
        d_2 observer = b;
        contentresolver.unregisterContentObserver(observer);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        // Every start command, whatever its intent, leads into a().
        a();
    }

    // True when fewer than the given number of downloads are running
    private boolean a(int limit)
    {
        // Counts rows with status 192 directly from the provider, so an entry this service has
        // just switched to 192 is included once its update is written. Example: a limit of 3 with
        // two such rows gives true.
        Cursor cursor = getContentResolver().query(Downloads.a, new String[] {"_id"}, "status == '192'", null, null);
        boolean belowLimit;
        if(cursor != null)
        {
            belowLimit = cursor.getCount() < limit;
            cursor.close();
        } else
        {
            // Without a cursor the result is false, so callers treat the limit as reached and
            // start nothing.
            belowLimit = false;
        }
        return belowLimit;
    }

    // Every MIME type is treated as one that is not handed to the media scanner
    private boolean a(String mimeType)
    {
        return true;
    }

    private boolean a(Cursor cursor, int index)
    {
        DownloadInfo downloadinfo = (DownloadInfo)c.get(index);
        // Scanning runs under the service lock, the same one a() uses.
        synchronized(this)
        {
            if(h_2 != null)
            {
                try
                {
                    // scanFile(String, String) is looked up on whatever object h_2 holds and is
                    // called with the download's file name and MIME type.
                    h_2.getClass().getMethod("scanFile", String.class, String.class).invoke(h_2, downloadinfo.mFileName, downloadinfo.mMimeType);
                    downloadinfo.mMediaScanned = true;
                    // With a cursor, the row's scanned column is set to 1 so the flag survives a
                    // reload; the in-memory flag is set either way.
                    if(cursor != null)
                    {
                        ContentValues contentvalues = new ContentValues();
                        contentvalues.put("scanned", Integer.valueOf(1));
                        ContentResolver contentresolver = getContentResolver();
                        android.net.Uri uri = ContentUris.withAppendedId(Downloads.a, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                        contentresolver.update(uri, contentvalues, null, null);
                    }
                    return true;
                }
                catch(SecurityException securityexception)
                {
                }
                catch(NoSuchMethodException nosuchmethodexception)
                {
                }
                catch(IllegalArgumentException illegalargumentexception)
                {
                }
                catch(IllegalAccessException illegalaccessexception)
                {
                }
                catch(InvocationTargetException invocationtargetexception)
                {
                }
                catch(Exception exception)
                {
                }
            }
            // Reached when h_2 is null or any step above throws; every exception is swallowed.
            return false;
        }
    }

    final void a(Cursor cursor, int index, boolean networkAvailable, boolean networkRoaming, long now)
    {
        int statusColumn = cursor.getColumnIndexOrThrow("status");
        int failedColumn = cursor.getColumnIndexOrThrow("numfailed");
        // method packs two values: its low 28 bits become the retry delay and the bits above them
        // the redirect count. Example: 0x2000003C yields a retry value of 60 and a redirect count
        // of 2.
        int method = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
        DownloadInfo downloadinfo = new DownloadInfo(cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("uri")),
                cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1,
                cursor.getString(cursor.getColumnIndexOrThrow("hint")),
                cursor.getString(cursor.getColumnIndexOrThrow("_data")),
                cursor.getString(cursor.getColumnIndexOrThrow("mimetype")),
                cursor.getInt(cursor.getColumnIndexOrThrow("destination")),
                cursor.getInt(cursor.getColumnIndexOrThrow("visibility")),
                cursor.getInt(cursor.getColumnIndexOrThrow("control")), cursor.getInt(statusColumn),
                cursor.getInt(failedColumn), 0xfffffff & method, method >> 28,
                cursor.getLong(cursor.getColumnIndexOrThrow("lastmod")),
                cursor.getLong(cursor.getColumnIndexOrThrow("createmod")),
                cursor.getString(cursor.getColumnIndexOrThrow("extras")),
                cursor.getString(cursor.getColumnIndexOrThrow("cookiedata")),
                cursor.getString(cursor.getColumnIndexOrThrow("useragent")),
                cursor.getString(cursor.getColumnIndexOrThrow("referer")),
                cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes")),
                cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes")),
                cursor.getString(cursor.getColumnIndexOrThrow("etag")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_1")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_2")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_3")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_4")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_5")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_6")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_7")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_8")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_9")),
                cursor.getLong(cursor.getColumnIndexOrThrow("data_10")),
                cursor.getInt(cursor.getColumnIndexOrThrow("iswebicon")),
                cursor.getInt(cursor.getColumnIndexOrThrow("scanned")) == 1);
        // The new entry is inserted at the given index, which shifts later entries up by one.
        c.add(index, downloadinfo);
        // A start is considered only if the entry may use the current network, passes h.b(this)
        // when mData9 is "wifi", and isReadyToStart(now) holds.
        if(downloadinfo.canUseNetwork(networkAvailable, networkRoaming) && (!"wifi".equals(downloadinfo.mData9) || h.b(this)) && downloadinfo.isReadyToStart(now))
            if(a(SdkDownLoader.a))
            {
                // An entry that already has a thread is left alone.
                if(!downloadinfo.mHasActiveThread)
                {
                    // The provider is written only when the status actually changes.
                    if(downloadinfo.mStatus != 192)
                    {
                        downloadinfo.mStatus = 192;
                        ContentValues contentvalues = new ContentValues();
                        Integer integer = Integer.valueOf(downloadinfo.mStatus);
                        contentvalues.put("status", integer);
                        ContentResolver contentresolver = getContentResolver();
                        android.net.Uri uri = ContentUris.withAppendedId(Downloads.a, downloadinfo.mId);
                        contentresolver.update(uri, contentvalues, null, null);
                    }
                    g downloadthread = new g(this, downloadinfo);
                    // The flag is set before start(), so a later b(Cursor, …) pass on this entry
                    // sees it and does not launch a second thread.
                    downloadinfo.mHasActiveThread = true;
                    downloadthread.start();
                    downloadinfo.mNotice = false;
                }
            } else
            if(downloadinfo.mStatus != 190)
            {
                downloadinfo.mStatus = 190;
                ContentValues contentvalues1 = new ContentValues();
                Integer integer1 = Integer.valueOf(downloadinfo.mStatus);
                contentvalues1.put("status", integer1);
                ContentResolver contentresolver1 = getContentResolver();
                android.net.Uri uri1 = ContentUris.withAppendedId(Downloads.a, downloadinfo.mId);
                contentresolver1.update(uri1, contentvalues1, null, null);
                return;
            }
    }

    final void b(int index)
    {
        DownloadInfo downloadinfo = (DownloadInfo)c.get(index);
        // An entry with status 192 is only relabelled 490 in memory and its file is kept;
        // otherwise the file is deleted when destination is nonzero and a file name exists.
        if(downloadinfo.mStatus == 192)
            downloadinfo.mStatus = 490;
        else
        if(downloadinfo.mDestination != 0 && downloadinfo.mFileName != null)
        {
            File file = new File(downloadinfo.mFileName);
            file.delete();
        }
        // Removal happens in every case and shifts later indexes down by one, so the caller's
        // index for the next row must allow for it.
        c.remove(index);
    }

    final void b(Cursor cursor, int index, boolean networkAvailable, boolean networkRoaming, long now)
    {
        DownloadInfo downloadinfo = (DownloadInfo)c.get(index);
        int statusColumn = cursor.getColumnIndexOrThrow("status");
        int failedColumn = cursor.getColumnIndexOrThrow("numfailed");
        downloadinfo.mId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        // String columns go through a(String, Cursor, String), which keeps the existing String
        // objects when their content is unchanged.
        downloadinfo.mUri = a(downloadinfo.mUri, cursor, "uri");
        if(cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1)
            downloadinfo.mNoIntegrity = true;
        else
            downloadinfo.mNoIntegrity = false;
        downloadinfo.mHint = a(downloadinfo.mHint, cursor, "hint");
        downloadinfo.mFileName = a(downloadinfo.mFileName, cursor, "_data");
        downloadinfo.mMimeType = a(downloadinfo.mMimeType, cursor, "mimetype");
        downloadinfo.mDestination = cursor.getInt(cursor.getColumnIndexOrThrow("destination"));
        downloadinfo.mVisibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
        // mControl is written under the entry's own lock, so code that synchronizes on the same
        // DownloadInfo reads it consistently.
        synchronized(downloadinfo)
        {
            downloadinfo.mControl = cursor.getInt(cursor.getColumnIndexOrThrow("control"));
        }
        downloadinfo.mStatus = cursor.getInt(statusColumn);
        downloadinfo.mNumFailed = cursor.getInt(failedColumn);
        int method = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
        downloadinfo.mRetryAfter = 0xfffffff & method;
        downloadinfo.mRedirectCount = method >> 28;
        downloadinfo.mLastMod = cursor.getLong(cursor.getColumnIndexOrThrow("lastmod"));
        downloadinfo.mCreateMod = cursor.getLong(cursor.getColumnIndexOrThrow("createmod"));
        downloadinfo.mCookies = a(downloadinfo.mCookies, cursor, "cookiedata");
        downloadinfo.mExtras = a(downloadinfo.mExtras, cursor, "extras");
        downloadinfo.mUserAgent = a(downloadinfo.mUserAgent, cursor, "useragent");
        downloadinfo.mReferer = a(downloadinfo.mReferer, cursor, "referer");
        downloadinfo.mTotalBytes = cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes"));
        downloadinfo.mCurrentBytes = cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes"));
        downloadinfo.mETag = a(downloadinfo.mETag, cursor, "etag");
        // The same gate as on insert, except that an existing entry is checked with
        // isReadyToRestart rather than isReadyToStart.
        if(!downloadinfo.canUseNetwork(networkAvailable, networkRoaming))
            return;
        if("wifi".equals(downloadinfo.mData9) && !h.b(this))
            return;
        if(!downloadinfo.isReadyToRestart(now))
            return;
        if(a(SdkDownLoader.a))
        {
            if(!downloadinfo.mHasActiveThread)
            {
                // Unlike the insert path, status 192 is written to the provider even when the row
                // already holds it.
                downloadinfo.mStatus = 192;
                ContentValues contentvalues = new ContentValues();
                Integer integer = Integer.valueOf(downloadinfo.mStatus);
                contentvalues.put("status", integer);
                ContentResolver contentresolver = getContentResolver();
                android.net.Uri uri = ContentUris.withAppendedId(Downloads.a, downloadinfo.mId);
                contentresolver.update(uri, contentvalues, null, null);
                g downloadthread = new g(this, downloadinfo);
                downloadinfo.mHasActiveThread = true;
                downloadthread.start();
                downloadinfo.mNotice = false;
            }
        } else
        if(downloadinfo.mStatus != 190)
        {
            downloadinfo.mStatus = 190;
            ContentValues contentvalues1 = new ContentValues();
            Integer integer1 = Integer.valueOf(downloadinfo.mStatus);
            contentvalues1.put("status", integer1);
            ContentResolver contentresolver1 = getContentResolver();
            android.net.Uri uri1 = ContentUris.withAppendedId(Downloads.a, downloadinfo.mId);
            contentresolver1.update(uri1, contentvalues1, null, null);
        }
    }

    final boolean b()
    {
        // True once a scanner object has been assigned to h_2.
        return h_2 != null;
    }

    final boolean c(int index)
    {
        return ((DownloadInfo)c.get(index)).hasCompletionNotification();
    }

    final boolean d(int index)
    {
        boolean needsScan = false;
        DownloadInfo downloadinfo = (DownloadInfo)c.get(index);
        if(!downloadinfo.mMediaScanned)
        {
            // Requires destination 0, a success status and a(mimeType) false; a(String) returns
            // true for every type, so this test never passes and d returns false for every index.
            if(downloadinfo.mDestination == 0 && Downloads.isStatusSuccess(downloadinfo.mStatus) && !a(downloadinfo.mMimeType))
                needsScan = true;
        }
        return needsScan;
    }

    /**
     * One DownloadInfo per tracked download, addressed by position through the index parameters.
     */
    ArrayList c;
    e f;
    private d_2 b;
    /**
     * i and j are scratch buffers reused by the string comparison in a(String, Cursor, String).
     */
    CharArrayBuffer i;
    CharArrayBuffer j;
    boolean g;
    Object h_2;
    static boolean a = false;
    /**
     * Set to true each time a() runs.
     */
    boolean e;
    /**
     * The worker thread started by a(); a new one is created only while this is null.
     */
    f d;
}
