/*
 * Stores four collaborators in untyped fields and hands them out through a(), c(), d() and f().
 * The type field set by each constructor decides which field each getter returns and what it is
 * cast to. Field names do not match roles: for type 3, a() returns encoder and c() returns
 * fileDecoder. Constructors that take other providers cast them to FileBitmapProvider, so those
 * arguments must be instances of this class.
 */
package w4;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import androidx.fragment.app.h0_2;

import b3.z_2;

import e.w_2;

import v7.y3_2;

public class FileBitmapProvider implements e5.b_2<ParcelFileDescriptor, Bitmap> {

    public final Object streamLoader;
    public final Object streamDecoder;
    public final Object fileDecoder;
    public final Object encoder;
    /**
     * The type is 3 from the context constructor, 1 from the two-provider one, 4 from the
     * three-provider one, and the passed value otherwise. Type 4 and uncovered values take each
     * getter's default branch. That branch reads the same field as case 0 with a wider cast.
     */
    public  final  int type;

    /**
     * streamDecoder wraps streamLoader, so streamLoader must be assigned first.
     */
    public FileBitmapProvider(Context context, p4.b_2 bitmapPool) {
        type=3;
        streamLoader = new z4.g_2(context, bitmapPool);
        streamDecoder = new y4.c_2<>((m4.e_2) streamLoader);
        fileDecoder = new z4.h_2(bitmapPool);
        encoder = new z_2(1);
    }

    /**
     * The new parts pair first's and second's a() and d() results. encoder and streamLoader come
     * from first alone.
     */
    public FileBitmapProvider(e5.b_2 streamLoaderBitmapLoaderProvider,
                              e5.b_2 streamLoaderDrawableLoaderProvider) {
        type=1;
        final FileBitmapProvider first = (FileBitmapProvider) streamLoaderBitmapLoaderProvider;
        encoder = first.c();
        final FileBitmapProvider second = (FileBitmapProvider) streamLoaderDrawableLoaderProvider;
        streamDecoder = new h0_2(first.a(), second.a());
        streamLoader = first.f();
        fileDecoder = new y3_2(first.d(), second.d());
    }

    public FileBitmapProvider(p4.b_2 bitmapPool, m4.a_2 decodeFormat, int type) {
        this.type = type;
        // Type 0 and every type other than 2 take this branch. For type 2, a single m_2 decoder
        // serves as streamLoader and, wrapped, as streamDecoder.
        if (type != 2) {
            streamLoader = new y4.c_2<>(new m_2(bitmapPool, decodeFormat));
            fileDecoder = new h0_2(bitmapPool, decodeFormat);
            encoder = new b_2();
            streamDecoder = v4.a_2.l;
        } else {
            fileDecoder = new z_2(1);
            m_2 decoder = new m_2(bitmapPool, decodeFormat);
            streamLoader = decoder;
            encoder = new b_2();
            streamDecoder = new y4.c_2<>(decoder);
        }
    }

    /**
     * For type 2 this returns the z_2 built with 1 stored in fileDecoder. For type 3 it returns
     * the same kind of z_2 stored in encoder.
     */
    @Override
    public m4.b_2 a() {
        switch (type) {
            case 0:
                return (m4.b_2) streamDecoder;
            case 1:
                return (h0_2) streamDecoder;
            case 2:
                return (z_2) fileDecoder;
            case 3:
                return (z_2) encoder;
            default:
                return (m4.b_2) streamDecoder;
        }
    }

    /**
     * For type 3 this returns the z4.h_2 kept in fileDecoder. Every other type returns encoder.
     */
    @Override
    public m4.f_2 c() {
        switch (type) {
            case 0:
                return (b_2) encoder;
            case 1:
                return (m4.f_2) encoder;
            case 2:
                return (b_2) encoder;
            case 3:
                return (z4.h_2) fileDecoder;
            default:
                return (m4.f_2) encoder;
        }
    }

    /**
     * Types 2 and 3 return streamLoader, which holds the bare decoder for 2 and the z4.g_2 for 3.
     * Other types return fileDecoder.
     */
    @Override
    public m4.e_2 d() {
        switch (type) {
            case 0:
                return (h0_2) fileDecoder;
            case 1:
                return (y3_2) fileDecoder;
            case 2:
                return (m_2) streamLoader;
            case 3:
                return (z4.g_2) streamLoader;
            default:
                return (m4.e_2) fileDecoder;
        }
    }

    /**
     * Types 2 and 3 return the y4.c_2 wrapper kept in streamDecoder. Other types return
     * streamLoader.
     */
    @Override
    public m4.e_2 f() {
        switch (type) {
            case 0:
                return (m4.e_2) streamLoader;
            case 1:
                return (m4.e_2) streamLoader;
            case 2:
                return (y4.c_2) streamDecoder;
            case 3:
                return (y4.c_2) streamDecoder;
            default:
                return (m4.e_2) streamLoader;
        }
    }

    /**
     * secondCache combines both providers' d() results with the pool. It serves as fileDecoder
     * and, wrapped in w_2 and y4.c_2, as streamLoader. encoder pairs both c() results. These reach
     * callers through the default branches.
     */
    public FileBitmapProvider(e5.b_2 bitmapLoaderProvider1,
                              e5.b_2 bitmapLoaderProvider2,
                              p4.b_2 bitmapPool) {
        type = 4;

        final FileBitmapProvider custom = (FileBitmapProvider) bitmapLoaderProvider1;
        final a5.c_2 secondCache = new a5.c_2(custom.d(),
                ((FileBitmapProvider)bitmapLoaderProvider2).d(), bitmapPool);
        streamLoader = new y4.c_2<>(new w_2(secondCache));
        fileDecoder = secondCache;
        encoder = new h0_2(((FileBitmapProvider)bitmapLoaderProvider1).c(),
                ((FileBitmapProvider)bitmapLoaderProvider2).c());
        streamDecoder = ((FileBitmapProvider)bitmapLoaderProvider1).a();
    }

}
