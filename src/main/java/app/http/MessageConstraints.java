/*
 * Immutable pair of limits, maximum line length and maximum header count, created through the
 * fluent Builder. DEFAULT is a Builder result with nothing set, so both of its limits are -1, and
 * the getters and toString only read the two final fields.
 */
package app.http;

public class MessageConstraints
        implements Cloneable
{
    public static final MessageConstraints DEFAULT = new Builder().build();
    private final int maxHeaderCount;
    private final int maxLineLength;

    /**
     * Package-private, so outside code goes through newBuilder or DEFAULT; the arguments come in
     * the order line length, then header count.
     */
    MessageConstraints( int maxLineLength, int maxHeaderCount)
    {
        this.maxLineLength = maxLineLength;
        this.maxHeaderCount = maxHeaderCount;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    /**
     * A shallow copy from Object.clone is enough because both fields are final ints.
     */
    protected MessageConstraints clone() throws CloneNotSupportedException
    {
        return (MessageConstraints)super.clone();
    }

    public int getMaxHeaderCount()
    {
        return this.maxHeaderCount;
    }

    public int getMaxLineLength()
    {
        return this.maxLineLength;
    }

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("maxLineLength=").append(this.maxLineLength);
        builder.append(", maxHeaderCount=").append(this.maxHeaderCount);
        builder.append("]");
        return builder.toString();
    }

    public static class Builder
    {
        private int maxHeaderCount;
        private int maxLineLength;

        Builder()
        {
            // build passes -1 on for any limit that was never set.
            this.maxLineLength = -1;
            this.maxHeaderCount = -1;
        }

        public MessageConstraints build()
        {
            return new MessageConstraints(this.maxLineLength, this.maxHeaderCount);
        }

        public Builder setMaxHeaderCount(int maxHeaderCount)
        {
            this.maxHeaderCount = maxHeaderCount;
            return this;
        }

        public Builder setMaxLineLength(int maxLineLength)
        {
            this.maxLineLength = maxLineLength;
            return this;
        }
    }
}
