/*
 * Keeps named byte entries in the order they are added and writes them as one pack: a short 'A',
 * the entry count, each name as a length byte and UTF-8 bytes, one running end offset per entry,
 * then the entries back to back. Pak.entry turns a Body into the bytes that add takes, and write
 * saves the pack to a file after creating its folders.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Writes the pack format that Data.openPack reads: 'A', a count, the names, the end offsets, the entries. */
final class Pak {
	private final List<String> names = new ArrayList<>();
	private final List<byte[]> entries = new ArrayList<>();

	Pak add(String name, byte[] data) {
		names.add(name);
		entries.add(data);
		return this;
	}

	byte[] bytes() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeShort('A');
		out.writeShort(names.size());
		for (String n : names) {
			byte[] b = n.getBytes(StandardCharsets.UTF_8);
			// Only the low byte of the length is written, so a name must fit in 255 UTF-8 bytes.
			out.write(b.length);
			out.write(b);
		}
		// Offsets are cumulative ends, relative to the first entry. For entries of 10, 4 and 6
		// bytes they are 10, 14 and 20, and each entry starts where the one before it ends.
		int end = 0;
		for (byte[] e : entries) {
			end += e.length;
			out.writeInt(end);
		}
		for (byte[] e : entries) {
			out.write(e);
		}
		out.flush();
		return bos.toByteArray();
	}

	void write(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(bytes());
		}
	}

	/** Builds one entry with the DataOutputStream conventions that the game's readers use. */
	interface Body {
		void write(DataOutputStream out) throws IOException;
	}

	static byte[] entry(Body body) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		body.write(out);
		out.flush();
		return bos.toByteArray();
	}
}
