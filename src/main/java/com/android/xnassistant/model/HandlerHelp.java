/*
 * Runs doTask on a new background thread, then sends message 1 to tHandler so handler() runs on
 * the thread whose Looper the Handler bound to when this object was built. Exceptions from either
 * step are printed and swallowed, and the message is sent even if doTask throws.
 */
package com.android.xnassistant.model;

import android.os.Handler;
import android.os.Message;

/**
 * 支持Android 多线程机制
 */
public abstract class HandlerHelp {

    RequestThread t = new RequestThread();

    /**
     * Each instance owns one Thread, so a second call to execute throws
     * IllegalThreadStateException.
     */
    public void execute() {
        t.start();
    }

    // 启动线程，进行耗时操作
    class RequestThread extends Thread {
        public void run() {
            try {
                /**
                 * 计算耗时数据写在这个方法中
                 */
                doTask();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 通知主线程处理结果
                tHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Built without an explicit Looper, so the instance must be constructed on a thread that has
     * one.
     */
    Handler tHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                /**
                 * 耗时完毕，处理结果并且对UI执行更新
                 */
                handler();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                tHandler.removeMessages(msg.what);
                if (t != null) {
                    tHandler.removeCallbacks(t);
                }
            }
        };
    };

    /**
     * 在这里进行大量耗时复杂运算
     */
    public abstract void doTask();

    /**
     * 运算结束后启动这里处理结果及更新UI
     */
    public abstract void handler();
}
