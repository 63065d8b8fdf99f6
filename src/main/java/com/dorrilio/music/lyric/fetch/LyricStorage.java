/*
 * Reads and writes lyric files named by track id under a fixed folder on external storage, and
 * downloads page text over HTTP. save and exists locate files through getPath, so the file save
 * writes for a track id is the one exists checks; read takes any path. download turns the whole
 * response body into a UTF-8 string by way of readAll. save, read and download turn failures into
 * return values instead of exceptions: null from save and an empty string from the other two.
 */
package com.dorrilio.music.lyric.fetch;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LyricStorage {
    /**
     * Computed once when the class loads, from the external storage root at that time. It ends
     * with a slash so getPath can append the file name directly.
     */
    private static final String baseDir = (Environment.getExternalStorageDirectory().toString() + "/DorriLioMusic/lyric/");

    /**
     * Creates missing parent folders, then writes the text, replacing any earlier file for the
     * same id. Returns the File on success and null when an IOException occurs, so callers treat
     * null as failure. For example, track id 42 writes 42.lrc in baseDir.
     */
    public static File save(long trackId, String lyricText) {
        FileWriter fw = null;
        File f = null;
        try {
            f = new File(getPath(trackId));

            if (!f.getParentFile().exists()) {//判断文件夹是否存在
                f.getParentFile().mkdirs();//如果不存在，则创建
            }

            //创建文件输出流对象
            fw = new FileWriter(getPath(trackId));

            fw.write(lyricText);
        } catch (IOException e) {
            f = null;
        } finally {
            // The writer is closed on every path, and an error while closing does not change the
            // returned file.
            try {
                if (fw != null) {
                    fw.close();
                    fw = null;
                }
            } catch (IOException e) {
            }
        }

        return f;
    }


    /**
     * Returns an empty string for an empty path or a missing file. Each line read gets a trailing
     * newline, so a file holding lines a and b comes back as a\nb\n, and \r\n endings come back as
     * \n.
     */
    public static String read(Context c, String filePath) {
        String txt = "";
        if (TextUtils.isEmpty(filePath)) {
            txt = "";
        } else {
            File file = new File(filePath);
            if (file == null) {
                txt = "";
            } else {
                if (!file.exists()) {
                    txt = "";
                } else {
                    BufferedReader reader = null;
                    StringBuilder sb = new StringBuilder();
                    try {
                        FileInputStream in = new FileInputStream(file);
                        reader = new BufferedReader(new InputStreamReader(in));
                        String tempString = null;
                        while ((tempString = reader.readLine()) != null) {
                            sb.append(tempString + "\n");
                        }
                    } catch (IOException e) {
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Set in finally, so text read before an IOException is still returned.
                        txt = sb.toString();
                    }
                }
            }
        }
        return txt;
    }


    /**
     * Issues a GET with 5 second connect and read timeouts and decodes the body as UTF-8, whatever
     * charset the server declares. Any exception, including an error status that makes
     * getInputStream throw, gives an empty string, which callers treat as failure.
     */
    public static String download(String url) {
        String txt = "";
        if (TextUtils.isEmpty(url)) {
            txt = "";
        } else {
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);

                is = conn.getInputStream();

                byte[] bytes = readAll(is);
                txt = new String(bytes, "utf-8");
            } catch (IOException e) {
                txt = "";
            } catch (Exception e) {
                txt = "";
            } finally {
                // The stream is closed before disconnect. readAll already closes it on success,
                // and an error from closing it again is ignored.
                if (conn != null) {
                    if (is != null) {
                        try {
                            is.close();
                            is = null;
                        } catch (IOException e) {
                        }
                    }
                    conn.disconnect();
                }
            }
        }
        return txt;
    }

    /**
     * Checks only that the file is present, not that it holds any text.
     */
    public static boolean exists(long trackId) {
        boolean e = false;

        String path = getPath(trackId);
        if (TextUtils.isEmpty(path)) {
            e = false;
        } else {
            e = new File(path).exists();
        }

        return e;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, writing only as many bytes as
     * each read filled. It closes the input itself, so callers must not reuse it.
     */
    public static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int offset = -1;
        while ((offset = input.read(buffer)) != -1) {
            output.write(buffer, 0, offset);
        }
        input.close();

        return output.toByteArray();
    }

    /**
     * For example, track id 42 gives baseDir followed by 42.lrc, and the released id -1 gives
     * -1.lrc.
     */
    public static String getPath(long trackId) {
        String path = baseDir + trackId + ".lrc";
        return path;
    }

}
