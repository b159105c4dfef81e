/*
 * Checks that KeyDeriver yields a 16-byte key even from two input bytes, and that zeroPad appends
 * zeros or cuts to the length: {1,2} to 4 gives {1,2,0,0}.
 */
package de.oblera.hifmco.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class KeyDeriverTest {

    @Test
    public void keyIsTheDigestCutOrPaddedTo16Bytes() {
        assertEquals(16, KeyDeriver.deriveKey(new ByteArrayInputStream(new byte[]{1, 2})).getEncoded().length);
        assertArrayEquals(new byte[]{1, 2, 0, 0}, KeyDeriver.zeroPad(new byte[]{1, 2}, 4));
        assertArrayEquals(new byte[]{1, 2}, KeyDeriver.zeroPad(new byte[]{1, 2, 3}, 2));
    }
}
