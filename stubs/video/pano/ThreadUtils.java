// Stand-in for the Pano fork of WebRTC's ThreadUtils: run a task on a handler's thread and wait for it.
package video.pano;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class ThreadUtils {
    /**
     * Runs r ahead of the handler's queue and waits, ignoring interrupts, until it has finished.
     * An exception thrown by r is rethrown here.
     */
    public static void invokeAtFrontUninterruptibly(Handler handler, final Runnable r) {
        if (handler.getLooper() == Looper.myLooper()) {
            r.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final RuntimeException[] failure = new RuntimeException[1];
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (RuntimeException e) {
                    failure[0] = e;
                } finally {
                    done.countDown();
                }
            }
        });
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
    }
}
