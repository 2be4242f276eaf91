package org.jz.virtual.ly;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 外部存储上的文件读写。
 */
public class FileUtils {

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public boolean DeleteFile(File file) {
        return file.delete();
    }

    /**
     * 把输入流写到 外部存储/dir/fileName，失败返回 null。
     */
    public File write2SDFromInput(String dir, String fileName, InputStream input) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
