/*
 * Runs a background thread that writes each queued JPEG through Storage.addImage, one at a time
 * and in arrival order; this object's monitor guards the queue. addImage copies the request,
 * blocks while the queue is full and then wakes the thread. run takes the head, saves it outside
 * the lock, posts the resulting uri to the main looper's handler for the request's listener, and
 * only then removes the head and wakes any waiters. The thread starts in the constructor, and
 * finish lets it exit once the queue is empty.
 */
package com.taobao.auction.camera;

import android.content.ContentResolver;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Saves the captured pictures on its own thread, in order, and tells the listener each picture's
 * uri on the main thread.
 */
public class MediaSaver extends Thread {
    /**
     * At most three requests are pending, counting the one being saved, because it stays at the
     * head of the queue until it has been written.
     */
    private static final int SAVE_QUEUE_LIMIT = 3;

    public interface OnMediaSavedListener {
        public void onMediaSaved(Uri uri);
    }

    private static class SaveRequest {
        byte[] data;
        String title;
        long date;
        Location loc;
        int width, height;
        int orientation;
        OnMediaSavedListener listener;
    }

    private final ArrayList<SaveRequest> mQueue = new ArrayList<SaveRequest>();
    private final ContentResolver mContentResolver;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mStop;

    public MediaSaver(ContentResolver resolver) {
        mContentResolver = resolver;
        start();
    }

    /**
     * Lets a caller check before addImage would block. The answer can change as soon as the lock
     * is released.
     */
    public synchronized boolean queueFull() {
        return mQueue.size() >= SAVE_QUEUE_LIMIT;
    }

    public void addImage(byte[] data, String title, long date, Location loc, int width, int height,
                         int orientation, OnMediaSavedListener l) {
        SaveRequest r = new SaveRequest();
        r.data = data;
        r.title = title;
        r.date = date;
        // The location is copied, so later changes by the caller do not alter the saved
        // coordinates. The byte array is kept as it is, not copied.
        r.loc = (loc == null) ? null : new Location(loc);
        r.width = width;
        r.height = height;
        r.orientation = orientation;
        r.listener = l;
        synchronized (this) {
            // Waits in a loop because notifyAll wakes every waiter, and the queue may fill again
            // before this thread gets the lock.
            while (mQueue.size() >= SAVE_QUEUE_LIMIT) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                    // ignore.
                }
            }
            mQueue.add(r);
            notifyAll();
        }
    }

    @Override
    public void run() {
        while (true) {
            SaveRequest r;
            synchronized (this) {
                if (mQueue.isEmpty()) {
                    // Wakes every thread waiting on this monitor before sleeping, so none stays
                    // blocked while the queue is empty.
                    notifyAll();
                    // The stop flag is checked only when the queue is empty, so every request
                    // queued before finish is still saved.
                    if (mStop) {
                        break;
                    }
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        // ignore.
                    }
                    continue;
                }
                // The head is read but left in the queue, so queueFull keeps counting it while the
                // slow save runs without the lock.
                r = mQueue.get(0);
            }
            final Uri uri = Storage.addImage(mContentResolver, r.title, r.date, r.loc, r.orientation, r.data,
                    r.width, r.height);
            final OnMediaSavedListener listener = r.listener;
            if (listener != null) {
                // The listener runs on the main thread even when the write failed and uri is null.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMediaSaved(uri);
                    }
                });
            }
            // Removing the head only after the save keeps the order and frees a slot for a blocked
            // addImage.
            synchronized (this) {
                mQueue.remove(0);
                notifyAll();
            }
        }
    }

    /**
     * Saves what is queued, then ends the thread.
     */
    public void finish() {
        // Returns right after setting the flag; it does not wait for the thread to end.
        synchronized (this) {
            mStop = true;
            notifyAll();
        }
    }
}
