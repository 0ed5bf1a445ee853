/*
 * Keeps one text log file per day and level inside a given directory. getLogFile names the file
 * and creates it if needed, and append adds a line to it, so callers get the file first and then
 * append.
 */
package com.dorrafen.base.app.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志记录文件。
 *
 *
 */
public class DailyLogFile {
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private File directory;

    public DailyLogFile(File directory){
        if (directory == null){
            throw new IllegalArgumentException();
        }

        this.directory = directory;
    }

    /**
     * 获取日志文件。
     *
     * @return LogFile：不为null
     * @throws IOException
     */
    public File getLogFile(String level) throws IOException {
        if (level == null || level.length() == 0){
            throw new IllegalArgumentException();
        }

        if (this.directory == null){
            throw new IllegalStateException("must init log directory first.");
        }

        if (!directory.exists()){
            directory.mkdirs();
        }

        // Names look like yyyy-MM-dd-debug.txt, so a new file starts when the date changes, and
        // each level has its own file.
        String name = DATE_FORMAT.format(new Date()) + "-" + level + ".txt";
        File result = new File(directory, name);
        if (!result.exists()){
            result.createNewFile();
        }

        return result;
    }

    /**
     * 追加文本
     *
     * @param logFile 不能为null
     * @param text 为空时不写入
     */
    public void append(File logFile, String text) {
        if (logFile == null){
            throw new IllegalArgumentException();
        }

        if (text == null || text.length() == 0){
            return;
        }

        try {
            // Opened in append mode and closed after each call, so every line is added to the end.
            // The text is encoded with the platform default charset and followed by a newline.
            OutputStream output = new FileOutputStream(logFile, true);
            try {
                output.write(text.getBytes());
                output.write('\n');
            } finally {
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
