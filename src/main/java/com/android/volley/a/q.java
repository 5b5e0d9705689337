package com.android.volley.a;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Специализированный OutputStream, который при необходимости берёт байтовые
 * массивы из пула и возвращает их обратно в пул.
 */
public final class q extends ByteArrayOutputStream
{
	/**
	 * Пул байтовых массивов
	 */
	private final ByteArrayPool a;

	public q(ByteArrayPool pool, int size)
	{
		this.a = pool;
		// No buffer smaller than 256 bytes is asked for: a size of 10 requests 256 from the pool.
		buf = this.a.getBuf(Math.max(size, 256));
	}

	@Override
	public final void close() throws IOException
	{
		// The buffer goes back to the pool and buf is cleared, so any write after close fails on
		// the null buffer.
		a.returnBuf(buf);
		buf = null;
		super.close();
	}

	@Override
	public final void finalize()
	{
		a.returnBuf(buf);
	}

	/** Берёт из пула буфер вдвое больше нужного, если в текущем нет места ещё для {@code i} байт. */
	private void a(int i)
	{
		if (count + i <= buf.length)
		{
			return;
		}
		// The new buffer is twice the needed size: 200 bytes held plus 100 more asks for 600. The
		// old buffer is returned to the pool only after its bytes are copied.
		byte[] newbuf = a.getBuf((count + i) << 1);
		System.arraycopy(buf, 0, newbuf, 0, count);
		a.returnBuf(buf);
		buf = newbuf;
	}

	@Override
	public final synchronized void write(byte[] buffer, int offset, int len)
	{
		a(len);
		super.write(buffer, offset, len);
	}

	@Override
	public final synchronized void write(int oneByte)
	{
		a(1);
		super.write(oneByte);
	}
}
