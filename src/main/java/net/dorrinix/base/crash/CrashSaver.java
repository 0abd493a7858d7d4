/*
 * Writes a crash record for a throwable to a file in the log directory. save first renders the
 * stack trace of the exception and of each cause into a string. It then names the file by the
 * current second's timestamp: .crash when BaseModule reports a publish build, .txt otherwise. If
 * that file already exists, a count read from its first line is raised by one and the old file is
 * replaced. CrashSnapshot.snapshot builds the text from the context, uncaught flag, timestamp,
 * stack and count, and failures in these steps are caught and printed rather than thrown.
 */
package net.dorrinix.base.crash;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.dorrinix.base.BaseModule;
import net.dorrinix.base.utils.FileUtils;

class CrashSaver {

    public static final void save(Context context,Throwable ex, boolean uncaught){
        String stack = "";
        StringWriter writer = null;
        PrintWriter printWriter = null;
        try{
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);

            // Prints the top-level trace first; the loop below then prints each cause in turn, so
            // a chain A caused by B caused by C adds the traces of B and C after that of A.
            ex.printStackTrace(printWriter);

            Throwable throwable =  ex.getCause();
            while(throwable != null){
                throwable.printStackTrace(printWriter);;
                throwable = throwable.getCause();
            }
            // stack stays empty if rendering throws, since it is only assigned after every trace
            // has been printed.
            stack = writer.toString();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(writer != null){
                try{
                    writer.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            if(printWriter != null){
                printWriter.close();
            }
        }
        stack.replaceAll("\\([^\\(]*\\)","");
        // The timestamp has second resolution and is both the file name stem and the value passed
        // to the snapshot, so crashes within the same second map to the same file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String timestamp = sdf.format(date);
        File mFile;
        BufferedWriter mBufferedWriter = null;
        try {
            if (BaseModule.getInstance().isPublish()) {
                mFile = new File(FileUtils.Companion.getManager().getPath("log"), timestamp + ".crash");
            } else {
                mFile = new File(FileUtils.Companion.getManager().getPath("log"), timestamp + ".txt");
            }
            // count is 1 for a new file and is only raised when the existing file's first line
            // parses.
            int count = 1;
            if (mFile.exists()) {
                LineNumberReader lr = null;
                try {
                    lr = new LineNumberReader(new FileReader(mFile));
                    String firstContent = lr.readLine();
                    // Example: a first line of "count: 2" gives " 2" after the colon, trimmed to
                    // 2, so count becomes 3. A line without a colon, or text that parseInt
                    // rejects, leaves count at 1 because the exception is caught above.
                    if (firstContent.startsWith("count")) {
                        int index = firstContent.indexOf(":");
                        if (index != -1) {
                            String countStr = firstContent.substring(index + 1);
                            if (countStr != null) {
                                countStr = countStr.trim();
                                count = Integer.parseInt(countStr);
                                count += 1;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (lr != null) {
                        try {
                            lr.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // The old file goes once its count is read, so the new record replaces it instead
                // of following it.
                mFile.delete();
            }
            mFile.createNewFile();
            // Append mode writes into a file that was just created empty, so the snapshot is its
            // only content.
            mBufferedWriter = new BufferedWriter(new FileWriter(mFile, true));
            mBufferedWriter.append(CrashSnapshot.snapshot(context,uncaught, timestamp, stack, count));
            mBufferedWriter.flush();
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(mBufferedWriter != null){
                try {
                    mBufferedWriter.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
