package com.android.volley.a;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Специализированный OutputStream, который при необходимости берёт байтовые
 * массивы из пула и возвращает их обратно в пул.
 */
public final class PoolingByteArrayOutputStream extends ByteArrayOutputStream
{
	/**
	 * Пул байтовых массивов
	 */
	private final ByteArrayPool pool;

	public PoolingByteArrayOutputStream(ByteArrayPool pool, int size)
	{
		this.pool = pool;
		// No buffer smaller than 256 bytes is asked for: a size of 10 requests 256 from the pool.
		buf = this.pool.getBuf(Math.max(size, 256));
	}

	@Override
	public final void close() throws IOException
	{
		// The buffer goes back to the pool and buf is cleared, so any write after close fails on
		// the null buffer.
		pool.returnBuf(buf);
		buf = null;
		super.close();
	}

	@Override
	public final void finalize()
	{
		pool.returnBuf(buf);
	}

	/** Берёт из пула буфер вдвое больше нужного, если в текущем нет места ещё для {@code len} байт. */
	private void expand(int len)
	{
		if (count + len <= buf.length)
		{
			return;
		}
		// The new buffer is twice the needed size: 200 bytes held plus 100 more asks for 600. The
		// old buffer is returned to the pool only after its bytes are copied.
		byte[] newbuf = pool.getBuf((count + len) << 1);
		System.arraycopy(buf, 0, newbuf, 0, count);
		pool.returnBuf(buf);
		buf = newbuf;
	}

	@Override
	public final synchronized void write(byte[] buffer, int offset, int len)
	{
		expand(len);
		super.write(buffer, offset, len);
	}

	@Override
	public final synchronized void write(int oneByte)
	{
		expand(1);
		super.write(oneByte);
	}
}
