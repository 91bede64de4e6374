/*
 * Schedules runnables on an Android Handler and lets callers cancel them by passing the original
 * runnable. Each posted runnable is wrapped in a node, and the node is linked right after a
 * sentinel in a doubly linked list. Only the node's WeakTaskRunnable handle is queued on the
 * handler. The list keeps nodes and their runnables strongly reachable, while the handle refers to
 * both only weakly. A node leaves the list when removeCallbacks finds it or when its handle runs,
 * and one lock shared by the sentinel and every node guards every link change.
 */
package net.renvolia.android.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DelayedRunner {
    /**
     * Reentrant because unlinkRunnable holds it while the matching node's unlink takes it again on
     * the same thread.
     */
    private Lock lock = new ReentrantLock();
    /**
     * List head with no runnable; unlinkRunnable starts its search at the node after it.
     */
    private final RunnableNode sentinel = new RunnableNode(lock, null);
    private final Handler.Callback callback = null;
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * constructs this DelayedRunner.
     */
    private final WeakCallbackHandler handler = new WeakCallbackHandler();

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return this.handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    /**
     * Only the most recent post of r is cancelled. Posting r twice gives sentinel, second node,
     * first node, and the search stops at the first identity match. An unknown runnable returns
     * null, and nothing is removed.
     */
    public final void removeCallbacks(Runnable r) {
        WeakTaskRunnable handle = this.sentinel.unlinkRunnable(r);
        if (handle != null) {
            this.handler.removeCallbacks(handle);
        }
    }

    public final void removeAllCallbacks(Object token) {
        this.handler.removeCallbacksAndMessages(token);
    }

    /**
     * Null is rejected before any node is created, so the sentinel is the only node with a null
     * runnable.
     */
    private WeakTaskRunnable wrapRunnable(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        } else {
            RunnableNode node = new RunnableNode(this.lock, runnable);
            this.sentinel.insertAfter(node);
            return node.handle;
        }
    }

    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef = null;

        WeakCallbackHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (callbackRef != null) {
                Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }

    private static class RunnableNode {
        final Runnable runnable;
        RunnableNode prev;
        RunnableNode next;
        Lock lock;
        final WeakTaskRunnable handle;

        RunnableNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.handle = new WeakTaskRunnable(new WeakReference<>(this.runnable), new WeakReference<>(this));
        }

        public WeakTaskRunnable unlink() {
            this.lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }

                if (this.next != null) {
                    this.next.prev = this.prev;
                }

                this.prev = null;
                this.next = null;
            } finally {
                this.lock.unlock();
            }

            return this.handle;
        }

        /**
         * Each new node goes right after this one, so sentinel, A becomes sentinel, B, A, and the
         * newest post is found first.
         */
        void insertAfter(RunnableNode other) {
            this.lock.lock();
            try {
                if (this.next != null) {
                    this.next.prev = other;
                }

                other.next = this.next;
                this.next = other;
                other.prev = this;
            } finally {
                this.lock.unlock();
            }

        }

        public WeakTaskRunnable unlinkRunnable(Runnable runnable) {
            this.lock.lock();
            try {
                for (RunnableNode node = this.next; node != null; node = node.next) {
                    if (node.runnable == runnable) {
                        return node.unlink();
                    }
                }
                return null;
            } finally {
                this.lock.unlock();
            }

        }
    }

    // Holds the task and its node weakly; unlinks the node before running the task.
    private static class WeakTaskRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        WeakTaskRunnable(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // The node is unlinked before the task runs, so a later removeCallbacks for the same
            // runnable finds nothing. If the runnable has been collected, nothing runs.
            Runnable runnable = this.runnableRef.get();
            RunnableNode node = this.nodeRef.get();
            if (node != null) {
                node.unlink();
            }

            if (runnable != null) {
                runnable.run();
            }

        }
    }
}
