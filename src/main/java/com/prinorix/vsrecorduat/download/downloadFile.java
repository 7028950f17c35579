/*
 * Downloads a URL to a local file on the calling thread and reports to a Handler through Message
 * codes from IBase. It sends a start message with the total size, then one message per chunk with
 * the total and the count so far, then a completion message. An existing file whose length equals
 * the server's content length is reported complete straight away. Any exception asks
 * DownloadDialogUtils' handler to make the progress dialog cancelable.
 */
package com.prinorix.vsrecorduat.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class downloadFile {

    /**
     * Network and file I/O block, so on Android this has to run off the main thread.
     */
    public static void downloadFile(String url, String fileName, Handler handler) {
        try {
            URL apkUrl = new URL(url);
            URLConnection conn = apkUrl.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            if (is == null) {
                return;
            }
            int fileSize = conn.getContentLength();// 根据响应获取文件大小
            // Unknown (-1) or zero length returns without sending any message, so the receiver
            // hears nothing.
            if (fileSize <= 0) {
                return;
            }
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                // Only the length is compared: a file of equal size is reported complete without
                // reading the stream.
                if (fileSize == file.length()) {
                    Message msg = new Message();
                    msg.what = IBase.RESULT_SEVEN;
                    msg.arg1 = fileSize;
                    handler.sendMessage(msg);
                    return;
                } else {
                    file.delete();
                    file.createNewFile();
                }
            }
            FileOutputStream fos = new FileOutputStream(fileName);
            int count = 0;
            byte[] buffer = new byte[1024];
            // RESULT_NINE is sent once before the loop, carrying the total size.
            Message msg = new Message();
            msg.what = IBase.RESULT_NINE;
            msg.arg1 = fileSize;
            handler.sendMessage(msg);
            while (true) {
                int numread = is.read(buffer);
                if (numread == -1) {
                    break;
                }
                fos.write(buffer, 0, numread);
                // 更新进度
                count += numread;
                // Each chunk gets a new Message because a sent Message belongs to the queue and
                // can't be reused; if reads return 1024, 1024 and 952 bytes for a 3,000-byte file,
                // arg2 goes 1024, 2048, 3000.
                msg = new Message();
                msg.what = IBase.RESULT_EIGTH;
                msg.arg1 = fileSize;
                msg.arg2 = count;
                handler.sendMessage(msg);
            }
            // 传送 下载完成
            msg = new Message();
            msg.what = IBase.RESULT_SEVEN;
            msg.arg1 = fileSize;
            handler.sendMessage(msg);
            fos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            // 下载失败：进度框改为可取消（排在已发出的消息之后）
            handler.post(() -> DownloadDialogUtils.handler.sendEmptyMessage(265));
        }
    }
}
