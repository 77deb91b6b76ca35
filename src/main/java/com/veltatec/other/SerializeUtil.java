/*
 * Saves and loads one object to a file with Java serialization. Neither method throws: readObject
 * returns null when the file is missing or cannot be read, and writeObject deletes the file when
 * writing fails. Each closes the object stream first and the file stream after it, in finally.
 */
package com.veltatec.other;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * <pre>
 * 序列化数据和反序列化数据的工具类
 * </pre>
 * 
 */
public class SerializeUtil {

    /**
     * <pre>
     * 从序列化文件中读取对象。
     * </pre>
     * 
     * @param filePath
     *            序列化文件的路径
     */
    public static Object readObject(String filePath) {
        // Stays null for a missing file and for every failure, so a caller cannot tell "no file"
        // from "unreadable file".
        Object obj = null;
        File file = new File(filePath);
        if (file.exists()) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                // The object comes back as whatever type was written and the caller must cast it.
                // A class that no longer exists gives ClassNotFoundException; a changed
                // serialVersionUID gives InvalidClassException, an IOException; both end in null.
                obj = ois.readObject();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The object stream is closed before the file stream it wraps.
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return obj;
    }

    /**
     * <pre>
     * 将对象序列化到文件中。
     * </pre>
     * 
     * @param filePath
     *            序列化文件的路径
     * @param obj
     *            需要序列化的对象
     */
    public static void writeObject(String filePath, Object obj) {
        // A null object writes nothing and leaves any existing file untouched.
        if (obj == null) {
            return;
        }
        File sessionFile = new File(filePath);
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // Opening the stream truncates an existing file, so the old contents are gone as soon
            // as writing starts.
            fos = new FileOutputStream(sessionFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including NotSerializableException from a field that is not
            // Serializable, deletes the partial file, so a later readObject returns null instead
            // of reading a broken stream.
            sessionFile.delete();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
