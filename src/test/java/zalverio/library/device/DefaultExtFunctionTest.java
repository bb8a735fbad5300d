/*
 * Checks that DefaultExtFunction's md5, its round trip between date text and time, its stored
 * values and its device data work.
 */
package zalverio.library.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultExtFunctionTest {

    @Test
    public void forwardedMembersWork() {
        DefaultExtFunction f = new DefaultExtFunction();
        // The expected value is the lowercase 32-digit hex MD5 of "hello".
        assertEquals("5d41402abc4b2a76b9719d911017c592", f.md5("hello"));
        // Milliseconds are cut off because the date text keeps only whole seconds, so only a time
        // rounded to the second survives the round trip.
        long time = System.currentTimeMillis() / 1000 * 1000;
        assertEquals(time, f.dateFormat(f.dateFormat(time)));
        f.putSp("count", 7);
        assertEquals(Integer.valueOf(7), f.getSp("count", Integer.class));
        // Both calls must return the very same object, not two equal copies.
        assertSame(f.getADData(), f.getADData());
    }
}
