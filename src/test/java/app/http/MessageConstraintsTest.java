/*
 * Checks that MessageConstraints.DEFAULT prints both limits as -1, that the builder passes 8192
 * and 0 through to the getters unchanged, and that clone returns a distinct object with the same
 * printed limits.
 */
package app.http;

import static org.junit.Assert.*;

import org.junit.Test;

public class MessageConstraintsTest {
    @Test
    public void builderKeepsLimitsInOrderAndDefaultIsUnlimited() throws Exception {
        assertEquals("[maxLineLength=-1, maxHeaderCount=-1]", MessageConstraints.DEFAULT.toString());
        MessageConstraints c = MessageConstraints.newBuilder().setMaxLineLength(8192).setMaxHeaderCount(0).build();
        assertEquals(8192, c.getMaxLineLength());
        assertEquals(0, c.getMaxHeaderCount());
        MessageConstraints copy = c.clone();
        assertNotSame(c, copy);
        assertEquals("[maxLineLength=8192, maxHeaderCount=0]", copy.toString());
    }
}
