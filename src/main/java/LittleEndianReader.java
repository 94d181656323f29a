/*
 * Reads little-endian values from a stream and counts consumed bytes in position, so remaining()
 * reports how much of a caller-declared length is left.
 */
import java.io.IOException;
import java.io.InputStream;

public final class LittleEndianReader
{

    public InputStream stream;
    public int position;
    public int length;

    public LittleEndianReader(InputStream inputstream, int size)
    {
        stream = inputstream;
        length = size;
        position = 0;
    }

    public final long readBytes(byte buffer[], int offset, int count)
        throws IOException
    {
        // position grows by the requested count, not by the value that read returns.
        position += count;
        return stream.read(buffer, offset, count);
    }

    public final byte readByte()
        throws IOException
    {
        position++;
        return (byte)stream.read();
    }

    public final short readShort()
        throws IOException
    {
        position += 2;
        // The low byte comes first: 0x34 then 0x12 gives 0x1234, and the short cast keeps the
        // sign, so 0xFF 0xFF gives -1.
        return (short)((stream.read() & 0xff) + ((stream.read() & 0xff) << 8));
    }

    public final int readInt()
        throws IOException
    {
        position += 4;
        return (stream.read() & 0xff) + ((stream.read() & 0xff) << 8) + ((stream.read() & 0xff) << 16) + ((stream.read() & 0xff) << 24);
    }

    public final void skip(int i)
        throws IOException
    {
        position += i;
        stream.skip(i);
    }

    public final int remaining()
    {
        return length - position;
    }
}
