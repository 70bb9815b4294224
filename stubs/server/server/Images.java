/*
 * Builds the PNG by hand: 48 rows of a zero filter byte plus 64 RGB triples, deflated into IDAT
 * between IHDR and IEND, each chunk CRC32-checked.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The plain placeholder PNG the replacement server answers for any image path it doesn't hold. */
class Images {

	/** A 64x48 solid PNG whose colour comes from the path, so different images look different. */
	static byte[] placeholder(String path) throws IOException {
		int w = 64, h = 48, rgb = path.hashCode() & 0x7f7f7f | 0x404040;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream hd = new DataOutputStream(ihdr);
		hd.writeInt(w);
		hd.writeInt(h);
		hd.write(new byte[] {8, 2, 0, 0, 0});
		chunk(o, "IHDR", ihdr.toByteArray());
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		o.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		o.write(t);
		o.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt((int) crc.getValue());
	}
}
