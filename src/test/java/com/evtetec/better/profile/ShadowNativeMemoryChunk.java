package com.evtetec.better.profile;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host replacement for Fresco's native memory library (libmemchunk), which is built for Android only:
 * each chunk is a Java byte array at a made-up address.
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {

    private static final ConcurrentSkipListMap<Long, byte[]> blocks = new ConcurrentSkipListMap<>();
    private static final AtomicLong nextAddress = new AtomicLong(0x10000);

    @Implementation
    protected static void __staticInitializer__() {
    }

    private static Map.Entry<Long, byte[]> block(long address) {
        return blocks.floorEntry(address);
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        long address = nextAddress.getAndAdd(size + 16L);
        blocks.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static void nativeFree(long address) {
        blocks.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> b = block(from);
        System.arraycopy(b.getValue(), (int) (from - b.getKey()), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> b = block(to);
        System.arraycopy(from, offset, b.getValue(), (int) (to - b.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> t = block(to), f = block(from);
        System.arraycopy(f.getValue(), (int) (from - f.getKey()), t.getValue(), (int) (to - t.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> b = block(address);
        return b.getValue()[(int) (address - b.getKey())];
    }
}
