/*
 * Deep copies objects by writing them with Java serialization into memory and reading them back,
 * so every object reachable from the instance must be serializable. Any failure, whether while
 * serializing or while reading back, becomes a CloneNotSupportedException that carries the
 * original exception as a suppressed exception, not as its cause. toByteArray returns the same
 * serialized bytes that createClone builds internally.
 */
package ext.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * シリアライズを使ってクローンするユーティリティ
 */
public final class BcCloneUtil
{
	// Constructor---------------------------------------------

	private BcCloneUtil()
	{

	}

	// Method------------------------------------------

	@SuppressWarnings("unchecked")
	public static <E> E createClone(E instance) throws CloneNotSupportedException
	{
		E clone = null;
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream objos = new ObjectOutputStream(baos);)
		{
			// A null instance serializes as null and comes back as a null clone.
			objos.writeObject(instance);

			byte[] byteArrray = baos.toByteArray();

			try (ByteArrayInputStream bais = new ByteArrayInputStream(byteArrray);
					// readObjectはObjectを返します。
					ObjectInputStream objis = new ObjectInputStream(bais);)
			{
				clone = (E) objis.readObject();
			}
		} catch (NotSerializableException nsex)
		{
			CloneNotSupportedException cloneException = new CloneNotSupportedException();
			// Callers find the underlying error through getSuppressed, since getCause stays null.
			cloneException.addSuppressed(nsex);
			throw cloneException;
		} catch (Exception ex)
		{
			CloneNotSupportedException cloneException = new CloneNotSupportedException();
			cloneException.addSuppressed(ex);
			throw cloneException;
		}

		return clone;
	}

	public static byte[] toByteArray(Object instance) throws CloneNotSupportedException
	{
		byte[] byteArrray = null;

		try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream objos = new ObjectOutputStream(baos);)
		{
			objos.writeObject(instance);

			byteArrray = baos.toByteArray();

		} catch (NotSerializableException nsex)
		{
			CloneNotSupportedException cloneException = new CloneNotSupportedException();
			cloneException.addSuppressed(nsex);
			throw cloneException;
		} catch (Exception ex)
		{
			CloneNotSupportedException cloneException = new CloneNotSupportedException();
			cloneException.addSuppressed(ex);
			throw cloneException;
		}

		return byteArrray;
	}
}
