/*
 * Decodes a Base64 data string and writes the bytes into a new temporary file in the app cache
 * directory, returning that file. Write failures return null, while a failure creating the file
 * propagates as IOException.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Base64ToFile {




    public static File saveImage(Context context, String content,String fileName) throws IOException {
        File file ;
        FileOutputStream outStream = null;
        BufferedOutputStream bufferedOutputStream= null;
        // Only the text after the first "base64," marker is decoded, as in
        // "data:image/png;base64,..."; content without the marker makes index 1 out of range and
        // throws.
        byte[] buffer = Base64.decode(content.split("base64,")[1], Base64.DEFAULT);

            // fileName is both the prefix and the extension, with random digits in between: "img"
            // gives something like "img12345.img". The prefix must be at least three characters
            // long.
            file = File.createTempFile(fileName, "."+fileName,context.getCacheDir());
        try {
            outStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        bufferedOutputStream = new BufferedOutputStream(outStream);
        try {
            bufferedOutputStream.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally {
            try {
                // Closing also flushes the buffered bytes to the file, and it runs on both the
                // success and failure paths.
                bufferedOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
