/*
 * Serializes the default AppConfig into memory once with AudioSerializer. It then reads those same
 * bytes back 4000 times on a pool of four threads. Each read gets its own ByteArrayInputStream
 * over the shared array, so the serializer object is the only state the reads share.
 */
package app.serializers;

import static org.junit.Assert.assertEquals;

import app.settings3.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/** The app settings' store may read its file on two threads at once (DataStore does): each read decrypts whole. */
public class AudioSerializerTest {
    @Test
    public void readsOnSeveralThreadsAtOnceEachDecrypt() throws Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        AudioSerializer.INSTANCE.writeTo(AppConfig.getDefaultInstance(), file, null);
        byte[] stored = file.toByteArray();
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<Object>> reads = new ArrayList<>();
        for (int i = 0; i < 4000; i++) {
            reads.add(threads.submit(() -> AudioSerializer.INSTANCE.readFrom(new ByteArrayInputStream(stored), null)));
        }
        // Blocks on each future in turn. An exception thrown inside a read comes out here as an
        // ExecutionException and fails the test.
        for (Future<Object> read : reads) {
            assertEquals(AppConfig.getDefaultInstance(), read.get());
        }
        threads.shutdown();
    }
}
