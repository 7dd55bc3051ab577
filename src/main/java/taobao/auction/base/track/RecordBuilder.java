/*
 * Builds a string: the constructor seeds the buffer with the digit 1, each append adds the value
 * passed through String.format, and build returns the whole text.
 */
package taobao.auction.base.track;

public class RecordBuilder
{
    private StringBuilder buffer;

    private void reset(int i)
    {
        // Drops any earlier content and writes the int as decimal digits.
        buffer = new StringBuilder(1);
        buffer.append(i);
    }

    public RecordBuilder()
    {
        reset(1);
    }

    public RecordBuilder append(String value)
    {
        buffer.append(String.format("", new Object[] {
            value
        }));
        return this;
    }

    public String build()
    {
        return buffer.toString();
    }
}
