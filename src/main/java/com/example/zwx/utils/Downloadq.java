/*
 * Downloads one URL with a blocking Apache HttpClient POST and writes the body to a fixed file
 * under external storage, reporting to the Handler as it goes. Progress messages have what 1 and a
 * percentage string, completion has what 2 with "成功", and a non-200 status or an I/O or protocol
 * error sends DOWNLOAD_FAIL with "失败". The caller must run getDownload on a worker thread, because
 * Android rejects network calls on the main thread.
 */
package com.example.zwx.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.example.zwx.api.ApiManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class Downloadq {
	
	    public String url ;
	    public Handler handler;
	    /**
	     * The handler receives every status message; its looper decides which thread handles them.
	     */
	    public Downloadq(Handler handler,String url){
	        this.handler = handler;
	        this.url = url;
	    }
	    public void getDownload(){
	        String path = null;
	        try {
	            HttpPost request = new HttpPost(url);
	            HttpClient client = new DefaultHttpClient();
	            HttpResponse response = client.execute(request);
	            // Only status 200 writes a file; any other code skips the body and reports failure
	            // at once.
	            if(response.getStatusLine().getStatusCode()==200){
	                String fname = "set.png";
	                HttpEntity entity = response.getEntity();
	                InputStream in = entity.getContent();
	                String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
	                // mkdir creates only this one level, under the external storage root; an
	                // existing set.png is overwritten on each run.
	                File dir = new File(filepath+"/file");
	                if(!dir.exists()){
	                	dir.mkdir();
	                }
	                path = filepath+"/file/"+fname;
	                File file = new File(path);
	                FileOutputStream fos = new FileOutputStream(file);
	                BufferedOutputStream bos = new BufferedOutputStream(fos);
	                byte[] b = new byte[1024];
	                int len;
	                long downlenth = 0;
	                // This is -1 when the server sends no length, and then the guard below sends
	                // no progress messages, only the final one.
	                long filelenth = entity.getContentLength();
	                while((len=in.read(b))>0){
	                    downlenth+=len;
	                    bos.write(b, 0, len);
	                    if (filelenth > 0) {
	                        Message msg = new Message();
	                        msg.what = 1;
	                        // Percentage with two decimals, sent once per chunk of up to 1024
	                        // bytes, e.g. 512 of 2048 bytes gives "25.00".
	                        msg.obj = String.format("%.2f", (double) downlenth / filelenth * 100);
	                        handler.sendMessage(msg);
	                    }
	                    bos.flush();
	                }
	                // The success message goes out before the streams are closed.
	                Message msg1 = new Message();
	                msg1.what = 2;
	                msg1.obj = "成功";
	                handler.sendMessage(msg1);
	                bos.close();
	                fos.close();
	                in.close();
	            } else {
	                handler.sendMessage(handler.obtainMessage(ApiManager.DOWNLOAD_FAIL, "失败"));
	            }
	        } catch (ClientProtocolException e) {
	            e.printStackTrace();
	            handler.sendMessage(handler.obtainMessage(ApiManager.DOWNLOAD_FAIL, "失败"));
	        } catch (IOException e) {
	            e.printStackTrace();
	            handler.sendMessage(handler.obtainMessage(ApiManager.DOWNLOAD_FAIL, "失败"));
	        }
	    }
	

}
