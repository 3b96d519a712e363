/*
 * Animates frames one at a time: e() starts a single frame request, the a_2 target stores the
 * bitmap and posts itself to the handler for a set uptime, and the callback c passes it to
 * a(frame), which makes it current, reports its index and requests the next. The flags d, e and h
 * and the frame g are shared by the public calls and that callback, which by default runs on the
 * main looper.
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

class f {
    // decoder that supplies the frames
    private final com.bumptech.glide.b.a_2 b;
    private final Handler c;
    // set once cleared; later frames are released right away
    private boolean h;
    // a frame request is in flight
    private boolean e = false;
    // frames keep being loaded while set
    private boolean d = false;
    private final b a;
    private c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> f_3;
    // frame currently shown
    private a_2 g;

    public interface b {
        void b(int index);
    }

    public f(Context context, b callback, com.bumptech.glide.b.a_2 gifDecoder,
                          int width, int height) {
        this(callback, gifDecoder, null,
                a(context, gifDecoder, width, height, g_2.a(context).a()));
    }

    f(b callback, com.bumptech.glide.b.a_2 gifDecoder, Handler handler,
                   c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder) {
        if (handler == null) {
            handler =
                    new Handler(Looper.getMainLooper(), new c());
        }
        this.a = callback;
        this.b = gifDecoder;
        this.c = handler;
        this.f_3 = requestBuilder;
    }

    /**
     * The pool is wrapped in h, g is the model loader, the decoder is the model, and results are
     * Bitmaps of width by height with disk caching set to NONE.
     */
    private static c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> a(
            Context context, com.bumptech.glide.b.a_2 gifDecoder, int width, int height,
            com.bumptech.glide.load.engine.a.c bitmapPool) {
        h bitmapPoolAdapter = new h(bitmapPool);
        g modelLoader = new g();
        com.bumptech.glide.load.a_2 defaultOption = com.bumptech.glide.load.resource.a_2.b();
        return g_2.b(context)
                .a(modelLoader, com.bumptech.glide.b.a_2.class)
                .a(gifDecoder)
                .a(Bitmap.class)
                .b(defaultOption)
                .b(bitmapPoolAdapter)
                .b(true)
                .b(DiskCacheStrategy.NONE)
                .b(width, height);
    }

    /**
     * A second call while running does nothing; resetting h lets a loader cleared by c() show
     * frames again.
     */
    public void a() {
        if (d) {
            return;
        }
        d = true;
        h = false;
        e();
    }

    public void a(com.bumptech.glide.load.f<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        f_3 = f_3.c(new com.bumptech.glide.load.f[]{transformation});
    }

    /**
     * Runs on the handler for message 1. After c() the frame goes straight back as message 2;
     * otherwise the previous frame is sent as message 2 only after the new one is current and its
     * index has been reported.
     */
    void a(a_2 frame) {
        if (h) {
            c.obtainMessage(2, frame).sendToTarget();
        } else {
            a_2 previous = g;
            g = frame;
            a.b(frame.b);
            if (previous != null) {
                c.obtainMessage(2, previous).sendToTarget();
            }
            // Must be cleared before e(), or e() would return at once and no further frame would
            // be requested; if b() ran meanwhile, e() still returns since d is false.
            e = false;
            e();
        }
    }

    /**
     * A frame already in flight still arrives and is shown, but no request follows it.
     */
    public void b() {
        d = false;
    }

    /**
     * Setting h makes any frame still in flight go back as message 2 instead of being shown.
     */
    public void c() {
        b();
        if (g != null) {
            g_2.a(g);
            g = null;
        }
        h = true;
    }

    public Bitmap d() {
        return g != null ? g.a() : null;
    }

    /**
     * Returns while stopped or while e marks a request in flight, so at most one frame request is
     * outstanding. The target gets index b.d() and a due time b.b() milliseconds past the current
     * uptime, e.g. an uptime of 10000 and b.b() of 100 give 10100.
     */
    private void e() {
        if (!d || e) {
            return;
        }
        e = true;
        b.a();
        // the next frame is delivered once the decoder's delay has passed
        long targetTime = SystemClock.uptimeMillis() + b.b();
        a_2 frameTarget = new a_2(c, b.d(), targetTime);
        // Each request gets a new d key; d instances are equal only when their random UUIDs match,
        // so no two requests share a key.
        f_3.b(new d()).b(frameTarget);
    }

    static class d implements b_2 {

        private final UUID a;

        public d() {
            this(UUID.randomUUID());
        }

        d(UUID uuid) {
            this.a = uuid;
        }

        @Override
        public void a(MessageDigest digest) throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof d && ((d) o).a.equals(a);
        }

        @Override
        public int hashCode() {
            return a.hashCode();
        }
    }

    static class a_2 extends com.bumptech.glide.request.b.g<Bitmap> {
        private final Handler a;
        private final int b;
        private final long c;
        private Bitmap d;

        public a_2(Handler handler, int index, long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        public Bitmap a() {
            return d;
        }

        @Override
        public void a(Bitmap resource, com.bumptech.glide.request.a.c<? super Bitmap> transition) {
            d = resource;
            Message msg = a.obtainMessage(1, this);
            // Uses the same uptime clock targetTime came from, so a frame decoded early is held
            // until then; a time already past is handled as soon as the queue allows.
            a.sendMessageAtTime(msg, c);
        }
    }

    // what 1: a frame is ready to show, what 2: a frame target is to be released
    private class c implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                a_2 target = (a_2) message.obj;
                a(target);
                return true;
            } else if (message.what == 2) {
                g_2.a((a_2) message.obj);
            }
            return false;
        }
    }
}
