/*
 * Tests RunnableSubtask through main, whose printed lines are captured, and through its Matrix and
 * increment helpers directly. The run helper swaps System.out for an in-memory stream. The tests
 * expect main to print a code string, then a sum, then a line of digits only.
 */
package classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import org.junit.Test;

public class RunnableSubtaskTest {

    private static final String MATRIX = "[[-5,-2,2],[-2,9,-2],[2,-2,-5]]";

    private static String[] run(String... args) {
        // Restored in the finally block so a main that throws does not leave later tests writing
        // into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            RunnableSubtask.main(args);
        } finally {
            System.setOut(out);
        }
        // \R matches any line break, so the platform's separator does not matter.
        return buffer.toString().split("\\R");
    }

    @Test
    public void mainPrintsBestSequenceItsSumAndMilliseconds() {
        String[] lines = run("1", "33", MATRIX);

        assertEquals(3, lines.length);
        assertEquals("02", lines[0]);
        assertEquals("9.0", lines[1]);
        assertTrue(lines[2], lines[2].matches("\\d+"));
    }

    @Test
    public void eachShrinkCodeSelectsItsWindow() {
        var matrix = new RunnableSubtask.Matrix(List.of(
                List.of(1.0, 2.0, 4.0),
                List.of(8.0, 16.0, 32.0),
                List.of(64.0, 128.0, 256.0)));
        // Code 0 keeps the top-left 2x2 window, 1 the top-right, 2 the bottom-right and 3 the
        // bottom-left; powers of two make every sum distinct, e.g. code 0 gives 1+2+8+16 = 27.
        double[] expected = {1 + 2 + 8 + 16, 2 + 4 + 16 + 32, 16 + 32 + 128 + 256, 8 + 16 + 64 + 128};

        for (byte code = 0; code < 4; code++) {
            // The same matrix is reused, so each call must select from the full matrix rather than
            // the previous window.
            matrix.applySubMatrixIndices(new byte[]{code});
            assertEquals("code " + code, expected[code], matrix.sum(), 0);
        }
    }

    @Test
    public void fromZeroReportsTheWholeMatrixAsMinusOne() {
        String[] lines = run("0", "3", "[[1,1],[1,1]]");

        assertEquals("-1", lines[0]);
        assertEquals("4.0", lines[1]);
    }

    @Test
    public void equalSumsKeepTheFirstSequenceReached() {
        // In MATRIX codes 1 and 3 both sum to 7 (-2+2+9-2 and -2+9+2-2), so the expected output 1
        // is the lower code of the tie.
        String[] lines = run("1", "3", MATRIX);

        assertEquals("1", lines[0]);
        assertEquals("7.0", lines[1]);
    }

    @Test
    public void spacedMatrixIsRejected() {
        var e = assertThrows(IllegalArgumentException.class, () -> run("0", "3", "[[1, 2],[3,4]]"));

        // A space is not among the allowed characters listed in the message.
        assertTrue(e.getMessage(), e.getMessage().contains("0-9 E - . , [ ]"));
    }

    @Test
    public void incrementCountsInBaseFour() {
        byte[] counter = {1, 3};
        assertSame(counter, RunnableSubtask.increment(counter));
        // The last digit is least significant: 3 wraps to 0 and carries, so 1 becomes 2.
        assertArrayEquals(new byte[]{2, 0}, counter);

        // Carrying past every 3 yields a longer array of zeros.
        assertArrayEquals(new byte[]{0, 0, 0}, RunnableSubtask.increment(new byte[]{3, 3}));
    }
}
