/*
 * Guesses a file's type suffix from up to its first eight bytes. It writes them as lowercase hex
 * and matches that text against a table of hex prefixes. An empty file, an unreadable file or a
 * file with no matching prefix gets "txt".
 */
package filetype;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// tells a file's type suffix from its first bytes
public final class FileSuffixHelper {
    /**
     * Each row pairs a lowercase hex prefix with the suffix returned for it; rows are tried top to
     * bottom and the first prefix the file's hex starts with wins.
     */
    private static final String[][] SIGNATURES = {
            {"ffd8ff", "jpg"},
            {"89504e47", "png"},
            {"47494638", "gif"},
            {"25504446", "pdf"},
            {"504b0304", "zip"},
            {"52617221", "rar"},
            {"424d", "bmp"},
    };

    public final Context context;

    public FileSuffixHelper(Context context) {
        this.context = context;
    }

    public static String hashOf(File file) {
        byte[] head = new byte[8];
        int read;
        try (FileInputStream in = new FileInputStream(file)) {
            read = Math.max(in.read(head), 0);
        } catch (IOException e) {
            return "txt";
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < read; i++) {
            hex.append(String.format("%02x", head[i] & 0xff));
        }
        for (String[] signature : SIGNATURES) {
            if (hex.toString().startsWith(signature[0])) {
                return signature[1];
            }
        }
        return "txt";
    }
}
