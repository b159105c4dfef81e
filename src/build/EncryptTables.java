import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Build step: writes every plain table under TABLES to ASSETS in the form CsvLoader reads,
 * gzip'd and then AES-encrypted with the key KeyDeriver derives from KEYFILE.
 * Usage: java EncryptTables.java TABLES ASSETS KEYFILE
 */
public class EncryptTables {
    public static void main(String[] args) throws Exception {
        Path tables = Paths.get(args[0]);
        Path assets = Paths.get(args[1]);
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(Paths.get(args[2])));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        List<Path> files;
        try (Stream<Path> walk = Files.walk(tables)) {
            files = walk.filter(p -> p.toString().endsWith(".csv")).collect(Collectors.toList());
        }
        for (Path file : files) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(Files.readAllBytes(file));
            }
            Path target = assets.resolve(tables.relativize(file).toString());
            Files.createDirectories(target.getParent());
            Files.write(target, cipher.doFinal(zipped.toByteArray()));
        }
    }
}
