/*
 * Captures standard output while GetVersionCode.main runs and expects exactly 1.1.4 once trimmed;
 * System.out is put back in finally, even if main throws.
 */
package com.velbenia.sczg.aligames;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {

    @Test
    public void printsTheExtensionVersion() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertEquals("1.1.4", out.toString().trim());
    }
}
