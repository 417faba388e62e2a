/*
 * Keeps timing values and a thread-safe queue of event objects for one task; TskAbstractCallable
 * fills in startTime.
 */
package ext.lib.task;

import java.io.Serializable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TskTaskContext implements Serializable {
    private static final long serialVersionUID = -7404917098941571705L;

    public long startTime;

    public long endTime;

    public ConcurrentLinkedQueue<Object> eventQueue =
        new ConcurrentLinkedQueue<Object>();

    public TskTaskContext() {
    }

}
