/*
 * Opens bundled data assets as semicolon-separated CSV readers: each asset is AES-decrypted, then
 * gunzipped, then decoded to text. The key is derived once from the raw info resource through
 * KeyDeriver and kept in a static field for every later open. openLocalized looks in the locale's
 * language folder and falls back to English.
 */
package de.oblera.hifmco.food.csv;

import au.com.bytecode.opencsv.CSVReader;

import android.content.Context;

import de.oblera.hifmco.R;
import de.oblera.hifmco.crypto.KeyDeriver;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public abstract class CsvLoader {

    /**
     * Shared by all calls; it stays null until the first open derives it.
     */
    private static SecretKey cachedKey;

    private static CSVReader openDecrypted(Context context, InputStream inputStream) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (cachedKey == null) {
            InputStream passStream = context.getResources().openRawResource(R.raw.info);
            try {
                cachedKey = KeyDeriver.deriveKey(passStream);
            } finally {
                passStream.close();
            }
        }
        // The bare AES name leaves mode and padding to the provider's default, which has to match
        // how the assets were encrypted.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, cachedKey);
        InputStream decryptStream = new CipherInputStream(inputStream, cipher);
        // GZIPInputStream reads the gzip header from the decrypted bytes as it is constructed, so
        // undecodable data can fail while opening. InputStreamReader decodes with the platform
        // default charset.
        Reader reader = new InputStreamReader(new GZIPInputStream(decryptStream));
        return new CSVReader(reader, ';');
    }

    /**
     * Opens assetName.csv at the asset root, with no language folder.
     */
    public static CSVReader open(Context context, String assetName) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return openDecrypted(context, new BufferedInputStream(context.getResources().getAssets().open(assetName + ".csv")));
    }

    /**
     * For example, a German locale with key fish tries de/fish.csv, then en/fish.csv if that file
     * is missing; only FileNotFoundException triggers the fallback. Locale.equals also compares
     * the country, so en_US retries with plain English, hits the same en path and then rethrows.
     */
    public static CSVReader openLocalized(Context context, Locale locale, String assetName) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        try {
            return openDecrypted(context, new BufferedInputStream(context.getResources().getAssets().open(locale.getLanguage() + "/" + assetName + ".csv")));
        } catch (FileNotFoundException e) {
            if (!locale.equals(Locale.ENGLISH)) {
                return openLocalized(context, Locale.ENGLISH, assetName);
            }
            throw e;
        }
    }

}
