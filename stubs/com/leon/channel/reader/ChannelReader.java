package com.leon.channel.reader;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the VasDolly channel reader (not served by any reachable registry). Reads the
 * channel that VasDolly writes into an APK: V2 as the ID-value pair 0x881155ff of the APK Signing
 * Block, V1 as a ZIP comment ending in length + "ltlovezh". Returns null when the APK has no such
 * block or cannot be read.
 */
public class ChannelReader {
    private static final int V2_CHANNEL_ID = 0x881155ff;
    private static final byte[] V1_MAGIC = "ltlovezh".getBytes(StandardCharsets.UTF_8);

    public static String getChannelByV2(File file) {
        String channel = null;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long cdOffset = centralDirectoryOffset(raf);
            ByteBuffer footer = read(raf, cdOffset - 24, 24);
            if (new String(footer.array(), 8, 16, StandardCharsets.US_ASCII).equals("APK Sig Block 42")) {
                long size = footer.getLong(0);
                ByteBuffer pairs = read(raf, cdOffset - size, (int) size - 24);
                while (pairs.remaining() >= 12) {
                    long length = pairs.getLong();
                    int id = pairs.getInt();
                    if (id == V2_CHANNEL_ID) {
                        channel = new String(pairs.array(), pairs.position(), (int) length - 4, StandardCharsets.UTF_8);
                        break;
                    }
                    pairs.position(pairs.position() + (int) length - 4);
                }
            }
        } catch (Exception e) {
            channel = null;
        }
        Log.i("ChannelReader", "V2 " + file + " -> " + channel);
        return channel;
    }

    public static String getChannelByV1(File file) {
        String channel = null;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long end = raf.length() - V1_MAGIC.length;
            ByteBuffer tail = read(raf, end - 2, 2 + V1_MAGIC.length);
            if (new String(tail.array(), 2, V1_MAGIC.length, StandardCharsets.UTF_8).equals("ltlovezh")) {
                int length = tail.getShort(0) & 0xffff;
                channel = new String(read(raf, end - 2 - length, length).array(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            channel = null;
        }
        Log.i("ChannelReader", "V1 " + file + " -> " + channel);
        return channel;
    }

    /** Central directory offset from the End of Central Directory record (signature 0x06054b50). */
    private static long centralDirectoryOffset(RandomAccessFile raf) throws Exception {
        int span = (int) Math.min(raf.length(), 0xffff + 22);
        ByteBuffer tail = read(raf, raf.length() - span, span);
        for (int i = span - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new Exception("no end of central directory");
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int length) throws Exception {
        byte[] bytes = new byte[length];
        raf.seek(offset);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
