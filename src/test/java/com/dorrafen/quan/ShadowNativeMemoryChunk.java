/*
 * Replaces the native methods of Fresco's NativeMemoryChunk with byte arrays on the Java heap
 * under made-up addresses. nativeAllocate gives each block a base address and records it in
 * BLOCKS. Every other method maps an address back to its block with a floor lookup and works at
 * the offset, address minus base. Blocks are spaced apart and never overlap, which is what lets
 * the floor lookup find the right block.
 */
package com.dorrafen.quan;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * The host's part of Fresco's native memory: its libimagepipeline.so is an Android binary that
 * can't load on the JVM, so these blocks live on the Java heap. An address is a block's base plus
 * an offset into it.
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    /**
     * Sorted by base so floorEntry can find the block holding any address.
     */
    private static final TreeMap<Long, byte[]> BLOCKS = new TreeMap<>();
    /**
     * Only ever grows, so a freed base is never handed out again.
     */
    private static long next = 0x1000;

    /**
     * An empty implementation in place of the class's static initializer, so whatever that
     * initializer does on class load is skipped.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Greatest base not above the address. An address below every base gives null, and the callers
     * then throw NullPointerException.
     */
    private static synchronized Map.Entry<Long, byte[]> block(long address) {
        return BLOCKS.floorEntry(address);
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        // Advances by the size plus a 0x1000 gap: allocating 100 bytes when next is 4096 returns
        // 4096 and moves next to 4096 + 100 + 4096 = 8292.
        next += Math.max(size, 1) + 0x1000;
        BLOCKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        // Removes only a block whose base is exactly this address.
        BLOCKS.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(address);
        // The offset is address minus base. For example, 4100 in a block based at 4096 reads from
        // index 4. A range running past the block's end throws IndexOutOfBoundsException.
        System.arraycopy(block.getValue(), (int) (address - block.getKey()), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(address);
        System.arraycopy(array, offset, block.getValue(), (int) (address - block.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> source = block(from);
        Map.Entry<Long, byte[]> target = block(to);
        // Source and target are looked up separately and may be the same block; System.arraycopy
        // copies overlapping ranges as if through a temporary array.
        System.arraycopy(source.getValue(), (int) (from - source.getKey()), target.getValue(), (int) (to - target.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> block = block(address);
        return block.getValue()[(int) (address - block.getKey())];
    }
}
