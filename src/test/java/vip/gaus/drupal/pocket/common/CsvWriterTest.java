/*
 * Checks that CsvWriter quotes each field, doubles embedded quotes, keeps commas and newlines
 * inside the quotes, writes a null field as an empty unquoted value and ends the row with a
 * newline.
 */
package vip.gaus.drupal.pocket.common;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

/** The favourites export writes its rows through CsvWriter. */
public class CsvWriterTest {

    @Test
    public void quotesEveryFieldAndDoublesQuotes() throws Exception {
        StringWriter out = new StringWriter();
        CsvWriter writer = new CsvWriter(out);
        writer.writeLine(new String[]{"1", "a, b", "say \"hi\"", "two\nlines", null});
        writer.close();

        assertEquals("\"1\",\"a, b\",\"say \"\"hi\"\"\",\"two\nlines\",\n", out.toString());
    }
}
