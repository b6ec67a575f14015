/*
 * Runs subclass work on a background thread and then its follow-up on the main thread. execute
 * hands doInBackground to a cached thread pool shared by every subclass; when it returns or
 * throws, onPostExecute is posted to the main looper. Exceptions from either step are printed and
 * swallowed, so onPostExecute runs even after a failed background step. It takes no arguments, so
 * results must be passed through subclass fields.
 */
package com.example.zwx.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 
* 自定义的拓展类
* 
*/  
public abstract class ExpandAbstractAsynTask {  
      
       
    private static ExecutorService threadPool;  
      
       
    private static Handler mainHandler;  
      
       
    /**
     * Every call queues a new run; nothing stops one instance from being executed several times at
     * once.
     */
    public void execute(final String... params) {  
        //加入线程池中运行  
        getThreadPool().execute(new Runnable() {  
            @Override  
            public void run() {  
                try {  
                    //执行耗时操作  
                    doInBackground(params);  
                } catch (Exception e) {  
                    e.printStackTrace();  
                }  
                //运行在主线程中，更新ui  
                getMainHandler().post(new Runnable() {  
                    @Override  
                    public void run() {  
                        try {  
                            onPostExecute();  
                        } catch (Exception e) {  
                            e.printStackTrace();  
                        }  
                    }  
                });  
            }  
        });  
    }  
      
        
    /**
     * A cached pool makes threads as needed and reuses idle ones, so a burst of tasks never waits
     * for a free thread.
     */
    private static ExecutorService getThreadPool() {  
        if(threadPool == null) {  
            threadPool = Executors.newCachedThreadPool();  
        }  
        return threadPool;  
    }  
      
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread calls
     * this.
     */
    private static Handler getMainHandler() {  
        if(mainHandler == null) {  
            mainHandler = new Handler(Looper.getMainLooper());  
        }  
        return mainHandler;  
    }  
  
    protected abstract void doInBackground(String[] params);  
    protected abstract void onPostExecute();  
  
}
