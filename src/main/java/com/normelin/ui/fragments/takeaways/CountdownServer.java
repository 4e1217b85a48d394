/*
 * Runs one-second countdowns per order on a shared thread pool and reports each tick to registered
 * observers. Adding an order builds a CountdownBean and a CountdownTask, records the bean in the
 * static countdownList and the task in callbackMap under the order id, then queues the task.
 * Adding the same order id again stops and replaces the earlier task. Each task lowers its bean's
 * time and notifies observers once per second, then removes its own entries when it finishes;
 * unregisterAll drops every observer and flags every task to stop.
 */
package com.normelin.ui.fragments.takeaways;

import android.text.TextUtils;

import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.core.threadpool.manager.ThreadPoolManager;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CountdownServer {
    /**
     * Static, so the nested tasks share it; holding its lock keeps it and callbackMap consistent
     * while tasks are added, replaced or finished.
     */
    private static final ArrayList<CountdownBean> countdownList = new ArrayList<>();
    private static CountdownServer instance;
    private final ArrayList<CountdownObserver> mObservers = new ArrayList<>();
    private final ConcurrentHashMap<String, CountdownTask> callbackMap = new ConcurrentHashMap<>(5);
    private final ThreadPoolManager threadPoolManager = new ThreadPoolManager();

    /**
     * Lazily creates one shared instance, so every caller uses the same pool, task map and
     * observer list.
     */
    public static CountdownServer getDownInstance() {
        if (instance == null) {
            synchronized (CountdownServer.class) {
                if (instance == null) {
                    instance = new CountdownServer();
                }
            }
        }
        return instance;
    }

    /**
     * 添加一个倒计时监听器，当倒计时结束的时候，进行数据的刷新或者其他
     *
     * @param orderBean
     */
    public void addCountdowner(TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderBean) {
        if (orderBean == null) {
            return;
        }
        // Only the remaining pay time and order id are used; the next overload rejects an empty id
        // or a time under one second.
        addCountdowner(orderBean.getTimeLeftToPay(), orderBean.orderid);
    }


    /**
     * 添加一个倒计时,时间小于1秒的不做倒计时
     *
     * @param timeLeft
     * @param orderId
     */
    public void addCountdowner(long timeLeft, String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (timeLeft < 1 * 1000) {
            return;
        }

        // Regular countdowns pass false; the task computes its own per-tick reminder flag anyway.
        addCountdowner(timeLeft, orderId, false);
    }

    /**
     * 添加一个倒计时
     *
     * @param timeLeft
     * @param orderId
     */
    public void addCountdowner(long timeLeft, String orderId, boolean isReminder) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (timeLeft < 1000) {
            return;
        }

        // Beans compare equal by order id, so contains finds an existing countdown for the same
        // order even when the time differs.
        CountdownBean countdownBean = new CountdownBean(timeLeft, orderId, isReminder);
        synchronized (countdownList) {
            if (countdownList.contains(countdownBean)) {
                // The old task is unmapped and flagged before the new one is queued; it notices
                // the flag at its next tick, within about a second, and returns without cleaning
                // up, so its list entry and pool task are removed here.
                CountdownTask countdownTask = callbackMap.remove(orderId);
                if (countdownTask != null) {
                    countdownTask.stopCountdownFlag = true;
                    countdownList.remove(countdownTask.countdownBean);
                    threadPoolManager.removeTask(countdownTask);
                }
            }
            countdownList.add(countdownBean);
            CountdownTask task = new CountdownTask(countdownBean);
            callbackMap.put(orderId, task);
            threadPoolManager.addTask(task);
        }
    }

    /**
     * Called on pool threads, so observers run off the UI thread, and they run while the observer
     * lock is held; a callback that registers or unregisters would change the list while it is
     * being iterated.
     */
    public void notifyDownloadProgressed(CountdownBean countdownBean, boolean isReminder) {
        synchronized (mObservers) {
            for (CountdownObserver observer : mObservers) {
                observer.onCountdownProgress(countdownBean, isReminder);
            }
        }
    }

    public void registerObserver(CountdownObserver observer) {
        if (observer != null) {
            synchronized (mObservers) {
                if (!mObservers.contains(observer)) {
                    mObservers.add(observer);
                }
            }
        }
    }

    public void unregisterObserver(CountdownObserver observer) {
        if (observer != null) {
            synchronized (mObservers) {
                int loc = mObservers.indexOf(observer);
                if (loc != -1) {
                    mObservers.remove(loc);
                }
            }
        }
    }

    /**
     * Takes mObservers then countdownList, the same nesting as nowhere else, so no lock-order
     * clash arises here; running tasks stay in the pool and exit at their next stop check.
     */
    public void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
            synchronized (countdownList) {
                countdownList.clear();
            }
            Iterator<Map.Entry<String, CountdownTask>> iterator = callbackMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CountdownTask> entry = iterator.next();
                CountdownTask task = entry.getValue();
                task.stopCountdownFlag = true;
            }
            callbackMap.clear();
        }
    }

    public interface CountdownObserver {
        void onCountdownProgress(CountdownBean countdownBean, boolean isReminder);
    }

    /**
     * TimeLeft is in milliseconds and is decremented in place by the task, so observers receive
     * the same instance on every tick.
     */
    public static class CountdownBean {
        /**
         * 毫秒
         */
        public long TimeLeft;
        public String orderid;
        public boolean isReminder;//判定是否满足提醒条件

        public CountdownBean(long timeLeft, String orderid) {
            TimeLeft = timeLeft;
            this.orderid = orderid;
        }

        public CountdownBean(long timeLeft, String orderid, boolean isReminder) {
            TimeLeft = timeLeft;
            this.orderid = orderid;
            this.isReminder = isReminder;
        }

        @Override
        public boolean equals(Object o) {
            // Equality is by order id when this bean has one; with an empty id it falls back to
            // identity.
            if (o != null && o instanceof CountdownBean) {
                CountdownBean temp = (CountdownBean) o;
                if (!TextUtils.isEmpty(this.orderid)) {
                    return this.orderid.equals(temp.orderid);
                }
            }
            return super.equals(o);
        }
    }


    public class CountdownTask extends ThreadTaskObject {

        /**
         * Volatile so a stop set from the calling thread is seen by the worker's loop.
         */
        public volatile boolean stopCountdownFlag = false;
        public CountdownBean countdownBean;

        public CountdownTask(CountdownBean countdownBean) {
            this.countdownBean = countdownBean;
        }

        @Override
        public void run() {
            super.run();
            if (countdownBean != null) {
                // TimeLeft 3000 gives three ticks reporting 2000, 1000 and 0, and isReminder is
                // true only on the last. TimeLeft 3500 reports 2500, 1500 and 500, and isReminder
                // is likewise true only on the last.
                for (long tempTime = countdownBean.TimeLeft; tempTime >= 1000; tempTime -= 1000) {
                    try {
                        if (stopCountdownFlag) {
                            return;
                        }
                        countdownBean.TimeLeft -= 1000;
                        // The reminder argument comes from the loop counter, true only on the last
                        // tick, not from the bean's isReminder field.
                        notifyDownloadProgressed(countdownBean, tempTime < 2000);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                //完成了一个任务就移除一个任务
                synchronized (countdownList) {
                    // The two-argument remove succeeds only while the map still holds this task,
                    // so a finished task cannot remove a replacement added for the same order.
                    if (callbackMap.remove(countdownBean.orderid, this)) {
                        countdownList.remove(countdownBean);
                    }
                }
                threadPoolManager.removeTask(this);
            }
        }
    }
}
