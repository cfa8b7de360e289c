/*
 * Runs aapt to regenerate the resource class and checks that each int constant in the compiled R's
 * nested classes equals the value that generated source assigns to the same name.
 */
package com.tordator.knifykill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class RTest {
    @Test
    public void aaptGivesEveryResourceTheIdThatRNames() throws Exception {
        Files.createDirectories(Path.of("target/gen"));
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-m", "-J", "target/gen",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-F", "target/res.ap_")
                .inheritIO().start();
        // A nonzero aapt exit fails here, before the generated file is read.
        assertEquals(0, aapt.waitFor());
        String generated = Files.readString(Path.of("target/gen/com/tordator/knifykill/R.java"));
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // int[] fields are skipped.
                if (field.getType() != int.class) continue;
                Matcher id = Pattern.compile("\\b" + field.getName() + " ?= ?(\\w+);").matcher(generated);
                assertTrue(field.getName(), id.find());
                // Integer.decode also accepts hex literals, so 0x10 compares as 16.
                assertEquals(field.getName(), field.getInt(null), (int) Integer.decode(id.group(1)));
            }
        }
    }
}
