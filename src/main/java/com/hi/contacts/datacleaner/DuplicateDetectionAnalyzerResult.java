/*
 * Holds a duplicate-detection result that arrives asynchronously. The constructor starts a thread
 * that blocks on the supplied Ref, records either the result or the thrown failure, and then
 * releases a one-shot latch. The metric getters and serialization wait on that latch before they
 * read the recorded values. A Listener gets the outcome once, whether it registers before or after
 * completion. Both the latch and the listener are transient, so a deserialized copy never waits
 * and never holds a listener.
 */
package com.hi.contacts.datacleaner;

import com.hi.contacts.services.model.DuplicateDetectionResult;
import com.hi.contacts.services.model.DuplicateGroup;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.eobjects.analyzer.data.InputColumn;
import org.eobjects.analyzer.result.AnalyzerResult;
import org.eobjects.analyzer.result.Metric;
import org.eobjects.metamodel.util.Ref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateDetectionAnalyzerResult implements AnalyzerResult {

    private static final long               serialVersionUID = 1L;
    private static final Logger             logger           = LoggerFactory
                                                                     .getLogger(DuplicateDetectionAnalyzerResult.class);

    /**
     * Counted down once by the background thread. It is null after deserialization, because
     * transient fields are not restored, and await checks for that.
     */
    private final transient CountDownLatch _countDownLatch;
    /**
     * Reset to null once it has been notified, so each registered listener is called at most once.
     */
    private transient volatile Listener    _listener;
    private final InputColumn<?>[]         _columns;
    /**
     * Volatile so that values written by the background thread are visible to callers on other
     * threads.
     */
    private volatile DuplicateDetectionResult     _result;
    private volatile Throwable             _failure;

    public DuplicateDetectionAnalyzerResult(InputColumn<?>[] columns, final Ref<DuplicateDetectionResult> resultRef) {
        _columns = columns;
        _countDownLatch = new CountDownLatch(1);
        // resultRef.get() may block, so it runs on its own thread and the constructor returns at
        // once.
        new Thread() {
            @Override
            public void run() {
                try {
                    onSuccess(resultRef.get());
                } catch (Throwable t) {
                    // A Throwable from onSuccess, including one thrown by the listener, also lands
                    // here as the failure.
                    onFailure(t);
                } finally {
                    // Done in finally, so waiters are released even if recording or notifying
                    // throws.
                    _countDownLatch.countDown();
                }
            }
        }.start();
    }

    public InputColumn<?>[] getColumns() {
        // Returns a copy, so callers cannot change the stored column array.
        return Arrays.copyOf(_columns, _columns.length);
    }

    public void await() throws InterruptedException {
        if (_countDownLatch == null) {
            // when serialized/deserialized
            return;
        }
        _countDownLatch.await();
    }

    /**
     * An interrupt is logged and swallowed. Callers then read whatever has been recorded so far,
     * possibly nothing.
     */
    private void awaitSafely() {
        try {
            await();
        } catch (InterruptedException e) {
            logger.warn("Awaiting got interrupted, skipping", e);
        }
    }

    /**
     * Waits for the background thread so that the result or failure is written, not a
     * half-finished state.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        logger.info("Serialization requested, awaiting session to finish.");
        awaitSafely();
        out.defaultWriteObject();
        logger.info("Serialization finished!");
    }

    /**
     * If the outcome is already recorded, the listener is called right away. Otherwise the
     * background thread calls it later.
     */
    public void listen(Listener listener) {
        _listener = listener;
        notifyListener();
    }

    protected void onSuccess(DuplicateDetectionResult result) {
        _result = result;
        notifyListener();
    }

    protected void onFailure(Throwable failure) {
        _failure = failure;
        notifyListener();
    }

    /**
     * Synchronized so that listen and the background thread cannot both deliver to the same
     * listener. If both a result and a failure are set, success is reported first, then the
     * failure.
     */
    private synchronized void notifyListener() {
        if (_listener != null) {
            if (_result == null && _failure == null) {
                // not yet ready
                return;
            }
            if (_result != null) {
                _listener.onSuccess(_columns, _result);
            }
            if (_failure != null) {
                _listener.onFailure(_failure);
            }
            _listener = null;
        }
    }

    public DuplicateDetectionResult getResult() {
        return _result;
    }

    public Throwable getFailure() {
        return _failure;
    }

    @Metric("Duplicate groups")
    public int getDuplicateGroupCount() {
        awaitSafely();
        DuplicateDetectionResult result = getResult();
        // A failed run or an interrupted wait leaves the result null, and the metric reports 0.
        if (result == null) {
            return 0;
        }
        return result.getDuplicateGroupCount();
    }

    @Metric("Duplicate records")
    public int getDuplicateRecordCount() {
        awaitSafely();
        DuplicateDetectionResult result = getResult();
        if (result == null) {
            return 0;
        }
        return result.getDuplicateRecordCount();
    }

    @Metric("Duplicate pairs")
    public int getDuplicatePairCount() {
        awaitSafely();
        DuplicateDetectionResult result = getResult();
        if (result == null) {
            return 0;
        }
        int sum = 0;
        // Adds up the pairs over all groups. For example, groups with 1 and 3 pairs give 4.
        for (int i = 0; i < result.getDuplicateGroupCount(); i++) {
            DuplicateGroup group = result.getDuplicateGroup(i);
            sum += group.getDuplicatePairCount();
        }
        return sum;
    }


    @Metric("Processed records")
    public int getRowCount() {
        awaitSafely();
        DuplicateDetectionResult result = getResult();
        if (result == null) {
            return 0;
        }
        return result.getProcessedRecords();
    }

    @Metric("Non-duplicate records")
    public int getNonDuplicateRecords() {
        awaitSafely();
        DuplicateDetectionResult result = getResult();
        if (result == null) {
            return 0;
        }
        // The nested getter waits again, but returns at once since the latch is already released.
        // For example, 100 processed records and 12 duplicate records give 88.
        return result.getProcessedRecords() - getDuplicateRecordCount();
    }

    /**
     * Receives exactly one of the two callbacks from notifyListener. onSuccess also gets the
     * analyzed columns.
     */
    public static interface Listener {
        public void onSuccess(InputColumn<?>[] columns, DuplicateDetectionResult result);

        public void onFailure(Throwable failure);
    }
}
