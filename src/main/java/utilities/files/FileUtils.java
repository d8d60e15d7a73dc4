/*
 * Downloads a file into a directory only when it is absent or its MD5 checksum differs from the
 * expected hash. download probes the URL with a HEAD request and, on HTTP 200, streams the body to
 * disk. It then recomputes the checksum with getChecksum and deletes the file if the checksum does
 * not match. getChecksum returns lowercase hex MD5, or an empty string if reading fails.
 */
package utilities.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    public static void download(String link, String directory, String file, String filehash) throws IOException {
        // If the link, directory or file name is empty, the call silently does nothing.
        if (link.isEmpty() || directory.isEmpty() || file.isEmpty()) return;

        //download verification
        URL url = new URL(link);
        File fileLocation = new File(directory + File.separator + file);
        // For a missing file, getChecksum returns an empty string, which differs from any
        // non-empty expected hash.
        String hashCode = getChecksum(fileLocation);

        if (!fileLocation.exists() || !hashCode.equals(filehash)) {
            fileLocation.getParentFile().mkdirs();
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            // The HEAD request checks availability without fetching the body, and a second
            // connection below does the transfer.
            huc.setRequestMethod("HEAD");
            int downloadResponseCode = huc.getResponseCode();

            if (downloadResponseCode == HttpURLConnection.HTTP_OK) {
                fileLocation.createNewFile();
                URLConnection conn = url.openConnection();
                try (InputStream is = conn.getInputStream(); OutputStream outstream = new FileOutputStream(fileLocation)) {
                    byte[] buffer = new byte[4096];
                    int len = is.read(buffer);
                    while (len > 0) {
                        outstream.write(buffer, 0, len);
                        len = is.read(buffer);
                    }

                }
                // A null or empty expected hash skips verification. On a mismatch, the bad file is
                // removed so the next call downloads it again.
                if (filehash != null && !filehash.isEmpty()) {
                    String downloadedHash = getChecksum(fileLocation);
                    if (!downloadedHash.equalsIgnoreCase(filehash)) {
                        fileLocation.delete();
                        throw new IOException("Checksum mismatch for " + file + ": expected " + filehash + " but got " + downloadedHash);
                    }
                }
                System.out.println(" ... Done! (" + hashCode + ")");
            } else {
                throw new IOException("Download of " + file + " failed: HTTP " + downloadResponseCode);
            }
        }
    }

    private static String getChecksum(File file) {
        StringBuilder checksum = new StringBuilder();
        try (FileInputStream fis = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");

            //Using MessageDigest update() method to provide input
            byte[] buffer = new byte[1024];
            for (int numOfBytesRead; (numOfBytesRead = fis.read(buffer)) != -1; ) {
                md.update(buffer, 0, numOfBytesRead);
            }
            byte[] hash = md.digest();
            for (int i = 0; i < hash.length; i++) {
                // Adding 0x100 guarantees three hex digits, and substring(1) drops the leading 1,
                // so each byte yields exactly two: byte 0x0a becomes 10a, then 0a.
                checksum.append(Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1));
            }
        } catch (IOException | NoSuchAlgorithmException e) {
        }

        return checksum.toString();
    }
}
